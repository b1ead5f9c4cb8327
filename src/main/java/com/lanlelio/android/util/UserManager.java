package com.lanlelio.android.util;

import com.lanlelio.android.model.ResultUser;
import com.lanlelio.android.model.ShipInfo;
import com.lanlelio.android.model.UnionUserInfo;
import com.lanlelio.android.model.UserInfo;
import com.lanlelio.android.model.UserUnReadMessages;
import com.lanlelio.android.utils.Constant;
import com.lanlelio.android.utils.Preference;
import com.lanlelio.android.utils.SpUtils;

import java.io.Serializable;
import java.util.List;

/**
 * The session and the small caches of the older screens, kept in the current app's preferences
 * (SpUtils) so both sides agree on who is logged in: logged in means a non-empty "TOKEN" (the
 * login cookie the request layer stores). The older screens' UserInfo is kept beside it together
 * with the token it was saved under, so a log-out or another user's log-in in the current app is
 * seen here too. Objects are stored the way SpUtils stores them (Java serialization).
 */
public class UserManager {

    private static final String USER_TOKEN = "USERINFO_TOKEN";

    /** Read default standing for "nothing stored". */
    private static final class Absent implements Serializable {
        private static final long serialVersionUID = 1L;
    }

    private static final Absent ABSENT = new Absent();

    public static String getToken() {
        return SpUtils.get(Constant.TOKEN, "").toString();
    }

    /** The logged-in user, or null when nobody is logged in. */
    public static UserInfo getUserInfo() {
        String token = getToken();
        if (token.isEmpty() || !token.equals(SpUtils.get(USER_TOKEN, "").toString())) {
            return null;
        }
        return (UserInfo) load(Constant.USERINFO);
    }

    /** Keeps the user of the current login (the request layer has stored its token already). */
    public static void saveUser(UserInfo user) {
        store(Constant.USERINFO, user);
        SpUtils.put(USER_TOKEN, getToken());
    }

    /** The logged-in user's id, "" when nobody is logged in. */
    public static String getUserId() {
        UserInfo user = getUserInfo();
        return user == null ? "" : String.valueOf(user.getUserId());
    }

    public static void updateBalance(double balance) {
        UserInfo user = getUserInfo();
        if (user != null) {
            user.setBalance(balance);
            saveUser(user);
        }
    }

    /** The logged-in user's community profile. */
    public static ResultUser getResultUser() {
        return (ResultUser) getCache("ResultUser", true);
    }

    public static void saveUser(ResultUser user) {
        putCache("ResultUser", user, true);
    }

    /** The third-party (Facebook, WeChat) account being signed in or bound. */
    public static UnionUserInfo getUnionUserInfo() {
        return (UnionUserInfo) getCache(UnionUserInfo.TAG, false);
    }

    public static void setUnionUserInfo(UnionUserInfo info) {
        putCache(UnionUserInfo.TAG, info, false);
    }

    /** The name last logged in with, offered again by the login screen. */
    public static String getAccountName() {
        return SpUtils.get("LOGIN_NAME", "").toString();
    }

    public static void saveLoginName(String name) {
        SpUtils.put("LOGIN_NAME", name);
    }

    /** The server's RSA key text, "" until one is stored. */
    public static String getEncryptKey() {
        return SpUtils.get("ENCRYPT_KEY", "").toString();
    }

    public static String getRegistrationId() {
        return SpUtils.get("REGISTRATION_ID", "").toString();
    }

    public static void setRegistrationId(String id) {
        SpUtils.put("REGISTRATION_ID", id);
    }

    /** Row of R.array.languages chosen on the language screen. */
    public static int getLanguageIndex() {
        return (Integer) SpUtils.get("LANGUAGE_INDEX", 0);
    }

    /** The product link last taken from the clipboard and opened; not offered again. */
    public static String getCurrentProductUrl() {
        return SpUtils.get("HANDLED_URL", "").toString();
    }

    public static void markUrlHandled(String url) {
        SpUtils.put("HANDLED_URL", url);
    }

    public static String getLastPastedUrl() {
        return SpUtils.get("LAST_PASTED_URL", "").toString();
    }

    public static void setLastPastedUrl(String url) {
        SpUtils.put("LAST_PASTED_URL", url);
    }

    /** When a self-bought product without tracking was added (0: none pending). */
    public static long getSelfProductAddTime() {
        return (Long) SpUtils.get("SELF_PRODUCT_ADD_TIME", 0L);
    }

    public static void setSelfProductAddTime(long time) {
        SpUtils.put("SELF_PRODUCT_ADD_TIME", time);
    }

    /** Ids of the home notices the user closed. */
    @SuppressWarnings("unchecked")
    public static List<Integer> getClosedNoticeIds() {
        return (List<Integer>) getCache("ClosedNoticeIds", false);
    }

    public static void setClosedNoticeIds(List<Integer> ids) {
        putCache("ClosedNoticeIds", ids, false);
    }

    @SuppressWarnings("unchecked")
    public static List<ShipInfo> getShipOrders() {
        return (List<ShipInfo>) getCache("ShipOrders", true);
    }

    public static void saveShipOrders(List<ShipInfo> orders) {
        putCache("ShipOrders", orders, true);
    }

    public static void setUnreadMessages(UserUnReadMessages messages) {
        putCache(UserUnReadMessages.TAG, messages, true);
    }

    /**
     * The object cached under key (null when none); forUser keeps one per logged-in user.
     */
    public static Object getCache(String key, boolean forUser) {
        return load(forUser ? key + "_" + getUserId() : key);
    }

    /** Caches a Serializable value (a null value removes it). */
    public static void putCache(String key, Object value, boolean forUser) {
        store(forUser ? key + "_" + getUserId() : key, value);
    }

    public static void remove(String key) {
        Preference.Companion.clearPreference(key);
    }

    private static Object load(String key) {
        Object value = SpUtils.get(key, ABSENT);
        return value instanceof Absent ? null : value;
    }

    private static void store(String key, Object value) {
        if (value == null) {
            remove(key);
        } else {
            SpUtils.put(key, value);
        }
    }

    /** Keeps the row of R.array.languages chosen on the language screen. */
    public static void setLanguageIndex(int index) {
        SpUtils.put("LANGUAGE_INDEX", index);
    }
}
