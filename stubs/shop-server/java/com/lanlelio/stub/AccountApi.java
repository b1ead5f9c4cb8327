package com.lanlelio.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static com.lanlelio.stub.ShopServer.auth;

/** Login, registration, codes and account endpoints of the stand-in shop server. */
final class AccountApi {
    private AccountApi() {
    }

    static void register(ShopServer s) {
        ShopStore store = s.store();

        s.onPrefix("login/napi/base64/encode/", r ->
                Base64.getEncoder().encodeToString(r.tail.getBytes(StandardCharsets.UTF_8)));

        // ---- captcha ----
        s.on("jsapi/user/code/captch/get", r -> {
            ShopStore.Code c = new ShopStore.Code();
            c.id = store.newId("cap");
            c.code = store.fixedCode("captcha");
            c.target = r.p0("Type");
            store.captchas.put(c.id, c);
            return J.obj("captchId", c.id, "captchImageUrl", "{base}img/captcha-" + c.id + ".png");
        });

        // ---- password login ----
        s.on("jsapi/user/account/login", r -> {
            checkCaptcha(store, r.p("CaptchId"), r.p("Code"));
            ShopStore.User u = store.findByAccount(r.p("AccountName"));
            if (u == null || !u.password.equals(ShopStore.decodePassword(r.p("Password")))) {
                throw Req.fail("Wrong user name or password");
            }
            return tokenResponse(r, store, u, false);
        });

        // ---- SMS code (login/napi/third) ----
        s.on("login/napi/third/SendPhoneCode", r -> {
            String phone = r.p0("Phone").trim();
            if (phone.isEmpty()) {
                throw Req.fail("Please enter the phone number");
            }
            if (r.p("CaptchId") != null) {
                checkCaptcha(store, r.p("CaptchId"), r.p("CaptchCode"));
            }
            ShopStore.Code c = newPhoneCode(store, r.p0("AreaCode"), phone);
            return J.obj("IsSuccess", true, "issuccess", true, "Key", c.id, "NeedPhone", false, "NeedBindPhone", false);
        });
        s.on("login/napi/third/LoginByMobilePhone", r -> {
            ShopStore.Code c = store.phoneCodes.get(r.p0("Key"));
            if (c == null || c.used || !c.code.equals(r.p0("Code").trim())) {
                throw Req.fail("Verification code is wrong");
            }
            c.used = true;
            ShopStore.User u = store.findByPhone(c.areaCode, c.target);
            boolean isNew = u == null;
            if (isNew) {
                u = store.addUser(freeName(store, "user" + c.target), "", c.areaCode, c.target, "");
            }
            return J.obj("IsNewUser", isNew ? 1 : 0, "LoginResponseInfo", loginInfo(r, store, u));
        });

        // ---- SMS code (jsapi) ----
        ShopServer.Route phoneCaptchaCheck = r -> {
            if (!captchaOk(store, r.p("CaptchId"), r.p("Code"))) {
                return J.obj("isSuccess", false, "uniqueId", "", "phoneCodeId", "", "userName", "");
            }
            String phone = r.p0("Phone").trim();
            if (phone.isEmpty()) {
                throw Req.fail("Please enter the phone number");
            }
            ShopStore.Code c = newPhoneCode(store, r.p0("AreaCode"), phone);
            ShopStore.User known = store.findByPhone(c.areaCode, phone);
            return J.obj("isSuccess", true, "uniqueId", c.id, "phoneCodeId", c.id, "userName", known == null ? "" : known.userName);
        };
        s.on("jsapi/user/code/captch/phone/register/check", phoneCaptchaCheck);
        s.on("jsapi/user/code/captch/phone/bind/check", phoneCaptchaCheck);
        s.on("jsapi/user/code/phone/check", r -> {
            ShopStore.Code c = store.phoneCodes.get(r.p0("PhoneCodeId"));
            if (c == null || c.used || !c.code.equals(r.p0("PhoneCode").trim())) {
                throw Req.fail("Verification code is wrong");
            }
            c.verified = true;
            return J.obj("isSuccess", true);
        });
        s.on("jsapi/user/account/phone/login", r -> {
            ShopStore.Code c = verifiedCode(store.phoneCodes, r.p("PhoneCodeId"));
            c.used = true;
            ShopStore.User u = store.findByPhone(c.areaCode, c.target);
            boolean isNew = u == null;
            if (isNew) {
                u = store.addUser(freeName(store, "user" + c.target), "", c.areaCode, c.target, "");
            }
            return tokenResponse(r, store, u, isNew);
        });
        s.on("jsapi/user/account/phone/bind", auth(r -> {
            ShopStore.Code c = verifiedCode(store.phoneCodes, r.p("PhoneCodeId"));
            ShopStore.User other = store.findByPhone(c.areaCode, c.target);
            if (other != null && other != r.user) {
                return J.obj("recordId", other.uuid, "isSuccess", false, "avatarUrl", other.avatarUrl, "nickName", other.nickName,
                        "currentUserName", r.user.userName, "currentAvatarUrl", r.user.avatarUrl, "type", 1);
            }
            c.used = true;
            r.user.areaCode = c.areaCode;
            r.user.phone = c.target;
            return J.obj("recordId", "", "isSuccess", true, "avatarUrl", r.user.avatarUrl, "nickName", r.user.nickName,
                    "currentUserName", r.user.userName, "currentAvatarUrl", r.user.avatarUrl, "type", 1);
        }));

        // ---- e-mail codes ----
        s.on("jsapi/user/code/captch/email/register/check", r -> {
            if (!captchaOk(store, r.p("CaptchId"), r.p("Code"))) {
                return J.obj("isSuccess", false, "uniqueId", "", "phoneCodeId", "", "userName", "");
            }
            String email = r.p0("Email").trim();
            if (!email.contains("@")) {
                throw Req.fail("Please enter a valid e-mail address");
            }
            if (store.findByEmail(email) != null) {
                throw Req.fail("This e-mail address is already registered");
            }
            ShopStore.Code c = newEmailCode(store, email);
            return J.obj("isSuccess", true, "uniqueId", c.id, "phoneCodeId", "", "userName", c.suggestedName);
        });
        s.on("jsapi/user/code/captch/findpwd/check", r -> {
            if (!captchaOk(store, r.p("CaptchId"), r.p("Code"))) {
                return J.obj("isSuccess", false, "uniqueId", "", "phoneCodeId", "", "userName", "");
            }
            ShopStore.User u = store.findByEmail(r.p0("Email"));
            if (u == null) {
                throw Req.fail("No account uses this e-mail address");
            }
            ShopStore.Code c = newEmailCode(store, u.email);
            return J.obj("isSuccess", true, "uniqueId", c.id, "phoneCodeId", "", "userName", u.userName);
        });
        s.on("jsapi/user/code/email/check", r -> {
            ShopStore.Code c = store.emailCodes.get(r.p0("EmailCodeId", "uniqueIdentifier", "uniqueId"));
            if (c == null || c.used || !c.code.equals(r.p0("Code", "emailCode").trim())) {
                throw Req.fail("Verification code is wrong");
            }
            c.verified = true;
            return J.obj("isSuccess", true);
        });
        s.on("jsapi/user/account/register", r -> {
            ShopStore.Code c = verifiedCode(store.emailCodes, r.p("EmailCodeId"));
            String userName = r.p0("UserName").trim();
            if (userName.isEmpty()) {
                userName = freeName(store, c.suggestedName);
            }
            if (store.user(userName) != null) {
                throw Req.fail("This user name is taken");
            }
            if (store.findByEmail(c.target) != null) {
                throw Req.fail("This e-mail address is already registered");
            }
            c.used = true;
            ShopStore.User u = store.addUser(userName, c.target, "", "", ShopStore.decodePassword(r.p("Password")));
            return tokenResponse(r, store, u, true);
        });
        s.on("jsapi/user/account/find/pwd", r -> {
            ShopStore.Code c = verifiedCode(store.emailCodes, r.p("EmailCodeId"));
            ShopStore.User u = store.findByEmail(c.target);
            if (u == null) {
                throw Req.fail("No account uses this e-mail address");
            }
            c.used = true;
            u.password = ShopStore.decodePassword(r.p("Password"));
            return tokenResponse(r, store, u, false);
        });

        // ---- reset the login password / bind an e-mail address ----
        s.on("jsapi/user/code/captch/reset/pwd/check", r -> {
            if (!captchaOk(store, r.p("CaptchId"), r.p("Code"))) {
                return J.obj("isSuccess", false, "uniqueId", "", "phoneCodeId", "", "userName", "");
            }
            ShopStore.User u = r.user != null ? r.user : store.findByEmail(r.p0("Email"));
            if (u == null || u.email.isEmpty()) {
                throw Req.fail("No account uses this e-mail address");
            }
            ShopStore.Code c = newEmailCode(store, u.email);
            return J.obj("isSuccess", true, "uniqueId", c.id, "phoneCodeId", "", "userName", u.userName);
        });
        s.on("jsapi/user/account/reset/pwd", r -> {
            ShopStore.Code c = verifiedCode(store.emailCodes, r.p("EmailCodeId"));
            ShopStore.User u = store.findByEmail(c.target);
            if (u == null) {
                throw Req.fail("No account uses this e-mail address");
            }
            c.used = true;
            u.password = ShopStore.decodePassword(r.p("Password"));
            return tokenResponse(r, store, u, false);
        });
        s.on("jsapi/user/code/capth/email/bind/send", auth(r -> {
            if (!captchaOk(store, r.p("CaptchId"), r.p("Code"))) {
                return J.obj("isSuccess", false, "uniqueId", "", "phoneCodeId", "", "userName", "");
            }
            String email = r.p0("Email").trim();
            if (!email.contains("@")) {
                throw Req.fail("Please enter a valid e-mail address");
            }
            ShopStore.Code c = newEmailCode(store, email);
            return J.obj("isSuccess", true, "uniqueId", c.id, "phoneCodeId", "", "userName", r.user.userName);
        }));
        s.on("jsapi/user/account/check/isCanbind", auth(r -> {
            ShopStore.Code c = verifiedCode(store.emailCodes, r.p("EmailCodeId"));
            ShopStore.User other = store.findByEmail(c.target);
            boolean free = other == null || other == r.user;
            return J.obj("recordId", free ? "" : other.uuid, "isSuccess", free, "avatarUrl", free ? "" : other.avatarUrl,
                    "nickName", free ? "" : other.nickName, "currentUserName", r.user.userName,
                    "currentAvatarUrl", r.user.avatarUrl, "type", 2);
        }));
        s.on("jsapi/user/account/email/bind", auth(r -> {
            ShopStore.Code c = verifiedCode(store.emailCodes, r.p("EmailCodeId"));
            ShopStore.User other = store.findByEmail(c.target);
            if (other != null && other != r.user) {
                throw Req.fail("This e-mail address is already bound to another account");
            }
            String pwd = r.p("Password");
            if (pwd != null && !pwd.isEmpty() && !r.user.password.isEmpty() && !r.user.password.equals(ShopStore.decodePassword(pwd))) {
                throw Req.fail("The account has a login password already");
            }
            c.used = true;
            r.user.email = c.target;
            if (pwd != null && !pwd.isEmpty()) {
                r.user.password = ShopStore.decodePassword(pwd);
            }
            return J.obj("recordId", "", "isSuccess", true, "avatarUrl", r.user.avatarUrl, "nickName", r.user.nickName,
                    "currentUserName", r.user.userName, "currentAvatarUrl", r.user.avatarUrl, "type", 2);
        }));
        s.on("login/napi/user/SendResetPasswordEmail", r -> {
            if (!r.p0("CaptchId").isEmpty()) {
                checkCaptcha(store, r.p("CaptchId"), r.p("CaptchCode"));
            }
            ShopStore.User u = store.findByAccount(r.p("UserName"));
            if (u == null || u.email.isEmpty()) {
                throw Req.fail("No account with this user name or e-mail address");
            }
            ShopStore.Code c = newEmailCode(store, u.email);
            c.purpose = "pwd";
            return J.obj("IsSuccess", true, "ResetPasswordKey", c.id);
        });
        s.on("login/napi/user/ResetPassword", r -> {
            ShopStore.Code c = resetKey(store, r.p0("ResetPasswordKey"), "pwd");
            ShopStore.User u = store.findByEmail(c.target);
            String pwd = ShopStore.decodePassword(r.p("Password"));
            if (u == null || pwd.isEmpty()) {
                throw Req.fail("Please enter the new password");
            }
            c.used = true;
            u.password = pwd;
            return J.obj("IsNewUser", 0, "LoginResponseInfo", loginInfo(r, store, u));
        });
        s.on("my/napi/user/SendResetPayPasswordEmail", auth(r -> {
            if (r.user.email.isEmpty()) {
                throw Req.fail("Please bind an e-mail address first");
            }
            ShopStore.Code c = newEmailCode(store, r.user.email);
            c.purpose = "paypwd";
            return J.obj("IsSuccess", true, "ResetPasswordKey", c.id);
        }));
        s.on("my/napi/user/ResetPayPassword", auth(r -> {
            ShopStore.Code c = resetKey(store, r.p0("ResetPayPasswordKey"), "paypwd");
            String pwd = ShopStore.decodePassword(r.p("PayPassword"));
            if (!c.target.equalsIgnoreCase(r.user.email) || pwd.isEmpty()) {
                throw Req.fail("Please enter the new pay password");
            }
            c.used = true;
            r.user.payPassword = pwd;
            return J.obj("IsSuccess", true, "issuccess", true);
        }));

        // ---- register by user name + phone ----
        s.on("login/napi/third/RegisterByUserNameAndPhone", r -> {
            ShopStore.Code c = store.phoneCodes.get(r.p0("Key"));
            if (c == null || c.used || !c.code.equals(r.p0("Code").trim())) {
                throw Req.fail("Verification code is wrong");
            }
            String userName = r.p0("UserName").trim();
            if (userName.isEmpty()) {
                throw Req.fail("Please enter a user name");
            }
            if (store.user(userName) != null) {
                throw Req.fail("This user name is taken");
            }
            if (store.findByPhone(c.areaCode, c.target) != null) {
                throw Req.fail("This phone number is already registered");
            }
            String email = r.p0("Email").trim();
            if (!email.isEmpty() && store.findByEmail(email) != null) {
                throw Req.fail("This e-mail address is already registered");
            }
            c.used = true;
            ShopStore.User u = store.addUser(userName, email, c.areaCode, c.target, ShopStore.decodePassword(r.p("Password")));
            return J.obj("ActivationKey", "", "IsSuccess", true, "LoginResponseInfo", loginInfo(r, store, u));
        });

        s.on("login/napi/third/NeedBindPhone", auth(r -> J.obj("NeedBindPhone", r.user.phone.isEmpty(), "IsSuccess", true)));
        s.on("login/napi/third/NeedPhone", r -> J.obj("NeedPhone", store.seed.get("registerNeedsPhone").getAsBoolean(), "IsSuccess", true));

        // ---- account ----
        s.on("my/napi/app/merge", auth(r -> userInfo(store, r.user)));
        s.on("jsapi/user/user/info", auth(r -> J.obj("userInfo", J.obj("userName", r.user.userName, "nickName", r.user.nickName,
                "avatarUrl", r.user.avatarUrl, "gender", r.user.gender, "birthday", "",
                "isExistPayPassword", !r.user.payPassword.isEmpty(), "uUID", r.user.uuid, "country", r.user.country))));
        s.on("jsapi/user/user/modify/info", auth(r -> {
            String nick = r.p("nickName", "NickName");
            String country = r.p("country", "Country");
            if (nick != null && !nick.trim().isEmpty()) {
                r.user.nickName = nick.trim();
            }
            if (country != null && !country.trim().isEmpty()) {
                r.user.country = country.trim();
                for (JsonElement e : J.array(store.seed, "countries")) {
                    if (r.user.country.equals(J.str(e.getAsJsonObject(), "countryId"))) {
                        r.user.country = J.str(e.getAsJsonObject(), "name");
                    }
                }
            }
            return J.obj("isSuccess", true);
        }));
        s.on("shoppingcart/napi/user/GetAccountInfo", auth(r -> J.obj("Balance", r.user.balance, "Score", r.user.points)));
        s.on("my/napi/user/ExistPayPassword", auth(r -> J.obj("IsExist", !r.user.payPassword.isEmpty())));
        s.on("jsapi/user/user/set/payPassword", auth(r -> {
            String pwd = ShopStore.decodePassword(r.p("payPassword", "PayPassword", "password", "Password"));
            if (pwd.isEmpty()) {
                throw Req.fail("Please enter the pay password");
            }
            r.user.payPassword = pwd;
            return J.obj("isSuccess", true);
        }));
        s.on("jsapi/user/account/check/pwd", auth(r ->
                J.obj("isSuccess", r.user.password.equals(ShopStore.decodePassword(r.p("password", "Password", "pwd"))))));
        s.on("jsapi/user/account/modify/pwd", auth(r -> {
            String old = r.p("OldPassword", "oldPassword", "OldPwd", "oldPwd");
            if (!r.user.password.isEmpty() && (old == null || !r.user.password.equals(ShopStore.decodePassword(old)))) {
                throw Req.fail("The current password is wrong");
            }
            String pwd = r.p("NewPassword", "newPassword", "Password", "password", "NewPwd", "newPwd");
            if (pwd == null || pwd.isEmpty()) {
                throw Req.fail("Please enter the new password");
            }
            r.user.password = ShopStore.decodePassword(pwd);
            return tokenResponse(r, store, r.user, false);
        }));

        s.on("jsapi/user/user/reset/payPassword", auth(r -> {
            // after an e-mail (type 1) or SMS (type 2) code check; the code is that check's id
            java.util.Map<String, ShopStore.Code> codes = "2".equals(r.p0("type")) ? store.phoneCodes : store.emailCodes;
            ShopStore.Code c = verifiedCode(codes, r.p("code"));
            String pwd = ShopStore.decodePassword(r.p("password"));
            if (pwd.isEmpty()) {
                throw Req.fail("Please enter the pay password");
            }
            c.used = true;
            r.user.payPassword = pwd;
            return J.obj("isSuccess", true);
        }));
        s.on("shoppingcart/napi/user/ChangePayPassword", auth(r -> {
            String original = r.p("OriginalPayPassword");
            if (!r.user.payPassword.isEmpty() && (original == null || !r.user.payPassword.equals(ShopStore.decodePassword(original)))) {
                throw Req.fail("The current pay password is wrong");
            }
            String pwd = ShopStore.decodePassword(r.p("PayPassword"));
            if (pwd.isEmpty()) {
                throw Req.fail("Please enter the pay password");
            }
            r.user.payPassword = pwd;
            return J.obj("IsSuccess", true, "issuccess", true);
        }));
        s.on("jsapi/user/user/modify/avatarurl", auth(r -> {
            r.user.avatarUrl = r.p0("AvatarLinkUrl");
            return J.obj("IsSuccess", true, "issuccess", true);
        }));
        s.on("my/napi/user/ChangeCountryOfResidence", auth(r -> {
            String id = r.p0("CountryId");
            for (JsonElement e : J.array(store.seed, "countries")) {
                if (id.equals(J.str(e.getAsJsonObject(), "countryId"))) {
                    r.user.country = J.str(e.getAsJsonObject(), "name");
                    return J.obj("IsSuccess", true, "issuccess", true);
                }
            }
            throw Req.fail("Unknown country");
        }));
        s.on("jsapi/user/account/bind/list", auth(r -> J.obj("bindInfo", J.obj("userName", r.user.userName,
                "email", r.user.email, "isActivation", true, "isBindEmail", !r.user.email.isEmpty(),
                "isBindPhone", !r.user.phone.isEmpty(), "canChangePassword", true, "isSetPassword", !r.user.password.isEmpty(),
                "canChangePayPassword", !r.user.payPassword.isEmpty(), "isSetPayPassword", r.user.payPassword.isEmpty(), "isBindWechat", !r.user.wechatId.isEmpty(),
                "isBindApple", false, "isBindFacebook", !r.user.facebookId.isEmpty(), "facebookNickName", null, "wechantNickName", null,
                "phone", r.user.phone))));
        // status 2: the cash-back red packet can be opened (the gift is active), 0: none
        s.on("activities/cashback/RedPackageStatus", auth(r -> ShopPayApi.cashbackActive(store, r.user)
                ? J.obj("describe", "Cash-back gift ready to open", "status", 2) : J.obj("describe", "", "status", 0)));
        s.on("my/napi/account/GetUserConsumptionrecord", auth(r -> {
            List<JsonObject> list = new ArrayList<>(store.records(r.user.userName));
            list.removeIf(c -> !"0".equals(r.p0("AmountType")) && !r.p0("AmountType").equals(J.str(c, "RecordType")));
            java.util.Collections.reverse(list);
            return J.obj("RecordList", ShopApi.page(list, r.page(), r.pageSize(20)), "TotalRecord", list.size());
        }));
        s.on("public/napi/UploadFile", auth(r -> {
            byte[] file = Base64.getDecoder().decode(r.p0("file"));
            if (file.length == 0) {
                throw Req.fail("Please choose a file");
            }
            String name = "upload-" + store.newId("u");
            s.uploads.put(name, file);
            return J.obj("Path", "{base}img/" + name);
        }));

        // ---- countries and area codes ----
        s.on("jsapi/user/address/phoneareacode", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : J.array(store.seed, "areaCodes")) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                a.addProperty("isSelect", false);
                list.add(a);
            }
            return J.obj("list", list);
        });
        s.on("distribution/napi/register/GetPhoneAreaCode", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : J.array(store.seed, "areaCodes")) {
                JsonObject a = e.getAsJsonObject();
                list.add(J.obj("isSelect", false, "AreaCode", J.str(a, "countryCode"), "CountryName", J.str(a, "name"),
                        "WithPrefixPhoneCode", "+" + J.str(a, "countryCode")));
            }
            return J.obj("mobileAreaInfos", list, "MobileAreaInfos", list);
        });
        s.on("jsapi/user/address/countryList", r -> {
            List<JsonObject> list = new ArrayList<>();
            List<String> initials = new ArrayList<>();
            for (JsonElement e : J.array(store.seed, "countries")) {
                JsonObject c = e.getAsJsonObject();
                list.add(J.obj("countryId", J.str(c, "countryId"), "name", J.str(c, "name"), "initial", J.str(c, "initial"),
                        "nationalFlag", J.str(c, "nationalFlag")));
                if (!initials.contains(J.str(c, "initial"))) {
                    initials.add(J.str(c, "initial"));
                }
            }
            return J.obj("list", list, "initialList", initials);
        });
        s.on("jsapi/user/address/cityList", r -> {
            String countryId = r.p0("countryId");
            List<JsonObject> provinces = new ArrayList<>();
            for (JsonElement e : J.array(store.seed, "countries")) {
                JsonObject c = e.getAsJsonObject();
                if (!countryId.equals(J.str(c, "countryId"))) {
                    continue;
                }
                List<JsonObject> cities = new ArrayList<>();
                for (JsonElement ce : J.array(c, "cities")) {
                    JsonObject city = ce.getAsJsonObject();
                    // the picker always hands back a district: a city without districts is one district itself
                    List<JsonObject> districts = new ArrayList<>();
                    for (JsonElement de : J.array(city, "districts")) {
                        districts.add(J.obj("countyCode", J.str(de.getAsJsonObject(), "id"), "countyName", J.str(de.getAsJsonObject(), "name")));
                    }
                    if (districts.isEmpty()) {
                        districts.add(J.obj("countyCode", J.str(city, "id"), "countyName", J.str(city, "name")));
                    }
                    cities.add(J.obj("cityCode", J.str(city, "id"), "cityName", J.str(city, "name"), "countys", districts));
                }
                provinces.add(J.obj("provinceCode", countryId, "provinceName", J.str(c, "name"), "citys", cities));
            }
            return J.obj("list", provinces);
        });
    }

    // ---- helpers ----

    static JsonObject userInfo(ShopStore store, ShopStore.User u) {
        int unread = 0;
        for (JsonObject m : store.messagesOf(u.userName)) {
            if (!J.bool(m, "IsRead", false)) {
                unread++;
            }
        }
        int total = 0;
        for (ShopStore.Order o : store.orders(u.userName)) {
            for (ShopStore.CartItem i : o.items) {
                total += i.quantity;
            }
        }
        List<JsonObject> coupons = store.couponsOf(u.userName, 1);
        List<JsonObject> freight = store.couponsOf(u.userName, 2);
        return J.obj("AcceptedProductsCount", 0, "AvailableBalance", u.balance,
                "AvatarUrl", J.obj("Big", u.avatarUrl, "Small", u.avatarUrl), "CheckedIn", false, "City", u.city,
                "ConsumptionAmount", 0, "Country", u.country, "CouponCount", coupons.size(), "DeliveredShipsCount", 0,
                "Email", u.email, "ExpiringCouponCount", 0, "ExpiringFreightCouponCount", 0,
                "FavoritesCount", store.favourites(u.userName).size(), "FreightCouponCount", freight.size(),
                "FrozenBalance", u.frozenBalance, "Gender", u.gender, "InviteCode", u.inviteCode,
                "IsExistPayPassword", !u.payPassword.isEmpty(), "MessageRemindCount", unread, "PanBi", u.panBi,
                "Province", u.province, "RealName", u.realName, "Score", u.points, "TotalProductsCount", total,
                "UUID", u.uuid, "UserName", u.userName);
    }

    /** LoginSuccessTokenResponse: the app stores tokenInfo.token as TOKEN. */
    static JsonObject tokenResponse(Req r, ShopStore store, ShopStore.User u, boolean isNew) {
        String token = store.issueToken(u);
        r.responseHeaders.put("Set-Cookie", ".aspnetform=" + token + "; Path=/");
        return J.obj("tokenInfo", J.obj("token", token, "refreshToken", token, "expireTime", ShopStore.inDays(30),
                "domain", "127.0.0.1"), "isNewUser", isNew);
    }

    /** LoginResponseInfo: the token goes in both Token and AspnetformValue. */
    private static JsonObject loginInfo(Req r, ShopStore store, ShopStore.User u) {
        String token = store.issueToken(u);
        r.responseHeaders.put("Set-Cookie", ".aspnetform=" + token + "; Path=/");
        return J.obj("NeedFillEmail", u.email.isEmpty(), "UUID", u.uuid, "Email", u.email, "Domain", "127.0.0.1",
                "ExpireTime", ShopStore.inDays(30), "Token", token, "AspnetformValue", token);
    }

    static boolean captchaOk(ShopStore store, String id, String code) {
        ShopStore.Code c = id == null ? null : store.captchas.get(id);
        if (c == null || c.used || code == null || !c.code.equalsIgnoreCase(code.trim())) {
            if (c != null) {
                c.used = true;
            }
            return false;
        }
        c.used = true;
        return true;
    }

    private static void checkCaptcha(ShopStore store, String id, String code) {
        if (!captchaOk(store, id, code)) {
            throw Req.fail("The picture code is wrong");
        }
    }

    static ShopStore.Code newPhoneCode(ShopStore store, String areaCode, String phone) {
        ShopStore.Code c = new ShopStore.Code();
        c.id = store.newId("sms");
        c.code = store.fixedCode("sms");
        c.areaCode = areaCode == null ? "" : areaCode.replace("+", "").trim();
        c.target = phone;
        store.phoneCodes.put(c.id, c);
        return c;
    }

    static ShopStore.Code newEmailCode(ShopStore store, String email) {
        ShopStore.Code c = new ShopStore.Code();
        c.id = store.newId("mail");
        c.code = store.fixedCode("email");
        c.target = email;
        c.suggestedName = email.substring(0, Math.max(0, email.indexOf('@')));
        store.emailCodes.put(c.id, c);
        return c;
    }

    private static ShopStore.Code verifiedCode(java.util.Map<String, ShopStore.Code> codes, String id) {
        ShopStore.Code c = id == null ? null : codes.get(id);
        if (c == null || c.used || !c.verified) {
            throw Req.fail("Verification code is wrong or expired");
        }
        return c;
    }

    /** A reset key is the key handed out, or the code e-mailed with it (the newest unused one). */
    private static ShopStore.Code resetKey(ShopStore store, String key, String purpose) {
        ShopStore.Code found = store.emailCodes.get(key);
        if (found == null) {
            for (ShopStore.Code c : store.emailCodes.values()) {
                if (purpose.equals(c.purpose) && !c.used && c.code.equals(key.trim())) {
                    found = c;
                }
            }
        }
        if (found == null || found.used || !purpose.equals(found.purpose)) {
            throw Req.fail("The verification code is wrong or expired");
        }
        return found;
    }

    static String freeName(ShopStore store, String wanted) {
        String base = wanted == null || wanted.isEmpty() ? "user" : wanted;
        String name = base;
        for (int i = 1; store.user(name) != null; i++) {
            name = base + i;
        }
        return name;
    }
}
