/*
 * Wraps one WebView that fills this FrameLayout, built in the constructor with JavaScript and DOM
 * storage enabled. loadUrl, canGoBack and goBack pass through to it. clearWebView stops, detaches
 * and destroys it, then nulls the field. After that the passing methods do nothing, canGoBack
 * returns false and getWebView returns null.
 */
package com.zalvebex.aiyuebao.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Browser area of the web screen (layout id browser_layout): a WebView with JavaScript and DOM
 * storage on, with back navigation and teardown.
 */
public class BrowserLayout extends FrameLayout {

    private WebView webView;

    public BrowserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public WebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    /**
     * The view is removed before destroy so the layout never keeps a destroyed WebView as a child.
     * A second call sees null and does nothing.
     */
    public void clearWebView() {
        if (webView != null) {
            webView.stopLoading();
            removeView(webView);
            webView.destroy();
            webView = null;
        }
    }
}
