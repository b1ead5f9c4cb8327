package com.lanlelio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

/**
 * The older API's paths of the "more" pages of My Lanlelio (older settings, tools, message, notice
 * and check-in screens), on the same state as the current API: the consult threads the current
 * message screens show (seed "consults"), the system messages (store.messages), the shipping
 * routes of the current estimate (seed "shippingRoutes"), the users' 番币 (User.panBi) and the
 * days they checked in (store.checkInDays, which the older main tab asks about). What only these
 * screens keep lives in the seed copy this server owns: "userConfigs" (notification switches by
 * user, all on until changed), "feedbacks" and "guides".
 * Dates the screens read as Date are sent as LegacyOrdersApi.iso writes them.
 *
 * Paths (form fields; * = needs login, else code -1; codes other than 1 are each path's own):
 *   config/userConfig            * the user's UserConfig (Notifications: Type "1"-"6", Enable)
 *   config/updateUserConfig      * UserConfig (JSON): takes its switches; true; 2 unreadable
 *   feedback/addfeedback         * content: keeps it; true; 2 empty
 *   data/Guides                    the guides (Type 1 the guide pages, 0 older ones)
 *   tools/estimates                shipCountryId, price, weight (g): a SendType a route of that country
 *                                  takes the weight on (fee by first / continued weight, as the current estimate);
 *                                  2 price or weight no number
 *   Message/GetSysMsg            * index (page from 1), count: the user's system messages, newest first
 *   Message/GetUserMessageTopics * index (position from 1), count: the user's consult threads, newest first
 *   Message/GetMessageDetail     * topicId, index, count: a thread's messages (read from now on)
 *   message/ConsultingMessageListByObjectId * objectId, objectType, index, count: the same by its object
 *   Order/GetUserProduct         * productId: the order line a product thread is about (LegacyOrdersApi's
 *                                  older product); 3 none
 *   Message/SendMessageByTopicId * topicId, content: true; 2 empty, 3 no such thread
 *   Message/SendMessageByObjectId * objectId, objectType (Product, Shipment, Parcel), content: adds to the
 *                                  object's thread, opening one the first time; true; 2 empty
 *   User/ModifyPassword          * oldPassword, newPassword (RSA with LegacyAccountApi's key, as the older log-in
 *                                  sends them): the user's new password; 2 wrong password, 3 new one not 6-20
 *                                  letters and digits, 4 unreadable
 *   User/GetoauthUser            * the user's outside accounts (OauthUser: type 3 Facebook, 7 WeChat, the
 *                                  bound ones named by their id) - the bindings the current account screens show
 *   User/BindOAuthUser           * type, oauthtoken (Facebook) or openid / oauthid (WeChat): binds it to the user;
 *                                  2 bound to an account already, 4 the user has one of that type, 6 bad type
 *   User/UnBindOauthUser         * oauthType: unbinds the user's account of that type; 2 none bound
 *   CheckIn/CheckInList          * timeZone (hours from UTC): {list: [today's CheckSign], totalSize: the days
 *                                  checked in a row up to today}
 *   CheckIn/CheckInEveryDay      * timeZone: checks in today, the prize (1 番币, 5 on the 2nd, 12th, 17th, 22nd
 *                                  and 28th day in a row) added to the user's 番币; the CheckSign; 2 done already
 * A thread's object type is its ConsultingType less one: 0 a product (ConsultingType 1, "Order"),
 * 1 a shipment, 2 a parcel.
 */
public final class LegacyMoreApi {
    private static final String[] OBJECT_TYPES = {"Product", "Shipment", "Parcel"};
    private static final String[] CONSULTING_TYPES = {"Order", "Shipment", "Parcel"};

    private LegacyMoreApi() {
    }

