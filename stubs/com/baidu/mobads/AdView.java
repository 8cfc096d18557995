/* Stand-in for the Baidu mobads SDK: no ad service; see adstandin.AdStandIn. */
package com.baidu.mobads;

import android.content.Context;
import android.widget.FrameLayout;

import org.json.JSONObject;

import adstandin.AdStandIn;

/** A banner that holds the placeholder ad; it reports ready and shown once it is on screen. */
public class AdView extends FrameLayout {
    private final String posId;
    private AdViewListener listener;
    private boolean reported;

    public static void setAppSid(Context context, String appSid) {
    }

    public AdView(Context context, String posId) {
        super(context);
        this.posId = posId;
        if (!AdStandIn.offline()) {
            addView(AdStandIn.view(context), new LayoutParams(-1, -1));
            getChildAt(0).setOnClickListener(v -> {
                if (listener != null) listener.onAdClick(new JSONObject());
            });
        }
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (reported) return;
        reported = true;
        AdStandIn.post(() -> {
            if (listener == null) return;
            if (AdStandIn.offline()) {
                listener.onAdFailed(AdStandIn.NO_NETWORK_MSG);
            } else {
                listener.onAdReady(this);
                listener.onAdShow(new JSONObject());
            }
        });
    }
}
