/*
 * Loads one splash ad through JadYunSdk and renders it into the host container from SdkParams,
 * forwarding its events to a SplashExtAdListener. getAd stores the context, listener and params,
 * initialises the SDK and requests the ad. The load callback calls inflateSplashView, which builds
 * the view, starts an image download and registers click and skip views with the ad. A close
 * reaches onADDismissed through a main-thread Handler 200 ms later. The context must be an
 * Activity, because it is cast to one.
 */
package com.galtedor.adsdk.ext.splash;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jd.ad.sdk.JadAdNative;
import com.jd.ad.sdk.JadYunSdk;
import com.jd.ad.sdk.JadYunSdkConfig;
import com.jd.ad.sdk.core.an.JadNativeAd;
import com.jd.ad.sdk.core.an.JadNativeAdCallback;
import com.jd.ad.sdk.core.an.JadSplashNativeAdInteractionListener;
import com.jd.ad.sdk.model.JadNativeSlot;
import com.jd.ad.sdk.model.error.JadError;
import com.jd.ad.sdk.widget.JadCustomController;
import com.galtedor.adsdk.ext.R;
import com.galtedor.adsdk.ext.base.SdkParams;
import com.galtedor.adsdk.ext.comm.SystemUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JdSplashImpl {

	public static final String TAG = "SPI";
	private Context mContext;
	private SplashExtAdListener mListener;
	private SdkParams mSdkParams;
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (mListener != null) {
					mListener.onADDismissed();
				}
			}
		}
	};

	public void getAd(final SdkParams sdkParams, SplashExtAdListener listener) {
		mContext = sdkParams.getContext();
		mListener = listener;
		mSdkParams = sdkParams;
		// When the library check fails, the SDK is not touched and the listener gets error -1.
		if (SystemUtil.isJdAAROk()) {
			Application app = (Application) mContext.getApplicationContext();
			// 初始化
			JadYunSdkConfig config = new JadYunSdkConfig.Builder()
					.setAppId(sdkParams.getAppId())
					.setEnableLog(true)
					.build();
			JadYunSdk.init(app, config);
			// The SDK obtains the OAID through this controller, which returns the value carried in
			// params.
			JadYunSdk.setCustomController(new JadCustomController() {
				public String getOaid() {
					return sdkParams.getOaid();
				}
			});

			// The container's current pixel size, converted to dp, becomes the requested image
			// size; a container that has not been laid out yet reports 0 for both.
			int imgW = px2dip(mContext, mSdkParams.getViewContainer().getWidth());
			int imgH = px2dip(mContext, mSdkParams.getViewContainer().getHeight());
			JadNativeSlot adSlot = new JadNativeSlot.Builder()
					.setPlacementId(sdkParams.getPosId())
					.setImageSize(imgW, imgH)
					.setSupportDeepLink(true)
					.setSkipTime(5)
					.build();
			JadAdNative.getInstance().loadSplashAd((Activity) mContext, adSlot,
					new JadNativeAdCallback() {
						@Override
						public void nativeAdDidLoad(JadNativeAd nativeAd) {
							View view = inflateSplashView(nativeAd);
							mSdkParams.getViewContainer().removeAllViews();
							mSdkParams.getViewContainer().addView(view);
						}

						@Override
						public void nativeAdDidFail(JadNativeAd nativeAd, JadError error) {
							if (mListener != null) {
								mListener.onADError(error.code);
							}
						}
					});
		} else {
			Log.i(TAG, "getAd, gdt aar failed");
			if (mListener != null) {
				mListener.onADError(-1);
			}
		}
	}

	/**
	 * Builds the splash view and, when nativeAd is non-null, registers the image as its click
	 * target and one skip view; a null ad still gets an inflated view, without image or
	 * registration.
	 */
	private View inflateSplashView (JadNativeAd nativeAd) {
		ViewGroup nativeView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.mh_jd_splash_view, null);
		ImageView imageView = nativeView.findViewById(R.id.mh_jd_splash_iv);
		if (nativeAd != null && nativeAd.getDataList() != null && !nativeAd.getDataList().isEmpty() && nativeAd.getDataList().get(0) != null) {
			// Each call uses its own single-thread executor; calling shutdown right after
			// submitting lets the queued download finish before the thread exits.
			ExecutorService executor = Executors.newSingleThreadExecutor();
			new DownloadImageTask(imageView).executeOnExecutor(executor, nativeAd.getDataList().get(0).getAdImages().get(0));
			executor.shutdown();
		}

		List<View> clickViewList = new ArrayList<>();
		clickViewList.add(imageView);
		List<View> skipList = new ArrayList<>();
		View skip = nativeView.findViewById(R.id.mh_jd_skip_view);
		// A host-supplied skip view replaces the layout's own, which is hidden so that only one
		// skip control is shown and registered.
		if (mSdkParams.getSkipView() != null) {
			skip.setVisibility(View.GONE);
			skip = mSdkParams.getSkipView();
		}
		skipList.add(skip);
		if (nativeAd != null) {
			nativeAd.registerNativeView((Activity) mContext, nativeView, clickViewList, skipList, new JadSplashNativeAdInteractionListener() {
				@Override
				public void nativeAdBecomeVisible(JadNativeAd jadNativeAd) {
					Log.i(TAG, "JD, onADPresent");
					if (mListener != null) {
						mListener.onADPresent();
					}
				}

				@Override
				public void nativeAdForSplashCountdown(JadNativeAd jadNativeAd, int i) {
					Log.i(TAG, "JD, countdown");
					if (mListener != null) {
						// The countdown arrives in whole seconds and is passed on in milliseconds:
						// 3 becomes 3000.
						mListener.onADTick(i * 1000);
					}
				}

				@Override
				public void nativeAdDidClick(JadNativeAd jadNativeAd, View view) {
					Log.i(TAG, "JD, onADClicked");
					if (mListener != null) {
						mListener.onADClicked();
					}
				}

				@Override
				public void nativeAdDidClose(JadNativeAd jadNativeAd, View view) {
					Log.i(TAG, "JD, onADDismissed");
					mHandler.sendEmptyMessageDelayed(1, 200);
				}
			});
		}

		return nativeView;
	}

	/**
	 * Converts pixels to dp, rounded to nearest: 1080 px at density 2.75 gives 392.7 + 0.5 =
	 * 393.2, truncated to 393.
	 */
	private static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Fetches one bitmap from a URL off the UI thread and sets it on the given ImageView; a failed
	 * download or decode yields null, which clears the image.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		ImageView bmImage;

		public DownloadImageTask(ImageView bmImage) {
			this.bmImage = bmImage;
		}

		protected Bitmap doInBackground(String... urls) {
			String urldisplay = urls[0];
			Bitmap mIcon11 = null;
			try (InputStream in = new URL(urldisplay).openStream()) {
				mIcon11 = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
				e.printStackTrace();
			}
			return mIcon11;
		}

		protected void onPostExecute(Bitmap result) {
			bmImage.setImageBitmap(result);
		}
	}

}
