// Stand-in for com.github.lzyzsd.jsbridge.DefaultHandler (JsBridge): takes the page's messages that
// name no registered handler. By itself it answers nothing; the app subclasses it.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
    }
}
