package com.lanlelio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The older API's paths of the older start screen and main tabs, on the same state as the current
 * API: the start-up picture is the current app's start-up ad (seed "datasources"), the version the
 * seed's "appVersion", the countries the seed's, the unread counts those of the messages and
 * consult threads, the cart count the user's cart, a URL favourite a product favourite.
 *
 * Paths (form fields; * = needs login; codes other than 1 are each path's own):
 *   Advert/GetStartPage               the start-up picture's address; 0 none
 *   app/checkUpdate                   version: 1 up to date; 2 a newer one (its VersionInfo), 81 below the
 *                                     lowest version still served ("MinVersion")
 *   User/GetUserEquipmentInfo         UUID, Country, City, Street, Longitude, Latitude, TimeZone, userId,
 *                                     userName: kept with the client reports
 *   data/country                      the countries (CountryInfo: Code the two-letter code, pinyin the initial)
 *   CheckIn/IsCheckIn               * EnableCheckIn: "1" while the user has not checked in today, else ""
 *   Message/GetUserUnReadMessages   * unread consult replies and system messages (UserUnReadMessages)
 *   Product/ProductDetail             productUrl: the product at that link (SnatchProductModel); 3 no link,
 *                                     7 none known (an unknown product: its Result holds the link as name and shop)
 *   Favorites/AddUrlFavorite        * productUrl: the link kept as a product favourite
 */
public final class LegacyStartApi {
    private LegacyStartApi() {
    }

    static void register(ShopServer s) {
        ShopStore store = s.store();

        s.onLegacy("Advert/GetStartPage", r -> {
            JsonObject ad = store.seed.getAsJsonObject("datasources").getAsJsonObject("GetAppStartUpAdAn");
            if (ad == null || J.array(ad, "imageList").size() == 0) {
                throw LegacyApi.status(0, "no start page");
            }
            return J.str(J.array(ad, "imageList").get(0).getAsJsonObject(), "path");
        });
        s.onLegacy("app/checkUpdate", r -> {
            JsonObject v = store.seed.getAsJsonObject("appVersion");
            String version = r.p0("version");
            if (ShopServer.compareVersions(J.str(v, "MinVersion", "0"), version) > 0) {
                throw LegacyApi.status(81, "this version is no longer served");
            }
            if (ShopServer.compareVersions(J.str(v, "Version", "0"), version) > 0) {
                throw LegacyApi.status(2, "a new version", J.obj("Latest", J.obj("Version", J.str(v, "Version"),
                        "UpdateContent", J.str(v, "UpdateContent", ""), "DownloadLink", J.str(v, "DownloadLink", ""))));
            }
            return null;
        });
        s.onLegacy("User/GetUserEquipmentInfo", r -> {
            s.clientInfos.add(r.body.deepCopy());
            return null;
        });
        s.onLegacy("data/country", r -> {
            List<JsonObject> countries = new ArrayList<>();
            for (JsonElement e : J.array(store.seed, "countries")) {
                JsonObject c = e.getAsJsonObject();
                countries.add(J.obj("ID", J.integer(c, "countryId", 0), "Name", J.str(c, "name"),
                        "Code", J.str(c, "code"), "pinyin", J.str(c, "initial"), "IsCommon", false, "ShipCountryId", J.integer(c, "countryId", 0)));
            }
            return countries;
        });

        s.onLegacy("CheckIn/IsCheckIn", LegacyApi.auth(r ->
                J.obj("EnableCheckIn", store.checkInDays(r.user.userName).contains(ShopStore.now().substring(0, 10)) ? "" : "1")));
        s.onLegacy("Message/GetUserUnReadMessages", LegacyApi.auth(r -> {
            int system = 0;
            for (JsonObject m : store.messagesOf(r.user.userName)) {
                system += J.bool(m, "IsRead", false) ? 0 : 1;
            }
            List<String> consults = new ArrayList<>();
            for (JsonObject c : MsgApi.consultsOf(store, r.user.userName)) {
                if (J.integer(c, "UserStatus", 0) == 1) {
                    consults.add(J.str(c, "ObjectId"));
                }
            }
            return J.obj("UserId", r.user.uuid, "UnreadCustomerMessageCount", consults.size(),
                    "UnreadSystemMessages", system, "UnreadProductCustomerMessageObjIds", consults);
        }));

        s.onLegacy("Product/ProductDetail", r -> {
            String url = r.p0("productUrl");
            JsonObject p = store.productByLink(url);
            if (url.trim().isEmpty()) {
                throw LegacyApi.status(3, "no product");
            }
            if (p == null) {
                throw LegacyApi.status(7, "no product known at this link", J.obj("ProductUrl", url, "ProductName", url,
                        "PictureArray", new JsonArray(), "ShopInfo", J.obj("ShopName", url)));
            }
            return LegacyShoppingApi.snatchProduct(store, p);
        });
        s.onLegacy("Favorites/AddUrlFavorite", LegacyApi.auth(r -> {
            String url = r.p0("productUrl").trim();
            if (url.isEmpty()) {
                throw LegacyApi.status(2, "no link");
            }
            List<ShopStore.Favourite> favs = store.favourites(r.user.userName);
            for (ShopStore.Favourite f : favs) {
                if (url.equals(f.linkUrl)) {
                    return null;
                }
            }
            JsonObject p = store.productByLink(url);
            ShopStore.Favourite f = new ShopStore.Favourite();
            f.id = store.newId("f");
            f.linkUrl = url;
            f.title = p == null ? url : J.str(p, "title");
            f.price = p == null ? 0 : J.dbl(p, "price", 0);
            f.pictureUrl = p == null || J.array(p, "images").size() == 0 ? "" : J.array(p, "images").get(0).getAsString();
            f.shopName = "";
            f.shopUrl = "";
            f.siteName = "";
            f.thirdId = p == null ? "" : J.str(p, "productId");
            f.createTime = ShopStore.now();
            favs.add(0, f);
            return null;
        }));
    }

    /** For tests: the device reports (form fields) the older start screen sent, oldest first. */
    public static List<JsonObject> deviceReports(ShopServer s) {
        synchronized (s.store()) {
            return new ArrayList<>(s.clientInfos);
        }
    }

    /** For tests: versions below {@code version} are no longer served. */
    public static void setMinVersion(ShopServer s, String version) {
        synchronized (s.store()) {
            s.store().seed.getAsJsonObject("appVersion").addProperty("MinVersion", version);
        }
    }
}
