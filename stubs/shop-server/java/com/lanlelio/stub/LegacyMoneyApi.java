package com.lanlelio.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * The older API's money paths (older balance, recharge, coin, voucher, freight-coupon and payment
 * screens), on the same state as the current API: the balance, pay password, balance records,
 * recharge records, coupons and panbi of ShopStore. A payment from the balance needs the pay
 * password (form field payPassword): without it the answer is code 30, with a wrong one 31, and a
 * user without one gets 32; a paid order or recharge-on-behalf lowers the balance and is recorded
 * as spending. Top-up channels never pay: their state stays unpaid. Dates are sent in ISO 8601.
 *
 * Paths (form fields; codes other than 1 are each path's own):
 *   User/UserInfos                  the UserInfo with its counts (balance, panbi, vouchers, coupons, orders)
 *   User/AccountRecords           * pageIndex, pageSize, type (0 all, 1 income, 2 spending): {list} of balance records
 *   User/IntegralRecords          * pageIndex, pageSize, type (0 all, 1 gained, 2 spent): {List} of panbi records
 *   CashCoupon/GetCashCoupons     * index, count, status (0 usable, 1 used or expired): {List, UsableCount, OverTimeCount}
 *   FreightCoupon/GetCashFreightCoupons * the same for freight coupons: {List, UsableCount, rowCount}
 */
public final class LegacyMoneyApi {
    private LegacyMoneyApi() {
    }

    static void register(ShopServer s) {
        ShopStore store = s.store();

        s.onLegacy("User/UserInfos", LegacyApi.auth(r -> userInfos(store, r.user)));
        s.onLegacy("User/AccountRecords", LegacyApi.auth(r -> {
            String type = r.p0("type");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : store.records(r.user.userName)) {
                if ("0".equals(type) || type.isEmpty() || type.equals(J.str(c, "RecordType"))) {
                    String remark = J.str(c, "Remark", "").replaceAll("<[^>]*>", "");
                    list.add(0, J.obj("Amount", J.dbl(c, "Amount", 0), "Balance", J.dbl(c, "NewBalance", 0),
                            "Description", remark.isEmpty() ? J.str(c, "TypeName", "") : remark,
                            "TradeTime", iso(J.str(c, "DateCreated")), "Type", J.integer(c, "RecordType", 0)));
                }
            }
            return J.obj("list", ShopApi.page(list, r.page(), r.pageSize(10)));
        }));
        s.onLegacy("User/IntegralRecords", LegacyApi.auth(r -> {
            String type = r.p0("type");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : J.array(store.seed, "panbiRecords")) {
                JsonObject p = e.getAsJsonObject();
                if (r.user.userName.equalsIgnoreCase(J.str(p, "Owner"))
                        && ("0".equals(type) || type.isEmpty() || type.equals(J.str(p, "RecordType")))) {
                    list.add(0, J.obj("EditTime", iso(J.str(p, "CreateTime")), "Source", J.str(p, "Source"),
                            "Score", J.integer(p, "Quantity", 0), "type", J.integer(p, "RecordType", 1) == 1,
                            "IsExpire", J.bool(p, "IsExpiration", false),
                            "ExpireDescribe", J.str(p, "ExpirationDate", "").split(" ")[0]));
                }
            }
            return J.obj("List", ShopApi.page(list, r.page(), r.pageSize(10)));
        }));
        s.onLegacy("CashCoupon/GetCashCoupons", LegacyApi.auth(r -> {
            List<JsonObject> usable = coupons(store, r.user, 1, true);
            List<JsonObject> over = coupons(store, r.user, 1, false);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : "1".equals(r.p0("status")) ? over : usable) {
                list.add(voucher(store, r.user, c));
            }
            return J.obj("List", ShopApi.page(list, r.page(), r.pageSize(10)), "UsableCount", usable.size(),
                    "OverTimeCount", over.size());
        }));
        s.onLegacy("FreightCoupon/GetCashFreightCoupons", LegacyApi.auth(r -> {
            List<JsonObject> usable = coupons(store, r.user, 2, true);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : "1".equals(r.p0("status")) ? coupons(store, r.user, 2, false) : usable) {
                JsonObject v = voucher(store, r.user, c);
                list.add(J.obj("FreightCouponCode", J.str(c, "CouponCode"), "Amount", J.dbl(c, "Amount", 0),
                        "Conditions", J.dbl(c, "Condition", 0), "BeginTime", J.str(v, "BeginTime"),
                        "EndTime", J.str(v, "EndTime"), "FreightCouponStatus", J.str(v, "CouponStatus"),
                        "SourceName", J.str(c, "ActivityTitle"), "Strategies", J.str(c, "CouponText"),
                        "ExpireDays", String.valueOf(J.integer(v, "ExpireDays", 0)), "StatusTime", J.str(v, "StatusTime")));
            }
            return J.obj("List", ShopApi.page(list, r.page(), r.pageSize(10)), "UsableCount", usable.size(),
                    "rowCount", list.size());
        }));
    }

    /** User/UserInfos: the UserInfo (also under "userInfo") and the counts beside it. */
    static JsonObject userInfos(ShopStore store, ShopStore.User u) {
        int processing = 0;
        int accepted = 0;
        int delivered = 0;
        int forConfirm = 0;
        for (ShopStore.Order o : store.orders(u.userName)) {
            processing += o.status == ShopStore.Order.PAID ? 1 : 0;
            accepted += o.status == ShopStore.Order.AT_WAREHOUSE ? 1 : 0;
            forConfirm += o.status == ShopStore.Order.WAITING_DISPATCH ? 1 : 0;
            delivered += o.status == ShopStore.Order.SHIPPED ? 1 : 0;
        }
        long expiring = 0;
        String soonest = "";
        String inMonth = ShopStore.inDays(30);
        for (JsonElement e : J.array(store.seed, "panbiRecords")) {
            JsonObject p = e.getAsJsonObject();
            String end = J.str(p, "ExpirationDate", "");
            if (u.userName.equalsIgnoreCase(J.str(p, "Owner")) && J.integer(p, "RecordType", 1) == 1
                    && !J.bool(p, "IsExpiration", false) && end.compareTo(inMonth) <= 0) {
                expiring += J.integer(p, "Quantity", 0);
                soonest = soonest.isEmpty() || end.compareTo(soonest) < 0 ? end : soonest;
            }
        }
        int vouchers = coupons(store, u, 1, true).size();
        JsonObject counts = J.obj("couponNumber", vouchers, "integral_PbIntegral", u.panBi, "integral_PbExpire", expiring,
                "order_ProcessingNumber", processing, "order_ProductAcceptedNumber", accepted, "order_IssueProductNumber", 0,
                "ship_DeliveredNumber", delivered, "ship_ForConfirmNumber", forConfirm);
        int cartNum = 0;
        for (ShopStore.CartItem c : store.cart(u.userName)) {
            cartNum += c.quantity;
        }
        JsonObject info = J.obj("UserId", UUID.nameUUIDFromBytes(u.userName.getBytes(StandardCharsets.UTF_8)).toString(),
                "NickName", u.nickName, "Email", u.email, "AvatarUrl", u.avatarUrl, "Balance", u.balance,
                "Integration", u.points, "CartNum", cartNum, "UserGroup", 0, "IsApproved", true,
                "integral_PbEndTime", iso(soonest), "voucher_rowcount", vouchers,
                "voucher_ExpireNumer", coupons(store, u, 1, false).size(),
                "FreightCount_Number", coupons(store, u, 2, true).size(),
                "FreightCoupon_ForexpireNumber", coupons(store, u, 2, false).size());
        for (String k : counts.keySet()) {
            info.add(k, counts.get(k));
        }
        counts.add("userInfo", info);
        return counts;
    }

    /** The user's coupons of {@code type} (1 vouchers, 2 freight coupons): usable ones, or used and expired ones. */
    static List<JsonObject> coupons(ShopStore store, ShopStore.User u, int type, boolean usable) {
        List<JsonObject> list = new ArrayList<>();
        List<String> used = store.usedCoupons.getOrDefault(ShopStore.key(u.userName), Collections.<String>emptyList());
        String now = ShopStore.now();
        for (JsonElement e : J.array(store.seed, "coupons")) {
            JsonObject c = e.getAsJsonObject();
            boolean owned = false;
            for (JsonElement o : J.array(c, "Owners")) {
                owned |= o.getAsString().equalsIgnoreCase(u.userName);
            }
            boolean live = !used.contains(J.str(c, "CouponCode")) && now.compareTo(J.str(c, "ValidEndTime")) <= 0;
            if (owned && J.integer(c, "CouponType", 1) == type && live == usable) {
                list.add(c);
            }
        }
        return list;
    }

    /** A seed coupon as the older Voucher: its state (usable, used, expired) and the days left. */
    static JsonObject voucher(ShopStore store, ShopStore.User u, JsonObject c) {
        String end = J.str(c, "ValidEndTime");
        boolean used = store.usedCoupons.getOrDefault(ShopStore.key(u.userName), Collections.<String>emptyList())
                .contains(J.str(c, "CouponCode"));
        long days = Math.max(0, (time(end) - System.currentTimeMillis()) / 86400000L);
        String status = used ? "已使用" : ShopStore.now().compareTo(end) > 0 ? "已过期" : "可使用";
        return J.obj("CouponCode", J.str(c, "CouponCode"), "Amount", J.dbl(c, "Amount", 0), "Conditions", J.dbl(c, "Condition", 0),
                "BeginTime", iso(J.str(c, "ValidBeginTime")), "EndTime", iso(end), "CouponStatus", status,
                "SourceName", J.str(c, "ActivityTitle"), "Strategies", J.str(c, "CouponText"), "ExpireDays", days,
                "StatusTime", iso(J.str(c, "ValidBeginTime")));
    }

    /** A stand-in date ("yyyy-MM-dd HH:mm:ss", local time) in ISO 8601 with this machine's offset; "" stays "". */
    static String iso(String date) {
        return date == null || date.isEmpty() ? "" : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(new Date(time(date)));
    }

    private static long time(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }
}
