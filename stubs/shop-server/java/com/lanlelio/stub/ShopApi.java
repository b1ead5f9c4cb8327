package com.lanlelio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.lanlelio.stub.ShopServer.auth;

/** Products, cart, favourites, orders, coupons, messages and payment endpoints of the stand-in. */
final class ShopApi {
    private ShopApi() {
    }

    static void register(ShopServer s) {
        ShopStore store = s.store();

        // ---- products ----
        s.on("jsapi/product/product/get", r -> {
            String link = r.p0("LinkUrl");
            // The app URL-encodes the link once more before Retrofit encodes the query.
            if (!link.contains("://") && link.contains("%")) {
                try {
                    link = URLDecoder.decode(link, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException ignored) {
                    // keep as sent
                }
            }
            JsonObject p = store.productByLink(link);
            if (p == null) {
                throw new Req.ApiError("404", "Product not found for this link");
            }
            return J.obj("productInfo", productInfo(store, p));
        });
        s.on("pitem/napi/GetChangePriceReasons", r -> {
            List<JsonObject> reasons = new ArrayList<>();
            for (JsonElement e : J.array(store.seed, "priceReasons")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("isCheck", false);
                reasons.add(o);
            }
            return J.obj("ReasonModels", reasons);
        });
        // The app reads this Data as text: the coupons' JSON in a string, or [] when there are none.
        s.on("pitem/napi/QueryProductCouponInfo", r -> {
            List<String> codes = productCoupons(store, J.str(r.body, "productId", ""));
            return codes.isEmpty() ? new JsonArray() : couponInfos(store, r, codes).toString();
        });
        s.on("jsapi/product/plist", r -> {
            String cid = r.p("cid");
            String keyword = r.p("keyword");
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject p : store.products.values()) {
                boolean catOk = cid == null || cid.isEmpty() || cid.equals("0") || cid.equals(J.str(p, "categoryId")) || cid.equals(J.str(p, "rootCategoryId"));
                boolean kwOk = keyword == null || keyword.isEmpty()
                        || J.str(p, "title", "").toLowerCase().contains(keyword.toLowerCase())
                        || categoryName(store, J.str(p, "rootCategoryId")).toLowerCase().contains(keyword.toLowerCase())
                        || categoryName(store, J.str(p, "categoryId")).equalsIgnoreCase(keyword);
                if (catOk && kwOk) {
                    hits.add(J.obj("imageUrl", firstImage(p), "partId", 0, "price", J.dbl(p, "price", 0),
                            "productId", J.str(p, "productId"), "productName", J.str(p, "title"),
                            "productUrl", J.str(p, "linkUrl"), "platform", J.integer(p, "platform", 0)));
                }
            }
            if ("p".equalsIgnoreCase(r.p0("sortby")) || "pa".equalsIgnoreCase(r.p0("sortby"))) {
                hits.sort((a, b) -> Double.compare(J.dbl(a, "price", 0), J.dbl(b, "price", 0)));
            } else if ("pd".equalsIgnoreCase(r.p0("sortby"))) {
                hits.sort((a, b) -> Double.compare(J.dbl(b, "price", 0), J.dbl(a, "price", 0)));
            }
            return J.obj("productInfos", page(hits, r.page(), r.pageSize(20)), "totalRecord", hits.size());
        });

        s.onPrefix("napi/topic/detail/", r -> {
            JsonObject t = topic(store, r.tail);
            List<JsonObject> parts = new ArrayList<>();
            parts.add(J.obj("AddTime", "2026-01-01 00:00:00", "Id", 1, "ImageUrl", J.str(t, "Path", ""), "Name", J.str(t, "Name"),
                    "SortBy", 1, "TopicId", J.integer(t, "Id", 0)));
            return J.obj("TopicInfo", J.obj("AddTime", "2026-01-01 00:00:00", "AdvImageUrl", J.str(t, "Path", ""),
                    "BeginTime", "2026-01-01 00:00:00", "DeleteFlag", false, "Enable", 1, "EndTime", "2027-12-31 23:59:59",
                    "Id", J.integer(t, "Id", 0), "ImageUrl", J.str(t, "Path", ""), "Link", J.str(t, "Url", ""), "ModifyBy", "system",
                    "ModifyTime", "2026-01-01 00:00:00", "Name", J.str(t, "Name"), "PCEnable", 1, "PartInfos", parts, "Rank", 1,
                    "Remark", J.str(t, "Description", ""), "SortBy", 1, "SubImageUrl", J.str(t, "Path", ""), "TypeId", "1"));
        });
        s.onPrefix("napi/topic/product/", r -> {
            JsonObject t = topic(store, r.tail);
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement id : J.array(t, "Products")) {
                JsonObject p = store.products.get(id.getAsString());
                if (p != null) {
                    list.add(J.obj("Id", list.size() + 1, "ImageUrl", firstImage(p), "PartId", 1, "Price", J.dbl(p, "price", 0),
                            "ProductId", J.str(p, "productId"), "ProductName", J.str(p, "title"), "ProductUrl", J.str(p, "linkUrl"),
                            "Platform", J.integer(p, "platform", 0)));
                }
            }
            return J.obj("ProductInfos", page(list, r.page(), r.pageSize(15)), "TotalRecord", list.size());
        });

        // ---- cart ----
        s.on("shoppingcart/napi/Add", auth(r -> {
            ShopStore.CartItem item = lineFromRequest(store, r.body);
            List<ShopStore.CartItem> cart = store.cart(r.user.userName);
            ShopStore.CartItem same = null;
            for (ShopStore.CartItem c : cart) {
                boolean match = item.manual ? c.manual && c.linkUrl.equals(item.linkUrl)
                        : !c.manual && c.productId.equals(item.productId) && c.skuId.equals(item.skuId);
                if (match) {
                    same = c;
                }
            }
            if (same != null) {
                checkStock(store, same, same.quantity + item.quantity);
                same.quantity += item.quantity;
                same.checked = true;
                if (item.memo != null && !item.memo.isEmpty()) {
                    same.memo = item.memo;
                }
            } else {
                item.cartId = store.newId("c");
                cart.add(item);
            }
            return J.obj("IsLogined", true, "IsSuccess", true, "ShoppingcartInfo", summary(store, cart, true));
        }));
        s.on("shoppingcart/napi/GetCount", auth(r -> {
            List<ShopStore.CartItem> cart = store.cart(r.user.userName);
            int count = 0;
            for (ShopStore.CartItem c : cart) {
                count += c.quantity;
            }
            return J.obj("ProductCount", count, "ProductKindQuantity", cart.size());
        }));
        s.on("shoppingcart/napi/GetList", auth(r -> cartList(store, r, true)));
        s.on("shoppingcart/napi/Select", auth(r -> {
            boolean checked = J.bool(r.body, "IsChecked", false);
            for (ShopStore.CartItem c : chosen(store, r)) {
                c.checked = checked;
            }
            return cartList(store, r, J.bool(r.body, "OnlyCalcCheckedItem", true));
        }));
        s.on("shoppingcart/napi/ModifyProductQuantity", auth(r -> {
            String cartId = J.str(r.body, "CartId", "");
            int quantity = J.integer(r.body, "Quantity", 0);
            ShopStore.CartItem line = null;
            for (ShopStore.CartItem c : store.cart(r.user.userName)) {
                if (c.cartId.equals(cartId)) {
                    line = c;
                }
            }
            if (line == null) {
                throw Req.fail("This item is no longer in the cart");
            }
            if (quantity < 1) {
                throw Req.fail("The quantity must be at least 1");
            }
            checkStock(store, line, quantity);
            line.quantity = quantity;
            return cartList(store, r, J.bool(r.body, "OnlyCalcCheckedItem", true));
        }));
        s.on("shoppingcart/napi/Delete", auth(r -> {
            List<ShopStore.CartItem> gone = chosen(store, r);
            store.cart(r.user.userName).removeAll(gone);
            return cartList(store, r, J.bool(r.body, "OnlyCalcCheckedItem", true));
        }));

