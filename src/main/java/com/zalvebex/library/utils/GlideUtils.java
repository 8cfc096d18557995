/*
 * Static wrappers that start a fresh Glide request from Glide.with(context), loading a URL into an
 * ImageView. Variants add a placeholder drawable, an error drawable and a circle crop.
 */
package com.zalvebex.library.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading through Glide.
 */
public class GlideUtils {

    public static void loadImageView(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Shows the placeholder while loading and also when the load fails.
     */
    public static void loadImageViewLoding(Context context, String url, ImageView imageView, int placeholder) {
        loadImageViewLoding(context, url, imageView, placeholder, placeholder);
    }

    /**
     * The placeholder shows until the image arrives, and the error drawable replaces it if the
     * load fails.
     */
    public static void loadImageViewLoding(Context context, String url, ImageView imageView, int placeholder, int error) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(error))
                .into(imageView);
    }

    /**
     * Loads the image cropped to a circle (avatars).
     */
    public static void loadCircleImageView(Context context, String url, ImageView imageView, int placeholder, int error) {
        // circleCropTransform() returns options that already carry the circle crop, and the
        // placeholder and error drawables are chained onto those same options.
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(error))
                .into(imageView);
    }
}
