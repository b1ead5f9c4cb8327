package com.lanlelio.stub;

/**
 * Third-party login and bind, and account-code endpoints of the stand-in shop server. The sign-in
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
        s.on("jsapi/user/account/wx/bind", ShopServer.auth(r -> bind(r, store, "wx:" + r.p0("Code").trim())));
        s.on("jsapi/user/account/facebook/bind", ShopServer.auth(r -> bind(r, store, "fb:" + r.p0("AccessToken").trim())));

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
        ShopStore.User u = store.user(store.thirdAccounts.get(account));
        boolean isNew = u == null;
        if (isNew) {
            u = store.addUser(AccountApi.freeName(store, account.replace(":", "")), "", "", "", "");
            store.thirdAccounts.put(account, u.userName);
        }
        return AccountApi.tokenResponse(r, store, u, isNew);
    }

    /** BindSuccessResponse: bound, or (type 3) the account that already holds it, to merge with. */
    private static Object bind(Req r, ShopStore store, String account) {
        if (account.endsWith(":")) {
            throw Req.fail("Authorization failed");
        }
        ShopStore.User other = store.user(store.thirdAccounts.get(account));
        if (other != null && other != r.user) {
            return J.obj("recordId", other.uuid, "isSuccess", false, "avatarUrl", other.avatarUrl, "nickName", other.nickName,
                    "currentUserName", r.user.userName, "currentAvatarUrl", r.user.avatarUrl, "type", 3);
        }
        store.thirdAccounts.put(account, r.user.userName);
        return J.obj("recordId", "", "isSuccess", true, "avatarUrl", r.user.avatarUrl, "nickName", r.user.nickName,
                "currentUserName", r.user.userName, "currentAvatarUrl", r.user.avatarUrl, "type", 3);
    }

    /** Whether [u] has a third-party account of this kind ("wx:", "fb:") bound. */
    static boolean hasBound(ShopStore store, ShopStore.User u, String kind) {
        for (java.util.Map.Entry<String, String> e : store.thirdAccounts.entrySet()) {
            if (e.getKey().startsWith(kind) && u.userName.equals(e.getValue())) {
                return true;
            }
        }
        return false;
    }
}
