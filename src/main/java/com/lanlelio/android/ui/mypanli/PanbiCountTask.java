package com.lanlelio.android.ui.mypanli;

import android.app.Activity;
import android.os.Handler;

import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.TimerTask;

/**
 * One count of the card package, asked for each time its timer runs it: the count named
 * {@code countKey} of the user's info ("User/UserInfos": "integral_PbIntegral" the panbi,
 * "voucher_rowcount" the usable vouchers, "FreightCount_Number" the usable freight coupons), handed
 * to the handler as message 1 with the count's text.
 */
public class PanbiCountTask extends TimerTask implements RequestManager.ResponseListener {
    private final Handler handler;
    private final Activity activity;
    private final String countKey;

    public PanbiCountTask(Handler handler, Activity activity, String countKey) {
        this.handler = handler;
        this.activity = activity;
        this.countKey = countKey;
    }

    @Override
    public void run() {
        ApiRequest request = new ApiRequest("User/UserInfos");
        request.setNeedLogin(true);
        new RequestManager(activity, this, countKey).send(request);
    }

    @Override
    public void onResponse(ApiRequest request) {
        if (request.isSuccess()) {
            try {
                String count = new JSONObject(request.getResult()).getJSONObject("userInfo").getString(countKey);
                handler.obtainMessage(1, count).sendToTarget();
            } catch (JSONException e) {
                // no such count: the view keeps its text
            }
        }
    }
}
