/*
 * Stand-in for the app's shop server (the real one can't be had here): a small HTTP server on
 * 127.0.0.1 for tests and for running the app against, built only on the JDK's
 * com.sun.net.httpserver and Gson. State is in memory, seeded at start from /shop-seed.json
 * (stubs/shop-server/resources). Every answer is the app's envelope {"Code","Msg","Data"}:
 * Code "200" on success, "401" when a request needing login comes without a valid token, other
 * codes for refused requests. The login token is read from the cookie ".aspnetform=<TOKEN>"
 * (the TOKEN the app stores from LoginSuccessTokenResponse.tokenInfo.token / LoginResponseInfo).
 * "{base}" in the seed becomes this server's base URL; {base}img/<name>.png answers a plain
 * solid square. Passwords and pay passwords arrive Base64-encoded (the app encodes them with
 * login/napi/base64/encode first). Captcha, SMS and e-mail codes are the fixed ones in the seed
 * ("codes"). Payment channels (WeChat Pay, PayPal, Braintree) always answer "unpaid".
 *
 * Endpoints answered (paths relative to baseUrl(); * = needs login):
 *  App start
 *   GET  jsapi/appconfig/datasource/{dataId}        splash ad / data source (NewMainMenuResponse)
 *   GET  activities/AppDataList/{dataId}            main menu, "GetAppBanner" banners (MainMenuResponse)
 *   GET  jsapi/appconfig/url/actionrule             URL action rules
 *   GET  appconfig/napi/GetWebsiteRule              website rules
 *   GET  jsapi/product/crawl/config/get             site detail crawl config
 *   GET  napi/getBoxBanner                          box banner
 *   GET  public/napi/CheckVersion                   version check (new version only if seed is newer)
 *   POST public/napi/CollectClientInfo              client info upload (stored)
 *   POST public/napi/CollectMsgOpen                 message-open statistics (stored)
 *   GET  napi/merge/v3/home                         home feed (adverts, topic, hot sell, special offer)
 *   GET  jsapi/appconfig/search/placeholder         search box hint
 *   GET  jsapi/product/category/list                product categories
 *   GET  jsapi/product/plist                        product list by category (cid 0 = all) / keyword, paged
 *   GET  napi/topic/detail/{id}, napi/topic/product/{id}  a home-feed topic and its products
 *   GET  napi/website                               shop sites
 *   GET  public/napi/RemoveWebsiteAD                ad-removal script URL (empty)
 *   GET  my/napi/message/GetUnreadCount           * unread message count (messages and consult threads)
 *  Login and account
 *   GET  login/napi/base64/encode/{str}             Base64 of str
 *   GET  jsapi/user/code/captch/get                 captcha id + image URL
 *   POST jsapi/user/account/login                   login by user name / e-mail / phone + password + captcha
 *   POST jsapi/user/account/wx/login, facebook/login  login (or sign up) by WeChat's Code / Facebook's AccessToken (LoginApi)
 *   POST login/napi/third/SendPhoneCode             SMS code -> Key
 *   POST login/napi/third/LoginByMobilePhone        login (or sign up) by SMS code + Key (LoginResponse)
 *   GET  jsapi/user/code/captch/phone/register/check  captcha check + SMS code -> phoneCodeId
 *   GET  jsapi/user/code/captch/phone/bind/check    same, for binding a phone
 *   GET  jsapi/user/code/phone/check                SMS code check for a phoneCodeId
 *   POST jsapi/user/account/phone/login             login (or sign up) by a checked phoneCodeId
 *   POST jsapi/user/account/phone/bind            * bind the checked phone to the account
 *   GET  jsapi/user/code/captch/email/register/check  captcha check + e-mail code -> uniqueId
 *   GET  jsapi/user/code/captch/findpwd/check       captcha check for a known e-mail -> uniqueId
 *   GET  jsapi/user/code/email/check                e-mail code check for a uniqueId
 *   POST jsapi/user/account/register                register by checked e-mail code + user name + password
 *   POST jsapi/user/account/find/pwd                new password by checked e-mail code
 *   GET  jsapi/user/code/captch/reset/pwd/check     captcha check -> e-mail code for a password reset
 *   POST jsapi/user/account/reset/pwd               new password by checked e-mail code
 *   GET  jsapi/user/code/capth/email/bind/send    * captcha check -> e-mail code for binding
 *   POST jsapi/user/account/check/isCanbind       * is the checked e-mail free
 *   POST jsapi/user/account/email/bind            * bind the checked e-mail (and set a password)
 *   POST login/napi/user/SendResetPasswordEmail     reset key by e-mail (captcha checked)
 *   POST login/napi/user/ResetPassword              new password by reset key or e-mailed code
 *   POST my/napi/user/SendResetPayPasswordEmail   * pay-password reset key by e-mail
 *   POST my/napi/user/ResetPayPassword            * new pay password by that key or code
 *   POST login/napi/third/RegisterByUserNameAndPhone  register by user name + phone (SMS Key + code)
 *   GET  login/napi/third/NeedBindPhone           *  whether the account lacks a phone
 *   GET  login/napi/third/NeedPhone                 whether registering needs a phone (seed "registerNeedsPhone")
 *   POST my/napi/app/merge                        * user info (UserInfoResponse)
 *   GET  jsapi/user/user/info                     * personal info (PersonalInfoResponse)
 *   POST jsapi/user/user/modify/info              * nick name / country
 *   GET  shoppingcart/napi/user/GetAccountInfo    * balance and points
 *   GET  my/napi/user/ExistPayPassword            * whether a pay password is set
 *   POST jsapi/user/user/set/payPassword          * set the pay password
 *   POST jsapi/user/account/check/pwd             * check the login password
 *   POST jsapi/user/account/modify/pwd            * change the login password
 *   GET  jsapi/user/code/capth/emailOrPhone/send * captcha check -> code to the account's e-mail / phone (LoginApi)
 *   POST jsapi/user/user/reset/payPassword        * new pay password after an e-mail / SMS code check
 *   POST shoppingcart/napi/user/ChangePayPassword * change the pay password (old one checked)
 *   POST jsapi/user/user/modify/avatarurl         * avatar URL
 *   POST public/napi/UploadFile                   * upload a file (kept, served under img/ at the address answered)
 *   POST my/napi/user/ChangeCountryOfResidence    * country of residence
 *   GET  jsapi/user/account/bind/list             * what the account has bound
 *   POST activities/cashback/RedPackageStatus     * cash-back red packet (to open once the cash-back gift is active)
 *   POST jsapi/user/account/facebook/bind, wx/bind * bind a Facebook token / WeChat code (or offer a merge)
 *   POST jsapi/user/account/merge/user            * merge the account a bind found into this one
 *   POST login/napi/third/SendBindEmailValidateCode * e-mail code for binding an address
 *   POST login/napi/third/BindEmail               * bind that address by its code (ActivationCode)
 *   POST login/napi/third/BindPhone               * bind the phone of an SMS Key + code
 *   GET  jsapi/user/address/regexp                  the letters an address may use
 *   GET  my/napi/account/GetPanbiList             * points records (seeded "panbiRecords"; RecordType 0 all, 1 got, 2 used), paged
 *   GET  my/napi/account/GetUserConsumptionrecord * balance records (AmountType 0 all, 1 income, 2 spending)
 *   GET  my/napi/account/GetUserConsumptionrecordDetail * one balance record
 *   GET  my/napi/account/GetUserRechargerecord    * recharge records (seeded "rechargeRecords")
 *   GET  my/napi/account/GetUserRefundrecord      * refund requests (Status "2" = all)
 *   POST my/napi/account/ApplyRefund, CancelApplyRefund * refund what a recharge left (balance held back), cancel
 *   GET  jsapi/user/address/phoneareacode           phone area codes
 *   GET  distribution/napi/register/GetPhoneAreaCode  phone area codes (other shape)
 *   GET  jsapi/user/address/countryList             countries
 *   GET  jsapi/user/address/cityList                cities of a country
 *  Products, cart, favourites, orders
 *   GET  jsapi/product/product/get                  product details by link (LinkUrl)
 *   GET  pitem/napi/GetChangePriceReasons           price-change reasons
 *   POST pitem/napi/QueryProductCouponInfo          coupons offered on a product (seed coupons' "Products")
 *   POST shoppingcart/napi/Add                    * add to cart
 *   POST shoppingcart/napi/GetCount               * cart count
 *   POST shoppingcart/napi/GetList                * cart list (lines with product coupons grouped as FakeSource 999)
 *   POST shoppingcart/napi/Select                 * check / uncheck cart lines
 *   POST shoppingcart/napi/ModifyProductQuantity  * change a line's quantity
 *   POST shoppingcart/napi/Delete                 * delete cart lines
 *   POST my/napi/favorite/AddProduct              * add a favourite
 *   POST my/napi/favorite/CheckProduct            * is it a favourite
 *   POST my/napi/favorite/CancelProductByThirId   * remove a favourite by link / third id
 *   POST my/napi/favorite/CancelProduct           * remove favourites by id
 *   GET  my/napi/favorite/GetProductList          * favourites, paged
 *   GET  my/napi/favorite/GetProductCount         * favourite count
 *   POST shoppingcart/napi/order/GeneratePreOrderId * pre-order from cart lines
 *   POST shoppingcart/napi/order/GenerateByProduct  * pre-order "buy now"
 *   GET  shoppingcart/napi/order/GetPreOrderList  * pre-order lines
 *   POST shoppingcart/napi/order/GenerateOrderAndPay * place the order, pay from the balance
 *   GET  my/napi/order/GetStatus, GetList, GetDetail * order tabs, orders, one order
 *   POST my/napi/order/cancelOrder, confirmReceipt, deleteOrder * order actions
 *   POST my/napi/order/fillLogistics              * domestic courier of a forwarded parcel
 *   POST transports/napi/Submit                   * register a parcel to forward
 *   POST my/napi/logistics/GetWaybillDeliveryList * routes and fees for orders at the warehouse
 *   GET  my/napi/logistics/GetDeliverySolutionById * one route's fees
 *   POST my/napi/order/PayWaybill                 * pay a waybill from the balance
 *   GET  my/napi/logistics/GetLnternationalLogistics * parcel tracking
 *   GET  my/napi/transport/GetLanlelioAddress     * warehouse addresses
 *   GET  jsapi/user/address/list, old/list        * delivery addresses
 *   POST jsapi/user/address/add, update, delete, setDefault * edit delivery addresses
 *   GET  my/napi/coupon/GetCount, GetFreightCount * coupon counts
 *   GET  my/napi/coupon/GetList, GetFreightList   * coupons
 *   GET  shoppingcart/napi/coupon/GetList         * coupons usable for an amount
 *   POST activities/napi/userReceiveCoupon        * take a coupon (DetailCode)
 *   POST pitem/napi/GetCouponInfo                 * coupons by code
 *   GET  my/napi/message/GetTopicsList            * customer-service threads (seed "consults"), paged
 *   GET  my/napi/message/GetConsultDetail         * one thread (read from now on); POST AddConsult * add to it
 *   GET  my/napi/message/GetList                  * system messages
 *   POST my/napi/message/SetRead                  * mark messages read
 *   POST jsapi/logistic/estimate/logistic/calc      shipping routes and fees for a weight (OrderBys "pa" by price,
 *                                                   "sa" by days; over a route's MaxWeight, default 30 kg, not effective)
 *   GET  jsapi/logistic/estimate/category/list, jsapi/logistic/tips  estimate categories, fee tips
 *   POST my/napi/pay/GetRechargeChannels, GetRechargeConfig * top-up channels and rate
 *   POST activities/cashback/GetpackageList       * cash-back gift (active after a paid order)
 *  Distributors (seed "distributors"; bob is an approved one)
 *   POST jsapi/user/code/distributor/phone/send   * SMS code for the application -> phoneCodeId
 *   POST distribution/napi/DistributorBound, ApplyDistributor * distributor state; apply (SMS code checked)
 *   POST distribution/napi/DistributorMerge, CommissionStatistics * dashboard, commissions
 *   POST distribution/napi/draw/ApplyDraw         * withdraw the commission into the balance; GET draw/GetDrawList
 *   POST distribution/napi/OrderList, ClientList, TeamList, oss/GetPosterQRCode * orders, customers, team, poster QR
 *  Payment channels (always unpaid)
 *   POST my/napi/mobilepay/CreateWXPay, CreateWXTransActionTrade, CreatePaypalPay, my/napi/pay/CreatePaypalPay,
 *        CreatePaypalTransAction, PaypalPayCallback, BraintreePayCallback; GET CreateBraintreePay,
 *        shoppingcart/napi/cashier/GetWeChatTransStatus, my/napi/pay/WXPayBeats (OrderCode "7": not paid)
 *
 * Seed users (user name / password / pay password): alice / alice123 / 123456 (balance 500),
 * bob / bob12345 / none (balance 20, WeChat bound as code wx-bob), carol / carol123 / 654321 (balance 0). Codes: captcha 1234,
 * SMS 5678, e-mail 4321 (the app types codes into four boxes). Tests: ShopServer.start(0), baseUrl(), tokenFor(user),
 * userOfToken(token), cartOf(user), balanceOf(user), user(user), favouritesOf(user), ordersOf(user), distributorOf(user), addressesOf(user), setLatestVersion(v), setRegisterNeedsPhone(b), pushAliases(), couponCodesOf(user), messageOpens(),
 * stop(). Seeded
 * orders of alice: O9001 unpaid, O9002 at the warehouse, O9003 shipped, O9004 received; of bob: T9005, a parcel to
 * forward on its way to the warehouse.
 * Start: java -cp <classes>:<gson.jar>:<resources> com.lanlelio.stub.ShopServer <port>
 */
