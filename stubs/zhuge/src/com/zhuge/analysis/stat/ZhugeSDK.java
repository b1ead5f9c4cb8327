// Stand-in for the Zhuge analytics SDK (com.zhuge.analysis.stat.ZhugeSDK), an outside analytics service:
// events are accepted and sent nowhere.
package com.zhuge.analysis.stat;

import android.content.Context;

import org.json.JSONObject;

public class ZhugeSDK {

    private static final ZhugeSDK INSTANCE = new ZhugeSDK();

    public static ZhugeSDK getInstance() {
        return INSTANCE;
    }

    public void track(Context context, String eventName, JSONObject properties) {
        // outside analytics service: nothing is sent
    }
}
