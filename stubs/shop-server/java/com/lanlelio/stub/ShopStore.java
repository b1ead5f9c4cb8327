package com.lanlelio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * In-memory state of the stand-in shop server, seeded from /shop-seed.json on the class path.
 * All access goes through the server's single lock (the methods here are not thread-safe on
 * their own).
 */
public final class ShopStore {

    /** One account. Public fields so tests can read what the server holds. */
    public static final class User {
        public String userName;
        public String email;
        public String areaCode;
        public String phone;
        public String password;
        public String payPassword;
        public double balance;
        public double frozenBalance;
        public int points;
        public int panBi;
        public String nickName;
        public int gender;
        public String country;
        public String province;
        public String city;
        public String realName;
        public String uuid;
        public int inviteCode;
        public String avatarUrl = "";
        /** The Facebook access token / WeChat code bound to the account, or "". */
        public String facebookId = "";
        public String wechatId = "";
    }

    /** One line of a cart (or of a pre-order / order). */
    public static final class CartItem {
        public String cartId;
        public String productId;
        public String skuId;
        public String linkUrl;
        public String title;
        public String subTitle;
        public String imageUrl;
        public double price;
        public int quantity;
        public boolean checked = true;
        public boolean manual;
        public String memo;
        public int platform;
        public String skuText = "";
        public JsonArray skuProperties = new JsonArray();
        public String sellerId;
        public String sellerName;
        public double freight;
        public String categoryId = "";
        public String rootCategoryId = "";
        public String brandId = "";

        CartItem copy() {
            CartItem c = new CartItem();
            c.cartId = cartId;
            c.productId = productId;
            c.skuId = skuId;
            c.linkUrl = linkUrl;
            c.title = title;
            c.subTitle = subTitle;
            c.imageUrl = imageUrl;
            c.price = price;
            c.quantity = quantity;
            c.checked = checked;
            c.manual = manual;
            c.memo = memo;
            c.platform = platform;
            c.skuText = skuText;
            c.skuProperties = skuProperties.deepCopy();
            c.sellerId = sellerId;
            c.sellerName = sellerName;
            c.freight = freight;
            c.categoryId = categoryId;
            c.rootCategoryId = rootCategoryId;
            c.brandId = brandId;
            return c;
        }
    }

    /** One favourite ("wish list") entry. */
    public static final class Favourite {
        public String id;
        public String linkUrl;
        public String pictureUrl;
        public double price;
        public String shopName;
        public String shopUrl;
        public String siteName;
        public String thirdId;
        public String title;
        public String createTime;
    }

    /** A pre-order: the lines chosen for checkout, not yet paid. */
    public static final class PreOrder {
        public String id;
        public String userName;
        public final List<CartItem> items = new ArrayList<>();
        /** Cart lines to remove once the order is placed (empty for "buy now"). */
        public final List<String> cartIds = new ArrayList<>();
    }

    /** A placed order. */
    public static final class Order {
        static final int UNPAID = 1;
        static final int PAID = 2;
        static final int AT_WAREHOUSE = 4;
        static final int SHIPPED = 5;
        static final int WAITING_DISPATCH = 6;
        static final int RECEIVED = 7;
        static final int CANCELLED = 8;
        public String orderId;
        public String userName;
        public final List<CartItem> items = new ArrayList<>();
        public double goodsAmount;
        public double freight;
        public double discount;
        public double total;
        public boolean paid;
        /** 1 unpaid, 2 paid (on its way to the warehouse), 4 at the warehouse, 5 shipped, 6 waybill paid, 7 received, 8 cancelled. */
        public int status = UNPAID;
        /** 1 products bought through the app, 3 a parcel sent to the warehouse to forward. */
        public int orderType = 1;
        /** Domestic courier (company code, name, number) the user filled in. */
        public String courierCode = "";
        public String courierName = "";
        public String courierNo = "";
        /** The international route its waybill was paid for. */
        public String routeName = "";
        public String couponCode;
        public boolean freightCoupon;
        public String memo;
        public String createTime;
    }

    /** A captcha, e-mail code or SMS code waiting to be checked. */
    static final class Code {
        String id;
        String code;
        String target;
        String areaCode;
        String suggestedName;
        /** What a reset key is for ("pwd", "paypwd"); null for plain e-mail codes. */
        String purpose;
        boolean verified;
        boolean used;
    }

