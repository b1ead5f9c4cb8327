/*
 * Passes the given BridgeWebView to the jsbridge BridgeWebViewClient and adds no behavior of its
 * own.
 */
package com.lanlelio.android.view;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

public class MyJsBridgeWebViewClient extends BridgeWebViewClient {

    public MyJsBridgeWebViewClient(BridgeWebView webView) {
        super(webView);
    }
}