        // ---- favourites ----
        s.on("my/napi/favorite/AddProduct", auth(r -> {
            JsonObject info = productInfoOf(r.body);
            List<ShopStore.Favourite> favs = store.favourites(r.user.userName);
            if (findFavourite(favs, info) == null) {
                ShopStore.Favourite f = new ShopStore.Favourite();
                f.id = store.newId("f");
                f.linkUrl = J.str(info, "LinkUrl", "");
                f.pictureUrl = J.str(info, "PictureUrl", "");
                f.price = J.dbl(info, "Price", 0);
                f.shopName = J.str(info, "ShopName", "");
                f.shopUrl = J.str(info, "ShopUrl", "");
                f.siteName = J.str(info, "SiteName", "");
                f.thirdId = J.str(info, "ThirdId", J.str(info, "ThirId", ""));
                f.title = J.str(info, "Title", "");
                f.createTime = ShopStore.now();
                if (f.linkUrl.isEmpty() && f.thirdId.isEmpty()) {
                    throw Req.fail("Nothing to add");
                }
                favs.add(0, f);
            }
            return J.obj("IsSuccess", true, "issuccess", true);
        }));
        s.on("my/napi/favorite/CheckProduct", auth(r -> {
            boolean found = findFavourite(store.favourites(r.user.userName), productInfoOf(r.body)) != null;
            return J.obj("IsSuccess", found, "issuccess", found);
        }));
        s.on("my/napi/favorite/CancelProductByThirId", auth(r -> {
            List<ShopStore.Favourite> favs = store.favourites(r.user.userName);
            ShopStore.Favourite f = findFavourite(favs, productInfoOf(r.body));
            if (f != null) {
                favs.remove(f);
            }
            return J.obj("IsSuccess", f != null, "issuccess", f != null);
        }));
        s.on("my/napi/favorite/CancelProduct", auth(r -> {
            List<String> ids = new ArrayList<>();
            for (JsonElement e : J.array(r.body, "UserFavoritesIds")) {
                ids.add(e.getAsString());
            }
            boolean removed = store.favourites(r.user.userName).removeIf(f -> ids.contains(f.id));
            return J.obj("IsSuccess", removed, "issuccess", removed);
        }));
        s.on("my/napi/favorite/GetProductList", auth(r -> {
            List<JsonObject> list = new ArrayList<>();
            for (ShopStore.Favourite f : store.favourites(r.user.userName)) {
                list.add(J.obj("isShow", false, "isCheck", false, "CreateTime", f.createTime, "Id", f.id, "Title", f.title,
                        "PictureUrl", f.pictureUrl, "Price", f.price, "ShopName", f.shopName, "ShopUrl", f.shopUrl,
                        "SiteName", f.siteName, "LinkUrl", f.linkUrl));
            }
            return J.obj("ProductList", page(list, r.page(), r.pageSize(15)), "TotalRecord", list.size());
        }));
        s.on("my/napi/favorite/GetProductCount", auth(r -> {
            int n = store.favourites(r.user.userName).size();
            return J.obj("Count", n, "Total", n, "ProductCount", n);
        }));

