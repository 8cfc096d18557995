package com.galtedor.adsdk.ext.nativ;

import java.util.List;

/**
 * Events of one native request: the loaded items, no ad at all, or an error code (-1 local).
 */
public interface NativeExtAdListener {
    void onADLoaded(List<NativeExtAdData> list);
    void onNoAD();
    void onADError(int code);
}
