package com.lanlelio.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The older API's money paths (older balance, recharge, coin, voucher, freight-coupon and payment
 * screens), on the same state as the current API: the balance, pay password, balance records,
 * recharge records, coupons and panbi of ShopStore. A payment from the balance needs the pay
 * password (form field payPassword): without it the answer is code 30, with a wrong one 31, and a
 * user without one gets 32; a paid order or recharge-on-behalf lowers the balance and is recorded
 * as spending. Top-up channels never pay: their state stays unpaid. Dates are sent in ISO 8601.
 *
 * Paths (form fields; codes other than 1 are each path's own):
 *   User/UserInfos                * {userInfo, CartNum, counts}: the UserInfo with its counts (panbi, vouchers, freight
 *                                   coupons, orders), the counts also beside it
 *   User/AccountRecords           * pageIndex, pageSize, type (0 all, 1 income, 2 spending): {list} of balance records
 *   User/IntegralRecords          * pageIndex, pageSize, type (0 all, 1 gained, 2 spent): {List} of panbi records
 *   CashCoupon/GetCashCoupons     * index, count, status (0 usable, 1 used or expired): {List, UsableCount, OverTimeCount}
 *   FreightCoupon/GetCashFreightCoupons * the same for freight coupons: {List, UsableCount, rowCount}
 *   Payment/RechargeSet           * pageIndex, pageSize: {List} of recharge records (refundable: what a paid recharge left)
 *   Payment/applyForRefund        * RecordID, type, mPrice, remark: true, the amount held back from the balance till
 *                                   refunded; 11 no such record, 12 not refundable, 10 a refund waits already,
 *                                   13 more than it left or than the balance, 14 no amount
 */
public final class LegacyMoneyApi {
    /** The top-up channels (RechargeType) and the dollar's rate. */
    static final int PAYPAL = 11;
    static final int CARD = 5;
    static final int WECHAT = 34;
    static final double USD_RATE = 7.0;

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
                        "ExpireDays", String.valueOf(J.integer(v, "ExpireDays", 0)), "StatusTime", J.str(v, "StatusTime"),
                        "UserCouponId", LegacyOrdersApi.couponNumber(store, c)));
            }
            return J.obj("List", ShopApi.page(list, r.page(), r.pageSize(10)), "UsableCount", usable.size(),
                    "rowCount", list.size());
        }));
        s.onLegacy("Payment/RechargeSet", LegacyApi.auth(r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : recharges(store, r.user)) {
                boolean manual = J.bool(c, "IsManual", false);
                list.add(J.obj("ReID", recordId(c), "Amount", J.dbl(c, "Amount", 0), "DateCreate", iso(J.str(c, "DateCreated")),
                        "Discription", J.str(c, "TypeName", ""), "Remark", J.str(c, "Remark", ""), "IsManu", manual,
                        "IsFund", !manual && J.dbl(c, "ResidualAmount", 0) > 0, "IsFrozen", false,
                        "NewBlance", J.dbl(c, "NewBalance", 0), "ResidualAmount", J.dbl(c, "ResidualAmount", 0),
                        "TranNo", J.str(c, "TransactionNo", ""), "TypeID", J.integer(c, "TypeId", 0), "TypeName", J.str(c, "TypeName", "")));
            }
            return J.obj("List", ShopApi.page(list, r.page(), r.pageSize(10)));
        }));
        s.onLegacy("Payment/applyForRefund", LegacyApi.auth(r -> {
            JsonObject recharge = null;
            for (JsonObject c : recharges(store, r.user)) {
                recharge = String.valueOf(recordId(c)).equals(r.p0("RecordID").trim()) ? c : recharge;
            }
            if (recharge == null) {
                throw LegacyApi.status(11, "No such recharge record");
            }
            if (J.bool(recharge, "IsManual", false) || J.dbl(recharge, "ResidualAmount", 0) <= 0) {
                throw LegacyApi.status(12, "This recharge cannot be refunded");
            }
            for (JsonObject f : store.refunds.getOrDefault(ShopStore.key(r.user.userName), new ArrayList<>())) {
                if (J.str(f, "RecordId").equals(J.str(recharge, "ID")) && J.integer(f, "Status", 0) == 0) {
                    throw LegacyApi.status(10, "A refund of this recharge is waiting already");
                }
            }
            double amount = J.dbl(r.params, "mPrice", 0);
            if (amount <= 0) {
                throw LegacyApi.status(14, "No refund amount");
            }
            if (amount > J.dbl(recharge, "ResidualAmount", 0) + 1e-9 || amount > r.user.balance + 1e-9) {
                throw LegacyApi.status(13, "The refund amount exceeds what can be refunded");
            }
            MoneyApi.refund(store, r.user, recharge, amount, r.p0("remark"));
            return true;
        }));
        // ---- top-ups: the channels never pay ----
        Map<String, JsonObject> topUps = new LinkedHashMap<>();
        s.onLegacy("payment/RechargeInfo", r -> J.obj("CallbackUrl", "", "USDRate", USD_RATE, "RechargeFee", J.arr(Arrays.asList(
                J.obj("RechargeType", PAYPAL, "Enable", true, "Precondition", 0, "FeeRate", 0.039, "BaseFee", 2.0),
                J.obj("RechargeType", CARD, "Enable", true, "Precondition", 0, "FeeRate", 0.02, "BaseFee", 0.0),
                J.obj("RechargeType", WECHAT, "Enable", false, "Precondition", 0, "FeeRate", 0.0, "BaseFee", 0.0)))));
        s.onLegacy("payment/CreateRecharge", LegacyApi.auth(r -> {
            double amount = J.dbl(r.params, "amount", 0);
            int type = J.integer(r.params, "type", 0);
            if (amount <= 0) {
                throw LegacyApi.status(2, "Please enter the amount");
            }
            if (type != PAYPAL && type != CARD && type != WECHAT) {
                throw LegacyApi.status(3, "No such channel");
            }
            String serial = store.newId(type == WECHAT ? "wx" : type == PAYPAL ? "PP" : "CD");
            topUps.put(serial, J.obj("Owner", r.user.userName, "Amount", amount, "Type", type, "Paid", false));
            return J.obj("SerialNumber", serial, "Amount", amount, "PayUrl", "https://h5.shop.example/my/paypalSmartpay?amount="
                    + ShopApi.round(amount / USD_RATE) + "&currency=USD&reference_id=" + serial, "appid", "", "partnerid", "",
                    "prepayid", "", "noncestr", "", "timestamp", "", "package", "", "sign", "");
        }));
        s.onLegacy("payment/RechargeStatus", LegacyApi.auth(r -> {
            JsonObject topUp = topUps.get(r.p0("serialNumber"));
            if (topUp == null || !r.user.userName.equals(J.str(topUp, "Owner"))) {
                throw LegacyApi.status(2, "No such top-up");
            }
            return J.obj("SerialNumber", r.p0("serialNumber"), "Paid", J.bool(topUp, "Paid", false));
        }));

        // ---- payments from the balance ----
        s.onLegacy("CashCoupon/GetUsableCashCoupons", LegacyApi.auth(r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : coupons(store, r.user, 1, true)) {
                if (J.dbl(c, "Condition", 0) <= J.dbl(r.params, "orderAmount", 0) + 1e-9) {
                    list.add(voucher(store, r.user, c));
                }
            }
            return list;
        }));
        s.onLegacy("product/buyProduct", LegacyApi.auth(r -> {
            JsonObject product = store.productByLink(r.p0("productUrl"));
            if (product == null) {
                throw LegacyApi.status(7, "No such product");
            }
            ShopStore.CartItem line;
            try {
                line = ShopApi.lineFromRequest(store, J.obj("ProductId", J.str(product, "productId"), "SkuId", r.p0("skuComId"),
                        "Quantity", J.integer(r.params, "buyNum", 1), "Memo", r.p0("remark")));
            } catch (Req.ApiError e) {
                throw LegacyApi.status(7, e.getMessage());
            }
            ShopStore.Order order = new ShopStore.Order();
            order.items.add(line);
            order.goodsAmount = ShopApi.round(line.price * line.quantity);
            order.freight = line.freight;
            String code = r.p0("couponCode").trim();
            if (!code.isEmpty()) {
                JsonObject coupon = null;
                for (JsonObject c : coupons(store, r.user, 1, true)) {
                    coupon = code.equalsIgnoreCase(J.str(c, "CouponCode")) && order.goodsAmount >= J.dbl(c, "Condition", 0) ? c : coupon;
                }
                if (coupon == null) {
                    throw LegacyApi.status(9, "This voucher cannot be used");
                }
                order.couponCode = J.str(coupon, "CouponCode");
                order.discount = Math.min(order.goodsAmount, J.dbl(coupon, "Amount", 0));
            }
            order.total = ShopApi.round(order.goodsAmount + order.freight - order.discount);
            order.orderId = store.newId("O");
            order.userName = r.user.userName;
            order.memo = r.p0("remark");
            order.createTime = ShopStore.now();
            payFromBalance(store, r, order.total, 2, "Order payment", order.orderId);
            order.paid = true;
            order.status = ShopStore.Order.PAID;
            if (order.couponCode != null) {
                store.usedCoupons.computeIfAbsent(ShopStore.key(r.user.userName), k -> new ArrayList<>()).add(order.couponCode);
            }
            store.orders(r.user.userName).add(order);
            return J.obj("Balance", r.user.balance, "OrderId", order.orderId);
        }));

        // ---- recharges on behalf (Alipay top-ups bought with the balance and panbi) ----
        s.onLegacy("SelfPurchase/RechargeApply", LegacyApi.auth(r -> {
            String amountText = r.p0("amount").trim();
            int amount = amountText.matches("\\d{1,7}") ? Integer.parseInt(amountText) : 0;
            if (amount < 5 || r.p0("alipayAccount").trim().isEmpty() || r.p0("realName").trim().isEmpty()) {
                throw LegacyApi.status(2, "The amount must be 5 or more");
            }
            if (r.user.panBi < amount) {
                throw LegacyApi.status(3, "Not enough panbi");
            }
            List<JsonObject> mine = store.rechargesOnBehalf.computeIfAbsent(ShopStore.key(r.user.userName), k -> new ArrayList<>());
            int id = Integer.parseInt(store.newId(""));
            double total = ShopApi.round(amount * 1.1);
            payFromBalance(store, r, total, 4, "Recharge on behalf", String.valueOf(id));
            r.user.panBi -= amount;
            mine.add(0, J.obj("ID", id, "UserId", r.user.uuid, "AlipayAccountName", r.p0("alipayAccount").trim(),
                    "AlipayRealName", r.p0("realName").trim(), "Amount", amount, "Commission", ShopApi.round(total - amount),
                    "ConsumeScore", amount, "DateCreated", iso(ShopStore.now()), "Status", 0, "AuditRemark", ""));
            return true;
        }));
        s.onLegacy("SelfPurchase/GetRechargeList", LegacyApi.auth(r -> J.obj("List", ShopApi.page(
                store.rechargesOnBehalf.getOrDefault(ShopStore.key(r.user.userName), new ArrayList<>()), r.page(), r.pageSize(10)))));
        s.onLegacy("SelfPurchase/GetRecharge", LegacyApi.auth(r -> rechargeOnBehalf(store, r)));
        s.onLegacy("SelfPurchase/CancelRecharge", LegacyApi.auth(r -> {
            JsonObject recharge = rechargeOnBehalf(store, r);
            if (J.integer(recharge, "Status", 0) != 0) {
                throw LegacyApi.status(2, "Only an untreated recharge can be cancelled");
            }
            recharge.addProperty("Status", 3);
            double back = ShopApi.round(J.dbl(recharge, "Amount", 0) + J.dbl(recharge, "Commission", 0));
            r.user.balance = ShopApi.round(r.user.balance + back);
            r.user.panBi += J.integer(recharge, "ConsumeScore", 0);
            record(store, r.user, back, 1, "Recharge on behalf cancelled", J.str(recharge, "ID"));
            return true;
        }));
    }

    /**
     * A payment of {@code total} from the balance: needs the pay password (30 none sent, 31 wrong, 32 the user has
     * none), then the balance ({@code shortCode} when it is short); it is recorded as spending.
     */
    static void payFromBalance(ShopStore store, Req r, double total, int shortCode, String typeName, String transNo) {
        ShopStore.User u = r.user;
        if (u.payPassword.isEmpty()) {
            throw LegacyApi.status(32, "Please set a pay password first");
        }
        String sent = r.p0("payPassword");
        if (sent.isEmpty()) {
            throw LegacyApi.status(30, "Please enter the pay password", J.obj("Amount", total));
        }
        if (!u.payPassword.equals(sent)) {
            throw LegacyApi.status(31, "The pay password is wrong", J.obj("Amount", total));
        }
        if (u.balance + 1e-9 < total) {
            throw LegacyApi.status(shortCode, "The balance is not enough");
        }
        u.balance = ShopApi.round(u.balance - total);
        record(store, u, -total, 2, typeName, transNo);
    }

    /** A balance record (RecordType 1 income, 2 spending) as the current API keeps them. */
    private static void record(ShopStore store, ShopStore.User u, double amount, int recordType, String typeName, String transNo) {
        store.records(u.userName).add(J.obj("Amount", amount, "DateCreated", ShopStore.now(), "ID", store.newId(""),
                "IsManual", false, "NewBalance", u.balance, "ResidualAmount", u.balance, "TransactionNo", transNo, "TypeId", 1,
                "TypeName", typeName, "RefundRequestId", "0", "Status", 1, "Remark", typeName, "RecordType", recordType,
                "StatusName", "Done"));
    }

    private static JsonObject rechargeOnBehalf(ShopStore store, Req r) {
        for (JsonObject c : store.rechargesOnBehalf.getOrDefault(ShopStore.key(r.user.userName), new ArrayList<>())) {
            if (J.str(c, "ID").equals(r.p0("id").trim())) {
                return c;
            }
        }
        throw LegacyApi.status(3, "No such recharge");
    }

    /** For tests: the recharges on behalf {@code userName} applied for, newest first. */
    public static List<JsonObject> rechargesOnBehalf(ShopServer s, String userName) {
        synchronized (s.store()) {
            return new ArrayList<>(s.store().rechargesOnBehalf.getOrDefault(ShopStore.key(userName), new ArrayList<>()));
        }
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
        JsonObject info = LegacyAccountApi.userInfo(store, u);
        JsonObject more = J.obj("integral_PbEndTime", iso(soonest), "voucher_rowcount", vouchers,
                "voucher_ExpireNumer", coupons(store, u, 1, false).size(),
                "FreightCount_Number", coupons(store, u, 2, true).size(),
                "FreightCoupon_ForexpireNumber", coupons(store, u, 2, false).size());
        for (JsonObject o : new JsonObject[] {more, counts}) {
            for (String k : o.keySet()) {
                info.add(k, o.get(k));
            }
        }
        counts.add("userInfo", info);
        counts.add("CartNum", info.get("CartNum"));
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

    static List<JsonObject> recharges(ShopStore store, ShopStore.User u) {
        return store.recharges.getOrDefault(ShopStore.key(u.userName), new ArrayList<>());
    }

    /** The number the older screens know a recharge record by: its id's digits ("rc1" is 1). */
    static long recordId(JsonObject recharge) {
        return Long.parseLong(J.str(recharge, "ID").replaceAll("\\D", ""));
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