        // ---- pre-orders and orders ----
        s.on("shoppingcart/napi/order/GeneratePreOrderId", auth(r -> {
            List<ShopStore.CartItem> lines = chosen(store, r);
            if (lines.isEmpty()) {
                for (ShopStore.CartItem c : store.cart(r.user.userName)) {
                    if (c.checked) {
                        lines.add(c);
                    }
                }
            }
            if (lines.isEmpty()) {
                throw Req.fail("Please choose the items to buy");
            }
            ShopStore.PreOrder pre = newPreOrder(store, r.user);
            for (ShopStore.CartItem c : lines) {
                pre.items.add(c.copy());
                pre.cartIds.add(c.cartId);
            }
            return J.obj("IsSuccess", true, "PreOrderId", pre.id);
        }));
        s.on("shoppingcart/napi/order/GenerateByProduct", auth(r -> {
            ShopStore.CartItem line = lineFromRequest(store, r.body);
            line.cartId = store.newId("c");
            ShopStore.PreOrder pre = newPreOrder(store, r.user);
            pre.items.add(line);
            return J.obj("IsSuccess", true, "PreOrderId", pre.id);
        }));
        s.on("shoppingcart/napi/order/GetPreOrderList", auth(r -> {
            ShopStore.PreOrder pre = preOrderOf(store, r);
            return J.obj("IsLogined", true, "Shoppingcarts", summary(store, pre.items, false));
        }));
        s.on("shoppingcart/napi/order/PreorderModeify", auth(r -> {
            JsonObject sum = summary(store, preOrderOf(store, r).items, false);
            double goods = J.dbl(sum, "TotalAmount", 0);
            double freight = J.dbl(sum, "TotalFreight", 0);
            JsonObject coupon = usableCoupon(store, r.user, r.p0("CouponCode").trim(), goods);
            if (Math.abs(round(goods + freight - discount(coupon, goods, freight)) - J.dbl(r.params, "PayMoney", -1)) > 0.005) {
                throw Req.fail("The amount to pay does not match the order");
            }
            return J.obj("IsSuccess", true, "issuccess", true);
        }));
        s.on("shoppingcart/napi/order/GenerateOrderAndPay", auth(r -> {
            ShopStore.PreOrder pre = preOrderOf(store, r);
            ShopStore.User u = r.user;
            String sentPay = r.p("PayPassword");
            if (u.payPassword.isEmpty()) {
                throw Req.fail("Please set a pay password first");
            }
            if (!u.payPassword.equals(ShopStore.decodePassword(sentPay))) {
                throw Req.fail("The pay password is wrong");
            }
            JsonObject sum = summary(store, pre.items, false);
            ShopStore.Order order = new ShopStore.Order();
            order.orderId = store.newId("O");
            order.userName = u.userName;
            order.items.addAll(pre.items);
            order.goodsAmount = J.dbl(sum, "TotalAmount", 0);
            order.freight = J.dbl(sum, "TotalFreight", 0);
            order.memo = r.p0("Memo");
            order.createTime = ShopStore.now();
            JsonObject coupon = usableCoupon(store, u, r.p0("CouponCode").trim(), order.goodsAmount);
            if (coupon != null) {
                order.couponCode = J.str(coupon, "CouponCode");
                order.freightCoupon = J.integer(coupon, "CouponType", 1) == 2;
                order.discount = discount(coupon, order.goodsAmount, order.freight);
            }
            order.total = round(order.goodsAmount + order.freight - order.discount);
            if (u.balance + 1e-9 >= order.total) {
                u.balance = round(u.balance - order.total);
                order.paid = true;
                order.status = ShopStore.Order.PAID;
                store.records(u.userName).add(J.obj("Amount", -order.total, "DateCreated", order.createTime,
                        "ID", store.newId(""), "IsManual", false, "NewBalance", u.balance, "ResidualAmount", u.balance,
                        "TransactionNo", order.orderId, "TypeId", 1, "TypeName", "Order payment", "RefundRequestId", "0",
                        "Status", 1, "Remark", "", "RecordType", 2, "StatusName", "Done"));
            }
            if (order.couponCode != null) {
                store.usedCoupons.computeIfAbsent(ShopStore.key(u.userName), k -> new ArrayList<>()).add(order.couponCode);
            }
            store.orders(u.userName).add(order);
            store.preOrders.remove(pre.id);
            store.cart(u.userName).removeIf(c -> pre.cartIds.contains(c.cartId));
            List<Integer> detailIds = new ArrayList<>();
            for (int i = 1; i <= order.items.size(); i++) {
                detailIds.add(i);
            }
            return J.obj("IsActive", order.paid && order.goodsAmount >= 1, "IsPay", order.paid, "IsSuccess", true, "OrderDetailIds", detailIds, "OrderId", order.orderId);
        }));
        s.on("my/napi/order/GetStatus", auth(r -> {
            List<JsonObject> list = new ArrayList<>();
            list.add(J.obj("Remark", "", "Status", "", "Text", "All"));
            for (int st : ORDER_TABS) {
                list.add(J.obj("Remark", "", "Status", String.valueOf(st), "Text", ORDER_STATUS[st]));
            }
            return J.obj("StatusList", list);
        }));
        s.on("my/napi/order/GetList", auth(r -> {
            String status = r.p0("OrderStatus");
            List<JsonObject> list = new ArrayList<>();
            List<ShopStore.Order> mine = new ArrayList<>(store.orders(r.user.userName));
            Collections.reverse(mine);
            for (ShopStore.Order o : mine) {
                if (status.isEmpty() || status.equals(String.valueOf(o.status))) {
                    list.add(orderInfo(o));
                }
            }
            List<JsonObject> paged = page(list, r.page(), r.pageSize(15));
            return J.obj("OrderList", paged, "Orders", paged, "List", paged, "TotalRecord", list.size());
        }));
        s.on("my/napi/order/GetDetail", auth(r -> J.obj("Order", orderInfo(orderOf(store, r)))));
        s.on("my/napi/order/cancelOrder", auth(r -> {
            ShopStore.Order o = orderOf(store, r);
            if (o.status != ShopStore.Order.UNPAID) {
                throw Req.fail("Only unpaid orders can be cancelled");
            }
            o.status = ShopStore.Order.CANCELLED;
            return J.obj("IsSuccess", true, "issuccess", true);
        }));
        s.on("my/napi/order/confirmReceipt", auth(r -> {
            ShopStore.Order o = orderOf(store, r);
            if (o.status != ShopStore.Order.SHIPPED) {
                throw Req.fail("This order cannot be confirmed");
            }
            o.status = ShopStore.Order.RECEIVED;
            return J.obj("IsSuccess", true, "issuccess", true);
        }));
        s.on("my/napi/order/deleteOrder", auth(r -> {
            ShopStore.Order o = orderOf(store, r);
            if (o.status != ShopStore.Order.CANCELLED && o.status != ShopStore.Order.RECEIVED) {
                throw Req.fail("Only cancelled or finished orders can be deleted");
            }
            store.orders(r.user.userName).remove(o);
            return J.obj("IsSuccess", true, "issuccess", true);
        }));

