// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge): a native handler the page calls by name.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
