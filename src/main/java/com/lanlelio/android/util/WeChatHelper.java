package com.lanlelio.android.util;

import android.app.Activity;
import android.graphics.Bitmap;

import com.lanlelio.android.utils.SpUtils;
import com.lanlelio.android.utils.WXShare;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat sign-in and sharing for the older screens. Scene 0 shares to a chat, 1 to Moments; the
 * sharing itself is the current app's {@link WXShare}.
 */
public class WeChatHelper {

    /** The WeChat app id, as the current app's WeChat code uses it. */
    private static final String APP_ID = "YOUR_WX_APP_ID";

    private final Activity activity;
    private final IWXAPI api;
    private final WXShare wxShare;

    public WeChatHelper(Activity activity) {
        this.activity = activity;
        api = WXAPIFactory.createWXAPI(activity, APP_ID, true);
        api.registerApp(APP_ID);
        wxShare = new WXShare(activity);
        wxShare.register(activity);
    }

    public boolean isWeChatInstalled() {
        return api.isWXAppInstalled();
    }

    /**
     * Asks WeChat to sign the user in; WeChat answers to WXEntryActivity, which keeps the account
     * (UserManager's union user) and tells the older screens with a "WX_RECEIVER_ACTION" broadcast.
     */
    public void login() {
        SpUtils.put("WX_TYPE", "1");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }

    /** Shares the page at {@code url} with the image at {@code imageUrl} as its thumbnail. */
    public void share(int scene, String url, String title, String description, String imageUrl) {
        wxShare.shareUrl(activity, scene, url, title, description, imageUrl);
    }

    /** Shares the page at {@code url} with {@code thumb} as its thumbnail. */
    public void share(int scene, String url, String title, String description, Bitmap thumb) {
        wxShare.send(scene, url, title, description, thumb);
    }
}
