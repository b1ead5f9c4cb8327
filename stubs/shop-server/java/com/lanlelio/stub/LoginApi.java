package com.lanlelio.stub;

/**
 * Third-party login and account-code endpoints of the stand-in shop server (binding is MineApi's). The sign-in
 * service's answer (WeChat's authorization code, sent as Code; Facebook's access token, sent as
 * AccessToken) names the outside account; the first login with it opens a new shop account bound
 * to it, later ones log that account in.
 */
final class LoginApi {
    private LoginApi() {
    }

    static void register(ShopServer s) {
        ShopStore store = s.store();
        s.on("jsapi/user/account/wx/login", r -> thirdLogin(r, store, "wx:" + r.p0("Code").trim()));
        s.on("jsapi/user/account/facebook/login", r -> thirdLogin(r, store, "fb:" + r.p0("AccessToken").trim()));

        // captcha check, then a code to the account's e-mail (type 1) or phone (type 2)
        s.on("jsapi/user/code/capth/emailOrPhone/send", ShopServer.auth(r -> {
            if (!AccountApi.captchaOk(store, r.p("CaptchId"), r.p("Code"))) {
                return J.obj("isSuccess", false, "uniqueId", "", "phoneCodeId", "", "userName", "");
            }
            boolean phone = "2".equals(r.p0("type"));
            if (phone ? r.user.phone.isEmpty() : r.user.email.isEmpty()) {
                throw Req.fail(phone ? "Please bind a phone number first" : "Please bind an e-mail address first");
            }
            ShopStore.Code c = phone ? AccountApi.newPhoneCode(store, r.user.areaCode, r.user.phone)
                    : AccountApi.newEmailCode(store, r.user.email);
            return J.obj("isSuccess", true, "uniqueId", phone ? "" : c.id, "phoneCodeId", phone ? c.id : "",
                    "userName", r.user.userName);
        }));
    }

    private static Object thirdLogin(Req r, ShopStore store, String account) {
        if (account.endsWith(":")) {
            throw Req.fail("Authorization failed");
        }
        boolean facebook = account.startsWith("fb:");
        String id = account.substring(3);
        ShopStore.User u = null;
        for (ShopStore.User x : store.users.values()) {
            if (id.equals(facebook ? x.facebookId : x.wechatId)) {
                u = x;
            }
        }
        boolean isNew = u == null;
        if (isNew) {
            u = store.addUser(AccountApi.freeName(store, account.replace(":", "")), "", "", "", "");
            if (facebook) {
                u.facebookId = id;
            } else {
                u.wechatId = id;
            }
        }
        return AccountApi.tokenResponse(r, store, u, isNew);
    }
}
