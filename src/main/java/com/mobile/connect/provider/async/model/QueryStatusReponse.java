/*
 * Parses the JSON reply of a transaction-status query into a small value object. It holds the
 * transaction group identifier, the provider mode and a transaction state derived from the payment
 * code. Any structural problem in the reply becomes a PWException, so callers handle one exception
 * type.
 */
package com.mobile.connect.provider.async.model;

import com.mobile.connect.PWConnect.PWProviderMode;
import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;
import com.mobile.connect.provider.PWTransactionState;
import com.mobile.connect.provider.async.TransactionMethod;
import com.mobile.connect.provider.async.TransactionStateValidator;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryStatusReponse {
    private String _mobileIdentifier;
    private PWProviderMode _providerMode;
    private PWTransactionState _transactionState;

    private static PWProviderMode getMode(String mode) {
        // The match ignores case, and every value other than "live" maps to TEST.
        if (mode.equalsIgnoreCase("live")) {
            return PWProviderMode.LIVE;
        } else {
            return PWProviderMode.TEST;
        }
    }

    private static PWTransactionState getState(String paymentCode) throws PWException {
        TransactionMethod method;
        try {
            // An unknown payment code raises IllegalArgumentException, which is turned into the
            // illegal-response error here.
            method = TransactionMethod.transactionMethodForPaymentCode(paymentCode);
        } catch (IllegalArgumentException e) {
            throw new PWException(PWError._getConnectionIllegalResponseQueryingStatus());
        }

        return TransactionStateValidator.getTargetStateForTransactionMethod(method);
    }

    public static QueryStatusReponse parseJson(String json) throws PWException {
        try {
            JSONObject jsonObject = new JSONObject(json);

            // A missing status key and a status other than "ok" give two different PWError values.
            if (!jsonObject.has("status")) {
                throw new PWException(PWError._getConnectionIllegalResponseQueryingStatus());
            }

            if (!jsonObject.getString("status").equals("ok")) {
                throw new PWException(PWError._getMissingMalformedError(""));
            }
            jsonObject = jsonObject.getJSONObject("data");
            QueryStatusReponse response = new QueryStatusReponse();
            response.setMobileIdentifier(jsonObject.getString("transactionGroupIdentifier"));
            // With org.json, getString on a JSON null yields the text "null". So this check also
            // skips a real null, and in that case providerMode stays null.
            if(!jsonObject.getString("processingType").equals("null")) {
                response.setProviderMode(getMode(jsonObject.getString("processingType")));
            }
            // A null or "null" transactionType means nothing has been processed yet. Any other
            // value is mapped through its transaction method's target state.
            if(jsonObject.getString("transactionType").equals("null")) {
                response.setTransactionState(PWTransactionState.INITIALIZED_NOT_PROCESSED);
            } else {
                response.setTransactionState(getState(jsonObject.getString("transactionType")));
            }
            return response;
        } catch (JSONException e) {
            throw new PWException(PWError._getConnectionIllegalResponseQueryingStatus());
        }
    }

    public String getMobileIdentifier() {
        return _mobileIdentifier;
    }

    public PWProviderMode getProviderMode() {
        return _providerMode;
    }

    public PWTransactionState getTransactionState() {
        return _transactionState;
    }

    public void setMobileIdentifier(String identifier) {
        _mobileIdentifier = identifier;
    }

    public void setProviderMode(PWProviderMode mode) {
        _providerMode = mode;
    }

    public void setTransactionState(PWTransactionState state) {
        _transactionState = state;
    }
}
