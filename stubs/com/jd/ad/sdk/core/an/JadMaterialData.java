/* Stand-in for the JD (JadYun) ad SDK: no ad service; see adstandin.AdStandIn. */
package com.jd.ad.sdk.core.an;

import java.util.Collections;
import java.util.List;

/** Placeholder material: one image entry with an empty URL, so no art is fetched. */
public class JadMaterialData {
    JadMaterialData() {
    }

    public String getAdTitle() { return "广告"; }
    public String getAdDescription() { return "广告"; }
    public List<String> getAdImages() { return Collections.singletonList(""); }
}
