/* Stand-in for the Pangle (CSJ) ad SDK: no ad service; see adstandin.AdStandIn. */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    void setDislikeInteractionCallback(DislikeInteractionCallback callback);
    void showDislikeDialog();

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);
        void onCancel();
        void onRefuse();
    }
}
