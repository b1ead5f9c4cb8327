package com.lanlelio.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.lanlelio.stub.ShopServer.auth;

/**
 * Bills of the stand-in shop server: recharge records (seeded, as no payment channel ever pays), refunds of what
 * a recharge has left (the amount leaves the balance while the refund waits; a cancel puts it back) and the
 * details of balance records.
 */
final class MoneyApi {
    private MoneyApi() {
    }

    static void register(ShopServer s) {
        ShopStore store = s.store();
        Map<String, List<JsonObject>> recharges = store.recharges;
        Map<String, List<JsonObject>> refunds = store.refunds;
        for (JsonElement e : J.array(store.seed, "rechargeRecords")) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            recharges.computeIfAbsent(ShopStore.key(J.str(r, "Owner")), k -> new ArrayList<>()).add(r);
        }
        for (JsonElement e : J.array(store.seed, "balanceRecords")) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            store.records(J.str(r, "Owner")).add(r);
        }

        s.on("my/napi/account/GetPanbiList", auth(r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : J.array(store.seed, "panbiRecords")) {
                JsonObject p = e.getAsJsonObject();
                if (r.user.userName.equalsIgnoreCase(J.str(p, "Owner"))
                        && ("0".equals(r.p0("RecordType")) || J.str(p, "RecordType").equals(r.p0("RecordType")))) {
                    list.add(0, p);
                }
            }
            return J.obj("IntegralList", ShopApi.page(list, r.page(), r.pageSize(15)), "TotalRecord", list.size());
        }));
        s.on("my/napi/account/GetUserRechargerecord", auth(r -> {
            List<JsonObject> list = recharges.getOrDefault(ShopStore.key(r.user.userName), new ArrayList<>());
            return J.obj("RecordList", ShopApi.page(list, r.page(), r.pageSize(20)), "TotalRecord", list.size());
        }));
        s.on("my/napi/account/GetUserRefundrecord", auth(r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject f : refunds.getOrDefault(ShopStore.key(r.user.userName), new ArrayList<>())) {
                if ("2".equals(r.p0("Status")) || String.valueOf(J.integer(f, "Status", 0)).equals(r.p0("Status"))) {
                    list.add(0, f);
                }
            }
            return J.obj("RecordList", ShopApi.page(list, r.page(), r.pageSize(15)), "TotalRecord", list.size());
        }));
        s.on("my/napi/account/ApplyRefund", auth(r -> {
            JsonObject recharge = null;
            for (JsonObject c : recharges.getOrDefault(ShopStore.key(r.user.userName), new ArrayList<>())) {
                if (J.str(c, "ID").equals(r.p0("RecordId"))) {
                    recharge = c;
                }
            }
            double amount = J.dbl(r.body, "Amount", 0);
            if (recharge == null) {
                throw Req.fail("No such recharge record");
            }
            if (amount <= 0 || amount > J.dbl(recharge, "ResidualAmount", 0) + 1e-9 || amount > r.user.balance + 1e-9) {
                throw Req.fail("The refund amount exceeds what can be refunded");
            }
            refund(store, r.user, recharge, amount, r.p0("RefundReason") + " " + r.p0("OtherReson"));
            return J.obj("IsSuccess", true);
        }));
        s.on("my/napi/account/CancelApplyRefund", auth(r -> {
            for (JsonObject f : refunds.getOrDefault(ShopStore.key(r.user.userName), new ArrayList<>())) {
                if (J.str(f, "RefundRequestId").equals(r.p0("RefundRequestId")) && J.integer(f, "Status", 0) == 0) {
                    f.addProperty("Status", 3);
                    f.addProperty("StatusName", "已取消");
                    double amount = J.dbl(f, "Amount", 0);
                    r.user.balance = ShopApi.round(r.user.balance + amount);
                    for (JsonObject c : recharges.get(ShopStore.key(r.user.userName))) {
                        if (J.str(c, "ID").equals(J.str(f, "RecordId"))) {
                            c.addProperty("ResidualAmount", ShopApi.round(J.dbl(c, "ResidualAmount", 0) + amount));
                        }
                    }
                    return J.obj("IsSuccess", true);
                }
            }
            return J.obj("IsSuccess", false);
        }));
        s.on("my/napi/account/GetUserConsumptionrecordDetail", auth(r -> {
            for (JsonObject c : store.records(r.user.userName)) {
                if (J.str(c, "ID").equals(r.p0("RecordId"))) {
                    return J.obj("Detail", J.obj("ID", J.str(c, "ID"), "Amount", J.dbl(c, "Amount", 0),
                            "NewBalance", String.valueOf(J.dbl(c, "NewBalance", 0)), "Remark", J.str(c, "Remark", ""),
                            "DateCreated", J.str(c, "DateCreated"), "RecordType", J.integer(c, "RecordType", 0),
                            "ProductId", J.str(c, "ProductId", ""), "CouponMoney", J.str(c, "CouponMoney", null),
                            "TransNo", J.str(c, "TransactionNo", "")));
                }
            }
            throw Req.fail("No such record");
        }));
    }

    /** A refund of {@code amount} of what {@code recharge} left: it leaves the balance and waits (Status 0). */
    static void refund(ShopStore store, ShopStore.User u, JsonObject recharge, double amount, String remark) {
        recharge.addProperty("ResidualAmount", ShopApi.round(J.dbl(recharge, "ResidualAmount", 0) - amount));
        u.balance = ShopApi.round(u.balance - amount);
        String id = store.newId("rf");
        store.refunds.computeIfAbsent(ShopStore.key(u.userName), k -> new ArrayList<>()).add(J.obj("Amount", amount,
                "DateCreated", ShopStore.now(), "ID", id, "IsManual", false, "NewBalance", u.balance,
                "ResidualAmount", 0.0, "TransactionNo", J.str(recharge, "TransactionNo"), "TypeId", J.integer(recharge, "TypeId", 0),
                "TypeName", J.str(recharge, "TypeName"), "RefundRequestId", id, "Status", 0, "Remark",
                remark, "RecordType", 2, "StatusName", "待退款", "RecordId", J.str(recharge, "ID")));
    }
}
