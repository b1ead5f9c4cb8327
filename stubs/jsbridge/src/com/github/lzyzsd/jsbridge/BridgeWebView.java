// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge): a WebView that lets the page call native
// handlers by name and get their answers back.
//
// Page -> app: the page-side script (asset WebViewJavascriptBridge.js, loaded by BridgeWebViewClient.onPageFinished
// through BridgeUtil.webViewLoadLocalJs) calls AndroidJsBridge.send(json) with a Message JSON
// {"handlerName", "data", "callbackId"}. The message goes, on the main thread, to the handler registered under
// that name, or to the default handler.
// App -> page: a handler's CallBackFunction sends {"responseId": callbackId, "responseData": data} to
// WebViewJavascriptBridge._handleMessageFromNative(json). Messages sent before the page-side script is in
// place wait in the startup message list, which whoever loads the script flushes and sets to null.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BridgeWebView extends WebView {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BridgeHandler> messageHandlers = new ConcurrentHashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    private List<Message> startupMessage = new ArrayList<>();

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
        addJavascriptInterface(new JsInterface(), BridgeUtil.JS_INTERFACE);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public List<Message> getStartupMessage() {
        return startupMessage;
    }

    public void setStartupMessage(List<Message> startupMessage) {
        this.startupMessage = startupMessage;
    }

    /** Hands a message from the page to its handler; runs on the main thread. */
    void handleMessageFromPage(String json) {
        Message message = Message.toObject(json);
        final String callbackId = message.getCallbackId();
        CallBackFunction responseFunction;
        if (callbackId != null) {
            responseFunction = new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    Message response = new Message();
                    response.setResponseId(callbackId);
                    response.setResponseData(data);
                    queueMessage(response);
                }
            };
        } else {
            responseFunction = new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    // the page asked for no answer
                }
            };
        }
        BridgeHandler handler = message.getHandlerName() != null ? messageHandlers.get(message.getHandlerName()) : null;
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler != null) {
            handler.handler(message.getData(), responseFunction);
        }
    }

    private void queueMessage(final Message message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (startupMessage != null) {
                    startupMessage.add(message);
                } else {
                    dispatchMessage(message);
                }
            }
        });
    }

    /** Sends a message to the page-side script; main thread only. */
    void dispatchMessage(Message message) {
        String js = String.format(BridgeUtil.JS_HANDLE_MESSAGE_FROM_NATIVE_CALL, JSONObject.quote(message.toJson()));
        evaluateJavascript(js, null);
    }

    private class JsInterface {

        @JavascriptInterface
        public void send(final String json) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleMessageFromPage(json);
                }
            });
        }
    }
}
