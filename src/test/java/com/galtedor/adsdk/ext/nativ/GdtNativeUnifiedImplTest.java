/*
 * Robolectric test of GdtNativeUnifiedImpl.getAd with two requests for two ads each: one has no
 * ban words, the other a comma-separated ban list. The listener collects the loaded ads, a "no ad"
 * marker or an error code into a list. After the main looper idles, the plain request holds two
 * ads and the banned one holds only error -1.
 */
package com.galtedor.adsdk.ext.nativ;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galtedor.adsdk.ext.base.SdkParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GdtNativeUnifiedImplTest {

    /** The network's ads reach the listener as NativeExtAdData; a banned word in their text leaves none, an error. */
    @Test
    public void theNetworksAdsReachTheListenerLessTheBannedOnes() {
        List<Object> plain = new ArrayList<>();
        List<Object> banned = new ArrayList<>();
        new GdtNativeUnifiedImpl().getAd(params(null), into(plain));
        // "告" is one of the two ban words and occurs in the title "广告" expected below. Every ad is
        // therefore dropped, and the listener gets error -1 rather than onNoAD.
        new GdtNativeUnifiedImpl().getAd(params("球,告"), into(banned));
        // Runs the posted main-looper work so that the results reach both lists before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, plain.size());
        assertEquals("广告", ((NativeExtAdData) plain.get(0)).getTitle());
        assertEquals("广告", ((NativeExtAdData) plain.get(1)).getDescription());
        assertEquals(List.of(-1), banned);
    }

    private static SdkParams params(String banKeyWord) {
        SdkParams p = new SdkParams();
        p.setContext(RuntimeEnvironment.getApplication());
        p.setAppId("app-1");
        p.setPosId("native-1");
        // Two ads are requested, matching the two items checked for the plain request.
        p.setAdCount(2);
        p.setBanKeyWord(banKeyWord);
        return p;
    }

    private static NativeExtAdListener into(List<Object> got) {
        return new NativeExtAdListener() {
            @Override
            public void onADLoaded(List<NativeExtAdData> list) {
                got.addAll(list);
            }

            @Override
            public void onNoAD() {
                got.add("no ad");
            }

            @Override
            public void onADError(int code) {
                got.add(code);
            }
        };
    }
}
