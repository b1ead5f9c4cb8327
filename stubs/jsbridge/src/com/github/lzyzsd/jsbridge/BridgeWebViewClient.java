// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge): the WebViewClient of a BridgeWebView; when a
// page has loaded it puts the page-side bridge script in place and sends the messages that waited for it.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;

public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        BridgeUtil.webViewLoadLocalJs(view, BridgeUtil.BRIDGE_JS);
        List<Message> waiting = webView.getStartupMessage();
        if (waiting != null) {
            for (Message message : waiting) {
                webView.dispatchMessage(message);
            }
            webView.setStartupMessage(null);
        }
    }
}
