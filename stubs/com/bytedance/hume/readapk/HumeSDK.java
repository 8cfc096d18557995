// Stand-in for com.bytedance.hume.readapk.HumeSDK (the ad network's channel reader, not served on
// Maven Central): the real one reads a sub-channel that the ad network's packaging writes into the
// APK. Builds here carry none, so it answers "" and the callers keep their own channel.
package com.bytedance.hume.readapk;

import android.content.Context;

public final class HumeSDK {
    private HumeSDK() {
    }

    public static String getChannel(Context context) {
        return "";
    }
}
