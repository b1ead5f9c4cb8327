/*
 * Sets up push messaging through the Umeng SDK, where preInit is the light first step and init
 * does the full setup. init registers the device and saves the returned device token in SpUtils
 * under UM_DEVICETOKEN. It then installs a notification click handler and finally registers the
 * Huawei channel. The click handler forwards the message's "intent" extra and, when a "msgId"
 * extra is present, posts it on the default EventBus.
 */
package com.lanlelio.android.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanlelio.android.common.extensions.ExtensionsKt;
import com.lanlelio.android.mvp.evnetbus.CollectMsgOpenEvent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.android.agoo.huawei.HuaWeiRegister;
import org.greenrobot.eventbus.EventBus;

/**
 * Push推送的初始化工具类
 *
 */
public class PushHelper {

    /**
     * 预初始化
     *
     * @param context 上下文对象
     */
    public static void preInit(Context context) {
        UMConfigure.preInit(context, "YOUR_UMENG_APP_KEY", "Umeng");
    }

    /**
     * 友盟消息推送初始化
     *
     * @param context 上下文对象
     */
    public static void init(Context context) {
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");


        /**
         * 获取消息推送代理示例
         */
        PushAgent mPushAgent = PushAgent.getInstance(context);
        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {

            // Each success overwrites the UM_DEVICETOKEN entry, so SpUtils keeps the token from
            // the latest registration; the token is also logged.
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token

                SpUtils.put("UM_DEVICETOKEN", deviceToken);
                Log.i("LanlelioApp", "注册成功 deviceToken:" + deviceToken);
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                // A failure only logs the code and description, so the previously saved token, if
                // any, stays in SpUtils.
                Log.e("LanlelioApp", "注册失败 code:" + errCode + ", desc:" + errDesc);
            }
        });

        // Custom-action clicks are handled by this handler, which reads its routing data from the
        // message's extra map.
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // The value under "intent" is passed on as read, so a message without that key
                // hands NotificationIntent a null.
                ExtensionsKt.NotificationIntent(context, msg.extra.get("intent"));
                // The event is posted only for a non-empty msgId; TextUtils.isEmpty treats a
                // missing key (null) and "" alike, so neither one posts anything.
                if (!TextUtils.isEmpty(msg.extra.get("msgId"))) {
                    EventBus.getDefault().post(new CollectMsgOpenEvent(msg.extra.get("msgId")));
                }
            }
        });

        // Huawei registration runs last in init, after the Umeng agent is configured.
        HuaWeiRegister.register(context);


    }


}
