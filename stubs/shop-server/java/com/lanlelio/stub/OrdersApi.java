package com.lanlelio.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.lanlelio.stub.ShopServer.auth;

/**
 * Endpoints of the stand-in shop server (stubs/shop-server).
 * Parcels after the order: the domestic courier of a forwarded parcel, registering a parcel to
 * forward, the routes and payment of a waybill for orders at the warehouse, parcel tracking and
 * the warehouse address. Every unit of goods weighs 500 g on the warehouse's scales.
 */
final class OrdersApi {
    private OrdersApi() {
    }

    static final double SERVICE_FEE = 5.0;

    /** A delivery solution offered for some orders at the warehouse: one route to one address. */
    static final class Solution {
        String id;
        String userName;
        List<String> orderIds;
        JsonObject route;
        int grams;
        double shipAmount;
        double goodsAmount;
    }

    static void register(ShopServer s) {
        ShopStore store = s.store();
        Map<String, Solution> solutions = new LinkedHashMap<>();

        s.on("my/napi/order/fillLogistics", auth(r -> {
            ShopStore.Order o = order(store, r, r.p0("OrderId"));
            if (o.orderType != 3 || o.status != ShopStore.Order.PAID) {
                throw Req.fail("This order takes no courier number");
            }
            o.courierCode = r.p0("LogisticsCompanyId");
            o.courierNo = r.p0("PackageNumber").trim();
            return J.obj("IsSuccess", true);
        }));

        s.on("transports/napi/Submit", auth(r -> {
            String link = r.p0("ProductLinkUrl").trim();
            if (link.isEmpty() || r.p0("Memo").trim().isEmpty()) {
                throw Req.fail("The link and the note are required");
            }
            ShopStore.Order o = store.forwardOrder(r.user.userName, link, J.integer(r.params, "Quantity", 1), r.p0("Memo"));
            if (!"0".equals(r.p0("LogisticsCompanyId"))) {
                o.courierCode = r.p0("LogisticsCompanyId");
                o.courierNo = r.p0("PackageNumber").trim();
            }
            return J.obj("IsSuccess", true);
        }));

        s.on("my/napi/logistics/GetWaybillDeliveryList", auth(r -> {
            JsonObject address = null;
            for (JsonObject a : store.addresses(r.user.userName)) {
                if (J.str(a, "addressId", "").equals(r.p0("AddressId"))) {
                    address = a;
                }
            }
            if (address == null) {
                throw Req.fail("Please choose a delivery address");
            }
            List<String> orderIds = new ArrayList<>();
            List<JsonObject> products = new ArrayList<>();
            List<String> productIds = new ArrayList<>();
            int grams = 0;
            double goods = 0;
            for (JsonElement e : J.array(r.body, "OrderIds")) {
                ShopStore.Order o = order(store, r, e.getAsString());
                if (o.status != ShopStore.Order.AT_WAREHOUSE) {
                    throw Req.fail("Order " + o.orderId + " is not at the warehouse");
                }
                orderIds.add(o.orderId);
                for (ShopStore.CartItem c : o.items) {
                    String id = o.orderId + "-" + products.size();
                    productIds.add(id);
                    grams += 500 * c.quantity;
                    goods += c.price * c.quantity;
                    products.add(J.obj("CustodyAmount", 0.0, "HeavyLevel", 0, "ImageUrl", c.imageUrl, "IsHeavy", false,
                            "IsSensitive", false, "LinkUrl", c.linkUrl, "ProductId", id, "ProductType", o.orderType == 3 ? 2 : 1,
                            "Quantity", c.quantity, "SkuPrice", c.price, "SkuProperties", c.skuProperties,
                            "SkuPropertiesText", c.skuText, "SubTitle", c.subTitle, "Title", c.title,
                            "TotalAmount", ShopApi.round(c.price * c.quantity), "Weight", 500 * c.quantity,
                            "WeightText", 500 * c.quantity + "g"));
                }
            }
            if (orderIds.isEmpty()) {
                throw Req.fail("Please choose the orders to send");
            }
            List<JsonObject> infos = new ArrayList<>();
            for (JsonElement e : J.array(store.seed, "shippingRoutes")) {
                JsonObject route = e.getAsJsonObject();
                if (!J.str(route, "CountryId", "").equals(J.str(address, "countryId", ""))) {
                    continue;
                }
                Solution sol = new Solution();
                sol.id = store.newId("S");
                sol.userName = r.user.userName;
                sol.orderIds = orderIds;
                sol.route = route;
                sol.grams = grams;
                sol.shipAmount = fee(route, grams);
                sol.goodsAmount = goods;
                solutions.put(sol.id, sol);
                infos.add(J.obj("CustodyAmount", 0.0, "EntryAmount", 0.0, "Id", sol.id, "ServiceAmount", SERVICE_FEE,
                        "ShipAmount", sol.shipAmount, "TotalAmount", ShopApi.round(sol.shipAmount + SERVICE_FEE),
                        "WaybillDeliveryDetails", Collections.singletonList(detail(sol, productIds))));
            }
            return J.obj("Products", products, "WaybillDeliveryInfos", infos);
        }));

        s.on("my/napi/logistics/GetDeliverySolutionById", auth(r -> {
            Solution sol = solution(solutions, r);
            double total = ShopApi.round(sol.shipAmount + SERVICE_FEE);
            return J.obj("WaybillDeliveryInfo", J.obj("CustodyAmount", 0.0, "EntryAmount", 0.0, "Id", sol.id,
                    "IsFreeService", false, "Score", 0, "ServiceAmount", SERVICE_FEE, "ServiceAmountAfterDiscount", SERVICE_FEE,
                    "ShipAmount", sol.shipAmount, "ShipAmountAfterDiscount", sol.shipAmount, "ShipDiscount", 0.0,
                    "TotalAmount", total, "TotalProductsAmount", sol.goodsAmount, "TotalShipAmount", sol.shipAmount,
                    "WaybillDeliveryDetails", Collections.singletonList(detail(sol, new ArrayList<>()))));
        }));

        s.on("my/napi/order/PayWaybill", auth(r -> {
            Solution sol = solution(solutions, r);
            ShopStore.User u = r.user;
            if (u.payPassword.isEmpty()) {
                throw Req.fail("Please set a pay password first");
            }
            if (!u.payPassword.equals(ShopStore.decodePassword(r.p("PayPassword")))) {
                throw Req.fail("The pay password is wrong");
            }
            double discount = 0;
            String couponCode = r.p0("CouponCode").trim();
            if (!couponCode.isEmpty()) {
                JsonObject coupon = null;
                for (JsonObject c : store.couponsOf(u.userName, 2)) {
                    if (couponCode.equalsIgnoreCase(J.str(c, "CouponCode"))) {
                        coupon = c;
                    }
                }
                if (coupon == null) {
                    throw Req.fail("This coupon cannot be used for this waybill");
                }
                discount = Math.min(sol.shipAmount, J.dbl(coupon, "Amount", 0));
            }
            int panbi = J.integer(r.params, "Panbi", 0);
            if (panbi > u.panBi) {
                throw Req.fail("Not enough points");
            }
            double total = ShopApi.round(Math.max(0, sol.shipAmount + SERVICE_FEE - discount - panbi / 100.0));
            if (u.balance + 1e-9 < total) {
                throw Req.fail("The balance is not enough");
            }
            List<ShopStore.Order> orders = new ArrayList<>();
            for (String id : sol.orderIds) {
                ShopStore.Order o = order(store, r, id);
                if (o.status != ShopStore.Order.AT_WAREHOUSE) {
                    throw Req.fail("Order " + o.orderId + " is not at the warehouse");
                }
                orders.add(o);
            }
            u.balance = ShopApi.round(u.balance - total);
            u.panBi -= panbi;
            if (!couponCode.isEmpty()) {
                store.usedCoupons.computeIfAbsent(ShopStore.key(u.userName), k -> new ArrayList<>()).add(couponCode);
            }
            for (ShopStore.Order o : orders) {
                o.status = ShopStore.Order.WAITING_DISPATCH;
                o.routeName = J.str(sol.route, "Name");
                o.memo = r.p0("Memo");
            }
            store.records(u.userName).add(J.obj("Amount", -total, "DateCreated", ShopStore.now(), "ID", store.newId(""),
                    "IsManual", false, "NewBalance", u.balance, "ResidualAmount", u.balance, "TransactionNo", sol.id, "TypeId", 1,
                    "TypeName", "Waybill payment", "RefundRequestId", "0", "Status", 1, "Remark", r.p0("Memo"), "RecordType", 2,
                    "StatusName", "Done"));
            solutions.remove(sol.id);
            return J.obj("IsSuccess", true);
        }));

        s.on("my/napi/logistics/GetLnternationalLogistics", auth(r -> {
            ShopStore.Order o = order(store, r, r.p0("OrderId"));
            if (o.status != ShopStore.Order.SHIPPED && o.status != ShopStore.Order.RECEIVED) {
                throw Req.fail("This parcel has not left the warehouse yet");
            }
            List<JsonObject> steps = new ArrayList<>();
            steps.add(J.obj("statusDescription", "Left the warehouse", "addTime", o.createTime));
            steps.add(J.obj("statusDescription", "In transit", "addTime", o.createTime));
            if (o.status == ShopStore.Order.RECEIVED) {
                steps.add(J.obj("statusDescription", "Signed for", "addTime", o.createTime));
            }
            Collections.reverse(steps);
            boolean signed = o.status == ShopStore.Order.RECEIVED;
            return J.obj("packageCode", "PK" + o.orderId, "logisticName", o.routeName.isEmpty() ? "Air Standard" : o.routeName,
                    "currentStatusDescription", signed ? "Signed for" : "In transit", "currentStatus", signed ? 3 : 0,
                    "logisticsProcesses", steps);
        }));

        s.on("my/napi/transport/GetLanlelioAddress", auth(r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : J.array(store.seed, "warehouses")) {
                JsonObject w = e.getAsJsonObject().deepCopy();
                w.addProperty("ReceiptCode", "LL" + r.user.inviteCode);
                list.add(w);
            }
            return J.obj("LanlelioAddressInfos", list);
        }));
    }

    private static ShopStore.Order order(ShopStore store, Req r, String id) {
        for (ShopStore.Order o : store.orders(r.user.userName)) {
            if (o.orderId.equals(id)) {
                return o;
            }
        }
        throw Req.fail("This order does not exist");
    }

    private static Solution solution(Map<String, Solution> solutions, Req r) {
        Solution sol = solutions.get(r.p0("SolutionId"));
        if (sol == null || !sol.userName.equals(r.user.userName)) {
            throw Req.fail("This delivery solution has expired, please choose a route again");
        }
        return sol;
    }

    static double fee(JsonObject route, int grams) {
        double first = J.dbl(route, "FirstWeight", 500);
        double next = J.dbl(route, "ContinuedWeight", 500);
        return ShopApi.round(J.dbl(route, "FirstPrice", 0) + Math.max(0, Math.ceil((grams - first) / next)) * J.dbl(route, "ContinuedPrice", 0));
    }

    private static JsonObject detail(Solution sol, List<String> productIds) {
        JsonObject route = sol.route;
        return J.obj("CustodyAmount", 0.0, "DeliveryDesc", J.str(route, "Name") + ", " + J.str(route, "Days") + " days",
                "EntryAmount", 0.0, "Id", Integer.parseInt(J.str(route, "Id").replaceAll("[^0-9]", "")), "IsHeavy", false,
                "IsSensitive", false, "Name", J.str(route, "Name"), "PackageWeight", sol.grams, "PackageWeightText", sol.grams + "g",
                "PackageWeightRemark", "Weighed at the warehouse", "PackageWeightRemarkDetail", new ArrayList<>(),
                "ShipAmountRemark", J.str(route, "Days") + " days", "ShipAmountRemarkDetail", new ArrayList<>(),
                "BeginWeight", J.integer(route, "FirstWeight", 500), "UnitWeight", J.integer(route, "ContinuedWeight", 500),
                "BaseAmount", J.dbl(route, "FirstPrice", 0), "UnitAmount", J.dbl(route, "ContinuedPrice", 0),
                "ProductIds", productIds, "ServiceFeatures", "", "ServiceAmount", SERVICE_FEE, "ShipAmount", sol.shipAmount,
                "SpeedRemark", J.str(route, "Days") + " days", "TotalAmount", ShopApi.round(sol.shipAmount + SERVICE_FEE));
    }
}
