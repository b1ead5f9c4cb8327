package com.lanlelio.stub;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Third-party login and account-code endpoints of the stand-in shop server. The sign-in service's answer (WeChat's
 * authorization code, Facebook's user id, both sent as Code) names the outside account; the first
 * login with it opens a new shop account bound to it, later ones log that account in.
 */
final class LoginApi {
    private LoginApi() {
    }

    static void register(ShopServer s) {
        ShopStore store = s.store();
        Map<String, String> bound = new LinkedHashMap<>();

        ShopServer.Route wechat = r -> thirdLogin(r, store, bound, "wx");
        ShopServer.Route facebook = r -> thirdLogin(r, store, bound, "fb");
        s.on("jsapi/user/account/wx/login", wechat);
        s.on("jsapi/user/account/facebook/login", facebook);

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

    private static Object thirdLogin(Req r, ShopStore store, Map<String, String> bound, String kind) {
        String id = r.p0("Code").trim();
        if (id.isEmpty()) {
            throw Req.fail("Authorization failed");
        }
        ShopStore.User u = store.user(bound.get(kind + ":" + id));
        boolean isNew = u == null;
        if (isNew) {
            u = store.addUser(AccountApi.freeName(store, kind + id), "", "", "", "");
            bound.put(kind + ":" + id, u.userName);
        }
        return AccountApi.tokenResponse(r, store, u, isNew);
    }
}