    final JsonObject seed;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new LinkedHashMap<>();
    final Map<String, Code> captchas = new LinkedHashMap<>();
    final Map<String, Code> emailCodes = new LinkedHashMap<>();
    final Map<String, Code> phoneCodes = new LinkedHashMap<>();
    final Map<String, List<CartItem>> carts = new LinkedHashMap<>();
    final Map<String, List<Favourite>> favourites = new LinkedHashMap<>();
    final Map<String, List<String>> checkIns = new LinkedHashMap<>();
    final Map<String, PreOrder> preOrders = new LinkedHashMap<>();
    final Map<String, List<Order>> orders = new LinkedHashMap<>();
    final Map<String, List<String>> usedCoupons = new LinkedHashMap<>();
    /** Recharge records and refund requests per user (MoneyApi), and the older API's recharges on behalf (LegacyMoneyApi). */
    final Map<String, List<JsonObject>> recharges = new LinkedHashMap<>();
    final Map<String, List<JsonObject>> refunds = new LinkedHashMap<>();
    final Map<String, List<JsonObject>> rechargesOnBehalf = new LinkedHashMap<>();
    final Map<String, List<JsonObject>> addresses = new LinkedHashMap<>();
    final Map<String, List<JsonObject>> records = new LinkedHashMap<>();
    final List<JsonObject> messages = new ArrayList<>();
    final Map<String, JsonObject> products = new LinkedHashMap<>();
    /** The older API's community (LegacyCommunityApi). */
    LegacyCommunityApi community;
    /** The older API's ship orders (waybills) by id, shares of received products, and the group buys joined per user. */
    final Map<String, JsonObject> ships = new LinkedHashMap<>();
    final List<JsonObject> shares = new ArrayList<>();
    final Map<String, List<JsonObject>> groupBuys = new LinkedHashMap<>();
    /** The older API's group shipping: head applications, groups (with joins, follows, chat), wishes to lead, messages left. */
    final List<JsonObject> pinyouHeads = new ArrayList<>();
    final List<JsonObject> pinyouGroups = new ArrayList<>();
    final List<JsonObject> pinyouRegistrations = new ArrayList<>();
    final List<JsonObject> pinyouMessages = new ArrayList<>();
    private final AtomicLong ids = new AtomicLong(1000);

