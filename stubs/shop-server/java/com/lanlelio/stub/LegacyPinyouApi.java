package com.lanlelio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

/**
 * The older API's group-shipping ("pinyou") paths: a group leader (head) launches a group in a
 * country, users follow the head while the group is announced (state 5), join it with the orders
 * they have at the warehouse while it is open (state 1), and chat in it; an open group is stopped
 * early (2) or cancelled (4) by its head. It works on the same users and orders as the current API;
 * the heads, groups (with their joins, follows and chat), the announcement data of each country and
 * the countries where launching is closed start from "pinyou" in the seed. A group fits 20000 g; a
 * product line weighs 500 g an item. Dates are sent in ISO 8601.
 *
 * A head application is under review (State 0), approved (1), refused with a reason (2), or
 * refused for good (3). JudgePinyouHeadAbility answers the user's condition: 0 an ordinary user,
 * 1 an approved head, 2 an application under review, 4 launching closed in the CountryCode sent
 * (Message: why), 5 refused for good, 6 refused with a reason (Message).
 *
 * Paths (form fields; * = log-in needed; codes other than 1 are each path's own):
 *   Pinyou/RegisterHead *                  remark, Country, city: true; 2 a head already
 *   Pinyou/AddPinyouHeadApplication *      multipart: PositionInfo, RealName, PhoneNumber, Email, Reasons, CountryCode,
 *                                          Latitude, Longitude and the photo: true; 2 an application exists
 *   Pinyou/FillHeadApplication *           the user's application; 2 none
 *   Pinyou/UpdatePinyouHeadApplication *   the same fields (the photo optional, then multipart): true, back under review; 2 none
 *   Pinyou/JudgePinyouHeadAbility *        CountryCode (optional): {condition, Message}
 *   Pinyou/ConductPinyouGroupList *        the groups whose branch (their ReceivingCity) is in the user's country
 *   Pinyou/HeadInitAssignment              CountryCode: the country's announcement data and the user's head id; 2 none there
 *   Pinyou/HeadTrailer *                   GroupStartTime, Remark, DistributionType, LogisticsLine, PositionInfo, CountryCode,
 *                                          Latitude, Longitude: the new group's id; 2 no group shipping there, 3 not a head,
 *                                          4 launching closed there
 *   Pinyou/PinyouGroupDetailed             GroupId: the group as the user sees it (ChWaybillId: the user's own waybill); 2 none
 *   Pinyou/UpdatePinyouHeadFollow *        GroupId, Address, CountryCode, Latitude, Longitude: follows or unfollows the head: true;
 *                                          2 no group, 3 the head's own group
 *   Pinyou/HeadGroupChatList *             GroupId, pageIndex, pageSize: a page of the chat, newest page first, oldest first
 *                                          within it; 2 no group
 *   Pinyou/AddChatHeadMessage *            GroupId, Message, PositionInfo, CountryCode: true; 2 no group, 3 empty message
 *   Pinyou/UserAddMessage *                message: true; 3 empty
 *   Pinyou/PinyouDistributionTypeDetails * GroupId: the head's distribution {UserName, Consignee, Telephone, PositionInfo,
 *                                          DistributionType, Remark}; 2 no group
 *   Pinyou/SubmitShipOrder *               GroupId, UserProductIds "[id,..]", Consignee, Telephone, Remark, payPassword: joins
 *                                          the group with those products (the head's first join opens an announced group),
 *                                          paying its freight (its price a kilogram for each kilogram begun) from the balance;
 *                                          their orders wait for dispatch, the join's waybill is the ship order of the first:
 *                                          {ShiporderIds, TotalCost, Balance}; 2 no group, 3 in it already, 4 not open,
 *                                          12 a product not at the warehouse, 13 too heavy for the group, 14 balance short,
 *                                          30/31/32 the pay password (none sent, wrong, none set)
 *   Pinyou/CancelPinyouChWaybill *         GroupId: leaves the group, its orders back at the warehouse and the freight
 *                                          refunded: true; 2 no group, 3 not in it, 4 not open any more
 *   Pinyou/UpdatePinyouGroupState *        GroupId, state (2 stop, 4 cancel): true; 2 no group, 3 not its head,
 *                                          4 not in a state that allows it
 *   Pinyou/HuddlePinyouChWaybill *         groupId: the group's waybill and its members' waybills, in the ship status the
 *                                          group gives them (-6 in an open group, 2 handled once it ended, -5 failed,
 *                                          4 cancelled); 2 no group
 */
