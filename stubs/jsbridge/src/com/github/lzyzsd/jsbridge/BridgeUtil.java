// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge): loads the page-side bridge script from the
// app's assets into a WebView.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BridgeUtil {

    /** The JavaScript interface name the page-side script posts its messages to. */
    static final String JS_INTERFACE = "AndroidJsBridge";
    /** The page-side function that receives the app's messages, called with one quoted JSON string. */
    static final String JS_HANDLE_MESSAGE_FROM_NATIVE_CALL = "WebViewJavascriptBridge._handleMessageFromNative(%s);";
    /** The asset holding the page-side script. */
    static final String BRIDGE_JS = "WebViewJavascriptBridge.js";

    public static void webViewLoadLocalJs(WebView view, String path) {
        String jsContent = assetFile2Str(view, path);
        if (jsContent != null) {
            view.loadUrl("javascript:" + jsContent);
        }
    }

    private static String assetFile2Str(WebView view, String path) {
        try (InputStream in = view.getContext().getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
