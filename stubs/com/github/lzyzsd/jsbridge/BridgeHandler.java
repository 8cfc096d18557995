// Stand-in for com.github.lzyzsd.jsbridge.BridgeHandler (JsBridge, not served on Maven Central):
// handles a message the page sends to the app under a handler name.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
