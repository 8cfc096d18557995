/* Stand-in for the Tz coral ad SDK: no ad service; see adstandin.AdStandIn. */
package com.tz.sdk.core.engine;

public interface IADEngineState {
    void onIdle();
    void onStarting();
    void onStarted();
    void onFailed(int errorCode, String errorMessage);
}
