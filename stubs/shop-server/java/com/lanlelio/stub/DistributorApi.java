package com.lanlelio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.lanlelio.stub.ShopServer.auth;

/**
 * Distributors of the stand-in shop server (seed "distributors", kept in the seed copy this server owns):
 * AgentOn 1 = distributor, PassStatus 1 applied / 2 approved / 3 rejected, FrozenOn 1 = frozen. A withdrawal
 * moves the withdrawable commission into the account balance, recorded as income and as a draw (Status 1).
 */
final class DistributorApi {
    private DistributorApi() {
    }

    static void register(ShopServer s) {
        ShopStore store = s.store();

        s.on("jsapi/user/code/distributor/phone/send", auth(r -> {
            if (r.p0("Phone").trim().isEmpty()) {
                throw Req.fail("Please enter the phone number");
            }
            ShopStore.Code c = AccountApi.newPhoneCode(store, r.p0("AreaCode"), r.p0("Phone").trim());
            return J.obj("isSuccess", true, "uniqueId", c.id, "phoneCodeId", c.id, "userName", r.user.userName);
        }));
        s.on("distribution/napi/DistributorBound", auth(r -> bound(distributor(store, r.user.userName))));
        s.on("distribution/napi/ApplyDistributor", auth(r -> {
            ShopStore.Code c = store.phoneCodes.get(r.p0("mobileKey"));
            if (c == null || c.used || !c.code.equals(r.p0("mobileCode").trim()) || !c.target.equals(r.p0("mobile").trim())) {
                throw Req.fail("Verification code is wrong");
            }
            c.used = true;
            JsonObject d = distributor(store, r.user.userName);
            if (d == null) {
                d = J.obj("Owner", r.user.userName, "ShareCode", "S" + r.user.inviteCode, "LevelName", "Member",
                        "AbleExtractAmount", 0.0, "DistCommission", 0.0, "OrderCommission", 0.0, "SelfCommission", 0.0,
                        "Clients", new JsonArray(), "Team", new JsonArray(), "Orders", new JsonArray(), "Draws", new JsonArray());
                store.seed.getAsJsonArray("distributors").add(d);
            }
            d.addProperty("AgentOn", 1);
            d.addProperty("PassStatus", 1);
            d.addProperty("FrozenOn", 0);
            d.addProperty("RealName", r.p0("realName"));
            d.addProperty("Mobile", r.p0("mobile"));
            d.addProperty("ParentCode", r.p0("shareCode"));
            return bound(d);
        }));
        s.on("distribution/napi/DistributorMerge", auth(r -> {
            JsonObject d = approved(store, r);
            return J.obj("FxPlatformId", "1", "JumpUrl", "https://h5.shop.example/distribution/invite?code=" + J.str(d, "ShareCode"),
                    "FxIcon", "{base}img/fx-icon.png", "FxTitle", "Shop with me", "FxDescription", "Sign up with my code",
                    "QRCodeUrl", J.str(d, "QRCodeUrl", ""), "Avatar", "{base}img/avatar-" + r.user.userName + ".png",
                    "ParentCode", J.str(d, "ParentCode"), "AgentOn", J.str(d, "AgentOn"), "FrozenOn", J.str(d, "FrozenOn"),
                    "PassStatus", J.str(d, "PassStatus"), "LevelName", J.str(d, "LevelName"), "ThisWeekIncome", money(d, "WeekIncome"),
                    "TodayIncome", money(d, "TodayIncome"), "TotalIncome", money(d, "TotalIncome"), "YesterdayIncome", money(d, "YesterdayIncome"),
                    "ClientCount", String.valueOf(J.array(d, "Clients").size()), "TeamCount", String.valueOf(J.array(d, "Team").size()),
                    "AbleExtractAmount", money(d, "AbleExtractAmount"), "NickName", r.user.nickName, "ShareCode", J.str(d, "ShareCode"));
        }));
        s.on("distribution/napi/CommissionStatistics", auth(r -> {
            JsonObject d = approved(store, r);
            return J.obj("AbleExtractAmount", money(d, "AbleExtractAmount"), "DistCommission", money(d, "DistCommission"),
                    "OrderCommission", money(d, "OrderCommission"), "SelfCommission", money(d, "SelfCommission"));
        }));
        s.on("distribution/napi/draw/ApplyDraw", auth(r -> {
            JsonObject d = approved(store, r);
            double amount = J.dbl(r.body, "Amount", 0);
            if (amount < 100 || amount > J.dbl(d, "AbleExtractAmount", 0) + 1e-9) {
                throw Req.fail("The amount cannot be withdrawn");
            }
            d.addProperty("AbleExtractAmount", ShopApi.round(J.dbl(d, "AbleExtractAmount", 0) - amount));
            r.user.balance = ShopApi.round(r.user.balance + amount);
            String id = store.newId("dr");
            store.records(r.user.userName).add(J.obj("Amount", amount, "DateCreated", ShopStore.now(), "ID", id, "IsManual", false,
                    "NewBalance", r.user.balance, "ResidualAmount", r.user.balance, "TransactionNo", id, "TypeId", 0,
                    "TypeName", "Commission", "RefundRequestId", "0", "Status", 1, "Remark", "Commission withdrawal",
                    "RecordType", 1, "StatusName", "Done"));
            J.array(d, "Draws").add(J.obj("BusinessCode", id, "SerialNo", id, "Status", 1, "Amount", String.format("%.2f", amount),
                    "CreateTime", ShopStore.now(), "ModifyTime", ShopStore.now()));
            return J.obj("IsSuccess", true);
        }));
        s.on("distribution/napi/draw/GetDrawList", auth(r -> {
            String status = r.p0("Status");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : J.array(approved(store, r), "Draws")) {
                String st = J.str(e.getAsJsonObject(), "Status");
                if ("-1".equals(status) || status.equals(st) || ("99".equals(status) && "0".equals(st))) {
                    list.add(0, e.getAsJsonObject());
                }
            }
            return J.obj("List", ShopApi.page(list, r.page(), r.pageSize(20)), "TotalRecord", String.valueOf(list.size()));
        }));
        s.on("distribution/napi/OrderList", auth(r -> {
            int status = J.integer(r.body, "commissionStatus", 0);
            List<JsonObject> list = new ArrayList<>();
            double total = 0;
            for (JsonElement e : J.array(approved(store, r), "Orders")) {
                JsonObject o = e.getAsJsonObject();
                if (status == 0 || (status == 1) == "未结算".equals(J.str(o, "CommissionStatus"))) {
                    list.add(o);
                    total += J.dbl(o, "OrderCommission", 0);
                }
            }
            return J.obj("List", pageOf(r, list), "Total", String.valueOf(list.size()), "TotalCommission", String.format("%.2f", total));
        }));
        s.on("distribution/napi/ClientList", auth(r -> pageOf(r, members(approved(store, r), "Clients"))));
        s.on("distribution/napi/TeamList", auth(r -> pageOf(r, members(approved(store, r), "Team"))));
        s.on("distribution/napi/oss/GetPosterQRCode", auth(r -> {
            JsonObject d = approved(store, r);
            d.addProperty("QRCodeUrl", "{base}img/qr-" + J.str(d, "ShareCode") + ".png");
            return J.obj("FilePath", J.str(d, "QRCodeUrl"));
        }));
    }

    static JsonObject distributor(ShopStore store, String userName) {
        for (JsonElement e : J.array(store.seed, "distributors")) {
            if (userName.equalsIgnoreCase(J.str(e.getAsJsonObject(), "Owner"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject approved(ShopStore store, Req r) {
        JsonObject d = distributor(store, r.user.userName);
        if (d == null || J.integer(d, "AgentOn", 0) != 1 || J.integer(d, "PassStatus", 0) != 2) {
            throw Req.fail("You are not a distributor");
        }
        return d;
    }

    private static JsonObject bound(JsonObject d) {
        return d == null ? J.obj("AgentOn", 0, "FrozenOn", 0, "ParentCode", null, "PassStatus", 0, "ShareCode", null)
                : J.obj("AgentOn", J.integer(d, "AgentOn", 0), "FrozenOn", J.integer(d, "FrozenOn", 0),
                "ParentCode", J.str(d, "ParentCode"), "PassStatus", J.integer(d, "PassStatus", 0), "ShareCode", J.str(d, "ShareCode"));
    }

    private static String money(JsonObject d, String key) {
        return String.format("%.2f", J.dbl(d, key, 0));
    }

    private static List<JsonObject> members(JsonObject d, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : J.array(d, key)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** PageRequest / DistributionOrderListRequest: {"page": {"pageNum", "pageSize"}}. */
    private static List<JsonObject> pageOf(Req r, List<JsonObject> all) {
        JsonObject page = r.body.has("page") && r.body.get("page").isJsonObject() ? r.body.getAsJsonObject("page") : new JsonObject();
        return ShopApi.page(all, J.integer(page, "pageNum", 1), J.integer(page, "pageSize", 20));
    }
}
