// Stand-in for the JsBridge library's page-side script (asset WebViewJavascriptBridge.js), matching the stand-in
// BridgeWebView: page -> app through the JavaScript interface AndroidJsBridge.send(json), app -> page through
// WebViewJavascriptBridge._handleMessageFromNative(json). Loading it twice keeps the first copy.
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var responseCallbacks = {};
    var messageHandlers = {};
    var defaultHandler = null;
    var uniqueId = 1;

    function send(message, responseCallback) {
        if (responseCallback) {
            var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
            responseCallbacks[callbackId] = responseCallback;
            message.callbackId = callbackId;
        }
        if (message.data !== undefined && typeof message.data !== 'string') {
            message.data = JSON.stringify(message.data);
        }
        window.AndroidJsBridge.send(JSON.stringify(message));
    }

    function handleMessageFromNative(messageJSON) {
        var message = typeof messageJSON === 'string' ? JSON.parse(messageJSON) : messageJSON;
        if (message.responseId) {
            var callback = responseCallbacks[message.responseId];
            if (callback) {
                callback(message.responseData);
                delete responseCallbacks[message.responseId];
            }
            return;
        }
        var handler = message.handlerName ? messageHandlers[message.handlerName] : defaultHandler;
        if (handler) {
            handler(message.data, function () {});
        }
    }

    window.WebViewJavascriptBridge = {
        init: function (messageHandler) {
            defaultHandler = messageHandler;
        },
        send: function (data, responseCallback) {
            send({data: data}, responseCallback);
        },
        registerHandler: function (handlerName, handler) {
            messageHandlers[handlerName] = handler;
        },
        callHandler: function (handlerName, data, responseCallback) {
            send({handlerName: handlerName, data: data}, responseCallback);
        },
        _handleMessageFromNative: handleMessageFromNative
    };

    var readyEvent = document.createEvent('Events');
    readyEvent.initEvent('WebViewJavascriptBridgeReady');
    readyEvent.bridge = window.WebViewJavascriptBridge;
    document.dispatchEvent(readyEvent);
})();
