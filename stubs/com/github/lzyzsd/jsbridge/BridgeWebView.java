// Stand-in for com.github.lzyzsd.jsbridge.BridgeWebView (JsBridge, not served on Maven Central):
// a WebView that gives each page a window.WebViewJavascriptBridge object (callHandler, send,
// registerHandler, init). The page's calls reach the handlers the app registered by name (or the
// default handler), and the app's callHandler reaches the handlers the page registered; replies
// travel back to the caller's callback.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {
    private static final String NATIVE_NAME = "BridgeNative";
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},seq=0,defaultHandler=null;"
            + "function send(name,data,cb){var id='';if(cb){id='js_cb_'+(++seq);callbacks[id]=cb;}"
            + NATIVE_NAME + ".send(name||'',data==null?'':String(data),id);}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(h){defaultHandler=h;},"
            + "send:function(data,cb){send('',data,cb);},"
            + "callHandler:function(name,data,cb){send(name,data,cb);},"
            + "registerHandler:function(name,h){handlers[name]=h;},"
            + "_handleResponse:function(id,data){var cb=callbacks[id];if(cb){delete callbacks[id];cb(data);}},"
            + "_dispatch:function(name,data,id){var h=handlers[name]||defaultHandler;if(!h)return;"
            + "h(data,function(r){if(id)" + NATIVE_NAME + ".respond(id,r==null?'':String(r));});}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(e);})();";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final List<String> pendingScripts = new ArrayList<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    private boolean pageReady;
    private int callbackSeq;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // Messages from the page reach Java through this injected interface, so each page can also
        // see a global BridgeNative object. The JsBridge library instead passes messages by
        // loading URLs in its own scheme, which its WebViewClient intercepts, and it exposes no
        // such object.
        addJavascriptInterface(new NativeBridge(), NATIVE_NAME);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageReady = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                evaluateJavascript(BRIDGE_JS, null);
                pageReady = true;
                for (String script : pendingScripts) {
                    evaluateJavascript(script, null);
                }
                pendingScripts.clear();
            }
        });
    }

    public BridgeHandler getDefaultHandler() {
        return defaultHandler;
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String id = "";
        if (callBack != null) {
            id = "java_cb_" + (++callbackSeq);
            responseCallbacks.put(id, callBack);
        }
        String script = "WebViewJavascriptBridge._dispatch(" + JSONObject.quote(handlerName) + ","
                + JSONObject.quote(data == null ? "" : data) + "," + JSONObject.quote(id) + ")";
        if (pageReady) {
            evaluateJavascript(script, null);
        } else {
            pendingScripts.add(script);
        }
    }

    /** Entry points the injected script calls; they run on a binder thread and hop to the main thread. */
    public final class NativeBridge {
        @JavascriptInterface
        public void send(String handlerName, String data, String callbackId) {
            mainHandler.post(() -> {
                BridgeHandler handler = handlers.get(handlerName);
                if (handler == null) {
                    handler = defaultHandler;
                }
                if (handler == null) {
                    return;
                }
                handler.handler(data == null ? "" : data, response -> {
                    if (callbackId != null && !callbackId.isEmpty()) {
                        evaluateJavascript("WebViewJavascriptBridge._handleResponse(" + JSONObject.quote(callbackId)
                                + "," + JSONObject.quote(response == null ? "" : response) + ")", null);
                    }
                });
            });
        }

        @JavascriptInterface
        public void respond(String callbackId, String data) {
            mainHandler.post(() -> {
                CallBackFunction callBack = responseCallbacks.remove(callbackId);
                if (callBack != null) {
                    callBack.onCallBack(data == null ? "" : data);
                }
            });
        }
    }
}