package com.lanlelio.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class ShopServer {

    /** One endpoint: returns the envelope's Data, or throws Req.ApiError. */
    interface Route {
        Object handle(Req r);
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService executor;
    private final ShopStore store;
    private final String baseUrl;
    private final Map<String, Route> exact = new LinkedHashMap<>();
    private final Map<String, Route> prefixes = new LinkedHashMap<>();
    /** Paths of the older API, answered in its own envelope (LegacyApi). */
    private final Set<String> legacy = new HashSet<>();
    /** The push service's alias endpoints, under push/. */
    private final PushAliasServer push = new PushAliasServer();
    /** Client-info uploads, newest last (for tests). */
    final List<JsonObject> clientInfos = new ArrayList<>();
    /** Notices of opened push messages (CollectMsgOpen), newest last. */
    private final List<JsonObject> msgOpens = new ArrayList<>();
    /** Uploaded files (UploadFile), served under img/ by their name. */
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** Web pages the older screens open, answered as plain HTML (their route returns the page's text). */
    private final Map<String, Route> pages = new LinkedHashMap<>();

    private ShopServer(HttpServer http, ExecutorService executor, ShopStore store) {
        this.http = http;
        this.executor = executor;
        this.store = store;
        this.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        registerStartEndpoints();
        AccountApi.register(this);
        LoginApi.register(this);
        ShopApi.register(this);
        OrdersApi.register(this);
        MoneyApi.register(this);
        MsgApi.register(this);
        DistributorApi.register(this);
        MineApi.register(this);
        ShopPayApi.register(this);
        LegacyOrdersApi.register(this);
        LegacyAccountApi.register(this);
        LegacyStartApi.register(this);
        LegacyMoneyApi.register(this);
        LegacyCommunityApi.register(this);
        LegacyMoreApi.register(this);
        LegacyPinyouApi.register(this);
        LegacyShoppingApi.register(this);
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port), seeded from /shop-seed.json. */
    public static ShopServer start(int port) {
        System.setProperty("java.awt.headless", "true");
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot listen on 127.0.0.1:" + port, e);
        }
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        ShopServer server = new ShopServer(http, executor, ShopStore.fromClassPath());
        http.createContext("/", server::serve);
        http.createContext("/push/", server.push::serve);
        http.start();
        return server;
    }

    /** Base URL ending with '/', e.g. http://127.0.0.1:43210/ */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ShopServer server = start(port);
        System.out.println(server.baseUrl());
    }

    // ---- what the server holds, for tests ----

    /** The lines in a user's cart (copies). */
    public List<ShopStore.CartItem> cartOf(String userName) {
        synchronized (store) {
            List<ShopStore.CartItem> copy = new ArrayList<>();
            for (ShopStore.CartItem c : store.cart(userName)) {
                copy.add(c.copy());
            }
            return copy;
        }
    }

    public double balanceOf(String userName) {
        synchronized (store) {
            ShopStore.User u = store.user(userName);
            return u == null ? 0 : u.balance;
        }
    }

    /** The account itself (live object), or null. */
    public ShopStore.User user(String userName) {
        synchronized (store) {
            return store.user(userName);
        }
    }

    public List<ShopStore.Favourite> favouritesOf(String userName) {
        synchronized (store) {
            return new ArrayList<>(store.favourites(userName));
        }
    }

    public List<ShopStore.Order> ordersOf(String userName) {
        synchronized (store) {
            return new ArrayList<>(store.orders(userName));
        }
    }

    /** Codes of the unused coupons a user holds (0 = goods and freight). */
    public List<String> couponCodesOf(String userName) {
        synchronized (store) {
            List<String> codes = new ArrayList<>();
            for (JsonObject c : store.couponsOf(userName, 0)) {
                codes.add(c.get("CouponCode").getAsString());
            }
            return codes;
        }
    }

    /** A user's distributor record (copy), or null. */
    public JsonObject distributorOf(String userName) {
        synchronized (store) {
            JsonObject d = DistributorApi.distributor(store, userName);
            return d == null ? null : d.deepCopy();
        }
    }

    /** A user's delivery addresses (copies). */
    public List<JsonObject> addressesOf(String userName) {
        synchronized (store) {
            List<JsonObject> copy = new ArrayList<>();
            for (JsonObject a : store.addresses(userName)) {
                copy.add(a.deepCopy());
            }
            return copy;
        }
    }

    /** Makes {@code version} the latest version the version check offers. */
    public void setLatestVersion(String version) {
        synchronized (store) {
            store.seed.getAsJsonObject("appVersion").addProperty("Version", version);
        }
    }

    /** Offers the shipping route {@code routeId} as a hidden delivery solution (behind "more ways"). */
    public void hideRoute(String routeId) {
        synchronized (store) {
            for (JsonElement e : J.array(store.seed, "shippingRoutes")) {
                if (routeId.equals(J.str(e.getAsJsonObject(), "Id"))) {
                    e.getAsJsonObject().addProperty("Hidden", true);
                }
            }
        }
    }

    /** The notices of opened push messages the app sent (copies), oldest first. */
    public List<JsonObject> messageOpens() {
        synchronized (store) {
            List<JsonObject> copy = new ArrayList<>();
            for (JsonObject o : msgOpens) {
                copy.add(o.deepCopy());
            }
            return copy;
        }
    }

    /** The push aliases bound on the push service's stand-in, "type:alias". */
    public List<String> pushAliases() {
        return push.aliases();
    }

    /** Whether registering needs a phone number (the register link then opens the phone form). */
    public void setRegisterNeedsPhone(boolean needsPhone) {
        synchronized (store) {
            store.seed.addProperty("registerNeedsPhone", needsPhone);
        }
    }

    /** A valid login token for a seeded user, as the app would send it in the cookie. */
    public String tokenFor(String userName) {
        synchronized (store) {
            ShopStore.User u = store.user(userName);
            return u == null ? null : store.issueToken(u);
        }
    }

    /** The user name a token stands for, or null. */
    public String userOfToken(String token) {
        synchronized (store) {
            ShopStore.User u = store.userOfToken(token);
            return u == null ? null : u.userName;
        }
    }

    // ---- routing ----

    void on(String path, Route route) {
        exact.put(path.toLowerCase(), route);
    }

    /** A path of the older API: its route's answer is sent as it is, in the envelope LegacyApi.envelope builds. */
    void onLegacy(String path, Route route) {
        legacy.add(path.toLowerCase());
        on(path, LegacyApi.envelope(route));
    }

    void onPage(String path, Route route) {
        pages.put(path.toLowerCase(), route);
    }

    void onPrefix(String prefix, Route route) {
        prefixes.put(prefix.toLowerCase(), route);
    }

    /** A route that answers Code "401" unless the request carries a valid token. */
    static Route auth(Route route) {
        return r -> {
            r.needUser();
            return route.handle(r);
        };
    }

    ShopStore store() {
        return store;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String rawPath = ex.getRequestURI().getRawPath();
            String path = rawPath.startsWith("/") ? rawPath.substring(1) : rawPath;
            if (path.toLowerCase().startsWith("img/")) {
                byte[] upload = uploads.get(path.substring(4));
                if (upload != null) {
                    String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(upload));
                    send(ex, 200, type == null ? "application/octet-stream" : type, upload);
                } else {
                    sendImage(ex, path.substring(4));
                }
                return;
            }
            Route page = pages.get(path.toLowerCase());
            if (page != null) {
                Object html;
                synchronized (store) {
                    html = page.handle(new Req(ex.getRequestMethod(), path, parseForm(ex.getRequestURI().getRawQuery()),
                            new JsonObject(), tokenOf(ex), new LinkedHashMap<>(), store, baseUrl));
                }
                send(ex, 200, "text/html; charset=utf-8", String.valueOf(html).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                headers.put(h.getKey().toLowerCase(), h.getValue().isEmpty() ? "" : h.getValue().get(0));
            }
            JsonObject query = parseForm(ex.getRequestURI().getRawQuery());
            byte[] bodyBytes = readAll(ex.getRequestBody());
            JsonObject body = parseBody(new String(bodyBytes, StandardCharsets.UTF_8), headers.get("content-type"));
            if (headers.getOrDefault("content-type", "").startsWith("multipart/form-data")) {
                body.addProperty("file", Base64.getEncoder().encodeToString(filePart(bodyBytes, headers.get("content-type"))));
                addParts(bodyBytes, headers.get("content-type"), body);
            }
            String token = tokenOf(ex);
            Object data;
            String code = "200";
            String msg = "success";
            boolean noRoute = false;
            Req req;
            synchronized (store) {
                req = new Req(ex.getRequestMethod(), decodePath(path), query, body, token, headers, store, baseUrl);
                Route route = exact.get(req.path.toLowerCase());
                if (route == null) {
                    for (Map.Entry<String, Route> p : prefixes.entrySet()) {
                        if (req.path.toLowerCase().startsWith(p.getKey())) {
                            route = p.getValue();
                            req.tail = req.path.substring(p.getKey().length());
                            break;
                        }
                    }
                }
                if (route == null) {
                    data = null;
                    noRoute = true;
                    code = "404";
                    msg = "No such endpoint: " + req.path;
                } else {
                    try {
                        data = route.handle(req);
                    } catch (Req.ApiError e) {
                        data = null;
                        code = e.code;
                        msg = e.getMessage();
                    }
                }
            }
            JsonObject envelope = new JsonObject();
            envelope.addProperty("Code", code);
            envelope.addProperty("Msg", msg);
            envelope.add("Data", J.el(data));
            envelope.addProperty("CurrentDateTime", ShopStore.now());
            String json = GSON.toJson(legacy.contains(req.path.toLowerCase()) ? data : envelope).replace("{base}", baseUrl);
            for (Map.Entry<String, String> h : req.responseHeaders.entrySet()) {
                ex.getResponseHeaders().add(h.getKey(), h.getValue());
            }
            send(ex, noRoute ? 404 : 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            JsonObject envelope = J.obj("Code", "500", "Msg", "Server error: " + e, "Data", null);
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The token from the cookie ".aspnetform=<TOKEN>" (or an "Authorization: Bearer" header). */
    private static String tokenOf(HttpExchange ex) {
        for (String cookieHeader : ex.getRequestHeaders().getOrDefault("Cookie", Collections.<String>emptyList())) {
            for (String part : cookieHeader.split(";")) {
                String p = part.trim();
                if (p.startsWith(".aspnetform=")) {
                    return p.substring(".aspnetform=".length()).trim();
                }
            }
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) {
            return auth.substring(7).trim();
        }
        return null;
    }

    private static String decodePath(String rawPath) {
        try {
            return URLDecoder.decode(rawPath.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return rawPath;
        }
    }

    private static JsonObject parseForm(String raw) {
        JsonObject o = new JsonObject();
        if (raw == null || raw.isEmpty()) {
            return o;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                o.addProperty(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                o.addProperty(k, v);
            }
        }
        return o;
    }

    private static JsonObject parseBody(String text, String contentType) {
        String t = text.trim();
        if (t.startsWith("{")) {
            try {
                return JsonParser.parseString(t).getAsJsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            return parseForm(t);
        }
        return new JsonObject();
    }

    /** The content of the file part of a multipart/form-data body, "file" in the request (empty when there is none). */
    private static byte[] filePart(byte[] body, String contentType) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int file = text.indexOf("filename=");
        int start = file < 0 ? -1 : text.indexOf("\r\n\r\n", file);
        int end = start < 0 ? -1 : text.indexOf("\r\n--" + contentType.replaceAll(".*boundary=\"?([^\";]+).*", "$1"), start + 4);
        return end < 0 ? new byte[0] : Arrays.copyOfRange(body, start + 4, end);
    }

    /** The text parts of a multipart/form-data body as fields of the request, and all its file parts (Base64) as "files". */
    private static void addParts(byte[] body, String contentType, JsonObject into) {
        String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        JsonArray files = new JsonArray();
        int at = text.indexOf(boundary);
        int headEnd = at < 0 ? -1 : text.indexOf("\r\n\r\n", at);
        int next = headEnd < 0 ? -1 : text.indexOf("\r\n" + boundary, headEnd + 4);
        while (next >= 0) {
            String head = text.substring(at, headEnd);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next);
            if (head.contains("filename=")) {
                files.add(Base64.getEncoder().encodeToString(content));
            } else {
                into.addProperty(head.replaceAll("(?s).*; name=\"([^\"]*)\".*", "$1"), new String(content, StandardCharsets.UTF_8));
            }
            at = next + 2;
            headEnd = text.indexOf("\r\n\r\n", at);
            next = headEnd < 0 ? -1 : text.indexOf("\r\n" + boundary, headEnd + 4);
        }
        into.add("files", files);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** A plain solid square; the colour follows the name so different images look different. */
    private static void sendImage(HttpExchange ex, String name) throws IOException {
        int h = name.hashCode();
        Color c = Color.getHSBColor((h & 0xff) / 255f, 0.45f, 0.85f);
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                img.setRGB(x, y, c.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    // ---- endpoints the app calls at start ----

    private void registerStartEndpoints() {
        JsonObject seed = store.seed;

        onPrefix("jsapi/appconfig/datasource/", r -> {
            JsonObject ds = seed.getAsJsonObject("datasources");
            JsonElement found = ds == null ? null : ds.get(r.tail);
            if (found == null) {
                return J.obj("dataInfo", J.obj("dataType", 0, "description", "", "name", r.tail),
                        "imageList", new ArrayList<>(), "totalCount", 0);
            }
            JsonObject o = found.getAsJsonObject().deepCopy();
            o.addProperty("totalCount", J.array(o, "imageList").size());
            return o;
        });

        onPrefix("activities/AppDataList/", r -> {
            JsonObject lists = seed.getAsJsonObject("appDataLists");
            JsonElement found = lists == null ? null : lists.get(r.tail);
            List<JsonElement> images = new ArrayList<>();
            if (found != null) {
                for (JsonElement e : found.getAsJsonArray()) {
                    images.add(e);
                }
            }
            JsonObject detail = J.obj("Id", 1, "Name", r.tail, "Description", r.tail, "DataType", 1, "DataTypeDes", "Image",
                    "Enable", true, "IsSystem", false, "Terminal", Collections.singletonList("Android"),
                    "TerminalDes", Collections.singletonList("Android"), "CreateBy", "system", "CreateTime", "2026-01-01 00:00:00",
                    "ModifyBy", "system", "ModifyTime", "2026-01-01 00:00:00");
            return J.obj("DataDetail", detail,
                    "DataList", J.obj("1", images, "2", new ArrayList<>(), "3", new ArrayList<>()),
                    "TotalRecord", images.size());
        });

        on("jsapi/appconfig/url/actionrule", r -> J.array(seed, "urlActionRules"));
        on("appconfig/napi/GetWebsiteRule", r -> J.obj("websiteReg", J.array(seed, "websiteRule")));
        on("jsapi/product/crawl/config/get", r -> J.array(seed, "crawlConfig"));
        on("napi/getBoxBanner", r -> J.obj("BoxBannerInfo", seed.get("boxBanner")));

        on("public/napi/CheckVersion", r -> {
            JsonObject v = seed.getAsJsonObject("appVersion");
            String latest = J.str(v, "Version", "0");
            boolean newer = compareVersions(latest, r.p0("Version")) > 0;
            // IsNewVersion: the version sent is the latest (the app offers the update when it is false)
            return J.obj("Version", J.obj("Enable", newer, "IsForceUpdate", false, "IsNewVersion", !newer,
                    "IsRecommendedUpdate", newer,
                    "Latest", J.obj("DownloadLink", J.str(v, "DownloadLink", ""), "UpdateContent", J.str(v, "UpdateContent", ""),
                            "UpdateImage", J.str(v, "UpdateImage", ""), "Version", latest)));
        });

        on("public/napi/CollectClientInfo", r -> {
            clientInfos.add(r.body.deepCopy());
            return J.obj("IsSuccess", true);
        });
        on("public/napi/CollectMsgOpen", r -> {
            msgOpens.add(r.body.deepCopy());
            return J.obj("IsSuccess", true);
        });

        on("napi/merge/v3/home", r -> homeFeed());

        on("jsapi/appconfig/search/placeholder", r -> J.obj("text", J.str(seed, "searchHint", "")));
        on("jsapi/product/category/list", r -> J.obj("categoryInfos", J.array(seed, "categories")));
        on("napi/website", r -> J.array(seed, "sites"));
        on("public/napi/RemoveWebsiteAD", r -> J.obj("URL", ""));

        on("my/napi/message/GetUnreadCount", auth(r -> {
            int unread = 0;
            for (JsonObject m : store.messagesOf(r.user.userName)) {
                if (!J.bool(m, "IsRead", false)) {
                    unread++;
                }
            }
            for (JsonObject c : MsgApi.consultsOf(store, r.user.userName)) {
                unread += J.integer(c, "UserStatus", 0) == 1 ? 1 : 0;
            }
            return J.obj("UnReadCount", unread, "unReadCount", unread);
        }));
    }

    private JsonObject homeFeed() {
        JsonObject seed = store.seed;
        JsonObject home = seed.getAsJsonObject("home");
        List<JsonObject> topics = new ArrayList<>();
        for (JsonElement e : J.array(home, "topics")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.remove("Products");
            t.addProperty("Enable", true);
            topics.add(t);
        }
        return J.obj("AdvertInfos", J.array(home, "AdvertInfos"),
                "appTopic", J.obj("DataList", J.obj("1", topics), "TotalRecord", topics.size(),
                        "DataDetail", homeDetail(1, "AppTopic")),
                "appHotsell", productBlock(J.array(home, "hotsell"), 2, "AppHotsell"),
                "appSpecialOffer", productBlock(J.array(home, "specialOffer"), 3, "AppSpecialOffer"));
    }

    private JsonObject productBlock(Iterable<JsonElement> ids, int blockId, String name) {
        List<JsonObject> items = new ArrayList<>();
        int n = 0;
        for (JsonElement id : ids) {
            JsonObject p = store.products.get(id.getAsString());
            if (p == null) {
                continue;
            }
            n++;
            double price = J.dbl(p, "price", 0);
            items.add(J.obj("Id", blockId * 100 + n, "OriginalId", n, "Name", J.str(p, "title"),
                    "Path", J.array(p, "images").size() > 0 ? J.array(p, "images").get(0).getAsString() : "",
                    "Url", J.str(p, "linkUrl"), "Description", J.str(p, "subtitle", ""), "Price", price,
                    "OriginalPrice", Math.round(price * 1.2 * 100) / 100.0, "Enable", true,
                    "CreateBy", "system", "CreateTime", "2026-01-01 00:00:00", "ModifyBy", "system", "ModifyTime", "2026-01-01 00:00:00"));
        }
        return J.obj("DataList", J.obj("2", items), "TotalRecord", items.size(), "DataDetail", homeDetail(blockId, name));
    }

    /** The block's heading and hint are the seed's ("home" "blocks"), under the block's data-source name. */
    private JsonObject homeDetail(int id, String name) {
        JsonObject block = store.seed.getAsJsonObject("home").getAsJsonObject("blocks").getAsJsonObject(name);
        return J.obj("Id", id, "Name", J.str(block, "Name"), "Description", J.str(block, "Description"), "DataType", 2, "DataTypeDes", "Product", "IsSystem", false,
                "Terminal", Collections.singletonList("Android"), "TerminalDes", Collections.singletonList("Android"),
                "Url", "", "Enable", true, "CreateBy", "system", "CreateTime", "2026-01-01 00:00:00",
                "ModifyBy", "system", "ModifyTime", "2026-01-01 00:00:00");
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int xi = i < x.length ? parseIntOr(x[i]) : 0;
            int yi = i < y.length ? parseIntOr(y[i]) : 0;
            if (xi != yi) {
                return Integer.compare(xi, yi);
            }
        }
        return 0;
    }

    private static int parseIntOr(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
