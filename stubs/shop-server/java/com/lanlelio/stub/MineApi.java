package com.lanlelio.stub;

import static com.lanlelio.stub.ShopServer.auth;

/** Mine tab, account security and delivery address endpoints of the stand-in shop server. */
final class MineApi {
    private MineApi() {
    }

    static void register(ShopServer s) {
        ShopStore store = s.store();

        // A plain member (AgentOn 0, no parent code): the Mine tab offers the distributor application.
        s.on("distribution/napi/DistributorBound", auth(r -> J.obj("AgentOn", 0, "FrozenOn", 1, "ParentCode", "",
                "PassStatus", 0, "ShareCode", r.user.uuid)));

        // ---- third-party accounts: bound here, or a merge offered when another account holds them ----
        s.on("jsapi/user/account/facebook/bind", auth(r -> bindThird(store, r.user, "fb", r.p0("AccessToken"))));
        s.on("jsapi/user/account/wx/bind", auth(r -> bindThird(store, r.user, "wx", r.p0("Code"))));
        // the merge record is the other account's UUID: its phone, e-mail, third-party ids and balance move here
        s.on("jsapi/user/account/merge/user", auth(r -> {
            ShopStore.User other = null;
            for (ShopStore.User x : store.users.values()) {
                if (x != r.user && x.uuid.equals(r.p0("MergeRecordId"))) {
                    other = x;
                }
            }
            if (other == null) {
                throw Req.fail("Nothing to merge");
            }
            if (r.user.phone.isEmpty()) {
                r.user.areaCode = other.areaCode;
                r.user.phone = other.phone;
            }
            if (r.user.email.isEmpty()) {
                r.user.email = other.email;
            }
            if (r.user.facebookId.isEmpty()) {
                r.user.facebookId = other.facebookId;
            }
            if (r.user.wechatId.isEmpty()) {
                r.user.wechatId = other.wechatId;
            }
            r.user.balance += other.balance;
            other.balance = 0;
            other.phone = "";
            other.email = "";
            other.facebookId = "";
            other.wechatId = "";
            return J.obj("isSuccess", true);
        }));

        // ---- bind an e-mail address by an e-mailed activation code / a phone by an SMS Key + code ----
        s.on("login/napi/third/SendBindEmailValidateCode", auth(r -> {
            String email = r.p0("Email").trim();
            ShopStore.User other = store.findByEmail(email);
            if (other != null && other != r.user) {
                throw Req.fail("This e-mail address is already bound to another account");
            }
            ShopStore.Code c = new ShopStore.Code();
            c.id = store.newId("mail");
            c.code = store.fixedCode("email");
            c.target = email;
            c.purpose = "bind:" + r.user.userName;
            store.emailCodes.put(c.id, c);
            return J.obj("IsSuccess", true, "issuccess", true);
        }));
        s.on("login/napi/third/BindEmail", auth(r -> {
            ShopStore.Code found = null;
            for (ShopStore.Code c : store.emailCodes.values()) {
                if (("bind:" + r.user.userName).equals(c.purpose) && !c.used && c.code.equals(r.p0("ActivationCode").trim())) {
                    found = c;
                }
            }
            if (found == null) {
                return J.obj("ActivationKey", "", "IsSuccess", false);
            }
            found.used = true;
            r.user.email = found.target;
            return J.obj("ActivationKey", found.id, "IsSuccess", true);
        }));
        s.on("login/napi/third/BindPhone", auth(r -> {
            ShopStore.Code c = store.phoneCodes.get(r.p0("Key"));
            if (c == null || c.used || !c.code.equals(r.p0("Code").trim())) {
                throw Req.fail("Verification code is wrong");
            }
            ShopStore.User other = store.findByPhone(c.areaCode, c.target);
            if (other != null && other != r.user) {
                throw Req.fail("This phone number is already bound to another account");
            }
            c.used = true;
            r.user.areaCode = c.areaCode;
            r.user.phone = c.target;
            return J.obj("IsSuccess", true);
        }));

        // the letters an address may be written in (Chinese, Japanese, Korean, Latin, digits, punctuation)
        s.on("jsapi/user/address/regexp", r -> J.obj("noMatchWordExp", "", "matchWordExp", "", "noMatchLangExp", "",
                "matchLangExp", "^[\\u2e80-\\ufe4f\\uff00-\\uffefA-Za-z0-9\\s`~!#%&@,;:^.?/|{}()*$\"'_\\-\\[\\]\\\\]+$"));
    }

    /** BindSuccessResponse: bound (isSuccess), or the account that holds the id (recordId, for a merge). */
    private static Object bindThird(ShopStore store, ShopStore.User u, String kind, String id) {
        if (id.isEmpty()) {
            throw Req.fail("Authorization failed");
        }
        for (ShopStore.User x : store.users.values()) {
            if (x != u && id.equals("fb".equals(kind) ? x.facebookId : x.wechatId)) {
                return J.obj("recordId", x.uuid, "isSuccess", false, "avatarUrl", x.avatarUrl, "nickName", x.nickName,
                        "currentUserName", u.userName, "currentAvatarUrl", u.avatarUrl, "type", 3);
            }
        }
        if ("fb".equals(kind)) {
            u.facebookId = id;
        } else {
            u.wechatId = id;
        }
        return J.obj("recordId", "", "isSuccess", true, "avatarUrl", u.avatarUrl, "nickName", u.nickName,
                "currentUserName", u.userName, "currentAvatarUrl", u.avatarUrl, "type", 3);
    }
}