public final class LegacyPinyouApi {
    /** What a group holds, in grams, and what a product line weighs an item. */
    static final int GROUP_GRAMS = 20000;
    static final int ITEM_GRAMS = 500;

    private LegacyPinyouApi() {
    }

    static void register(ShopServer s) {
        ShopStore store = s.store();

        // ---- heads ----
        s.onLegacy("Pinyou/RegisterHead", LegacyApi.auth(r -> {
            JsonObject head = head(store, r.user);
            if (head != null && J.integer(head, "State", 0) == 1) {
                throw LegacyApi.status(2, "Already a group leader");
            }
            store.pinyouRegistrations.add(J.obj("UserName", r.user.userName, "Remark", r.p0("remark"),
                    "Country", r.p0("Country"), "City", r.p0("city"), "Time", ShopStore.now()));
            return true;
        }));
        s.onLegacy("Pinyou/AddPinyouHeadApplication", LegacyApi.auth(r -> {
            JsonObject head = head(store, r.user);
            if (head != null && J.integer(head, "State", 0) != 2) {
                throw LegacyApi.status(2, "An application exists");
            }
            head = J.obj("UserName", r.user.userName, "Id", UUID.randomUUID().toString());
            fill(s, head, r);
            store.pinyouHeads.add(head);
            return true;
        }));
        s.onLegacy("Pinyou/FillHeadApplication", LegacyApi.auth(r -> {
            JsonObject head = need(head(store, r.user), "No application");
            return J.obj("RealName", J.str(head, "RealName"), "Email", J.str(head, "Email"), "Reasons", J.str(head, "Reasons"),
                    "ImageInfo", J.str(head, "ImageInfo"), "PositionInfo", J.str(head, "PositionInfo"),
                    "PhoneNumber", J.str(head, "PhoneNumber"));
        }));
        s.onLegacy("Pinyou/UpdatePinyouHeadApplication", LegacyApi.auth(r -> {
            fill(s, need(head(store, r.user), "No application"), r);
            return true;
        }));
        s.onLegacy("Pinyou/JudgePinyouHeadAbility", LegacyApi.auth(r -> {
            JsonObject closed = closed(store, r.p0("CountryCode"));
            if (closed != null) {
                return J.obj("condition", "4", "Message", J.str(closed, "Message"));
            }
            JsonObject head = head(store, r.user);
            int state = head == null ? -1 : J.integer(head, "State", 0);
            int condition = state == 1 ? 1 : state == 0 ? 2 : state == 3 ? 5 : state == 2 ? 6 : 0;
            return J.obj("condition", String.valueOf(condition), "Message", state == 2 ? J.str(head, "Message") : "");
        }));

        s.onLegacy("Pinyou/ConductPinyouGroupList", LegacyApi.auth(r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject g : store.pinyouGroups) {
                if (J.str(g, "ReceivingCity", "").split(",")[0].equals(r.user.country)) {
                    list.add(group(store, g, r.user));
                }
            }
            return list;
        }));

        // ---- launching ----
        s.onLegacy("Pinyou/HeadInitAssignment", r -> {
            JsonObject trailer = need(trailer(store, r.p0("CountryCode")), "No group shipping in this country");
            JsonObject head = r.user == null ? null : head(store, r.user);
            return J.obj("ReceiptAddress", J.str(trailer, "ReceiptAddress"), "Trunk", J.str(trailer, "Trunk"),
                    "Pinyouoldfreight", J.str(trailer, "Pinyouoldfreight"), "Pinyoufreight", J.str(trailer, "Pinyoufreight"),
                    "HeadId", head != null && J.integer(head, "State", 0) == 1 ? J.str(head, "Id") : null);
        });
        s.onLegacy("Pinyou/HeadTrailer", LegacyApi.auth(r -> {
            String country = r.p0("CountryCode");
            JsonObject trailer = need(trailer(store, country), "No group shipping in this country");
            JsonObject head = head(store, r.user);
            if (head == null || J.integer(head, "State", 0) != 1) {
                throw LegacyApi.status(3, "Not a group leader");
            }
            if (closed(store, country) != null) {
                throw LegacyApi.status(4, J.str(closed(store, country), "Message"));
            }
            int id = 100 + store.pinyouGroups.size() + 1;
            JsonObject group = J.obj("Id", id, "GroupId", UUID.randomUUID().toString(), "Head", r.user.userName, "ChWaybillId", "PW" + id,
                    "GroupState", 5, "CountryCode", country, "ReceivingCity", J.str(trailer, "ReceiptAddress"),
                    "PositionInfo", r.p0("PositionInfo"), "Consignee", J.str(head, "RealName"),
                    "Telephone", J.str(head, "PhoneNumber"), "Remark", r.p0("Remark"),
                    "DistributionType", r.p0("DistributionType"), "LogisticsLine", r.p0("LogisticsLine"),
                    "Freight", J.str(trailer, "Pinyoufreight"), "OldFreight", J.str(trailer, "Pinyouoldfreight"),
                    "GroupStartTime", day(r.p0("GroupStartTime")), "InsertTime", ShopStore.now(),
                    "Latitude", J.dbl(r.params, "Latitude", 0), "Longitude", J.dbl(r.params, "Longitude", 0),
                    "Joins", new JsonArray(), "Follows", new JsonArray(), "Chat", new JsonArray());
            store.pinyouGroups.add(group);
            return J.str(group, "GroupId");
        }));

        // ---- groups ----
        s.onLegacy("Pinyou/PinyouGroupDetailed", r -> group(store, group(store, r), r.user));
        s.onLegacy("Pinyou/UpdatePinyouHeadFollow", LegacyApi.auth(r -> {
            JsonObject group = group(store, r);
            if (r.user.userName.equals(J.str(group, "Head"))) {
                throw LegacyApi.status(3, "The head's own group");
            }
            JsonArray follows = J.array(group, "Follows");
            JsonElement mine = entry(follows, r.user);
            if (mine != null) {
                follows.remove(mine);
            } else {
                follows.add(J.obj("User", r.user.userName, "PositionInfo", r.p0("Address"),
                        "Latitude", J.dbl(r.params, "Latitude", 0), "Longitude", J.dbl(r.params, "Longitude", 0)));
            }
            return true;
        }));
        s.onLegacy("Pinyou/HeadGroupChatList", LegacyApi.auth(r -> {
            List<JsonObject> chat = new ArrayList<>();
            for (JsonElement e : J.array(group(store, r), "Chat")) {
                chat.add(0, e.getAsJsonObject());
            }
            List<JsonObject> page = new ArrayList<>();
            for (JsonObject m : ShopApi.page(chat, r.page(), r.pageSize(10))) {
                ShopStore.User u = store.user(J.str(m, "User"));
                page.add(0, J.obj("MessageId", J.str(m, "MessageId"), "UserId", userId(u), "UserName", u.nickName,
                        "AvatarUrl", u.avatarUrl, "PositionInfo", J.str(m, "PositionInfo", ""),
                        "CountryCode", J.str(m, "CountryCode", ""), "InsertDatetime", LegacyMoneyApi.iso(J.str(m, "InsertDatetime")),
                        "Message", J.str(m, "Message"), "GroupId", J.str(m, "GroupId"), "IsPinyouHead", J.bool(m, "IsPinyouHead", false)));
            }
            return page;
        }));
        s.onLegacy("Pinyou/AddChatHeadMessage", LegacyApi.auth(r -> {
            JsonObject group = group(store, r);
            if (r.p0("Message").trim().isEmpty()) {
                throw LegacyApi.status(3, "Empty message");
            }
            JsonArray chat = J.array(group, "Chat");
            chat.add(J.obj("MessageId", store.newId("m"), "User", r.user.userName, "Message", r.p0("Message"),
                    "PositionInfo", r.p0("PositionInfo"), "CountryCode", r.p0("CountryCode"), "GroupId", J.str(group, "GroupId"),
                    "IsPinyouHead", r.user.userName.equals(J.str(group, "Head")), "InsertDatetime", ShopStore.now()));
            return true;
        }));
        s.onLegacy("Pinyou/UserAddMessage", LegacyApi.auth(r -> {
            if (r.p0("message").trim().isEmpty()) {
                throw LegacyApi.status(3, "Empty message");
            }
            store.pinyouMessages.add(J.obj("UserName", r.user.userName, "Message", r.p0("message"), "Time", ShopStore.now()));
            return true;
        }));
        s.onLegacy("Pinyou/PinyouDistributionTypeDetails", LegacyApi.auth(r -> {
            JsonObject group = group(store, r);
            return J.obj("UserName", store.user(J.str(group, "Head")).nickName, "Consignee", J.str(group, "Consignee"),
                    "Telephone", J.str(group, "Telephone"), "PositionInfo", J.str(group, "PositionInfo"),
                    "DistributionType", J.str(group, "DistributionType"), "Remark", J.str(group, "Remark"));
        }));
        s.onLegacy("Pinyou/SubmitShipOrder", LegacyApi.auth(r -> {
            JsonObject group = group(store, r);
            boolean head = r.user.userName.equals(J.str(group, "Head"));
            int state = J.integer(group, "GroupState", 0);
            if (entry(J.array(group, "Joins"), r.user) != null) {
                throw LegacyApi.status(3, "In this group already");
            }
            if (state != 1 && !(head && state == 5)) {
                throw LegacyApi.status(4, "The group is not open");
            }
            List<ShopStore.Order> orders = new ArrayList<>();
            int grams = 0;
            for (JsonElement e : JsonParser.parseString(r.p0("UserProductIds").isEmpty() ? "[]" : r.p0("UserProductIds")).getAsJsonArray()) {
                String line = e.getAsString();
                ShopStore.Order order = null;
                for (ShopStore.Order o : store.orders(r.user.userName)) {
                    order = line.startsWith(o.orderId + "-") && o.status == ShopStore.Order.AT_WAREHOUSE ? o : order;
                }
                if (order == null) {
                    throw LegacyApi.status(12, "A product is not at the warehouse");
                }
                if (!orders.contains(order)) {
                    orders.add(order);
                    for (ShopStore.CartItem c : order.items) {
                        grams += ITEM_GRAMS * c.quantity;
                    }
                }
            }
            if (orders.isEmpty() || grams > J.integer(group(store, group, r.user), "SurplusWeight", 0)) {
                throw LegacyApi.status(13, "Too heavy for the group");
            }
            double total = ShopApi.round(Math.ceil(grams / 1000.0) * J.dbl(group, "Freight", 0));
            String waybill = "W" + orders.get(0).orderId;
            LegacyMoneyApi.payFromBalance(store, r, total, 14, "Group shipping", waybill);
            JsonArray orderIds = new JsonArray();
            for (ShopStore.Order o : orders) {
                o.status = ShopStore.Order.WAITING_DISPATCH;
                orderIds.add(o.orderId);
            }
            J.array(group, "Joins").add(J.obj("User", r.user.userName, "ChWaibllId", waybill, "Consignee", r.p0("Consignee"),
                    "Telephone", r.p0("Telephone"), "Remark", r.p0("Remark"), "Orders", orderIds, "Paid", total));
            if (state == 5) {
                group.addProperty("GroupState", 1);
                group.addProperty("GroupStartTime", ShopStore.now());
                group.addProperty("GroupEndTime", ShopStore.inDays(8));
            }
            return J.obj("ShiporderIds", J.arr(java.util.Collections.singletonList(waybill)), "TotalCost", total,
                    "Balance", r.user.balance);
        }));
        s.onLegacy("Pinyou/CancelPinyouChWaybill", LegacyApi.auth(r -> {
            JsonObject group = group(store, r);
            JsonElement mine = entry(J.array(group, "Joins"), r.user);
            if (mine == null) {
                throw LegacyApi.status(3, "Not in this group");
            }
            if (J.integer(group, "GroupState", 0) != 1) {
                throw LegacyApi.status(4, "The group is not open any more");
            }
            J.array(group, "Joins").remove(mine);
            for (JsonElement id : J.array(mine.getAsJsonObject(), "Orders")) {
                for (ShopStore.Order o : store.orders(r.user.userName)) {
                    if (o.orderId.equals(id.getAsString()) && o.status == ShopStore.Order.WAITING_DISPATCH) {
                        o.status = ShopStore.Order.AT_WAREHOUSE;
                    }
                }
            }
            double paid = J.dbl(mine.getAsJsonObject(), "Paid", 0);
            if (paid > 0) {
                r.user.balance = ShopApi.round(r.user.balance + paid);
                store.records(r.user.userName).add(J.obj("Amount", paid, "DateCreated", ShopStore.now(), "ID", store.newId(""),
                        "IsManual", false, "NewBalance", r.user.balance, "ResidualAmount", r.user.balance,
                        "TransactionNo", J.str(mine.getAsJsonObject(), "ChWaibllId"), "TypeId", 3, "TypeName", "Group shipping refund",
                        "RefundRequestId", "0", "Status", 1, "Remark", "", "RecordType", 1, "StatusName", "Done"));
            }
            return true;
        }));
        s.onLegacy("Pinyou/UpdatePinyouGroupState", LegacyApi.auth(r -> {
            JsonObject group = group(store, r);
            if (!r.user.userName.equals(J.str(group, "Head"))) {
                throw LegacyApi.status(3, "Not the head of this group");
            }
            int from = J.integer(group, "GroupState", 0);
            int to = J.integer(r.params, "state", 0);
            int joined = J.array(group, "Joins").size();
            boolean allowed = to == 4 ? from == 5 || from == 1 && joined < 2 : to == 2 && from == 1 && joined >= 2;
            if (!allowed) {
                throw LegacyApi.status(4, "The group cannot change to this state");
            }
            group.addProperty("GroupState", to);
            group.addProperty("GroupEndTime", ShopStore.now());
            return true;
        }));
        s.onLegacy("Pinyou/HuddlePinyouChWaybill", LegacyApi.auth(r -> {
            JsonObject group = need(find(store.pinyouGroups, "GroupId", r.p0("groupId")), "No such group");
            int state = shipState(group);
            JsonObject seen = group(store, group, r.user);
            List<JsonObject> waybills = new ArrayList<>();
            double paid = 0;
            for (JsonElement e : J.array(group, "Joins")) {
                JsonObject join = e.getAsJsonObject();
                ShopStore.User u = store.user(J.str(join, "User"));
                paid += J.dbl(join, "Paid", 0);
                waybills.add(J.obj("ShipOrderId", J.str(join, "ChWaibllId"), "UserId", userId(u), "GroupId", J.str(group, "GroupId"),
                        "GroupUserId", userId(u), "UserName", u.nickName, "ImageUrl", u.avatarUrl, "ShipState", state));
            }
            return J.obj("ChWaybillyCount", waybills.size(), "WaybillyId", J.str(group, "ChWaybillId", ""), "TotalPrice", ShopApi.round(paid),
                    "SumWeight", GROUP_GRAMS - J.dbl(seen, "SurplusWeight", 0), "State", state, "modelList", waybills);
        }));
    }

    // ---- what the stand-in holds, for tests ----

    /** The groups (live objects), oldest first. */
    public static List<JsonObject> groups(ShopServer s) {
        return s.store().pinyouGroups;
    }

    /** A user's head application (live object), or null. */
    public static JsonObject head(ShopServer s, String userName) {
        synchronized (s.store()) {
            return find(s.store().pinyouHeads, "UserName", userName);
        }
    }

    /** The wishes to lead ("RegisterHead") and the messages left ("UserAddMessage"), oldest first. */
    public static List<JsonObject> registrations(ShopServer s) {
        return s.store().pinyouRegistrations;
    }

    public static List<JsonObject> messages(ShopServer s) {
        return s.store().pinyouMessages;
    }

    /** An uploaded file by the address the stand-in gave it. */
    public static byte[] upload(ShopServer s, String url) {
        return s.uploads.get(url.substring(url.lastIndexOf('/') + 1));
    }

    // ---- helpers ----

    static String userId(ShopStore.User u) {
        return UUID.nameUUIDFromBytes(u.userName.getBytes(StandardCharsets.UTF_8)).toString();
    }

    /** The ship status a group gives its waybills: -6 in an open group, 2 handled once it ended, -5 failed, 4 cancelled. */
    private static int shipState(JsonObject group) {
        return new int[] {0, -6, 2, -5, 4, 0}[J.integer(group, "GroupState", 0)];
    }

    /**
     * The user's waybill {@code shipId} in a group (a member's join, the head's the group's own; the head also sees his
     * members') as the ship paths read a ship order, or null.
     */
    static JsonObject waybill(ShopStore store, ShopStore.User u, String shipId) {
        for (JsonObject g : store.pinyouGroups) {
            boolean head = u.userName.equals(J.str(g, "Head"));
            JsonObject join = find(J.array(g, "Joins"), "ChWaibllId", shipId);
            if (join == null ? head && shipId.equals(J.str(g, "ChWaybillId", "")) : head || u.userName.equals(J.str(join, "User"))) {
                JsonObject by = join == null ? g : join;
                String owner = join == null ? u.userName : J.str(join, "User");
                int grams = 0;
                for (ShopStore.Order o : store.orders(owner)) {
                    for (int i = 0; J.array(by, "Orders").contains(new JsonPrimitive(o.orderId)) && i < o.items.size(); i++) {
                        grams += ITEM_GRAMS * o.items.get(i).quantity;
                    }
                }
                String[] place = J.str(g, "ReceivingCity", "").split(",", 2);
                return J.obj("OrderId", shipId, "Owner", owner, "OrderIds", join == null ? new JsonArray() : J.array(join, "Orders"),
                        "GroupId", J.str(g, "GroupId"), "IsGroupHead", head, "Status", shipState(g),
                        "Consignee", J.str(by, "Consignee"), "Telephone", J.str(by, "Telephone"), "ShipRemark", J.str(by, "Remark"),
                        "ShipCountry", place[0], "ShipCity", place.length > 1 ? place[1] : "", "ShipAddress", J.str(g, "AddressDetailed"),
                        "Postcode", J.str(g, "ZipCode"), "TotalPrice", J.dbl(by, "Paid", 0), "TotalWeight", grams,
                        "CreateDate", J.str(g, "GroupStartTime"), "PackageCode", "");
            }
        }
        return null;
    }

    private static JsonObject head(ShopStore store, ShopStore.User u) {
        return find(store.pinyouHeads, "UserName", u.userName);
    }

    private static JsonObject trailer(ShopStore store, String country) {
        return find(J.array(store.seed.getAsJsonObject("pinyou"), "trailers"), "CountryCode", country);
    }

    private static JsonObject closed(ShopStore store, String country) {
        return country.isEmpty() ? null
                : find(J.array(store.seed.getAsJsonObject("pinyou"), "closed"), "CountryCode", country);
    }

    private static JsonObject group(ShopStore store, Req r) {
        return need(find(store.pinyouGroups, "GroupId", r.p0("GroupId")), "No such group");
    }

    private static JsonObject need(JsonObject o, String message) {
        if (o == null) {
            throw LegacyApi.status(2, message);
        }
        return o;
    }

    private static JsonObject find(Iterable<? extends JsonElement> list, String key, String value) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().has(key) && J.str(e.getAsJsonObject(), key).equalsIgnoreCase(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The join or follow of {@code u} in {@code list}, or null. */
    private static JsonElement entry(JsonArray list, ShopStore.User u) {
        return find(list, "User", u.userName);
    }

    /** An application's fields from the form, its photo (if one came) uploaded, and back under review. */
    private static void fill(ShopServer s, JsonObject head, Req r) {
        for (String k : new String[] {"PositionInfo", "RealName", "PhoneNumber", "Email", "Reasons", "CountryCode"}) {
            head.addProperty(k, r.p0(k));
        }
        head.addProperty("Latitude", J.dbl(r.params, "Latitude", 0));
        head.addProperty("Longitude", J.dbl(r.params, "Longitude", 0));
        byte[] photo = Base64.getDecoder().decode(r.p0("file"));
        if (photo.length > 0) {
            String name = "upload-" + s.store().newId("u");
            s.uploads.put(name, photo);
            head.addProperty("ImageInfo", "{base}img/" + name);
        }
        head.addProperty("State", 0);
        head.remove("Message");
    }

    /** "yyyy-M-d" as the date picker gives it, as a stand-in date. */
    private static String day(String date) {
        String[] p = date.split("-");
        return p.length < 3 ? date : String.format("%04d-%02d-%02d 00:00:00", Integer.parseInt(p[0]), Integer.parseInt(p[1]),
                Integer.parseInt(p[2]));
    }

    /** A group as PinyouGroup, seen by {@code viewer} (may be null). */
    private static JsonObject group(ShopStore store, JsonObject g, ShopStore.User viewer) {
        ShopStore.User head = store.user(J.str(g, "Head"));
        List<JsonObject> joins = new ArrayList<>();
        String myWaybill = J.str(g, "ChWaybillId", "");
        int grams = 0;
        for (JsonElement e : J.array(g, "Joins")) {
            JsonObject join = e.getAsJsonObject();
            ShopStore.User u = store.user(J.str(join, "User"));
            List<JsonObject> products = new ArrayList<>();
            for (JsonElement o : J.array(join, "Orders")) {
                for (ShopStore.Order order : store.orders(u.userName)) {
                    for (int i = 0; order.orderId.equals(o.getAsString()) && i < order.items.size(); i++) {
                        ShopStore.CartItem c = order.items.get(i);
                        products.add(J.obj("OrderProductId", order.orderId + "-" + i, "ProductName", c.title,
                                "UrlImage", c.imageUrl, "Weight", ITEM_GRAMS * c.quantity, "Price", c.price,
                                "ProductsCount", c.quantity));
                        grams += ITEM_GRAMS * c.quantity;
                    }
                }
            }
            if (viewer != null && viewer.userName.equals(u.userName)) {
                myWaybill = J.str(join, "ChWaibllId");
            }
            joins.add(J.obj("ChWaibllId", J.str(join, "ChWaibllId"), "Consignee", J.str(join, "Consignee"),
                    "UserId", userId(u), "UserName", u.nickName, "UserImage", u.avatarUrl, "Telephone", J.str(join, "Telephone"),
                    "Remark", J.str(join, "Remark"), "ProductsList", products));
        }
        List<JsonObject> follows = new ArrayList<>();
        for (JsonElement e : J.array(g, "Follows")) {
            JsonObject f = e.getAsJsonObject();
            ShopStore.User u = store.user(J.str(f, "User"));
            follows.add(J.obj("UserId", userId(u), "UserName", u.nickName, "AvatarUrl", u.avatarUrl,
                    "Latitude", J.dbl(f, "Latitude", 0), "Longitude", J.dbl(f, "Longitude", 0),
                    "PositionInfo", J.str(f, "PositionInfo", "")));
        }
        String end = J.str(g, "GroupEndTime", "");
        long daysLeft = end.isEmpty() ? 0 : Math.max(0, (millis(end) - System.currentTimeMillis()) / 86400000L);
        JsonObject headRecord = head(store, head);
        return J.obj("Id", J.integer(g, "Id", 0), "UserId", userId(head), "UserName", head.nickName,
                "AvatarUrl", head.avatarUrl, "GroupId", J.str(g, "GroupId"), "LogisticsLine", J.str(g, "LogisticsLine", ""),
                "Remark", J.str(g, "Remark", ""), "DistributionType", J.str(g, "DistributionType", ""),
                "ChWaybillId", myWaybill, "Consignee", J.str(g, "Consignee", ""), "CountryCode", J.str(g, "CountryCode"),
                "AddressDetailed", J.str(g, "AddressDetailed", ""), "ZipCode", J.str(g, "ZipCode", ""),
                "Telephone", J.str(g, "Telephone", ""), "ArrivalTime", J.str(g, "ArrivalTime", ""),
                "OldFreight", J.str(g, "OldFreight", ""), "Freight", J.str(g, "Freight", ""), "AboutDate", daysLeft,
                "SurplusWeight", GROUP_GRAMS - grams, "GroupStartTime", LegacyMoneyApi.iso(J.str(g, "GroupStartTime", "")),
                "RaealGroupStartTime", LegacyMoneyApi.iso(J.str(g, "GroupStartTime", "")),
                "GroupEndTime", end.isEmpty() ? null : LegacyMoneyApi.iso(end), "InsertTime", LegacyMoneyApi.iso(J.str(g, "InsertTime", "")),
                "GroupState", J.integer(g, "GroupState", 0), "groupTuanState", joins.size() >= 2 ? 1 : 2,
                "GroupShipId", J.str(g, "GroupShipId", ""), "WaybillId", J.str(g, "ChWaybillId", ""),
                "HeadInfoId", headRecord == null ? null : J.str(headRecord, "Id"),
                "Coordinate", J.dbl(g, "Latitude", 0) + "," + J.dbl(g, "Longitude", 0),
                "Latitude", J.dbl(g, "Latitude", 0), "Longitude", J.dbl(g, "Longitude", 0),
                "FollowCount", follows.size(), "LastMessageCount", J.array(g, "Chat").size(),
                "PositionInfo", J.str(g, "PositionInfo", ""), "ReceivingCity", J.str(g, "ReceivingCity", ""),
                "HuddleList", joins, "FollowList", follows);
    }

    private static long millis(String date) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }
}
