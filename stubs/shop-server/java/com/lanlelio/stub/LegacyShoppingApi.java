package com.lanlelio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The older API's paths of the older product, shop, search, cart, favourites and web screens, on the
 * same state as the current API: the seed's products (their SKUs as the older Skus, one per
 * attribute value, and SkuCombinations, one per seed SKU), categories and topics, and the users'
 * carts, product favourites and orders of ShopStore; the favourite shops and categories and the
 * shares are kept beside them in ShopStore. A product's shop is its seller, at the address
 * "<site>/shop/<sellerId>"; a category's tags are the SKU values of its products. A favourite's id
 * is the number of its ShopStore id. Buying pays from the balance (no payment channel is asked).
 *
 * Paths (form fields; * = needs login; codes other than 1 are each path's own):
 *   Product/Description            (a web page) productUrl: the product's description
 *   Ued/H5/elementRemove/js/appcreat.min.js  the script the shopping pages run in the sites' pages
 *   PromptManagement/GetPromptByTypeID  typeId: the notice of that page type (NoticeModel); none: no Result
 *   piece/productDetail            proId, proUrl: the group-buy product (PieceProductDetial), its group open
 *                                  (ParentStatus 0) while the product is in stock; 3 no such product
 *   piece/pay                    * proID, combinationId, num, unitPrice, remark, payPassword: the group-buy order,
 *                                  paid from the balance without freight: {OrderId, TotalPrice, Balance}; 2 the
 *                                  balance is short, 8 not enough in stock, 30/31/32 as LegacyMoneyApi's payments
 *   cart/AddToShoppingcart       * productUrl, skuCombinationId, buyNum, remark: the line added to the cart
 *                                  (the same product and SKU adds up); 2 no such SKU, 3 not enough in stock
 *   Favorites/IsFavorite         * type 1 url: the product; type 0 shopname: the shop: {isFavorite, favoriteId}
 *   Favorites/AddFavorite        * productUrl: the product kept as a favourite: its favoriteId
 *   Favorites/AddFavoriteShop    * shopUrl: the shop kept: its favoriteId (0: no such shop)
 *   Favorites/AddCategoryOrTagFavorite * categoryId, categoryName: {favoriteId}
 *   Favorites/IsFavoriteCategoryOrTag  * categoryId: {isFavorite, favoriteId}
 *   Favorites/DeleteFavoriteOrShop * ids (comma-separated), type (1 products, 0 shops, 2 categories): true when
 *                                  any went
 *   Favorites/FavoriteOrShopList * type F (products) or S (shops), pageIndex, pageCount: the page
 *   Favorites/GetCategoryOrTagFavoriteList * pageIndex, pageSize: {list, hasNext}
 *   Favorites/UrlFavoriteList    * pageIndex, pageCount: the favourite products (the links kept), a page
 *   Category/getLanlelioCategory   the categories (ProductCategory), the seed's two levels
 *   Search/SearchProducts          categoryId, tagIds, orderParam (0 as listed, 1 most ordered, 2 price high to
 *                                  low, 3 low to high), pageIndex, pageSize: {list, tags, hasNext}
 *   Search/Search                  keywords, orderParam (0 as listed, 6 most ordered, 1 high to low, 2 low to
 *                                  high), pageIndex, pageCount: {list, hasNext}
 *   Product/GetProductByShop     * shopUrl, sort (1 as listed, 2 price low to high, 5 high to low, 3 most
 *                                  ordered, 4 newest first), keyword, pageIndex, pageCount: the page
 *   Tuan/ShopProductList         * the same for a group buy's shop (tuanId, discountRange)
 *   ShoppingGuide/GetSpecialRecommendTopic  TopicId: the topic (RecommendTopic); 99 no such topic
 *   ShoppingGuide/GetspecialRecommendProducts partId, pageIndex, pageSize: {List}
 *   ShareRecord/AddShareRecord   * url, shareType: the share kept
 * Web pages (plain HTML): Product/Description, H5Tenpay/Send.aspx (the card payment page: it never pays) and
 * H5Tenpay/Return.aspx (its return address), Special/m/20160923/index.html (how to order).
 */
public final class LegacyShoppingApi {
    private LegacyShoppingApi() {
    }

    static void register(ShopServer s) {
        ShopStore store = s.store();

        s.onPage("Product/Description", r -> {
            JsonObject p = store.productByLink(r.p0("productUrl"));
            return p == null ? page("", "") : page(J.str(p, "title"), J.str(p, "description", ""));
        });
        s.onPage("H5Tenpay/Send.aspx", r -> page("Card payment", "Amount " + r.p0("amount")
                + ": the card payment service is not reachable, nothing was paid."));
        s.onPage("H5Tenpay/Return.aspx", r -> page("Card payment", "Not paid."));
        s.onPage("Special/m/20160923/index.html", r -> page("How to order",
                "Copy a product's link from a shopping site and paste it into the search box."));
        s.onLegacy("Ued/H5/elementRemove/js/appcreat.min.js", r -> "document.title = document.title;");
        s.onLegacy("PromptManagement/GetPromptByTypeID", r -> {
            for (JsonElement e : J.array(store.seed, "prompts")) {
                if (r.p0("typeId").equals(J.str(e.getAsJsonObject(), "TypeId"))) {
                    return e;
                }
            }
            return null;
        });

        // ---- buying ----
        s.onLegacy("piece/productDetail", r -> {
            JsonObject p = store.productByLink(r.p0("proUrl"));
            if (p == null) {
                throw LegacyApi.status(3, "no such product");
            }
            JsonObject d = snatchProduct(store, p);
            d.addProperty("ProID", r.p0("proId"));
            d.addProperty("Title", J.str(p, "title"));
            d.add("PicList", J.array(p, "images"));
            d.add("SkuCombination", d.get("SkuCombinations"));
            d.addProperty("ShopUrl", shopUrl(store, p));
            d.addProperty("ParentStatus", stock(p) > 0 ? 0 : 1);
            return d;
        });
        s.onLegacy("piece/pay", LegacyApi.auth(r -> {
            JsonObject p = null;
            JsonObject sku = null;
            for (JsonObject q : store.products.values()) {
                JsonObject k = ShopStore.sku(q, r.p0("combinationId"));
                if (k != null) {
                    p = q;
                    sku = k;
                }
            }
            if (sku == null) {
                throw LegacyApi.status(8, "no such product");
            }
            ShopStore.Order order = pay(store, r, p, sku, count(r.p0("num")), r.p0("remark"), false);
            return J.obj("OrderId", order.orderId, "TotalPrice", order.total, "Balance", r.user.balance);
        }));

        // ---- cart ----
        s.onLegacy("cart/AddToShoppingcart", LegacyApi.auth(r -> {
            JsonObject p = store.productByLink(r.p0("productUrl"));
            JsonObject sku = p == null ? null : ShopStore.sku(p, r.p0("skuCombinationId"));
            if (sku == null) {
                throw LegacyApi.status(2, "no such specification");
            }
            ShopStore.CartItem line;
            try {
                line = ShopApi.lineFromRequest(store, J.obj("ProductId", J.str(p, "productId"), "SkuId", J.str(sku, "skuId"),
                        "Quantity", count(r.p0("buyNum")), "Memo", r.p0("remark")));
            } catch (Req.ApiError e) {
                throw LegacyApi.status(3, e.getMessage());
            }
            List<ShopStore.CartItem> cart = store.cart(r.user.userName);
            for (ShopStore.CartItem c : cart) {
                if (!c.manual && c.productId.equals(line.productId) && c.skuId.equals(line.skuId)) {
                    if (c.quantity + line.quantity > J.integer(sku, "stock", 0)) {
                        throw LegacyApi.status(3, "not enough in stock");
                    }
                    c.quantity += line.quantity;
                    c.checked = true;
                    return true;
                }
            }
            line.cartId = store.newId("c");
            cart.add(line);
            return true;
        }));

        // ---- favourites ----
        s.onLegacy("Favorites/IsFavorite", LegacyApi.auth(r -> {
            JsonObject f;
            if ("0".equals(r.p0("type"))) {
                f = find(store.shopFavourites(r.user.userName), "ShopName", r.p0("shopname"));
            } else {
                ShopStore.Favourite p = productFavourite(store, r.user, r.p0("url"));
                f = p == null ? null : J.obj("FavoriteID", number(p.id));
            }
            return J.obj("isFavorite", f != null, "favoriteId", String.valueOf(f == null ? 0 : J.integer(f, "FavoriteID", 0)));
        }));
        s.onLegacy("Favorites/AddFavorite", LegacyApi.auth(r -> {
            String url = r.p0("productUrl").trim();
            ShopStore.Favourite f = productFavourite(store, r.user, url);
            if (f == null && !url.isEmpty()) {
                JsonObject p = store.productByLink(url);
                f = new ShopStore.Favourite();
                f.id = store.newId("f");
                f.linkUrl = url;
                f.title = p == null ? url : J.str(p, "title");
                f.price = p == null ? 0 : J.dbl(p, "price", 0);
                f.pictureUrl = p == null || J.array(p, "images").size() == 0 ? "" : J.array(p, "images").get(0).getAsString();
                f.shopName = p == null ? "" : J.str(p.getAsJsonObject("shop"), "name");
                f.shopUrl = p == null ? "" : shopUrl(store, p);
                f.siteName = p == null ? "" : J.str(store.platform(J.integer(p, "platform", 0)), "name");
                f.thirdId = p == null ? "" : J.str(p, "productId");
                f.createTime = ShopStore.now();
                store.favourites(r.user.userName).add(0, f);
            }
            return f == null ? 0 : number(f.id);
        }));
        s.onLegacy("Favorites/AddFavoriteShop", LegacyApi.auth(r -> {
            JsonObject shop = shop(store, r.p0("shopUrl"));
            if (shop == null) {
                return 0;
            }
            List<JsonObject> favs = store.shopFavourites(r.user.userName);
            JsonObject f = find(favs, "ShopUrl", J.str(shop, "ShopUrl"));
            if (f == null) {
                f = shop;
                f.addProperty("FavoriteID", number(store.newId("f")));
                favs.add(0, f);
            }
            return J.integer(f, "FavoriteID", 0);
        }));
        s.onLegacy("Favorites/AddCategoryOrTagFavorite", LegacyApi.auth(r -> {
            List<JsonObject> favs = store.categoryFavourites(r.user.userName);
            JsonObject f = find(favs, "CategoryId", r.p0("categoryId"));
            if (f == null) {
                f = J.obj("FavoriteId", number(store.newId("f")), "CategoryId", count(r.p0("categoryId")),
                        "CategoryName", r.p0("categoryName"), "TagId", 0, "TagName", "", "Remark", "");
                favs.add(0, f);
            }
            return J.obj("favoriteId", String.valueOf(J.integer(f, "FavoriteId", 0)));
        }));
        s.onLegacy("Favorites/IsFavoriteCategoryOrTag", LegacyApi.auth(r -> {
            JsonObject f = find(store.categoryFavourites(r.user.userName), "CategoryId", r.p0("categoryId"));
            return J.obj("isFavorite", f != null, "favoriteId", String.valueOf(f == null ? 0 : J.integer(f, "FavoriteId", 0)));
        }));
        s.onLegacy("Favorites/DeleteFavoriteOrShop", LegacyApi.auth(r -> {
            List<String> ids = Arrays.asList(r.p0("ids").split(","));
            String type = r.p0("type");
            if ("1".equals(type)) {
                return store.favourites(r.user.userName).removeIf(f -> ids.contains(String.valueOf(number(f.id))));
            }
            List<JsonObject> favs = "0".equals(type) ? store.shopFavourites(r.user.userName)
                    : store.categoryFavourites(r.user.userName);
            String key = "0".equals(type) ? "FavoriteID" : "FavoriteId";
            return favs.removeIf(f -> ids.contains(J.str(f, key)));
        }));
        s.onLegacy("Favorites/FavoriteOrShopList", LegacyApi.auth(r -> {
            List<JsonObject> list = "S".equals(r.p0("type")) ? store.shopFavourites(r.user.userName)
                    : favouriteProducts(store, r.user);
            return ShopApi.page(list, r.page(), r.pageSize(count(r.p0("pageCount"))));
        }));
        s.onLegacy("Favorites/UrlFavoriteList", LegacyApi.auth(r ->
                ShopApi.page(favouriteProducts(store, r.user), r.page(), r.pageSize(count(r.p0("pageCount"))))));
        s.onLegacy("Favorites/GetCategoryOrTagFavoriteList", LegacyApi.auth(r -> {
            List<JsonObject> all = store.categoryFavourites(r.user.userName);
            int size = r.pageSize(10);
            return J.obj("list", ShopApi.page(all, r.page(), size), "hasNext", r.page() * size < all.size());
        }));

        // ---- categories, search, shops, topics ----
        s.onLegacy("Category/getLanlelioCategory", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : J.array(store.seed, "categories")) {
                list.add(category(e.getAsJsonObject()));
            }
            return list;
        });
        s.onLegacy("Search/SearchProducts", r -> {
            String category = r.p0("categoryId");
            List<JsonObject> inCategory = new ArrayList<>();
            for (JsonObject p : store.products.values()) {
                if (category.equals(J.str(p, "categoryId")) || category.equals(J.str(p, "rootCategoryId"))) {
                    inCategory.add(p);
                }
            }
            List<String> tags = new ArrayList<>();
            for (JsonObject p : inCategory) {
                for (String v : values(p)) {
                    if (!tags.contains(v)) {
                        tags.add(v);
                    }
                }
            }
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject p : inCategory) {
                boolean all = true;
                for (String id : r.p0("tagIds").split(",")) {
                    all &= id.isEmpty() || values(p).contains(tags.get(count(id) - 1));
                }
                if (all) {
                    hits.add(p);
                }
            }
            List<JsonObject> tagList = new ArrayList<>();
            for (int i = 0; i < tags.size(); i++) {
                tagList.add(J.obj("TagId", i + 1, "TagName", tags.get(i)));
            }
            int order = count(r.p0("orderParam"));
            return results(store, r, hits, order == 1 ? 1 : order == 2 ? 2 : order == 3 ? 3 : 0, r.pageSize(15), tagList);
        });
        s.onLegacy("Search/Search", r -> {
            String keywords = r.p0("keywords").trim().toLowerCase();
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject p : store.products.values()) {
                if (!keywords.isEmpty() && J.str(p, "title").toLowerCase().contains(keywords)) {
                    hits.add(p);
                }
            }
            int order = count(r.p0("orderParam"));
            return results(store, r, hits, order == 6 ? 1 : order == 1 ? 2 : order == 2 ? 3 : 0,
                    r.pageSize(count(r.p0("pageCount"))), null);
        });
        ShopServer.Route shopProducts = r -> {
            String keyword = r.p0("keyword").trim().toLowerCase();
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject p : store.products.values()) {
                if (shopUrl(store, p).equals(r.p0("shopUrl")) && J.str(p, "title").toLowerCase().contains(keyword)) {
                    hits.add(p);
                }
            }
            int sort = count(r.p0("sort"));
            int order = sort == 3 ? 1 : sort == 5 ? 2 : sort == 2 ? 3 : sort == 4 ? 4 : 0;
            return J.array(results(store, r, hits, order, r.pageSize(count(r.p0("pageCount"))), null), "list");
        };
        s.onLegacy("Product/GetProductByShop", LegacyApi.auth(shopProducts));
        s.onLegacy("Tuan/ShopProductList", LegacyApi.auth(shopProducts));
        s.onLegacy("ShoppingGuide/GetSpecialRecommendTopic", r -> {
            JsonObject t = topic(store, r.p0("TopicId"));
            if (t == null) {
                throw LegacyApi.status(99, "no such topic");
            }
            return J.obj("TopicId", J.integer(t, "Id", 0), "PartId", J.integer(t, "Id", 0),
                    "TopicName", J.str(t, "Name"), "Image", J.str(t, "Path", ""), "Description", J.str(t, "Description", ""),
                    "Link", J.str(t, "Url", ""), "type", "T");
        });
        s.onLegacy("ShoppingGuide/GetspecialRecommendProducts", r -> {
            JsonObject t = topic(store, r.p0("partId"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement id : t == null ? new JsonArray() : J.array(t, "Products")) {
                JsonObject p = store.products.get(id.getAsString());
                list.add(J.obj("PartId", J.integer(t, "Id", 0), "SRPId", list.size() + 1, "ProductId", J.str(p, "productId"),
                        "ProductName", J.str(p, "title"), "ProductUrl", J.str(p, "linkUrl"), "Price", J.dbl(p, "price", 0),
                        "ProductImg", J.array(p, "images").get(0).getAsString()));
            }
            return J.obj("List", ShopApi.page(list, r.page(), r.pageSize(10)));
        });

        // ---- sharing and third-party accounts ----
        s.onLegacy("ShareRecord/AddShareRecord", LegacyApi.auth(r -> {
            store.webShares(r.user.userName).add(J.obj("Url", r.p0("url"), "ShareType", r.p0("shareType"), "Time", ShopStore.now()));
            return true;
        }));
    }

    /** For tests: what the user shared (Url, ShareType), oldest first. */
    public static List<JsonObject> shares(ShopServer s, String userName) {
        synchronized (s.store()) {
            return new ArrayList<>(s.store().webShares(userName));
        }
    }

    /** For tests: the links of the user's favourite products, newest first. */
    public static List<String> favouriteLinks(ShopServer s, String userName) {
        synchronized (s.store()) {
            List<String> links = new ArrayList<>();
            for (ShopStore.Favourite f : s.store().favourites(userName)) {
                links.add(f.linkUrl);
            }
            return links;
        }
    }

    /** For tests: the user's favourite shops and categories (the older API's FavoriteShop / FavoriteCategoryTag). */
    public static List<JsonObject> favouriteShops(ShopServer s, String userName) {
        synchronized (s.store()) {
            return new ArrayList<>(s.store().shopFavourites(userName));
        }
    }

    public static List<JsonObject> favouriteCategories(ShopServer s, String userName) {
        synchronized (s.store()) {
            return new ArrayList<>(s.store().categoryFavourites(userName));
        }
    }

    /** The product as the older product pages read it (SnatchProductModel). */
    static JsonObject snatchProduct(ShopStore store, JsonObject p) {
        Map<String, String> skuIds = new LinkedHashMap<>();
        List<JsonObject> skus = new ArrayList<>();
        List<JsonObject> combinations = new ArrayList<>();
        for (JsonElement e : J.array(p, "skus")) {
            JsonObject sku = e.getAsJsonObject();
            List<String> ids = new ArrayList<>();
            for (JsonElement a : J.array(sku, "attributes")) {
                String type = J.str(a.getAsJsonObject(), "key");
                String value = J.str(a.getAsJsonObject(), "value");
                String id = type + ":" + value;
                if (!skuIds.containsKey(id)) {
                    skuIds.put(id, id);
                    skus.add(J.obj("SkuId", id, "TypeName", type, "Value", value));
                }
                ids.add(id);
            }
            combinations.add(J.obj("CombinationId", J.str(sku, "skuId"), "SkuIds", ids,
                    "Price", J.dbl(sku, "price", J.dbl(p, "price", 0)), "Promo_Price", 0, "Quantity", J.integer(sku, "stock", 0)));
        }
        JsonObject shop = shop(store, shopUrl(store, p));
        return J.obj("ProductUrl", J.str(p, "linkUrl"), "ProductName", J.str(p, "title"),
                "Thumbnail", J.array(p, "images").size() == 0 ? "" : J.array(p, "images").get(0).getAsString(),
                "PictureArray", J.array(p, "images"), "Price", J.dbl(p, "price", 0), "Freight", J.dbl(p, "freight", 0),
                "VIPDiscount", 0, "PromotionPrice", 0, "SiteName", J.str(shop, "SiteName"), "ShopName", J.str(shop, "ShopName"),
                "ShopInfo", shop, "TaobaoId", J.str(p, "productId"), "Mark", J.str(p, "productId"),
                "Remark", J.str(p, "description", ""), "MonthlySales", sold(store, J.str(p, "productId")),
                "Skus", skus, "SkuCombinations", combinations, "FavoriteID", 0);
    }

    /** The shop (FavoriteShop) of the seller a product's shop address names, or null. */
    private static JsonObject shop(ShopStore store, String url) {
        for (JsonObject p : store.products.values()) {
            if (shopUrl(store, p).equals(url)) {
                JsonObject seller = p.getAsJsonObject("shop");
                JsonObject site = store.platform(J.integer(p, "platform", 0));
                return J.obj("ShopName", J.str(seller, "name"), "Keeper", J.str(seller, "name"), "ShopUrl", url,
                        "SiteName", J.str(site, "name"), "SiteUrl", J.str(site, "siteMainPage"), "Logo", J.str(site, "logoImagePath"),
                        "Credit", 0, "PositiveRatio", 1, "Instruction", J.str(seller, "location", ""));
            }
        }
        return null;
    }

    static String shopUrl(ShopStore store, JsonObject p) {
        return J.str(store.platform(J.integer(p, "platform", 0)), "siteMainPage") + "/shop/"
                + J.str(p.getAsJsonObject("shop"), "sellerId");
    }

    /** How many of the product the users' orders hold. */
    private static int sold(ShopStore store, String productId) {
        int n = 0;
        for (List<ShopStore.Order> orders : store.orders.values()) {
            for (ShopStore.Order o : orders) {
                for (ShopStore.CartItem c : o.items) {
                    n += productId.equals(c.productId) ? c.quantity : 0;
                }
            }
        }
        return n;
    }

    private static int stock(JsonObject p) {
        int n = 0;
        for (JsonElement e : J.array(p, "skus")) {
            n += J.integer(e.getAsJsonObject(), "stock", 0);
        }
        return n;
    }

    /** The product's SKU values (its tags). */
    private static Set<String> values(JsonObject p) {
        Set<String> values = new LinkedHashSet<>();
        for (JsonElement e : J.array(p, "skus")) {
            for (JsonElement a : J.array(e.getAsJsonObject(), "attributes")) {
                values.add(J.str(a.getAsJsonObject(), "value"));
            }
        }
        return values;
    }

    /** A page of products (CommonProductModel): order 0 as listed, 1 most ordered, 2 price high to low, 3 low to high, 4 newest. */
    private static JsonObject results(ShopStore store, Req r, List<JsonObject> hits, int order, int size, List<JsonObject> tags) {
        List<JsonObject> sorted = new ArrayList<>(hits);
        if (order == 1) {
            sorted.sort(Comparator.comparingInt(p -> -sold(store, J.str(p, "productId"))));
        } else if (order == 2 || order == 3) {
            sorted.sort(Comparator.comparingDouble(p -> (order == 2 ? -1 : 1) * J.dbl(p, "price", 0)));
        } else if (order == 4) {
            java.util.Collections.reverse(sorted);
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : ShopApi.page(sorted, r.page(), size)) {
            list.add(J.obj("ProductName", J.str(p, "title"), "ProductUrl", J.str(p, "linkUrl"), "Price", J.dbl(p, "price", 0),
                    "Thumbnail", J.array(p, "images").get(0).getAsString(), "PictureHeight", 1, "PictureWHRitio", 1));
        }
        JsonObject page = J.obj("list", list, "hasNext", r.page() * size < sorted.size());
        if (tags != null) {
            page.add("tags", J.el(tags));
        }
        return page;
    }

    private static JsonObject category(JsonObject c) {
        List<JsonObject> children = new ArrayList<>();
        for (JsonElement e : J.array(c, "childs")) {
            children.add(category(e.getAsJsonObject()));
        }
        return J.obj("CategoryId", J.integer(c, "id", 0), "CategoryName", J.str(c, "name"), "ParentId", J.integer(c, "parentId", 0),
                "Icons", J.str(c, "imageUrl", ""), "ChildCategory", children);
    }

    private static JsonObject topic(ShopStore store, String id) {
        for (JsonElement e : J.array(store.seed.getAsJsonObject("home"), "topics")) {
            if (id.equals(J.str(e.getAsJsonObject(), "Id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's favourite products as the older screens read them (FavoriteProduct). */
    private static List<JsonObject> favouriteProducts(ShopStore store, ShopStore.User u) {
        List<JsonObject> list = new ArrayList<>();
        for (ShopStore.Favourite f : store.favourites(u.userName)) {
            list.add(J.obj("FavoriteID", number(f.id), "ProductName", f.title, "ProductUrl", f.linkUrl, "Thumbnail", f.pictureUrl,
                    "Price", f.price, "ShopName", f.shopName, "SiteName", f.siteName));
        }
        return list;
    }

    private static ShopStore.Favourite productFavourite(ShopStore store, ShopStore.User u, String url) {
        for (ShopStore.Favourite f : store.favourites(u.userName)) {
            if (!url.isEmpty() && url.equals(f.linkUrl)) {
                return f;
            }
        }
        return null;
    }

    private static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) {
            if (value.equals(J.str(o, key))) {
                return o;
            }
        }
        return null;
    }

    /** An order of {@code quantity} of the SKU, paid from the balance (with freight if {@code withFreight}). */
    private static ShopStore.Order pay(ShopStore store, Req r, JsonObject p, JsonObject sku, int quantity,
                                       String remark, boolean withFreight) {
        ShopStore.User u = r.user;
        if (quantity > J.integer(sku, "stock", 0)) {
            throw LegacyApi.status(8, "not enough in stock");
        }
        ShopStore.CartItem line = ShopApi.lineFromRequest(store, J.obj("ProductId", J.str(p, "productId"),
                "SkuId", J.str(sku, "skuId"), "Quantity", quantity, "Memo", remark));
        ShopStore.Order order = new ShopStore.Order();
        order.orderId = store.newId("O");
        order.userName = u.userName;
        order.items.add(line);
        order.goodsAmount = ShopApi.round(line.price * quantity);
        order.freight = withFreight ? line.freight : 0;
        order.total = ShopApi.round(order.goodsAmount + order.freight);
        order.memo = remark;
        order.createTime = ShopStore.now();
        LegacyMoneyApi.payFromBalance(store, r, order.total, 2, "Order payment", order.orderId);
        order.paid = true;
        order.status = ShopStore.Order.PAID;
        store.orders(u.userName).add(order);
        return order;
    }

    private static int number(String id) {
        return Integer.parseInt(id.replaceAll("\\D", ""));
    }

    private static int count(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    static String page(String title, String text) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + text + "</p></body></html>";
    }
}