        // ---- delivery addresses ----
        s.on("jsapi/user/address/list", auth(r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : store.addresses(r.user.userName)) {
                list.add(a.deepCopy());
            }
            return J.obj("list", page(list, r.page(), r.pageSize(20)));
        }));
        s.on("jsapi/user/address/old/list", auth(r -> {
            List<String> list = new ArrayList<>();
            for (JsonObject a : store.addresses(r.user.userName)) {
                list.add(J.str(a, "consignee") + ", " + J.str(a, "address") + ", " + J.str(a, "cityName") + ", "
                        + J.str(a, "countryName") + ", " + J.str(a, "telephone"));
            }
            return J.obj("tips", "", "list", list);
        }));
        s.on("jsapi/user/address/add", auth(r -> {
            JsonObject a = new JsonObject();
            a.addProperty("addressId", store.newId("a"));
            fillAddress(store, a, r.body);
            List<JsonObject> list = store.addresses(r.user.userName);
            list.add(a);
            if (list.size() == 1 || J.bool(r.body, "isDefault", false)) {
                setDefault(list, J.str(a, "addressId"));
            }
            return J.obj("isSuccess", true);
        }));
        s.on("jsapi/user/address/update", auth(r -> {
            List<JsonObject> list = store.addresses(r.user.userName);
            JsonObject a = addressOf(list, r.p("addressid", "addressId", "AddressId"));
            fillAddress(store, a, r.body);
            if (J.bool(r.body, "isDefault", false)) {
                setDefault(list, J.str(a, "addressId"));
            }
            return J.obj("isSuccess", true);
        }));
        s.on("jsapi/user/address/delete", auth(r -> {
            List<JsonObject> list = store.addresses(r.user.userName);
            JsonObject a = addressOf(list, r.p("AddressId", "addressId"));
            list.remove(a);
            if (J.bool(a, "isDefault", false) && !list.isEmpty()) {
                setDefault(list, J.str(list.get(0), "addressId"));
            }
            return J.obj("isSuccess", true);
        }));
        s.on("jsapi/user/address/setDefault", auth(r -> {
            List<JsonObject> list = store.addresses(r.user.userName);
            setDefault(list, J.str(addressOf(list, r.p("AddressId", "addressId")), "addressId"));
            return J.obj("isSuccess", true);
        }));

        // ---- coupons ----
        s.on("my/napi/coupon/GetCount", auth(r -> J.obj("Total", store.couponsOf(r.user.userName, 1).size())));
        s.on("my/napi/coupon/GetFreightCount", auth(r -> J.obj("Total", store.couponsOf(r.user.userName, 2).size())));
        s.on("my/napi/coupon/GetList", auth(r -> couponList(store, r, 1, -1)));
        s.on("my/napi/coupon/GetFreightList", auth(r -> couponList(store, r, 2, -1)));
        s.on("shoppingcart/napi/coupon/GetList", auth(r -> couponList(store, r, 0, J.dbl(r.params, "Amount", 0))));
        // the coupons offered on products ("Products" in the seed), and whether the caller holds each
        s.on("activities/napi/GetPitemCouponCode", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : J.array(store.seed, "coupons")) {
                JsonObject c = e.getAsJsonObject();
                if (J.array(c, "Products").size() > 0) {
                    list.add(J.obj("AchieveAmount", J.dbl(c, "Condition", 0), "Amount", J.dbl(c, "Amount", 0), "CouponCode", J.str(c, "CouponCode"),
                            "DiscountType", 1, "EffectiveBeginTime", J.str(c, "ValidBeginTime"), "EffectiveEndTime", J.str(c, "ValidEndTime"),
                            "HasRecevied", r.user != null && J.array(c, "Owners").contains(new JsonPrimitive(r.user.userName)),
                            "Name", J.str(c, "ActivityTitle"), "ReceivedCount", J.array(c, "Owners").size()));
                }
            }
            return J.obj("CouponInfos", new ArrayList<>(), "List", list, "IsShowCoupon", !list.isEmpty(), "Remark", "", "TotalRecord", list.size());
        });

        s.on("activities/napi/userReceiveCoupon", auth(r -> {
            String code = r.p0("DetailCode");
            for (JsonElement e : J.array(store.seed, "coupons")) {
                JsonObject c = e.getAsJsonObject();
                if (code.equalsIgnoreCase(J.str(c, "CouponCode"))) {
                    JsonArray owners = J.array(c, "Owners");
                    if (!c.has("Owners")) {
                        c.add("Owners", owners);
                    }
                    for (JsonElement o : owners) {
                        if (o.getAsString().equalsIgnoreCase(r.user.userName)) {
                            return J.obj("IsSuccess", false, "issuccess", false);
                        }
                    }
                    owners.add(r.user.userName);
                    return J.obj("IsSuccess", true, "issuccess", true);
                }
            }
            throw Req.fail("This coupon does not exist");
        }));
        s.on("pitem/napi/GetCouponInfo", auth(r -> {
            List<String> wanted = new ArrayList<>();
            for (JsonElement want : J.array(r.body, "CouponCodes")) {
                wanted.add(want.getAsString());
            }
            return couponInfos(store, r, wanted);
        }));

        // ---- messages ----
        s.on("my/napi/message/GetList", auth(r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : store.messagesOf(r.user.userName)) {
                JsonObject o = m.deepCopy();
                o.remove("Owner");
                list.add(o);
            }
            return J.obj("StationLetterList", page(list, r.page(), r.pageSize(15)), "TotalRecord", list.size());
        }));
        s.on("my/napi/message/SetRead", auth(r -> {
            List<String> ids = new ArrayList<>();
            for (JsonElement e : J.array(r.body, "MessageIds")) {
                ids.add(e.getAsString());
            }
            for (JsonObject m : store.messagesOf(r.user.userName)) {
                if (ids.isEmpty() || ids.contains(J.str(m, "MessageId"))) {
                    m.addProperty("IsRead", true);
                }
            }
            return J.obj("IsSuccess", true, "issuccess", true);
        }));

        // ---- shipping estimate ----
        s.on("jsapi/logistic/estimate/logistic/calc", r -> {
            String countryId = J.str(r.body, "CountryId", "");
            double grams = J.dbl(r.body, "PackageWeight", 1);
            double productsAmount = J.dbl(r.body, "ProductsAmount", 0);
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : J.array(store.seed, "shippingRoutes")) {
                JsonObject route = e.getAsJsonObject();
                if (!countryId.isEmpty() && !countryId.equals(J.str(route, "CountryId"))) {
                    continue;
                }
                double first = J.dbl(route, "FirstWeight", 500);
                double next = J.dbl(route, "ContinuedWeight", 500);
                double fee = J.dbl(route, "FirstPrice", 0)
                        + Math.max(0, Math.ceil((grams - first) / next)) * J.dbl(route, "ContinuedPrice", 0);
                String[] days = J.str(route, "Days", "").split("-");
                boolean effective = grams <= J.dbl(route, "MaxWeight", 30000);
                list.add(J.obj("isEffective", effective, "unEffectiveReason", effective ? "" : "Over the route's weight limit<br/>"
                                + (int) J.dbl(route, "MaxWeight", 30000) + "g at most", "productsAmount", money(productsAmount),
                        "packageweight", money(grams), "volumetricweight", "0", "realpackageweight", money(grams),
                        "shipAmount", money(fee), "entryPrice", "0.00", "serviceAmount", "0.00",
                        "totalAmount", money(fee + productsAmount), "name", J.str(route, "Name"), "remark", "",
                        "genericDesc", "", "forbiddenDesc", "", "volumetricDesc", "",
                        "shipdaysatleast", days[0], "shipdaysatmost", days.length > 1 ? days[1] : days[0],
                        "volumetricWeightUnit", "g", "volumetricFirst", false, "packageWeightText", money(grams) + "g",
                        "volumetricWeightText", "0g", "realPackageWeightText", money(grams) + "g",
                        "shipDaysText", J.str(route, "Days", "") + " days", "logo", "{base}img/route-" + J.str(route, "Id") + ".png",
                        "prices", Collections.singletonList(J.obj("isSelect", false, "startEndWeightText", "0g+",
                                "calcType", "1", "firstWeightText", (int) first + "g",
                                "firstAmount", money(J.dbl(route, "FirstPrice", 0)), "additionalWeightText", (int) next + "g",
                                "additionalAmount", money(J.dbl(route, "ContinuedPrice", 0)), "entryPrice", "0.00",
                                "fixedAmount", ""))));
            }
            String orderBy = J.str(r.body, "OrderBys", "ca");
            if ("pa".equals(orderBy)) {
                list.sort((a, b) -> Double.compare(J.dbl(a, "totalAmount", 0), J.dbl(b, "totalAmount", 0)));
            } else if ("sa".equals(orderBy)) {
                list.sort((a, b) -> Double.compare(J.dbl(a, "shipdaysatmost", 0), J.dbl(b, "shipdaysatmost", 0)));
            }
            return J.obj("list", list, "tips", new ArrayList<>());
        });

        s.on("jsapi/logistic/estimate/category/list", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : J.array(store.seed, "categories")) {
                JsonObject c = e.getAsJsonObject();
                List<JsonObject> childs = new ArrayList<>();
                for (JsonElement ce : J.array(c, "childs")) {
                    JsonObject child = ce.getAsJsonObject();
                    childs.add(J.obj("isSelect", false, "id", J.integer(child, "id", 0), "name", J.str(child, "name"),
                            "image", J.str(child, "imageUrl", "")));
                }
                list.add(J.obj("isSelect", false, "id", J.integer(c, "id", 0), "name", J.str(c, "name"), "image", "", "childs", childs));
            }
            return J.obj("list", list);
        });
        s.on("jsapi/logistic/tips", r -> J.obj("tips", Collections.singletonList("Fees are estimates; the parcel is weighed at the warehouse.")));

        // ---- top-up (the channels are payment services: a top-up never completes) ----
        s.on("my/napi/pay/GetRechargeChannels", auth(r -> {
            List<JsonObject> list = new ArrayList<>();
            list.add(J.obj("CurrencyDes", "CNY", "ChannelName", "WeChat Pay", "HandlingFeeDes", "", "RechargeChannelType", 34, "Sort", 1));
            list.add(J.obj("CurrencyDes", "USD", "ChannelName", "PayPal", "HandlingFeeDes", "", "RechargeChannelType", 11, "Sort", 2));
            return J.obj("ChannelList", list);
        }));
        s.on("my/napi/pay/GetRechargeConfig", auth(r -> {
            int channel = J.integer(r.body, "RechargeChannel", 34);
            double money = J.dbl(r.body, "Money", 0);
            boolean usd = channel == 11;
            double rate = usd ? 7.0 : 1.0;
            return J.obj("ChannelConfigInfo", J.obj("HandlingFeeDes", "", "Precondition", 0, "CurrencyCode", usd ? "$" : "\u00a5",
                    "Rate", rate, "RechargeMoney", round(money / rate)));
        }));
        s.on("my/napi/pay/CreatePaypalPay", auth(r -> J.obj("CreateRechargeResult",
                J.obj("Amount", 0.0, "CurrencyCode", "USD", "InvoiceNumber", "", "Tilte", ""))));

        // ---- payment channels: always unpaid ----
        JsonObject emptySign = J.obj("serialNumber", "", "appid", "", "noncestr", "", "package", "", "partnerid", "",
                "prepayid", "", "sign", "", "timestamp", "");
        s.on("my/napi/mobilepay/CreateWXPay", auth(r -> {
            JsonObject sign = emptySign.deepCopy();
            sign.addProperty("serialNumber", store.newId("wx"));
            return J.obj("CreateRechargeResult", sign, "CreateTransActionResult", emptySign);
        }));
        s.on("my/napi/mobilepay/CreateWXTransActionTrade", auth(r -> {
            JsonObject trade = emptySign.deepCopy();
            trade.addProperty("serialNumber", store.newId("W"));
            return J.obj("CreateRechargeResult", emptySign, "CreateTransActionResult", trade);
        }));
        // "7": the app's code for a failed (unpaid) payment
        s.on("shoppingcart/napi/cashier/GetWeChatTransStatus", auth(r -> J.obj("OrderCode", "7")));
        s.on("my/napi/pay/WXPayBeats", auth(r -> J.obj("OrderCode", "7")));
        s.on("my/napi/mobilepay/CreatePaypalPay", auth(r -> J.obj("CreateRechargeResult",
                J.obj("Amount", 0.0, "CurrencyCode", "USD", "InvoiceNumber", "", "Tilte", ""))));
        s.on("my/napi/mobilepay/CreatePaypalTransAction", auth(r -> J.obj("CreateMoblieTransActionResult",
                J.obj("Amount", 0.0, "CurrencyCode", "USD", "InvoiceNumber", "", "Tilte", ""))));
        s.on("my/napi/mobilepay/PaypalPayCallback", auth(r -> J.obj("IsSuccess", false, "issuccess", false)));
        s.on("my/napi/mobilepay/CreateBraintreePay", auth(r -> J.obj("Token", "")));
        s.on("my/napi/mobilepay/BraintreePayCallback", auth(r -> J.obj("IsSuccess", false, "issuccess", false)));
    }

    // ---- product helpers ----

    static JsonObject productInfo(ShopStore store, JsonObject p) {
        int platform = J.integer(p, "platform", 0);
        JsonObject pl = store.platform(platform);
        // properties in order of first appearance, values numbered per property
        Map<String, List<String>> props = new LinkedHashMap<>();
        for (JsonElement e : J.array(p, "skus")) {
            for (JsonElement a : J.array(e.getAsJsonObject(), "attributes")) {
                String k = J.str(a.getAsJsonObject(), "key");
                String v = J.str(a.getAsJsonObject(), "value");
                List<String> values = props.computeIfAbsent(k, x -> new ArrayList<>());
                if (!values.contains(v)) {
                    values.add(v);
                }
            }
        }
        List<String> names = new ArrayList<>(props.keySet());
        List<JsonObject> skuInfos = new ArrayList<>();
        double min = Double.MAX_VALUE;
        double max = 0;
        for (JsonElement e : J.array(p, "skus")) {
            JsonObject sku = e.getAsJsonObject();
            StringBuilder path = new StringBuilder();
            for (JsonElement a : J.array(sku, "attributes")) {
                String k = J.str(a.getAsJsonObject(), "key");
                int pid = names.indexOf(k) + 1;
                int vid = props.get(k).indexOf(J.str(a.getAsJsonObject(), "value")) + 1;
                if (path.length() > 0) {
                    path.append(';');
                }
                path.append(pid).append(':').append(pid * 100 + vid);
            }
            double price = J.dbl(sku, "price", J.dbl(p, "price", 0));
            min = Math.min(min, price);
            max = Math.max(max, price);
            skuInfos.add(J.obj("attributes", J.array(sku, "attributes"), "imageUrl", firstImage(p), "skuId", J.str(sku, "skuId"),
                    "propPath", path.toString(), "price", price, "stock", J.integer(sku, "stock", 0),
                    "length", "0", "width", "0", "height", "0", "weight", J.str(sku, "weight", "0")));
        }
        List<JsonObject> propertyInfos = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            List<JsonObject> values = new ArrayList<>();
            List<String> vs = props.get(names.get(i));
            for (int j = 0; j < vs.size(); j++) {
                values.add(J.obj("isSelect", false, "id", String.valueOf((i + 1) * 100 + j + 1), "name", vs.get(j),
                        "sort", String.valueOf(j + 1), "imageUrl", ""));
            }
            propertyInfos.add(J.obj("id", String.valueOf(i + 1), "name", names.get(i), "values", values));
        }
        if (skuInfos.isEmpty()) {
            min = max = J.dbl(p, "price", 0);
        }
        String range = min == max ? money(min) : money(min) + "-" + money(max);
        return J.obj("platform", platform,
                "platformInfo", J.obj("platform", platform, "name", J.str(pl, "name"), "code", J.str(pl, "code"),
                        "logoImagePath", J.str(pl, "logoImagePath"), "siteMainPage", J.str(pl, "siteMainPage")),
                "productId", J.str(p, "productId"), "linkUrl", J.str(p, "linkUrl"), "title", J.str(p, "title"),
                "subtitle", J.str(p, "subtitle", ""),
                "productImageInfo", J.obj("mainPicUrl", firstImage(p), "images", J.array(p, "images")),
                "productDescInfo", J.obj("descImages", J.array(p, "images"), "description", J.str(p, "description", "")),
                "productCategoryAndBrandInfo", J.obj("categoryId", J.str(p, "categoryId", "0"),
                        "categoryName", categoryName(store, J.str(p, "categoryId")), "rootCategoryId", J.str(p, "rootCategoryId", "0"),
                        "rootCategoryName", categoryName(store, J.str(p, "rootCategoryId")), "brandId", J.str(p, "brandId", "0")),
                "productPriceInfo", J.obj("price", J.dbl(p, "price", 0), "priceRange", range, "skuInfos", skuInfos,
                        "propertyInfos", propertyInfos),
                "shopInfo", p.get("shop"),
                "freightInfo", J.obj("price", J.dbl(p, "freight", 0)));
    }

    private static JsonObject topic(ShopStore store, String id) {
        for (JsonElement e : J.array(store.seed.getAsJsonObject("home"), "topics")) {
            if (id.equals(J.str(e.getAsJsonObject(), "Id"))) {
                return e.getAsJsonObject();
            }
        }
        throw new Req.ApiError("404", "This topic does not exist");
    }

    private static String firstImage(JsonObject p) {
        JsonArray images = J.array(p, "images");
        return images.size() > 0 ? images.get(0).getAsString() : "";
    }

    private static String categoryName(ShopStore store, String id) {
        String name = findCategory(J.array(store.seed, "categories"), id);
        return name == null ? "" : name;
    }

    private static String findCategory(JsonArray list, String id) {
        for (JsonElement e : list) {
            JsonObject c = e.getAsJsonObject();
            if (id != null && id.equals(J.str(c, "id"))) {
                return J.str(c, "name");
            }
            String inner = findCategory(J.array(c, "childs"), id);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** A cart line from an AddShopCartRequest (typed, or with every value sent as a string). */
    static ShopStore.CartItem lineFromRequest(ShopStore store, JsonObject b) {
        ShopStore.CartItem item = new ShopStore.CartItem();
        item.quantity = Math.max(1, J.integer(b, "Quantity", 1));
        item.memo = J.str(b, "Memo", "");
        String productId = J.str(b, "ProductId", "");
        String link = J.str(b, "ProductLinkUrl", "");
        JsonObject p = productId.isEmpty() ? null : store.products.get(productId);
        if (p == null && !J.bool(b, "IsManual", false) && !link.isEmpty()) {
            p = store.productByLink(link);
        }
        if (p != null) {
            JsonObject sku = ShopStore.sku(p, J.str(b, "SkuId", ""));
            if (sku == null) {
                throw Req.fail("Please choose a specification");
            }
            JsonObject pl = store.platform(J.integer(p, "platform", 0));
            item.productId = J.str(p, "productId");
            item.skuId = J.str(sku, "skuId");
            item.linkUrl = J.str(p, "linkUrl");
            item.title = J.str(p, "title");
            item.subTitle = J.str(p, "subtitle", "");
            item.imageUrl = firstImage(p);
            item.price = J.dbl(sku, "price", J.dbl(p, "price", 0));
            item.platform = J.integer(p, "platform", 0);
            item.sellerId = J.str(p.getAsJsonObject("shop"), "sellerId", "s0");
            item.sellerName = J.str(p.getAsJsonObject("shop"), "name", J.str(pl, "name"));
            item.freight = J.dbl(p, "freight", 0);
            item.categoryId = J.str(p, "categoryId", "");
            item.rootCategoryId = J.str(p, "rootCategoryId", "");
            item.brandId = J.str(p, "brandId", "");
            StringBuilder text = new StringBuilder();
            for (JsonElement a : J.array(sku, "attributes")) {
                JsonObject attr = a.getAsJsonObject();
                item.skuProperties.add(J.obj("Key", J.str(attr, "key"), "Value", J.str(attr, "value")));
                if (text.length() > 0) {
                    text.append("; ");
                }
                text.append(J.str(attr, "key")).append(": ").append(J.str(attr, "value"));
            }
            item.skuText = text.toString();
            checkStock(store, item, item.quantity);
        } else {
            if (link.isEmpty() && J.str(b, "ProductTitle", "").isEmpty()) {
                throw Req.fail("Please enter the product link");
            }
            item.manual = true;
            item.productId = productId;
            item.skuId = J.str(b, "SkuId", "");
            item.linkUrl = link;
            item.title = J.str(b, "ProductTitle", link);
            item.subTitle = "";
            item.imageUrl = "";
            item.price = J.dbl(b, "Price", 0);
            item.platform = J.integer(b, "Source", 0);
            item.sellerId = "manual";
            item.sellerName = "Manual items";
            item.freight = 0;
        }
        return item;
    }

    private static void checkStock(ShopStore store, ShopStore.CartItem line, int quantity) {
        if (line.manual) {
            return;
        }
        JsonObject p = store.products.get(line.productId);
        JsonObject sku = p == null ? null : ShopStore.sku(p, line.skuId);
        if (sku != null && quantity > J.integer(sku, "stock", Integer.MAX_VALUE)) {
            throw Req.fail("Only " + J.integer(sku, "stock", 0) + " left in stock");
        }
    }

    /** The cart lines a ShopCartIdsRequest names (IsAll = every line). Live objects. */
    private static List<ShopStore.CartItem> chosen(ShopStore store, Req r) {
        List<ShopStore.CartItem> cart = store.cart(r.user.userName);
        if (J.bool(r.body, "IsAll", false)) {
            return new ArrayList<>(cart);
        }
        List<String> ids = new ArrayList<>();
        for (JsonElement e : J.array(r.body, "CartIds")) {
            ids.add(e.getAsString());
        }
        List<ShopStore.CartItem> out = new ArrayList<>();
        for (ShopStore.CartItem c : cart) {
            if (ids.contains(c.cartId)) {
                out.add(c);
            }
        }
        return out;
    }

    /** CouponListResponse of the seeded coupons with these codes, marked received for the caller. */
    private static JsonObject couponInfos(ShopStore store, Req r, List<String> wanted) {
        List<JsonObject> list = new ArrayList<>();
        List<String> codes = new ArrayList<>();
        for (String want : wanted) {
            for (JsonElement e : J.array(store.seed, "coupons")) {
                JsonObject c = e.getAsJsonObject();
                if (!want.equalsIgnoreCase(J.str(c, "CouponCode"))) {
                    continue;
                }
                boolean has = false;
                for (JsonElement o : J.array(c, "Owners")) {
                    has |= r.user != null && o.getAsString().equalsIgnoreCase(r.user.userName);
                }
                codes.add(J.str(c, "CouponCode"));
                list.add(J.obj("Id", list.size() + 1, "CouponCode", J.str(c, "CouponCode"), "Name", J.str(c, "ActivityTitle"),
                        "Description", J.str(c, "CouponText"), "CouponType", J.integer(c, "CouponType", 1),
                        "CouponTypeDes", J.integer(c, "CouponType", 1) == 2 ? "Freight" : "Goods", "DisCountType", 1,
                        "AchieveAmount", money(J.dbl(c, "Condition", 0)), "BeginTime", J.str(c, "ValidBeginTime"),
                        "EndTime", J.str(c, "ValidEndTime"), "Amount", money(J.dbl(c, "Amount", 0)), "HasReceived", has ? 1 : 0));
            }
        }
        return J.obj("CouponList", list, "CodeList", codes);
    }

    /** Codes of the seeded coupons offered on a product ("Products" in the seed). */
    private static List<String> productCoupons(ShopStore store, String productId) {
        List<String> codes = new ArrayList<>();
        for (JsonElement e : J.array(store.seed, "coupons")) {
            for (JsonElement p : J.array(e.getAsJsonObject(), "Products")) {
                if (p.getAsString().equals(productId)) {
                    codes.add(J.str(e.getAsJsonObject(), "CouponCode"));
                }
            }
        }
        return codes;
    }

    private static JsonObject cartList(ShopStore store, Req r, boolean onlyChecked) {
        return J.obj("IsLogined", true, "Shoppingcarts", summary(store, store.cart(r.user.userName), onlyChecked));
    }

    /** ShoppingcartList: lines grouped by seller, totals over the checked lines (or all). */
    static JsonObject summary(ShopStore store, List<ShopStore.CartItem> items, boolean onlyChecked) {
        Map<String, List<ShopStore.CartItem>> bySeller = new LinkedHashMap<>();
        for (ShopStore.CartItem c : items) {
            bySeller.computeIfAbsent(productCoupons(store, c.productId).isEmpty() ? c.sellerId : "999", k -> new ArrayList<>()).add(c);
        }
        int count = 0;
        double amount = 0;
        double freight = 0;
        List<JsonObject> sellers = new ArrayList<>();
        for (Map.Entry<String, List<ShopStore.CartItem>> group : bySeller.entrySet()) {
            List<ShopStore.CartItem> lines = group.getValue();
            ShopStore.CartItem first = lines.get(0);
            List<String> couponCodes = new ArrayList<>();
            JsonObject pl = store.platform(first.platform);
            List<JsonObject> products = new ArrayList<>();
            double sellerFreight = 0;
            for (ShopStore.CartItem c : lines) {
                for (String code : productCoupons(store, c.productId)) {
                    if (!couponCodes.contains(code)) {
                        couponCodes.add(code);
                    }
                }
                count += c.quantity;
                if (c.checked || !onlyChecked) {
                    amount += c.price * c.quantity;
                    sellerFreight = Math.max(sellerFreight, c.freight);
                }
                products.add(J.obj("BrandId", c.brandId, "CartId", c.cartId, "CategoryId", c.categoryId, "Freight", c.freight,
                        "ImageUrl", c.imageUrl, "IsChecked", c.checked, "IsManual", c.manual, "IsValid", true,
                        "LinkUrl", c.linkUrl, "Memo", c.memo, "OriginalSkuPrice", c.price, "ProductId", c.productId,
                        "Quantity", c.quantity, "RootCategoryId", c.rootCategoryId, "SkuId", c.skuId, "SkuPrice", c.price,
                        // the cart reads this text as the JSON of the Key/Value pairs
                        "SkuProperties", c.skuProperties, "SkuPropertiesText", J.el(c.skuProperties).toString(), "Source", c.platform,
                        "SourceText", J.str(pl, "name"), "SubTitle", c.subTitle, "Title", c.title,
                        "TotalAmount", round(c.price * c.quantity)));
            }
            freight += sellerFreight;
            sellers.add(J.obj("AvatarUrl", J.str(pl, "logoImagePath"), "IsManual", first.manual,
                    "LinkUrl", J.str(pl, "siteMainPage"), "Name", first.sellerName, "Products", products,
                    "Source", first.platform, "FakeSource", group.getKey().equals("999") ? 999 : first.platform, "CouponCodes", couponCodes,
                    "SourceText", J.str(pl, "name"), "ThirdSellerId", first.sellerId));
        }
        return J.obj("ProductCount", count, "ProductKindQuantity", items.size(), "Sellers", sellers,
                "TotalAmount", round(amount), "TotalFee", round(amount + freight), "TotalFreight", round(freight));
    }

    // ---- favourites helpers ----

    /** The body is either {"ProductInfo": {...}} or the product info itself. */
    private static JsonObject productInfoOf(JsonObject body) {
        JsonElement inner = body.get("ProductInfo");
        return inner != null && inner.isJsonObject() ? inner.getAsJsonObject() : body;
    }

    private static ShopStore.Favourite findFavourite(List<ShopStore.Favourite> favs, JsonObject info) {
        String third = J.str(info, "ThirdId", J.str(info, "ThirId", ""));
        String link = J.str(info, "LinkUrl", "");
        for (ShopStore.Favourite f : favs) {
            if ((!third.isEmpty() && third.equals(f.thirdId)) || (!link.isEmpty() && link.equals(f.linkUrl))) {
                return f;
            }
        }
        return null;
    }

    // ---- orders helpers ----

    private static ShopStore.PreOrder newPreOrder(ShopStore store, ShopStore.User u) {
        ShopStore.PreOrder pre = new ShopStore.PreOrder();
        pre.id = store.newId("P");
        pre.userName = u.userName;
        store.preOrders.put(pre.id, pre);
        return pre;
    }

    /** The user's unused coupon with this code (none for ""), refused when the goods don't reach its condition. */
    private static JsonObject usableCoupon(ShopStore store, ShopStore.User u, String code, double goods) {
        if (code.isEmpty()) {
            return null;
        }
        for (JsonObject c : store.couponsOf(u.userName, 0)) {
            if (code.equalsIgnoreCase(J.str(c, "CouponCode")) && goods >= J.dbl(c, "Condition", 0)) {
                return c;
            }
        }
        throw Req.fail("This coupon cannot be used for this order");
    }

    /** What a coupon takes off: a freight coupon off the freight, any other off the goods. */
    private static double discount(JsonObject coupon, double goods, double freight) {
        if (coupon == null) {
            return 0;
        }
        return Math.min(J.integer(coupon, "CouponType", 1) == 2 ? freight : goods, J.dbl(coupon, "Amount", 0));
    }

    private static ShopStore.PreOrder preOrderOf(ShopStore store, Req r) {
        ShopStore.PreOrder pre = store.preOrders.get(r.p0("PreOrderId", "preOrderId"));
        if (pre == null || !pre.userName.equalsIgnoreCase(r.user.userName)) {
            throw Req.fail("This order no longer exists");
        }
        return pre;
    }

    private static JsonObject couponList(ShopStore store, Req r, int type, double amount) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : store.couponsOf(r.user.userName, type)) {
            boolean valid = amount < 0 || amount + 1e-9 >= J.dbl(c, "Condition", 0);
            list.add(J.obj("isShowCheckBox", amount >= 0, "isCheck", false, "ActivityTitle", J.str(c, "ActivityTitle"),
                    "Amount", J.dbl(c, "Amount", 0), "Condition", J.dbl(c, "Condition", 0), "CouponCode", J.str(c, "CouponCode"),
                    "CouponMethod", J.integer(c, "CouponMethod", 1), "CouponText", J.str(c, "CouponText"),
                    "CouponType", J.integer(c, "CouponType", 1), "CurrentTime", ShopStore.now(), "IsUsed", false,
                    "IsValid", valid, "Terminal", Collections.singletonList("Android"), "UsedTime", null,
                    "ValidBeginTime", J.str(c, "ValidBeginTime"), "ValidEndTime", J.str(c, "ValidEndTime")));
        }
        return J.obj("CouponInfos", page(list, r.page(), r.pageSize(15)), "List", new ArrayList<>(), "IsShowCoupon", !list.isEmpty(),
                "Remark", "", "TotalRecord", list.size());
    }

    static final String[] ORDER_STATUS = {"", "Submitted", "Awaiting warehouse", "", "At the warehouse", "Awaiting receipt",
            "Awaiting dispatch", "Finished", "Cancelled"};
    /** The status tabs in the order the app's "me" page counts them (1 submitted ... 4 awaiting receipt, 6 awaiting dispatch). */
    static final int[] ORDER_TABS = {1, 2, 4, 5, 7, 6, 8};

    private static ShopStore.Order orderOf(ShopStore store, Req r) {
        String id = r.p0("OrderId", "orderId");
        for (ShopStore.Order o : store.orders(r.user.userName)) {
            if (o.orderId.equals(id)) {
                return o;
            }
        }
        throw Req.fail("This order does not exist");
    }

    /** MyOrderDetailsResponse.OrderInfo */
    private static JsonObject orderInfo(ShopStore.Order o) {
        List<JsonObject> products = new ArrayList<>();
        int count = 0;
        for (ShopStore.CartItem c : o.items) {
            count += c.quantity;
            products.add(J.obj("Freight", c.freight, "ImageUrl", c.imageUrl, "LinkUrl", c.linkUrl, "Memo", c.memo,
                    "ProductId", c.productId, "ProductType", c.manual ? 2 : 1, "Quantity", c.quantity, "SkuPrice", c.price,
                    "SkuProperties", c.skuProperties, "SkuPropertiesText", c.skuText, "SubTitle", c.subTitle,
                    "TagTexts", new ArrayList<>(), "SensitiveTags", new ArrayList<>(), "Title", c.title,
                    "TotalAmount", round(c.price * c.quantity)));
        }
        List<JsonObject> actions = new ArrayList<>();
        actions.add(J.obj("Key", "ContactCS", "Text", "联系客服"));
        if (o.status == ShopStore.Order.UNPAID) {
            actions.add(J.obj("Key", "CancelOrder", "Text", "取消订单"));
        } else if (o.status == ShopStore.Order.PAID && o.orderType == 3) {
            actions.add(J.obj("Key", o.courierNo.isEmpty() ? "FillLogistics" : "UpdateLogistics", "Text", "填写物流"));
        } else if (o.status == ShopStore.Order.AT_WAREHOUSE) {
            actions.add(J.obj("Key", "SubmitTransport", "Text", "提交运输"));
        } else if (o.status == ShopStore.Order.SHIPPED) {
            actions.add(J.obj("Key", "ViewLogistics", "Text", "查看物流"));
            actions.add(J.obj("Key", "ConfirmReceipt", "Text", "确认收货"));
        } else if (o.status != ShopStore.Order.WAITING_DISPATCH) {
            actions.add(J.obj("Key", "DeleteOrder", "Text", "删除订单"));
        }
        actions.add(J.obj("Key", "ViewOrder", "Text", "查看详情"));
        List<JsonObject> texts = new ArrayList<>();
        texts.add(J.obj("IsCopy", true, "IsDate", false, "Text", "Order number", "Value", o.orderId));
        texts.add(J.obj("IsCopy", false, "IsDate", true, "Text", "Order time", "Value", o.createTime));
        List<JsonObject> processes = new ArrayList<>();
        processes.add(J.obj("CreateTime", o.createTime, "Remark", "Order placed"));
        if (o.paid) {
            processes.add(J.obj("CreateTime", o.createTime, "Remark", "Paid from balance"));
        }
        if (o.status != ShopStore.Order.UNPAID && o.status != ShopStore.Order.PAID) {
            processes.add(J.obj("CreateTime", o.createTime, "Remark", ORDER_STATUS[o.status]));
        }
        Collections.reverse(processes);
        return J.obj("isChecked", false, "ActionInfos", actions, "AddTime", o.createTime, "IsUnusual", false,
                "MainActionInfo", actions.get(0), "OrderDetailTextInfos", texts, "OrderId", o.orderId,
                "OrderProductInfo", J.obj("CouponAmount", o.freightCoupon ? 0.0 : o.discount, "CustodyAmount", 0.0, "EntryPrice", 0.0,
                        "FinalAmount", o.total, "FreightCouponAmount", o.freightCoupon ? o.discount : 0.0, "Panbi", 0.0, "ProductInfos", products,
                        "ServiceAmount", 0.0, "ShipAmount", 0.0, "TotalAmount", o.goodsAmount, "TotalFreight", o.freight),
                "OrderStatus", o.status, "OrderStatusRemark", "", "OrderStatusText", ORDER_STATUS[o.status], "OrderType", o.orderType,
                "categoryName", "", "productTotalCount", count, "LanlelioProcesses", processes);
    }

    // ---- address helpers ----

    private static JsonObject addressOf(List<JsonObject> list, String id) {
        for (JsonObject a : list) {
            if (J.str(a, "addressId", "").equals(id)) {
                return a;
            }
        }
        throw Req.fail("This address does not exist");
    }

    private static void setDefault(List<JsonObject> list, String id) {
        for (JsonObject a : list) {
            a.addProperty("isDefault", J.str(a, "addressId", "").equals(id));
        }
    }

    /** Copies a ChangeDeliveryAddressRequest (sent with every value as a string) into an address. */
    private static void fillAddress(ShopStore store, JsonObject a, JsonObject b) {
        if (J.str(b, "consignee", "").trim().isEmpty() || J.str(b, "address", "").trim().isEmpty()) {
            throw Req.fail("Please enter the consignee and the address");
        }
        String[] keys = {"countryId", "countryCode", "provinceCode", "provinceName", "cityCode", "cityName", "countyCode",
            "streetCode", "villagesCode", "consignee", "zipCode", "telephone", "address"};
        for (String k : keys) {
            String v = J.str(b, k);
            if (v != null) {
                a.addProperty(k, v);
            } else if (!a.has(k)) {
                a.addProperty(k, "");
            }
        }
        if (J.str(a, "cityName", "").isEmpty()) {
            a.addProperty("cityName", J.str(b, "city", ""));
        }
        for (JsonElement e : J.array(store.seed, "countries")) {
            if (J.str(a, "countryId", "").equals(J.str(e.getAsJsonObject(), "countryId"))) {
                a.addProperty("countryName", J.str(e.getAsJsonObject(), "name"));
            }
        }
        if (!a.has("countryName")) {
            a.addProperty("countryName", "");
        }
        if (!a.has("countyName")) {
            a.addProperty("countyName", "");
        }
        if (!a.has("isDefault")) {
            a.addProperty("isDefault", false);
        }
    }

    // ---- misc ----

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.min(all.size(), (page - 1) * size);
        int to = Math.min(all.size(), from + size);
        return new ArrayList<>(all.subList(from, to));
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String money(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }
}
