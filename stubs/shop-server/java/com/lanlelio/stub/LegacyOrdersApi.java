package com.lanlelio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The older API's paths of the orders area (older order, ship-order, address, self-purchase, share
 * and group-buy screens), on the same state as the current API:
 * <ul>
 * <li>an order's lines are the older "products" (UserProductId "orderId-index"); an unpaid order's
 * lines are pending (1), a paid one's on their way (7), at the warehouse arrived (10), cancelled 5;
 * orders sent off by a waybill are listed as ship orders instead;</li>
 * <li>a ship order (waybill) holds orders at the warehouse: submitting one pays it from the balance
 * with the pay password (the current API's waybill payment does the same) and the orders wait for dispatch (ship status 1);
 * shipped orders are status 3, received ones -1, a cancelled ship order 4 (its orders are back at the
 * warehouse and the payment refunded); orders the current API sent off appear as a ship order each;</li>
 * <li>delivery addresses are the address book (Id = the number of addressId "a&lt;n&gt;");</li>
 * <li>self-purchased products are the parcels the user sends to the warehouse to forward (orders of
 * type 3), with the couriers of "logisticsCompanies" in the seed;</li>
 * <li>shares of received products and their praises, and the group buys joined, start from the
 * seed's "shares" and "groupBuys".</li>
 * </ul>
 * Paths (form fields; * = log-in needed; codes other than 1 are each path's own):
 * <pre>
 *   Order/GetUserOrders *              the orders not sent off, with their products
 *   order/GetProductStatusRecord *     productId: the product's status records
 *   order/GetProductExpress *          expressUrl, expressNo: the domestic courier's timeline
 *   product/remark *                   UserProductId, Remark: true
 *   Order/deleteProduct *              proID: {"Success"} (pending or cancelled products only)
 *   User/deliveryAddress *             defaultDeliveryAddressId, deliveryAddressList
 *   User/AddOrUpdateDeliveryAddress *  ID (0 new), Consignee, Zip, Telephone, Country, City, Address, NCountryID: the id; 2 empty
 *   User/SetDefaultShipAddress *       addressId: true
 *   User/DeleteDeliveryAddress *       addressId: 2 no such address
 *   User/SetUserEmail *                email: true; 2 the user has one, 3 not an address, 4 taken
 *   Ship/deliverySolution *            UserProductIds "[id,..]", CountryID: a solution per route (IsHidden: the route's
 *                                      "Hidden"); 12 a product not at the warehouse
 *   Ship/submitShipOrder *             solutionId, UserAddressId, Remark, Coupons, Integrals, internalGuarantee, payPassword:
 *                                      ShiporderIds, TotalCost, Balance; 9 solution gone, 14 balance short,
 *                                      15 bad coupon, 17 panbi short, 98 no address, 30/31/32 the pay password
 *                                      (none sent, wrong, none set)
 *   Ship/GetUserShipOrders *           index, count: the ship orders, newest first
 *   Ship/GetShipDetail *               shipId: the ship order (or the user's waybill in a group, a head's also his members')
 *                                      with its products; 3 no such ship order
 *   Ship/getshipstatusrecord *         shipId: its records
 *   Ship/Express *                     expressUrl, expressNo: the parcel's timeline; 5 unknown number
 *   Ship/confirmReceived *             shipId: {"acquireScore"}; 3 unknown, 12 received already, 13 not shipped
 *   Ship/cancelShipOrder *             shipId: cancels a waiting one, deletes a cancelled one; 3 unknown, 13 on its way
 *   Ship/rate *                        shipId, customerRate, deliveryRate, receiveRate, generalRate, advice: true,
 *                                      and the panbi it earns; false unless received and not rated yet
 *   SelfPurchase/LogisticList *        the couriers
 *   SelfPurchase/SelfProductList *     {"list", "SelfArrivedNum", "SelfProblemNum"}
 *   SelfPurchase/AddSelfProduct *      ProductUrl, ProductNum, remark, logisticsNum, trackingNo; 11 the link is registered
 *   SelfPurchase/EditSelfProduct *     proID, logisticsNum, trackingNo, remark: true
 *   SelfPurchase/CancelSelfPro *       proID: true (not yet at the warehouse), else false
 *   Share/UserShareProducts *          type (0 to share, 1 shared, 2 praised), pageIndex, pageCount: {"list"}
 *   Share/UserShareDetails             productUrl: the shares of that product
 *   Share/IsPraisedBySelf *            productUrl: whether the user praised a share of it
 *   Share/MakePraise *                 productId (a share), type 0 praise / 1 withdraw: true; 4 done already
 *   Share/AddShare *                   multipart productId, rating, comment, a picture file: true; 2 not received or shared
 *   Tuan/BaoTuanList *                 pageIndex, pageCount: the group buys joined
 * </pre>
 */
public final class LegacyOrdersApi {
    /** Panbi a rating earns (ConfirmReceived.acquireScore). */
    static final int RATING_PANBI = 5;
    private static final String EXPRESS_URL = "https://track.shop.example/?no=";

    private LegacyOrdersApi() {
    }

    static void register(ShopServer s) {
        ShopStore store = s.store();
        for (JsonElement e : J.array(store.seed, "shares")) {
            store.shares.add(e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : J.array(store.seed, "groupBuys")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            store.groupBuys.computeIfAbsent(ShopStore.key(J.str(g, "Owner")), k -> new ArrayList<>()).add(g);
        }
        Map<String, JsonObject> solutions = new LinkedHashMap<>();

        // ---- orders and their products ----
        s.onLegacy("Order/GetUserOrders", LegacyApi.auth(r -> {
            List<JsonObject> list = new ArrayList<>();
            for (ShopStore.Order o : store.orders(r.user.userName)) {
                if (productStatus(o) != 0) {
                    List<JsonObject> products = new ArrayList<>();
                    for (int i = 0; i < o.items.size(); i++) {
                        products.add(product(store, o, i, productStatus(o)));
                    }
                    list.add(0, J.obj("OrderId", o.orderId, "DateCreated", iso(o.createTime), "Products", products));
                }
            }
            return list;
        }));
        s.onLegacy("order/GetProductStatusRecord", LegacyApi.auth(r -> {
            ShopStore.Order o = orderOfProduct(store, r, r.p0("productId"));
            List<JsonObject> records = new ArrayList<>();
            records.add(record(records, 1, "订单已提交", o.createTime));
            if (o.orderType == 3) {
                records.add(record(records, 7, "包裹已登记，等待入库", o.createTime));
            } else if (o.paid) {
                records.add(record(records, 2, "已付款，商品采购中", o.createTime));
            }
            if (o.status == ShopStore.Order.AT_WAREHOUSE) {
                records.add(record(records, 10, "商品已入库", o.createTime));
            } else if (o.status == ShopStore.Order.CANCELLED) {
                records.add(record(records, 5, "订单已取消", o.createTime));
            }
            return records;
        }));
        s.onLegacy("order/GetProductExpress", LegacyApi.auth(r -> {
            List<JsonObject> steps = new ArrayList<>();
            String no = r.p0("expressNo").trim();
            for (ShopStore.Order o : store.orders(r.user.userName)) {
                if (!no.isEmpty() && no.equals(o.courierNo)) {
                    steps.add(J.obj("Content", courierName(store, o.courierCode) + "已揽件", "Time", o.createTime));
                    if (o.status != ShopStore.Order.PAID) {
                        steps.add(J.obj("Content", "已签收，入库中", "Time", o.createTime));
                    }
                }
            }
            return steps;
        }));
        s.onLegacy("product/remark", LegacyApi.auth(r -> {
            String id = r.p0("UserProductId");
            orderOfProduct(store, r, id).items.get(line(id)).memo = r.p0("Remark");
            return true;
        }));
        s.onLegacy("Order/deleteProduct", LegacyApi.auth(r -> {
            String id = r.p0("proID");
            ShopStore.Order o = orderOfProduct(store, r, id);
            if (o.status != ShopStore.Order.UNPAID && o.status != ShopStore.Order.CANCELLED) {
                return J.obj("Success", false);
            }
            ShopStore.CartItem c = o.items.remove(line(id));
            o.goodsAmount = ShopApi.round(o.goodsAmount - c.price * c.quantity);
            o.freight = ShopApi.round(o.freight - c.freight);
            o.total = ShopApi.round(o.goodsAmount + o.freight - o.discount);
            if (o.items.isEmpty()) {
                store.orders(r.user.userName).remove(o);
            }
            return J.obj("Success", true);
        }));

        // ---- the user and the address book ----
        s.onLegacy("User/deliveryAddress", LegacyApi.auth(r -> {
            List<JsonObject> list = new ArrayList<>();
            int defaultId = 0;
            for (JsonObject a : store.addresses(r.user.userName)) {
                list.add(oldAddress(a, r.user));
                defaultId = J.bool(a, "isDefault", false) ? addressNumber(a) : defaultId;
            }
            return J.obj("defaultDeliveryAddressId", defaultId, "deliveryAddressList", list);
        }));
        s.onLegacy("User/AddOrUpdateDeliveryAddress", LegacyApi.auth(r -> {
            String[] required = {"Consignee", "Zip", "Telephone", "Country", "City", "Address"};
            for (String k : required) {
                if (r.p0(k).trim().isEmpty()) {
                    throw LegacyApi.status(2, "Please fill in the whole address");
                }
            }
            List<JsonObject> list = store.addresses(r.user.userName);
            JsonObject a;
            if (J.integer(r.params, "ID", 0) == 0) {
                a = J.obj("addressId", store.newId("a"), "isDefault", list.isEmpty());
                list.add(a);
            } else {
                a = address(store, r, r.p0("ID"));
            }
            String countryId = r.p0("NCountryID");
            for (JsonElement e : J.array(store.seed, "countries")) {
                if ("0".equals(countryId) && r.p0("Country").equals(J.str(e.getAsJsonObject(), "name"))) {
                    countryId = J.str(e.getAsJsonObject(), "countryId");
                }
            }
            a.addProperty("consignee", r.p0("Consignee"));
            a.addProperty("zipCode", r.p0("Zip"));
            a.addProperty("telephone", r.p0("Telephone"));
            a.addProperty("countryId", countryId);
            a.addProperty("countryName", r.p0("Country"));
            a.addProperty("cityName", r.p0("City"));
            a.addProperty("address", r.p0("Address"));
            return addressNumber(a);
        }));
        s.onLegacy("User/SetDefaultShipAddress", LegacyApi.auth(r -> {
            String id = J.str(address(store, r, r.p0("addressId")), "addressId");
            for (JsonObject a : store.addresses(r.user.userName)) {
                a.addProperty("isDefault", J.str(a, "addressId").equals(id));
            }
            return true;
        }));
        s.onLegacy("User/DeleteDeliveryAddress", LegacyApi.auth(r -> {
            List<JsonObject> list = store.addresses(r.user.userName);
            for (JsonObject a : list) {
                if (String.valueOf(addressNumber(a)).equals(r.p0("addressId"))) {
                    list.remove(a);
                    if (J.bool(a, "isDefault", false) && !list.isEmpty()) {
                        list.get(0).addProperty("isDefault", true);
                    }
                    return true;
                }
            }
            throw LegacyApi.status(2, "This address does not exist");
        }));
        s.onLegacy("User/SetUserEmail", LegacyApi.auth(r -> {
            String email = r.p0("email").trim();
            if (!r.user.email.isEmpty()) {
                throw LegacyApi.status(2, "The user has an e-mail address");
            }
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw LegacyApi.status(3, "Not an e-mail address");
            }
            if (store.findByEmail(email) != null) {
                throw LegacyApi.status(4, "This e-mail address is taken");
            }
            r.user.email = email;
            return true;
        }));

        // ---- settlement: delivery solutions, freight coupons, submitting a ship order ----
        s.onLegacy("Ship/deliverySolution", LegacyApi.auth(r -> {
            List<String> lines = new ArrayList<>();
            int grams = 0;
            List<JsonObject> products = new ArrayList<>();
            for (String id : r.p0("UserProductIds").replaceAll("[\\[\\]\\s\"]", "").split(",")) {
                ShopStore.Order o = id.isEmpty() ? null : findOrderOfProduct(store, r, id);
                if (o == null || o.status != ShopStore.Order.AT_WAREHOUSE || line(id) >= o.items.size()) {
                    throw LegacyApi.status(12, "Product " + id + " is not at the warehouse");
                }
                lines.add(id);
                grams += 500 * o.items.get(line(id)).quantity;
                products.add(product(store, o, line(id), 10));
            }
            List<JsonObject> answer = new ArrayList<>();
            for (JsonElement e : J.array(store.seed, "shippingRoutes")) {
                JsonObject route = e.getAsJsonObject();
                if (!J.str(route, "CountryId", "").equals(r.p0("CountryID"))) {
                    continue;
                }
                double ship = OrdersApi.fee(route, grams);
                String id = store.newId("D");
                int routeNo = Integer.parseInt(J.str(route, "Id").replaceAll("[^0-9]", ""));
                JsonObject delivery = J.obj("DeliveryId", routeNo, "IsDeliveryId", routeNo, "DeliveryName", J.str(route, "Name"),
                        "DeliveryDate", J.str(route, "Days"), "EnterPrice", 0.0, "CustodyPrice", 0.0,
                        "ServicePrice", OrdersApi.SERVICE_FEE, "OriginalServicePrice", OrdersApi.SERVICE_FEE, "ShipPrice", ship,
                        "OriginalShipPrice", ship, "Weight", grams, "IsForbidden", false, "IsHeavyOverweight", false,
                        "ShipItems", products, "ShipSendType", routeNo);
                JsonObject solution = J.obj("DeliveryGourpId", id, "HasForbidden", false, "HasOverWeight", false,
                        "IsHidden", J.bool(route, "Hidden", false), "TotalServicePrice", OrdersApi.SERVICE_FEE, "TotalCustodyPrice", 0.0,
                        "TotalShipPrice", ship, "DeliveryInfo", Collections.singletonList(delivery));
                solutions.put(id, J.obj("Owner", r.user.userName, "Lines", lines, "Route", route, "Grams", grams, "Ship", ship));
                answer.add(solution);
            }
            return answer;
        }));
        s.onLegacy("Ship/submitShipOrder", LegacyApi.auth(r -> {
            JsonObject solution = solutions.get(r.p0("solutionId"));
            if (solution == null || !r.user.userName.equals(J.str(solution, "Owner"))) {
                throw LegacyApi.status(9, "This delivery solution has expired");
            }
            List<ShopStore.Order> orders = new ArrayList<>();
            for (JsonElement e : J.array(solution, "Lines")) {
                ShopStore.Order o = findOrderOfProduct(store, r, e.getAsString());
                if (o == null || o.status != ShopStore.Order.AT_WAREHOUSE) {
                    throw LegacyApi.status(9, "This delivery solution has expired");
                }
                if (!orders.contains(o)) {
                    orders.add(o);
                }
            }
            JsonObject address = null;
            for (JsonObject a : store.addresses(r.user.userName)) {
                address = String.valueOf(addressNumber(a)).equals(r.p0("UserAddressId")) ? a : address;
            }
            if (address == null) {
                throw LegacyApi.status(98, "Please choose a delivery address");
            }
            double ship = J.dbl(solution, "Ship", 0);
            double discount = 0;
            List<String> coupons = new ArrayList<>();
            for (JsonElement e : jsonArray(r.p0("Coupons"))) {
                int id = J.integer(e.getAsJsonObject(), "usercouponId", 0);
                JsonArray all = J.array(store.seed, "coupons");
                JsonObject coupon = id < 1 || id > all.size() ? null : all.get(id - 1).getAsJsonObject();
                boolean usable = false;
                for (JsonObject c : store.couponsOf(r.user.userName, 2)) {
                    usable |= coupon != null && J.str(c, "CouponCode").equals(J.str(coupon, "CouponCode"));
                }
                if (!usable || coupons.contains(J.str(coupon, "CouponCode"))) {
                    throw LegacyApi.status(15, "This coupon cannot be used");
                }
                coupons.add(J.str(coupon, "CouponCode"));
                discount += Math.min(ship - discount, J.dbl(coupon, "Amount", 0));
            }
            double panbiAmount = 0;
            for (JsonElement e : jsonArray(r.p0("Integrals"))) {
                panbiAmount += J.dbl(e.getAsJsonObject(), "WaybillAmount", 0);
            }
            if (!r.p0("internalGuarantee").isEmpty()) {
                panbiAmount += J.dbl(JsonParser.parseString(r.p0("internalGuarantee")).getAsJsonObject(), "WaybillAmount", 0);
            }
            int panbi = (int) Math.round(panbiAmount * 100);
            if (panbi > r.user.panBi) {
                throw LegacyApi.status(17, "Not enough panbi");
            }
            double total = ShopApi.round(Math.max(0, ship + OrdersApi.SERVICE_FEE - discount - panbiAmount));
            String shipId = "W" + store.newId("");
            LegacyMoneyApi.payFromBalance(store, r, total, 14, "Waybill payment", shipId);
            r.user.panBi -= panbi;
            store.usedCoupons.computeIfAbsent(ShopStore.key(r.user.userName), k -> new ArrayList<>()).addAll(coupons);
            String routeName = J.str(solution.getAsJsonObject("Route"), "Name");
            List<String> orderIds = new ArrayList<>();
            for (ShopStore.Order o : orders) {
                o.status = ShopStore.Order.WAITING_DISPATCH;
                o.routeName = routeName;
                o.memo = r.p0("Remark");
                orderIds.add(o.orderId);
            }
            JsonObject shipOrder = newShip(store, r.user.userName, shipId, orderIds, address, routeName, total,
                    J.integer(solution, "Grams", 0), r.p0("Remark"), ShopStore.now());
            solutions.remove(r.p0("solutionId"));
            return J.obj("ShiporderIds", Collections.singletonList(J.str(shipOrder, "OrderId")), "TotalCost", total,
                    "Balance", r.user.balance);
        }));

        // ---- ship orders ----
        s.onLegacy("Ship/GetUserShipOrders", LegacyApi.auth(r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject ship : ships(store, r.user)) {
                list.add(0, shipInfo(store, ship));
            }
            int from = Math.max(0, J.integer(r.params, "index", 0));
            int to = Math.min(list.size(), from + Math.max(1, J.integer(r.params, "count", 10)));
            return from >= to ? new ArrayList<>() : new ArrayList<>(list.subList(from, to));
        }));
        s.onLegacy("Ship/GetShipDetail", LegacyApi.auth(r -> {
            JsonObject ship = ship(store, r);
            JsonObject detail = shipInfo(store, ship);
            List<JsonObject> products = new ArrayList<>();
            double productPrice = 0;
            for (ShopStore.Order o : ordersOf(store, ship)) {
                for (int i = 0; i < o.items.size(); i++) {
                    products.add(product(store, o, i, 10));
                    productPrice += o.items.get(i).price * o.items.get(i).quantity;
                }
            }
            detail.addProperty("GroupId", J.str(ship, "GroupId", ""));
            detail.addProperty("IsGroupHead", J.bool(ship, "IsGroupHead", false));
            detail.addProperty("ProductsWeight", J.integer(ship, "TotalWeight", 0));
            detail.addProperty("TotalProductPrice", ShopApi.round(productPrice));
            detail.add("UserProducts", J.el(products));
            return detail;
        }));
        s.onLegacy("Ship/getshipstatusrecord", LegacyApi.auth(r -> {
            JsonObject ship = ship(store, r);
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : J.array(ship, "Records")) {
                JsonObject rec = e.getAsJsonObject();
                list.add(J.obj("Id", list.size() + 1, "ShipId", J.str(ship, "OrderId"), "Status", J.integer(rec, "Status", 0),
                        "Remark", J.str(rec, "Remark"), "DataCreated", iso(J.str(rec, "Time"))));
            }
            return list;
        }));
        s.onLegacy("Ship/Express", LegacyApi.auth(r -> {
            String no = r.p0("expressNo").trim();
            for (JsonObject ship : ships(store, r.user)) {
                if (!no.isEmpty() && no.equals(J.str(ship, "PackageCode"))) {
                    List<JsonObject> steps = new ArrayList<>();
                    steps.add(J.obj("Content", "包裹已从仓库发出", "Time", J.str(ship, "CreateDate")));
                    steps.add(J.obj("Content", "运输中", "Time", J.str(ship, "CreateDate")));
                    if (shipStatus(store, ship) == -1) {
                        steps.add(J.obj("Content", "已签收", "Time", J.str(ship, "ConfirmDate", J.str(ship, "CreateDate"))));
                    }
                    return steps;
                }
            }
            throw LegacyApi.status(5, "Unknown parcel number");
        }));
        s.onLegacy("Ship/confirmReceived", LegacyApi.auth(r -> {
            JsonObject ship = ship(store, r);
            int status = shipStatus(store, ship);
            if (status == -1) {
                throw LegacyApi.status(12, "Received already");
            }
            if (status != 3) {
                throw LegacyApi.status(13, "This parcel is not on its way");
            }
            for (ShopStore.Order o : ordersOf(store, ship)) {
                o.status = ShopStore.Order.RECEIVED;
            }
            ship.addProperty("ConfirmDate", ShopStore.now());
            addRecord(ship, -1, "已确认收货");
            return J.obj("acquireScore", RATING_PANBI);
        }));
        s.onLegacy("Ship/cancelShipOrder", LegacyApi.auth(r -> {
            JsonObject ship = ship(store, r);
            int status = shipStatus(store, ship);
            if (status == 4) {
                store.ships.remove(J.str(ship, "OrderId"));
                return true;
            }
            if (status != 1) {
                throw LegacyApi.status(13, "This parcel is on its way");
            }
            for (ShopStore.Order o : ordersOf(store, ship)) {
                o.status = ShopStore.Order.AT_WAREHOUSE;
                o.routeName = "";
            }
            double refund = J.dbl(ship, "TotalPrice", 0);
            r.user.balance = ShopApi.round(r.user.balance + refund);
            ship.addProperty("Cancelled", true);
            addRecord(ship, 4, "运单已取消，运费已退回余额");
            store.records(r.user.userName).add(J.obj("Amount", refund, "DateCreated", ShopStore.now(), "ID", store.newId(""),
                    "IsManual", false, "NewBalance", r.user.balance, "ResidualAmount", r.user.balance,
                    "TransactionNo", J.str(ship, "OrderId"), "TypeId", 3, "TypeName", "Waybill refund", "RefundRequestId", "0",
                    "Status", 1, "Remark", "", "RecordType", 1, "StatusName", "Done"));
            return true;
        }));
        s.onLegacy("Ship/rate", LegacyApi.auth(r -> {
            JsonObject ship = ship(store, r);
            if (shipStatus(store, ship) != -1 || J.bool(ship, "HasVoted", false)) {
                return false;
            }
            JsonObject rating = new JsonObject();
            for (String k : new String[] {"customerRate", "deliveryRate", "receiveRate", "generalRate"}) {
                int v = J.integer(r.params, k, 0);
                if (v < 1 || v > 5) {
                    return false;
                }
                rating.addProperty(k, v);
            }
            rating.addProperty("advice", r.p0("advice"));
            ship.add("Rating", rating);
            ship.addProperty("HasVoted", true);
            r.user.panBi += RATING_PANBI;
            return true;
        }));

        // ---- self-purchased products (parcels sent to the warehouse to forward) ----
        s.onLegacy("SelfPurchase/LogisticList", LegacyApi.auth(r -> J.array(store.seed, "logisticsCompanies")));
        s.onLegacy("SelfPurchase/SelfProductList", LegacyApi.auth(r -> {
            List<JsonObject> list = new ArrayList<>();
            int arrived = 0;
            for (ShopStore.Order o : store.orders(r.user.userName)) {
                if (o.orderType == 3 && (o.status == ShopStore.Order.PAID || o.status == ShopStore.Order.AT_WAREHOUSE)) {
                    ShopStore.CartItem c = o.items.get(0);
                    boolean at = o.status == ShopStore.Order.AT_WAREHOUSE;
                    arrived += at ? 1 : 0;
                    list.add(0, J.obj("SelfProID", o.orderId, "SelfProName", c.title, "SelfProNum", c.quantity,
                            "SelfProRemark", o.memo, "SelfProPicture", c.imageUrl, "SelfUrl", c.linkUrl, "SelfPrice", c.price,
                            "SelfStatue", at ? 4 : 1, "LogisticNum", o.courierCode.matches("\\d+") ? Integer.parseInt(o.courierCode) : 0,
                            "TrackingNo", o.courierNo));
                }
            }
            return J.obj("list", list, "SelfArrivedNum", arrived, "SelfProblemNum", 0);
        }));
        s.onLegacy("SelfPurchase/AddSelfProduct", LegacyApi.auth(r -> {
            String link = r.p0("ProductUrl").trim();
            for (ShopStore.Order o : store.orders(r.user.userName)) {
                if (o.orderType == 3 && o.status != ShopStore.Order.CANCELLED && link.equals(o.items.get(0).linkUrl)) {
                    throw LegacyApi.status(11, "This link is registered already");
                }
            }
            ShopStore.Order o = store.forwardOrder(r.user.userName, link, J.integer(r.params, "ProductNum", 1), r.p0("remark"));
            JsonObject p = store.productByLink(link);
            o.items.get(0).price = p == null ? 0 : J.dbl(p, "price", 0);
            o.paid = true;
            setCourier(o, r);
            return true;
        }));
        s.onLegacy("SelfPurchase/EditSelfProduct", LegacyApi.auth(r -> {
            ShopStore.Order o = selfProduct(store, r);
            if (o.status == ShopStore.Order.PAID) {
                setCourier(o, r);
            }
            o.memo = r.p0("remark");
            o.items.get(0).memo = o.memo;
            return true;
        }));
        s.onLegacy("SelfPurchase/CancelSelfPro", LegacyApi.auth(r -> {
            ShopStore.Order o = selfProduct(store, r);
            if (o.status != ShopStore.Order.PAID) {
                return false;
            }
            o.status = ShopStore.Order.CANCELLED;
            return true;
        }));

        // ---- shares of received products ----
        s.onLegacy("Share/UserShareProducts", LegacyApi.auth(r -> {
            int type = J.integer(r.params, "type", 0);
            List<JsonObject> list = new ArrayList<>();
            if (type == 0) {
                for (ShopStore.Order o : store.orders(r.user.userName)) {
                    for (int i = 0; o.status == ShopStore.Order.RECEIVED && i < o.items.size(); i++) {
                        if (shareOf(store, o.orderId + "-" + i) == null) {
                            ShopStore.CartItem c = o.items.get(i);
                            list.add(J.obj("ProductId", o.orderId + "-" + i, "ProductName", c.title, "ProductUrl", c.linkUrl,
                                    "SkuRemark", c.skuText, "Thumbnail", c.imageUrl, "NumberOfPraise", 0));
                        }
                    }
                }
            } else {
                for (JsonObject share : store.shares) {
                    boolean mine = r.user.userName.equalsIgnoreCase(J.str(share, "Owner"));
                    if (type == 1 ? mine : praisedBy(share, r.user)) {
                        list.add(0, shareModel(store, share));
                    }
                }
            }
            int size = Math.max(1, J.integer(r.params, "pageCount", 10));
            int from = (Math.max(1, J.integer(r.params, "pageIndex", 1)) - 1) * size;
            return J.obj("list", from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + size)));
        }));
        s.onLegacy("Share/UserShareDetails", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject share : store.shares) {
                if (r.p0("productUrl").equals(J.str(shareModel(store, share), "ProductUrl"))) {
                    ShopStore.User owner = store.user(J.str(share, "Owner"));
                    list.add(0, J.obj("NickName", owner == null ? J.str(share, "Owner") : owner.nickName,
                            "Rating", J.integer(share, "Rating", 0), "Comment", J.str(share, "Comment"),
                            "Picture", J.str(share, "Picture", "")));
                }
            }
            return list;
        });
        s.onLegacy("Share/IsPraisedBySelf", LegacyApi.auth(r -> {
            for (JsonObject share : store.shares) {
                if (r.p0("productUrl").equals(J.str(shareModel(store, share), "ProductUrl")) && praisedBy(share, r.user)) {
                    return true;
                }
            }
            return false;
        }));
        s.onLegacy("Share/MakePraise", LegacyApi.auth(r -> {
            JsonObject share = null;
            for (JsonObject x : store.shares) {
                share = J.str(x, "ShareId").equals(r.p0("productId")) ? x : share;
            }
            if (share == null) {
                throw LegacyApi.status(3, "No such share");
            }
            boolean praise = J.integer(r.params, "type", 0) == 0;
            if (praise == praisedBy(share, r.user)) {
                throw LegacyApi.status(4, praise ? "Praised already" : "Not praised");
            }
            JsonArray by = J.array(share, "PraisedBy");
            JsonArray rest = new JsonArray();
            for (JsonElement e : by) {
                if (!e.getAsString().equalsIgnoreCase(r.user.userName)) {
                    rest.add(e);
                }
            }
            if (praise) {
                rest.add(r.user.userName);
            }
            share.add("PraisedBy", rest);
            return true;
        }));
        s.onLegacy("Share/AddShare", LegacyApi.auth(r -> {
            String line = r.p0("productId");
            ShopStore.Order o = findOrderOfProduct(store, r, line);
            int rating = J.integer(r.params, "rating", 0);
            if (o == null || o.status != ShopStore.Order.RECEIVED || line(line) >= o.items.size() || shareOf(store, line) != null) {
                throw LegacyApi.status(2, "This product cannot be shared");
            }
            if (rating < 1 || rating > 5 || r.p0("comment").trim().isEmpty()) {
                throw LegacyApi.status(3, "A rating and a comment are needed");
            }
            String id = store.newId("s");
            String picture = "";
            byte[] file = Base64.getDecoder().decode(r.p0("file"));
            if (file.length > 0) {
                s.uploads.put(id + ".png", file);
                picture = "{base}img/" + id + ".png";
            }
            ShopStore.CartItem c = o.items.get(line(line));
            store.shares.add(J.obj("ShareId", id, "Owner", r.user.userName, "productId", c.productId, "Line", line,
                    "Rating", rating, "Comment", r.p0("comment"), "Picture", picture, "PraisedBy", new ArrayList<>()));
            return true;
        }));

        // ---- group buys joined ----
        s.onLegacy("Tuan/BaoTuanList", LegacyApi.auth(r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject g : store.groupBuys.getOrDefault(ShopStore.key(r.user.userName), Collections.emptyList())) {
                List<JsonObject> products = new ArrayList<>();
                for (JsonElement e : J.array(g, "Items")) {
                    JsonObject p = store.products.get(J.str(e.getAsJsonObject(), "productId"));
                    products.add(J.obj("BuyNum", J.integer(e.getAsJsonObject(), "quantity", 1), "Price", J.dbl(p, "price", 0),
                            "ProductName", J.str(p, "title"), "ProductUrl", J.str(p, "linkUrl"), "Remark", "",
                            "SkuRemark", "", "Thumbnail", J.array(p, "images").get(0).getAsString()));
                }
                list.add(J.obj("TuanId", J.integer(g, "TuanId", 0), "GroupName", J.str(g, "GroupName"),
                        "GroupType", J.integer(g, "GroupType", 0), "Products", products));
            }
            int size = Math.max(1, J.integer(r.params, "pageCount", 10));
            int from = (Math.max(1, J.integer(r.params, "pageIndex", 1)) - 1) * size;
            return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + size));
        }));
    }

    /** The ship orders of {@code userName} (copies, oldest first), for tests. */
    public static List<JsonObject> shipsOf(ShopServer server, String userName) {
        ShopStore store = server.store();
        synchronized (store) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject ship : ships(store, store.user(userName))) {
                JsonObject copy = ship.deepCopy();
                copy.addProperty("Status", shipStatus(store, ship));
                list.add(copy);
            }
            return list;
        }
    }

    /** The shares of bought products (copies), for tests. */
    public static List<JsonObject> sharesOf(ShopServer server) {
        ShopStore store = server.store();
        synchronized (store) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject share : store.shares) {
                list.add(share.deepCopy());
            }
            return list;
        }
    }

    /** The older product status of an order's lines; 0 when the order was sent off by a waybill. */
    private static int productStatus(ShopStore.Order o) {
        switch (o.status) {
            case ShopStore.Order.UNPAID:
                return 1;
            case ShopStore.Order.PAID:
                return 7;
            case ShopStore.Order.AT_WAREHOUSE:
                return 10;
            case ShopStore.Order.CANCELLED:
                return 5;
            default:
                return 0;
        }
    }

    private static JsonObject product(ShopStore store, ShopStore.Order o, int i, int status) {
        ShopStore.CartItem c = o.items.get(i);
        String id = o.orderId + "-" + i;
        return J.obj("UserProductId", id, "SendMessageId", id, "ProductName", c.title, "ProductUrl", c.linkUrl,
                "Image", c.imageUrl, "Thumbnail", c.imageUrl, "Price", c.price, "Count", c.quantity, "Weight", 500 * c.quantity,
                "Status", status, "Remark", c.memo == null ? "" : c.memo, "SkuRemark", c.skuText, "Freight", c.freight,
                "ExpressName", o.courierNo.isEmpty() ? "" : courierName(store, o.courierCode), "ExpressNo", o.courierNo,
                "ExpressUrl", o.courierNo.isEmpty() ? "" : EXPRESS_URL, "OrderDate", iso(o.createTime), "IsBiy", o.orderType == 3);
    }

    private static int line(String productId) {
        try {
            return Integer.parseInt(productId.substring(productId.lastIndexOf('-') + 1));
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    private static ShopStore.Order findOrderOfProduct(ShopStore store, Req r, String productId) {
        int dash = productId.lastIndexOf('-');
        for (ShopStore.Order o : store.orders(r.user.userName)) {
            if (dash > 0 && o.orderId.equals(productId.substring(0, dash)) && line(productId) < o.items.size()) {
                return o;
            }
        }
        return null;
    }

    private static ShopStore.Order orderOfProduct(ShopStore store, Req r, String productId) {
        ShopStore.Order o = findOrderOfProduct(store, r, productId);
        if (o == null) {
            throw LegacyApi.status(3, "No such product");
        }
        return o;
    }

    private static JsonObject record(List<JsonObject> records, int status, String remark, String time) {
        return J.obj("Id", records.size() + 1, "ShipId", "", "Status", status, "Remark", remark, "DataCreated", iso(time));
    }

    private static String courierName(ShopStore store, String code) {
        for (JsonElement e : J.array(store.seed, "logisticsCompanies")) {
            if (String.valueOf(J.integer(e.getAsJsonObject(), "ID", 0)).equals(code)) {
                return J.str(e.getAsJsonObject(), "LogName");
            }
        }
        return "快递";
    }

    private static void setCourier(ShopStore.Order o, Req r) {
        int company = J.integer(r.params, "logisticsNum", 0);
        o.courierCode = company == 0 ? "" : String.valueOf(company);
        o.courierNo = company == 0 ? "" : r.p0("trackingNo").trim();
    }

    private static ShopStore.Order selfProduct(ShopStore store, Req r) {
        for (ShopStore.Order o : store.orders(r.user.userName)) {
            if (o.orderType == 3 && o.orderId.equals(r.p0("proID"))) {
                return o;
            }
        }
        throw LegacyApi.status(3, "No such product");
    }

    private static int addressNumber(JsonObject a) {
        return Integer.parseInt(J.str(a, "addressId").replaceAll("[^0-9]", ""));
    }

    private static JsonObject address(ShopStore store, Req r, String number) {
        for (JsonObject a : store.addresses(r.user.userName)) {
            if (String.valueOf(addressNumber(a)).equals(number)) {
                return a;
            }
        }
        throw LegacyApi.status(2, "This address does not exist");
    }

    private static JsonObject oldAddress(JsonObject a, ShopStore.User u) {
        return J.obj("Id", addressNumber(a), "UserId", u.userName, "Consignee", J.str(a, "consignee", ""),
                "Address", J.str(a, "address", ""), "City", J.str(a, "cityName", ""), "Country", J.str(a, "countryName", ""),
                "CountryCode", "", "Telephone", J.str(a, "telephone", ""), "Zip", J.str(a, "zipCode", ""), "DAddtime", "",
                "NCountryID", J.integer(a, "countryId", 0));
    }

    private static JsonArray jsonArray(String text) {
        return text.trim().startsWith("[") ? JsonParser.parseString(text).getAsJsonArray() : new JsonArray();
    }

    /**
     * The user's ship orders; an order the current API sent off (waiting for dispatch, shipped or
     * received) that no ship order holds becomes a ship order of its own.
     */
    private static List<JsonObject> ships(ShopStore store, ShopStore.User u) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject ship : store.ships.values()) {
            if (u.userName.equalsIgnoreCase(J.str(ship, "Owner"))) {
                mine.add(ship);
            }
        }
        for (ShopStore.Order o : store.orders(u.userName)) {
            if (productStatus(o) != 0) {
                continue;
            }
            boolean held = false;
            for (JsonObject ship : mine) {
                held |= J.array(ship, "OrderIds").contains(new JsonPrimitive(o.orderId));
            }
            if (!held) {
                JsonObject address = null;
                for (JsonObject a : store.addresses(u.userName)) {
                    address = address == null || J.bool(a, "isDefault", false) ? a : address;
                }
                int grams = 0;
                double fee = 0;
                for (ShopStore.CartItem c : o.items) {
                    grams += 500 * c.quantity;
                }
                for (JsonElement e : J.array(store.seed, "shippingRoutes")) {
                    JsonObject route = e.getAsJsonObject();
                    if (fee == 0 && (o.routeName.isEmpty() || o.routeName.equals(J.str(route, "Name")))) {
                        fee = OrdersApi.fee(route, grams) + OrdersApi.SERVICE_FEE;
                    }
                }
                JsonObject ship = newShip(store, u.userName, "W" + o.orderId, Collections.singletonList(o.orderId),
                        address, o.routeName.isEmpty() ? "Air Standard" : o.routeName, ShopApi.round(fee), grams, "", o.createTime);
                if (o.status != ShopStore.Order.WAITING_DISPATCH) {
                    ship.addProperty("PackageCode", "PK" + o.orderId);
                    addRecord(ship, 3, "包裹已从仓库发出");
                }
                if (o.status == ShopStore.Order.RECEIVED) {
                    addRecord(ship, -1, "已确认收货");
                }
                mine.add(ship);
            }
        }
        return mine;
    }

    private static JsonObject newShip(ShopStore store, String owner, String id, List<String> orderIds, JsonObject address,
                                      String routeName, double total, int grams, String remark, String time) {
        JsonObject a = address == null ? new JsonObject() : address;
        JsonObject ship = J.obj("OrderId", id, "Owner", owner, "OrderIds", orderIds, "CreateDate", time,
                "Consignee", J.str(a, "consignee", ""), "ShipAddress", J.str(a, "address", ""),
                "ShipCity", J.str(a, "cityName", ""), "ShipCountry", J.str(a, "countryName", ""),
                "ShipArea", J.str(a, "countryName", ""), "Postcode", J.str(a, "zipCode", ""),
                "Telephone", J.str(a, "telephone", ""), "ShipDeliveryName", routeName, "PackageCode", "",
                "ExpressUrl", EXPRESS_URL, "TotalPrice", total, "TotalWeight", grams, "ShipRemark", remark,
                "Cancelled", false, "HasVoted", false, "Records", new ArrayList<>());
        addRecord(ship, 1, "运单已提交，等待出库");
        J.array(ship, "Records").get(0).getAsJsonObject().addProperty("Time", time);
        store.ships.put(id, ship);
        return ship;
    }

    private static void addRecord(JsonObject ship, int status, String remark) {
        J.array(ship, "Records").add(J.obj("Status", status, "Remark", remark, "Time", ShopStore.now()));
    }

    private static JsonObject ship(ShopStore store, Req r) {
        for (JsonObject ship : ships(store, r.user)) {
            if (J.str(ship, "OrderId").equals(r.p0("shipId"))) {
                return ship;
            }
        }
        JsonObject waybill = LegacyPinyouApi.waybill(store, r.user, r.p0("shipId"));
        if (waybill != null) {
            return waybill;
        }
        throw LegacyApi.status(3, "No such ship order");
    }

    private static List<ShopStore.Order> ordersOf(ShopStore store, JsonObject ship) {
        List<ShopStore.Order> list = new ArrayList<>();
        for (ShopStore.Order o : store.orders(J.str(ship, "Owner"))) {
            if (J.array(ship, "OrderIds").contains(new JsonPrimitive(o.orderId))) {
                list.add(o);
            }
        }
        return list;
    }

    /** 4 cancelled; a group's waybill as its group gives it; else by its orders: 1 one waits for dispatch, -1 all received, 3 on their way. */
    private static int shipStatus(ShopStore store, JsonObject ship) {
        if (J.bool(ship, "Cancelled", false)) {
            return 4;
        }
        if (ship.has("GroupId")) {
            return J.integer(ship, "Status", 0);
        }
        boolean received = true;
        for (ShopStore.Order o : ordersOf(store, ship)) {
            if (o.status == ShopStore.Order.WAITING_DISPATCH) {
                return 1;
            }
            received &= o.status == ShopStore.Order.RECEIVED;
        }
        return received ? -1 : 3;
    }

    private static JsonObject shipInfo(ShopStore store, JsonObject ship) {
        return J.obj("OrderId", J.str(ship, "OrderId"), "Status", shipStatus(store, ship),
                "ShipArea", J.str(ship, "ShipArea"), "ShipCity", J.str(ship, "ShipCity"), "ShipCountry", J.str(ship, "ShipCountry"),
                "ShipAddress", J.str(ship, "ShipAddress"), "Consignee", J.str(ship, "Consignee"), "Telephone", J.str(ship, "Telephone"),
                "Postcode", J.str(ship, "Postcode"), "ShipRemark", J.str(ship, "ShipRemark"), "CanCancleOrder", shipStatus(store, ship) == 1,
                "TotalPrice", J.dbl(ship, "TotalPrice", 0), "TotalWeight", J.integer(ship, "TotalWeight", 0),
                "CreateDate", iso(J.str(ship, "CreateDate")), "ConfimDate", iso(J.str(ship, "ConfirmDate")),
                "PackageCode", J.str(ship, "PackageCode"), "ShipDeliveryName", J.str(ship, "ShipDeliveryName"),
                "ExpressUrl", J.str(ship, "PackageCode").isEmpty() ? "" : J.str(ship, "ExpressUrl"),
                "HasVoted", J.bool(ship, "HasVoted", false), "acquireScore", J.bool(ship, "HasVoted", false) ? 0 : RATING_PANBI);
    }

    private static JsonObject shareOf(ShopStore store, String line) {
        for (JsonObject share : store.shares) {
            if (line.equals(J.str(share, "Line"))) {
                return share;
            }
        }
        return null;
    }

    private static boolean praisedBy(JsonObject share, ShopStore.User u) {
        for (JsonElement e : J.array(share, "PraisedBy")) {
            if (e.getAsString().equalsIgnoreCase(u.userName)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject shareModel(ShopStore store, JsonObject share) {
        JsonObject p = store.products.get(J.str(share, "productId"));
        return J.obj("ProductId", J.str(share, "ShareId"), "ProductName", J.str(p, "title"), "ProductUrl", J.str(p, "linkUrl"),
                "SkuRemark", "", "Thumbnail", p == null ? "" : J.array(p, "images").get(0).getAsString(),
                "NumberOfPraise", J.array(share, "PraisedBy").size());
    }

    /** The number the older screens know a seed coupon by (FreightCoupon.UserCouponId): its place in the seed, from 1. */
    static int couponNumber(ShopStore store, JsonObject coupon) {
        JsonArray all = J.array(store.seed, "coupons");
        for (int i = 0; i < all.size(); i++) {
            if (J.str(all.get(i).getAsJsonObject(), "CouponCode").equals(J.str(coupon, "CouponCode"))) {
                return i + 1;
            }
        }
        return 0;
    }

    /** A store time as the older screens read a date (ISO 8601 with its zone); null (no such time) stays null. */
    static String iso(String time) {
        return time == null ? null : LegacyMoneyApi.iso(time);
    }

    /** The older product of order line {@code productId} ("orderId-index") of the user's orders; code 3 when there is none. */
    static JsonObject userProduct(ShopStore store, Req r, String productId) {
        ShopStore.Order o = orderOfProduct(store, r, productId);
        return product(store, o, line(productId), productStatus(o));
    }
}