    static void register(ShopServer s) {
        ShopStore store = s.store();

        s.onLegacy("config/userConfig", LegacyApi.auth(r -> userConfig(store, r.user.userName)));
        s.onLegacy("config/updateUserConfig", LegacyApi.auth(r -> {
            JsonArray sent;
            try {
                sent = J.array(JsonParser.parseString(r.p0("UserConfig")).getAsJsonObject(), "Notifications");
            } catch (RuntimeException e) {
                throw LegacyApi.status(2, "unreadable config");
            }
            for (JsonElement e : J.array(userConfig(store, r.user.userName), "Notifications")) {
                JsonObject tag = e.getAsJsonObject();
                for (JsonElement se : sent) {
                    if (J.str(tag, "Type").equals(J.str(se.getAsJsonObject(), "Type"))) {
                        tag.addProperty("Enable", J.bool(se.getAsJsonObject(), "Enable", false));
                    }
                }
            }
            return true;
        }));

        s.onLegacy("feedback/addfeedback", LegacyApi.auth(r -> {
            if (r.p0("content").trim().isEmpty()) {
                throw LegacyApi.status(2, "empty feedback");
            }
            list(store, "feedbacks").add(J.obj("Owner", r.user.userName, "Content", r.p0("content"), "DateCreated", ShopStore.now()));
            return true;
        }));

        s.onLegacy("data/Guides", r -> J.array(store.seed, "guides"));

        s.onLegacy("tools/estimates", r -> {
            double grams;
            double price;
            try {
                grams = Double.parseDouble(r.p0("weight"));
                price = Double.parseDouble(r.p0("price"));
            } catch (NumberFormatException e) {
                throw LegacyApi.status(2, "price and weight are numbers");
            }
            List<JsonObject> list = new ArrayList<>();
            int id = 0;
            for (JsonElement e : J.array(store.seed, "shippingRoutes")) {
                JsonObject route = e.getAsJsonObject();
                id++;
                if (!J.str(route, "CountryId").equals(r.p0("shipCountryId")) || grams > J.dbl(route, "MaxWeight", 30000)) {
                    continue;
                }
                double first = J.dbl(route, "FirstWeight", 500);
                double fee = J.dbl(route, "FirstPrice", 0)
                        + Math.max(0, Math.ceil((grams - first) / J.dbl(route, "ContinuedWeight", 500))) * J.dbl(route, "ContinuedPrice", 0);
                list.add(J.obj("DeliveryID", id, "DeliveryName", J.str(route, "Name"), "Time", J.str(route, "Days", ""),
                        "ProductPrice", 0, "ShipPrice", fee, "EntryPrice", 0, "SumPrice", fee + price));
            }
            return list;
        });

        s.onLegacy("Message/GetSysMsg", LegacyApi.auth(r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : store.messagesOf(r.user.userName)) {
                list.add(J.obj("TopicId", J.integer(m, "MessageId", 0), "Title", J.str(m, "Title"), "Content", J.str(m, "Content"),
                        "MsgType", J.integer(m, "StationLetterType", 0), "IsRead", J.bool(m, "IsRead", false),
                        "DateCreated", LegacyOrdersApi.iso(J.str(m, "DateCreated")), "DateCreated_zhCN", J.str(m, "DateCreated")));
            }
            return ShopApi.page(list, Math.max(1, number(r, "index", 1)), number(r, "count", 10));
        }));

        s.onLegacy("Message/GetUserMessageTopics", LegacyApi.auth(r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : MsgApi.consultsOf(store, r.user.userName)) {
                JsonArray msgs = J.array(c, "MessageList");
                JsonObject last = msgs.size() == 0 ? new JsonObject() : msgs.get(msgs.size() - 1).getAsJsonObject();
                list.add(0, J.obj("TopicId", J.integer(c, "Id", 0), "Title", J.str(c, "Title"), "ObjId", J.str(c, "ObjectId"),
                        "ObjType", objectType(c), "ObjImage", "", "IsRead", J.integer(c, "UserStatus", 0) != 1,
                        "LastMessageContent", J.str(last, "Content", ""), "LastSender", J.str(last, "UserName", ""),
                        "LastMessageTime", LegacyOrdersApi.iso(J.str(last, "DateReplied", J.str(c, "DateCreated"))),
                        "LastMessageTime_zhCN", J.str(last, "DateReplied", J.str(c, "DateCreated"))));
            }
            return from(list, r);
        }));

        s.onLegacy("Message/GetMessageDetail", LegacyApi.auth(r -> messages(thread(store, r, "topicId"), r)));
        s.onLegacy("message/ConsultingMessageListByObjectId", LegacyApi.auth(r -> {
            JsonObject c = threadOf(store, r.user.userName, r.p0("objectId"));
            return c == null ? new ArrayList<>() : messages(c, r);
        }));

        s.onLegacy("Order/GetUserProduct", LegacyApi.auth(r -> LegacyOrdersApi.userProduct(store, r, r.p0("productId"))));
        s.onLegacy("Message/SendMessageByTopicId", LegacyApi.auth(r -> send(thread(store, r, "topicId"), r)));
        s.onLegacy("Message/SendMessageByObjectId", LegacyApi.auth(r -> {
            JsonObject c = threadOf(store, r.user.userName, r.p0("objectId"));
            if (c == null && !r.p0("content").trim().isEmpty()) {
                int type = 0;
                for (int i = 0; i < OBJECT_TYPES.length; i++) {
                    type = OBJECT_TYPES[i].equalsIgnoreCase(r.p0("objectType")) ? i : type;
                }
                int id = 500;
                for (JsonElement e : J.array(store.seed, "consults")) {
                    id = Math.max(id, J.integer(e.getAsJsonObject(), "Id", 0));
                }
                c = J.obj("Owner", r.user.userName, "Id", id + 1, "ObjectId", r.p0("objectId"), "ConsultingType", type + 1,
                        "ConsultingTypeDes", CONSULTING_TYPES[type], "Title", OBJECT_TYPES[type] + " " + r.p0("objectId"),
                        "DateCreated", ShopStore.now(), "UserStatus", 0, "MessageList", new JsonArray());
                list(store, "consults").add(c);
            }
            return send(c, r);
        }));

        s.onLegacy("User/ModifyPassword", LegacyApi.auth(r -> {
            String old = LegacyAccountApi.decryptPassword(r.p0("oldPassword"));
            String pwd = LegacyAccountApi.decryptPassword(r.p0("newPassword"));
            if (old == null || pwd == null) {
                throw LegacyApi.status(4, "unreadable password");
            }
            if (!r.user.password.equals(old)) {
                throw LegacyApi.status(2, "wrong password");
            }
            if (!pwd.matches("[A-Za-z0-9]{6,20}")) {
                throw LegacyApi.status(3, "bad new password");
            }
            r.user.password = pwd;
            return null;
        }));
        s.onLegacy("User/GetoauthUser", LegacyApi.auth(r -> java.util.Arrays.asList(
                J.obj("OauthType", 3, "IsBind", !r.user.facebookId.isEmpty(), "NikeName", r.user.facebookId),
                J.obj("OauthType", 7, "IsBind", !r.user.wechatId.isEmpty(), "NikeName", r.user.wechatId))));
        s.onLegacy("User/BindOAuthUser", LegacyApi.auth(r -> {
            boolean facebook = "3".equals(r.p0("type").trim());
            String id = facebook ? r.p0("oauthtoken").trim() : r.p0("openid", "oauthid").trim();
            if (!facebook && !"7".equals(r.p0("type").trim()) || id.isEmpty()) {
                throw LegacyApi.status(6, "unsupported account type");
            }
            for (ShopStore.User u : store.users.values()) {
                if (id.equals(facebook ? u.facebookId : u.wechatId)) {
                    throw LegacyApi.status(2, "this account is bound already");
                }
            }
            if (!(facebook ? r.user.facebookId : r.user.wechatId).isEmpty()) {
                throw LegacyApi.status(4, "an account of this type is bound to the user already");
            }
            if (facebook) {
                r.user.facebookId = id;
            } else {
                r.user.wechatId = id;
            }
            return null;
        }));
        s.onLegacy("User/UnBindOauthUser", LegacyApi.auth(r -> {
            boolean facebook = "3".equals(r.p0("oauthType").trim());
            if (!facebook && !"7".equals(r.p0("oauthType").trim()) || (facebook ? r.user.facebookId : r.user.wechatId).isEmpty()) {
                throw LegacyApi.status(2, "no such bound account");
            }
            if (facebook) {
                r.user.facebookId = "";
            } else {
                r.user.wechatId = "";
            }
            return null;
        }));

        s.onLegacy("CheckIn/CheckInList", LegacyApi.auth(r -> {
            LocalDate today = today(r);
            List<String> days = store.checkInDays(r.user.userName);
            int row = inARow(days, today);
            boolean done = days.contains(today.toString());
            return J.obj("list", java.util.Collections.singletonList(checkSign(done, done ? row : row + 1, r)), "totalSize", row);
        }));
        s.onLegacy("CheckIn/CheckInEveryDay", LegacyApi.auth(r -> {
            LocalDate today = today(r);
            List<String> days = store.checkInDays(r.user.userName);
            if (days.contains(today.toString())) {
                throw LegacyApi.status(2, "checked in today already");
            }
            int row = inARow(days, today) + 1;
            days.add(today.toString());
            r.user.panBi += prize(row);
            return checkSign(true, row, r);
        }));
    }

    /** For tests: the feedback texts a user sent, oldest first. */
    public static List<String> feedbacksOf(ShopServer s, String userName) {
        synchronized (s.store()) {
            List<String> texts = new ArrayList<>();
            for (JsonElement e : list(s.store(), "feedbacks")) {
                if (userName.equalsIgnoreCase(J.str(e.getAsJsonObject(), "Owner"))) {
                    texts.add(J.str(e.getAsJsonObject(), "Content"));
                }
            }
            return texts;
        }
    }

    /** For tests: whether the user's notification switch of this type is on. */
    public static boolean notificationOn(ShopServer s, String userName, String type) {
        synchronized (s.store()) {
            for (JsonElement e : J.array(userConfig(s.store(), userName), "Notifications")) {
                if (type.equals(J.str(e.getAsJsonObject(), "Type"))) {
                    return J.bool(e.getAsJsonObject(), "Enable", false);
                }
            }
            return false;
        }
    }

    /** For tests: the days ("yyyy-MM-dd") the user checked in on, oldest first. */
    public static List<String> checkInsOf(ShopServer s, String userName) {
        synchronized (s.store()) {
            return new ArrayList<>(s.store().checkInDays(userName));
        }
    }

    /** The seed's list under {@code key}, made the first time. */
    private static JsonArray list(ShopStore store, String key) {
        if (!store.seed.has(key)) {
            store.seed.add(key, new JsonArray());
        }
        return store.seed.getAsJsonArray(key);
    }

    private static JsonObject userConfig(ShopStore store, String userName) {
        if (!store.seed.has("userConfigs")) {
            store.seed.add("userConfigs", new JsonObject());
        }
        JsonObject configs = store.seed.getAsJsonObject("userConfigs");
        String key = ShopStore.key(userName);
        if (!configs.has(key)) {
            JsonArray tags = new JsonArray();
            for (int type = 1; type <= 6; type++) {
                tags.add(J.obj("Type", String.valueOf(type), "Enable", true));
            }
            configs.add(key, J.obj("Notifications", tags, "NoDisturbBeginHour", 22, "NoDisturbEndHour", 8,
                    "LastUpdateDateUtc", LegacyOrdersApi.iso(ShopStore.now()), "dAddDate", LegacyOrdersApi.iso(ShopStore.now())));
        }
        return configs.getAsJsonObject(key);
    }

    private static int number(Req r, String key, int def) {
        try {
            return Integer.parseInt(r.p0(key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The items from position "index" (from 1), "count" of them. */
    private static <T> List<T> from(List<T> all, Req r) {
        int start = Math.min(all.size(), Math.max(1, number(r, "index", 1)) - 1);
        return new ArrayList<>(all.subList(start, Math.min(all.size(), start + number(r, "count", 10))));
    }

    private static int objectType(JsonObject consult) {
        int type = J.integer(consult, "ConsultingType", 1) - 1;
        return type >= 0 && type < OBJECT_TYPES.length ? type : 0;
    }

    private static JsonObject thread(ShopStore store, Req r, String key) {
        for (JsonObject c : MsgApi.consultsOf(store, r.user.userName)) {
            if (String.valueOf(J.integer(c, "Id", 0)).equals(r.p0(key).trim())) {
                return c;
            }
        }
        throw LegacyApi.status(3, "no such thread");
    }

    private static JsonObject threadOf(ShopStore store, String userName, String objectId) {
        for (JsonObject c : MsgApi.consultsOf(store, userName)) {
            if (J.str(c, "ObjectId").equals(objectId)) {
                return c;
            }
        }
        return null;
    }

    /** A page of the thread's messages as MessageInfo; the thread counts as read from now on. */
    private static List<JsonObject> messages(JsonObject consult, Req r) {
        consult.addProperty("UserStatus", 0);
        List<JsonObject> list = new ArrayList<>();
        JsonArray msgs = J.array(consult, "MessageList");
        for (int i = 0; i < msgs.size(); i++) {
            JsonObject m = msgs.get(i).getAsJsonObject();
            boolean own = J.integer(m, "Direction", 0) == 0;
            list.add(J.obj("ID", i + 1, "Content", J.str(m, "Content"), "DateCreated", LegacyOrdersApi.iso(J.str(m, "DateReplied")),
                    "IsOwn", own, "KefuName", own ? "" : J.str(m, "UserName", "")));
        }
        return from(list, r);
    }

    private static boolean send(JsonObject consult, Req r) {
        if (r.p0("content").trim().isEmpty()) {
            throw LegacyApi.status(2, "empty message");
        }
        J.array(consult, "MessageList").add(J.obj("Content", r.p0("content"), "DateReplied", ShopStore.now(), "Direction", 0,
                "DirectionDes", "User", "Face", "", "UserName", r.user.userName));
        return true;
    }

    /** The user's day: now in the time zone the request gives (hours from UTC). */
    private static LocalDate today(Req r) {
        return LocalDateTime.now(ZoneOffset.UTC).plusHours(number(r, "timeZone", 0)).toLocalDate();
    }

    /** Days checked in a row, ending today (or yesterday, while today is still open). */
    private static int inARow(List<String> days, LocalDate today) {
        LocalDate day = days.contains(today.toString()) ? today : today.minusDays(1);
        int n = 0;
        while (days.contains(day.toString())) {
            n++;
            day = day.minusDays(1);
        }
        return n;
    }

    private static int prize(int dayInARow) {
        return dayInARow == 2 || dayInARow == 12 || dayInARow == 17 || dayInARow == 22 || dayInARow == 28 ? 5 : 1;
    }

    /** Today's CheckSign: this prize is the one of the given day in a row, the next the one after. */
    private static JsonObject checkSign(boolean done, int dayInARow, Req r) {
        return J.obj("isCheckIn", done, "enableCheckIn", !done, "prizeType", 1, "thisPrize", prize(dayInARow) + "个番币",
                "NextPrize", prize(dayInARow + 1) + "个番币", "timeZone", number(r, "timeZone", 0));
    }

}