    ShopStore(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : J.array(seed, "users")) {
            JsonObject u = e.getAsJsonObject();
            User user = new User();
            user.userName = J.str(u, "UserName");
            user.email = J.str(u, "Email", "");
            user.areaCode = J.str(u, "AreaCode", "");
            user.phone = J.str(u, "Phone", "");
            user.password = J.str(u, "Password", "");
            user.payPassword = J.str(u, "PayPassword", "");
            user.balance = J.dbl(u, "Balance", 0);
            user.frozenBalance = J.dbl(u, "FrozenBalance", 0);
            user.points = J.integer(u, "Points", 0);
            user.panBi = J.integer(u, "PanBi", 0);
            user.nickName = J.str(u, "NickName", user.userName);
            user.gender = J.integer(u, "Gender", 0);
            user.country = J.str(u, "Country", "");
            user.province = J.str(u, "Province", "");
            user.city = J.str(u, "City", "");
            user.realName = J.str(u, "RealName", "");
            user.uuid = J.str(u, "UUID", UUID.randomUUID().toString());
            user.inviteCode = J.integer(u, "InviteCode", 0);
            user.facebookId = J.str(u, "FacebookId", "");
            user.wechatId = J.str(u, "WechatId", "");
            users.put(key(user.userName), user);
        }
        for (JsonElement e : J.array(seed, "products")) {
            JsonObject p = e.getAsJsonObject();
            products.put(J.str(p, "productId"), p);
        }
        for (JsonElement e : J.array(seed, "messages")) {
            messages.add(e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : J.array(seed, "orders")) {
            JsonObject o = e.getAsJsonObject();
            Order order = new Order();
            order.orderId = J.str(o, "OrderId");
            order.userName = J.str(o, "Owner");
            order.status = J.integer(o, "Status", Order.UNPAID);
            order.orderType = J.integer(o, "OrderType", 1);
            order.paid = order.status != Order.UNPAID && order.status != Order.CANCELLED;
            order.createTime = J.str(o, "CreateTime", now());
            order.memo = "";
            for (JsonElement ie : J.array(o, "Items")) {
                JsonObject p = products.get(J.str(ie.getAsJsonObject(), "productId"));
                CartItem c = new CartItem();
                c.productId = J.str(p, "productId");
                c.linkUrl = J.str(p, "linkUrl");
                c.title = J.str(p, "title");
                c.subTitle = J.str(p, "subtitle", "");
                c.imageUrl = J.array(p, "images").get(0).getAsString();
                c.price = J.dbl(p, "price", 0);
                c.freight = J.dbl(p, "freight", 0);
                c.quantity = J.integer(ie.getAsJsonObject(), "quantity", 1);
                c.memo = "";
                order.items.add(c);
                order.goodsAmount += c.price * c.quantity;
                order.freight += c.freight;
            }
            order.total = order.goodsAmount + order.freight;
            orders(order.userName).add(order);
        }
        for (JsonElement e : J.array(seed.getAsJsonObject("pinyou"), "heads")) {
            pinyouHeads.add(e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : J.array(seed.getAsJsonObject("pinyou"), "groups")) {
            pinyouGroups.add(e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : J.array(seed, "addresses")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            String owner = J.str(a, "Owner", "");
            a.remove("Owner");
            addresses(owner).add(a);
        }
    }

    static ShopStore fromClassPath() {
        InputStream in = ShopStore.class.getResourceAsStream("/shop-seed.json");
        if (in == null) {
            throw new IllegalStateException("shop-seed.json is not on the class path");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new ShopStore(JsonParser.parseReader(reader).getAsJsonObject());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String key(String userName) {
        return userName == null ? "" : userName.trim().toLowerCase();
    }

    String newId(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    String fixedCode(String kind) {
        return J.str(seed.getAsJsonObject("codes"), kind, "1234");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String inDays(int days) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    /** The app sends passwords Base64-encoded (by the server's own encode endpoint). */
    static String decodePassword(String sent) {
        if (sent == null) {
            return "";
        }
        try {
            return new String(Base64.getDecoder().decode(sent.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return sent;
        }
    }

    User user(String userName) {
        return users.get(key(userName));
    }

    /** Finds a user by user name, e-mail or phone number (as typed on the login screen). */
    User findByAccount(String account) {
        if (account == null) {
            return null;
        }
        String a = account.trim();
        User u = users.get(key(a));
        if (u != null) {
            return u;
        }
        for (User x : users.values()) {
            if (a.equalsIgnoreCase(x.email) || (!x.phone.isEmpty() && (a.equals(x.phone) || a.equals(x.areaCode + x.phone)))) {
                return x;
            }
        }
        return null;
    }

    User findByPhone(String areaCode, String phone) {
        for (User x : users.values()) {
            if (x.phone.equals(phone) && (areaCode == null || areaCode.isEmpty() || x.areaCode.isEmpty() || x.areaCode.equals(areaCode))) {
                return x;
            }
        }
        return null;
    }

    User findByEmail(String email) {
        for (User x : users.values()) {
            if (email != null && email.trim().equalsIgnoreCase(x.email)) {
                return x;
            }
        }
        return null;
    }

    User addUser(String userName, String email, String areaCode, String phone, String password) {
        User u = new User();
        u.userName = userName;
        u.email = email == null ? "" : email;
        u.areaCode = areaCode == null ? "" : areaCode;
        u.phone = phone == null ? "" : phone;
        u.password = password == null ? "" : password;
        u.payPassword = "";
        u.nickName = userName;
        u.country = "";
        u.province = "";
        u.city = "";
        u.realName = "";
        u.uuid = "u-" + ids.incrementAndGet();
        u.inviteCode = (int) ids.incrementAndGet();
        users.put(key(userName), u);
        return u;
    }

    String issueToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.userName);
        return token;
    }

    User userOfToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        String name = tokens.get(token);
        return name == null ? null : user(name);
    }

    List<CartItem> cart(String userName) {
        return carts.computeIfAbsent(key(userName), k -> new ArrayList<>());
    }

    List<Favourite> favourites(String userName) {
        return favourites.computeIfAbsent(key(userName), k -> new ArrayList<>());
    }

    /** The days ("yyyy-MM-dd") a user checked in on (the older check-in). */
    List<String> checkInDays(String userName) {
        return checkIns.computeIfAbsent(key(userName), k -> new ArrayList<>());
    }

    List<Order> orders(String userName) {
        return orders.computeIfAbsent(key(userName), k -> new ArrayList<>());
    }

    /** Balance records (BillListResponse.Record), oldest first. */
    List<JsonObject> records(String userName) {
        return records.computeIfAbsent(key(userName), k -> new ArrayList<>());
    }

    List<JsonObject> addresses(String userName) {
        return addresses.computeIfAbsent(key(userName), k -> new ArrayList<>());
    }

    List<JsonObject> messagesOf(String userName) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject m : messages) {
            if (userName.equalsIgnoreCase(J.str(m, "Owner", ""))) {
                mine.add(m);
            }
        }
        Collections.reverse(mine);
        return mine;
    }

    /** Coupons the user holds and has not used yet. */
    List<JsonObject> couponsOf(String userName, int couponType) {
        List<JsonObject> mine = new ArrayList<>();
        List<String> used = usedCoupons.getOrDefault(key(userName), Collections.<String>emptyList());
        for (JsonElement e : J.array(seed, "coupons")) {
            JsonObject c = e.getAsJsonObject();
            boolean owned = false;
            for (JsonElement o : J.array(c, "Owners")) {
                owned |= o.getAsString().equalsIgnoreCase(userName);
            }
            if (owned && !used.contains(J.str(c, "CouponCode")) && (couponType == 0 || J.integer(c, "CouponType", 1) == couponType)) {
                mine.add(c);
            }
        }
        return mine;
    }

    JsonObject platform(int platform) {
        for (JsonElement e : J.array(seed, "platforms")) {
            if (J.integer(e.getAsJsonObject(), "platform", -1) == platform) {
                return e.getAsJsonObject();
            }
        }
        return J.obj("platform", platform, "code", "", "name", "", "siteMainPage", "", "logoImagePath", "");
    }

    /** Finds a seeded product by its link, ignoring the scheme, "www."/"m." prefixes and a trailing slash. */
    JsonObject productByLink(String link) {
        if (link == null) {
            return null;
        }
        String want = normalise(link);
        for (JsonObject p : products.values()) {
            if (normalise(J.str(p, "linkUrl")).equals(want)) {
                return p;
            }
        }
        for (JsonObject p : products.values()) {
            String have = normalise(J.str(p, "linkUrl"));
            if (want.contains(have) || have.contains(want) && want.length() > 8) {
                return p;
            }
        }
        return null;
    }

    /**
     * A parcel bought elsewhere and sent to the warehouse to forward, added to the user's orders: a "T" order on its way
     * to the warehouse, of one line, the seeded product the link names or a placeholder line.
     */
    Order forwardOrder(String userName, String link, int quantity, String memo) {
        JsonObject p = productByLink(link);
        CartItem c = new CartItem();
        c.productId = p == null ? newId("t") : J.str(p, "productId");
        c.linkUrl = link;
        c.title = p == null ? link : J.str(p, "title");
        c.subTitle = "";
        c.imageUrl = p == null ? "{base}img/parcel.png" : J.array(p, "images").get(0).getAsString();
        c.quantity = Math.max(1, quantity);
        c.memo = memo;
        Order o = new Order();
        o.orderId = newId("T");
        o.userName = userName;
        o.orderType = 3;
        o.status = Order.PAID;
        o.items.add(c);
        o.memo = c.memo;
        o.createTime = now();
        orders(userName).add(o);
        return o;
    }

    private static String normalise(String url) {
        String s = url == null ? "" : url.trim().toLowerCase();
        int scheme = s.indexOf("://");
        if (scheme >= 0) {
            s = s.substring(scheme + 3);
        }
        if (s.startsWith("www.")) {
            s = s.substring(4);
        }
        while (s.endsWith("/")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    static JsonObject sku(JsonObject product, String skuId) {
        JsonArray skus = J.array(product, "skus");
        for (JsonElement e : skus) {
            if (skuId != null && skuId.equals(J.str(e.getAsJsonObject(), "skuId"))) {
                return e.getAsJsonObject();
            }
        }
        return skuId == null || skuId.isEmpty() ? (skus.size() == 1 ? skus.get(0).getAsJsonObject() : null) : null;
    }

    /** The older API's favourite shops (FavoriteShop) and categories (FavoriteCategoryTag), and the pages shared, per user. */
    final Map<String, List<JsonObject>> shopFavourites = new LinkedHashMap<>();
    final Map<String, List<JsonObject>> categoryFavourites = new LinkedHashMap<>();
    final Map<String, List<JsonObject>> webShares = new LinkedHashMap<>();

    List<JsonObject> shopFavourites(String userName) {
        return shopFavourites.computeIfAbsent(key(userName), k -> new ArrayList<>());
    }

    List<JsonObject> categoryFavourites(String userName) {
        return categoryFavourites.computeIfAbsent(key(userName), k -> new ArrayList<>());
    }

    List<JsonObject> webShares(String userName) {
        return webShares.computeIfAbsent(key(userName), k -> new ArrayList<>());
    }
}
