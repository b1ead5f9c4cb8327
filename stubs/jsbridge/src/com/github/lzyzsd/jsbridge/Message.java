// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge): one message between page and app, as JSON
// {"handlerName", "data", "callbackId"} from the page and {"responseId", "responseData"} back to it.
package com.github.lzyzsd.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

public class Message {

    private static final String CALLBACK_ID = "callbackId";
    private static final String HANDLER_NAME = "handlerName";
    private static final String DATA = "data";
    private static final String RESPONSE_ID = "responseId";
    private static final String RESPONSE_DATA = "responseData";

    private String callbackId;
    private String handlerName;
    private String data;
    private String responseId;
    private String responseData;

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt(CALLBACK_ID, callbackId);
            json.putOpt(HANDLER_NAME, handlerName);
            json.putOpt(DATA, data);
            json.putOpt(RESPONSE_ID, responseId);
            json.putOpt(RESPONSE_DATA, responseData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    static Message toObject(String jsonStr) {
        Message message = new Message();
        try {
            JSONObject json = new JSONObject(jsonStr);
            message.callbackId = json.optString(CALLBACK_ID, null);
            message.handlerName = json.optString(HANDLER_NAME, null);
            message.data = json.has(DATA) ? json.get(DATA).toString() : null;
            message.responseId = json.optString(RESPONSE_ID, null);
            message.responseData = json.has(RESPONSE_DATA) ? json.get(RESPONSE_DATA).toString() : null;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }
}
