package com.lanlelio.android.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.R;
import com.lanlelio.android.common.extensions.ExtensionsKt;
import com.lanlelio.android.model.AdvertInfoModel;
import com.lanlelio.android.model.AdvertInfo_DescModel;
import com.lanlelio.android.model.CountryInfo;
import com.lanlelio.android.model.PinyouGroup;
import com.lanlelio.android.model.ResultPost;
import com.lanlelio.android.model.TuanModel;
import com.lanlelio.android.model.ResultSensitiveWords;
import com.lanlelio.android.model.ResultUser;
import com.lanlelio.android.model.TopicInfo;
import com.lanlelio.android.model.UnionUserInfo;
import com.lanlelio.android.mvp.ui.activity.HouseAddressAc;
import com.lanlelio.android.mvp.ui.activity.LoginActivity;
import com.lanlelio.android.net.RetrofitManager;
import com.lanlelio.android.network.ApiRequest;
import com.lanlelio.android.network.RequestManager;
import com.lanlelio.android.ui.common.TabConstants;
import com.lanlelio.android.utils.AppUtils;
import com.lanlelio.android.utils.ContextUtil;
import com.lanlelio.android.utils.DeviceIdUtils;
import com.lanlelio.android.utils.GsonUtils;
import com.lanlelio.android.utils.ScreenUtils;
import com.lanlelio.android.utils.SpUtils;
import com.lanlelio.android.utils.Tool;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

import org.jsoup.Jsoup;

import cn.jpush.android.api.JPushInterface;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers the older screens share: toasts, sizes, the keyboard, coloured text, fragment
 * arguments, input checks, guide flags, device and app facts, customer service.
 */
public class UiUtils {

    /** Emoji and pictographs: the surrogate ranges and the miscellaneous symbols. */
    private static final Pattern EMOJI = Pattern.compile(
            "[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]");

    private static final Pattern WEB_LINK = Pattern.compile("https?://\\S+");

    /** Two places closer than this (metres) count as the same city. */
    private static final float SAME_CITY_DISTANCE = 50000f;

    public static void showToast(CharSequence text) {
        Toast.makeText(ContextUtil.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int textRes) {
        Toast.makeText(ContextUtil.getContext(), textRes, Toast.LENGTH_SHORT).show();
    }

    public static int dip2px(Context context, float dp) {
        return ScreenUtils.dp2PxInt(context, dp);
    }

    public static int getScreenWidth() {
        return ContextUtil.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return ScreenUtils.getScreenHeight(ContextUtil.getContext());
    }

    public static int getStatusBarHeight() {
        return Tool.INSTANCE.getStatusBarHeight();
    }

    /** Hides the soft keyboard of {@code context}'s window (an activity). */
    public static void hideKeyboard(Context context) {
        if (context instanceof Activity) {
            View decor = ((Activity) context).getWindow().peekDecorView();
            if (decor != null) {
                hideKeyboard(decor);
            }
        }
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Focuses {@code view} and opens the soft keyboard for it. */
    public static void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void moveCursorToEnd(EditText edit) {
        edit.setSelection(edit.getText().length());
    }

    /** {@code text} (spans kept) with characters {@code start} to {@code end} in {@code color}. */
    public static SpannableStringBuilder highlightText(CharSequence text, int color, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /** {@code text} with characters {@code start} to {@code end} drawn as a link to {@code url} in {@code color}. */
    public static SpannableStringBuilder buildLinkText(String text, int color, int start, int end, String url) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new URLSpan(url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /** {@code text} with characters {@code start} to {@code end} tappable through {@code span}, for {@code view}. */
    public static SpannableStringBuilder buildClickableText(TextView view, String text, int color, int start, int end,
                                                            ClickableSpan span) {
        SpannableStringBuilder builder = highlightText(text, color, start, end);
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        return builder;
    }

    /** Arguments telling a list fragment which kind it shows (under "type"). */
    public static Bundle buildTypeArguments(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        return args;
    }

    /** Arguments handing a fragment its group (under "PinYouGroup"). */
    public static Bundle groupArguments(PinyouGroup group) {
        Bundle args = new Bundle();
        args.putSerializable("PinYouGroup", group);
        return args;
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public static boolean isEmail(String text) {
        return ExtensionsKt.isEmail(text);
    }

    /** 6 to 20 letters and digits, not all of one kind. */
    public static boolean isValidPassword(String password) {
        return ExtensionsKt.isPWD(password);
    }

    public static boolean containsEmoji(String text) {
        return EMOJI.matcher(text).find();
    }

    /** {@code text} without its emoji. */
    public static String filterText(String text) {
        return EMOJI.matcher(text).replaceAll("");
    }

    /** The first web link in {@code text}, or "". */
    public static String matchUrl(String text) {
        Matcher matcher = WEB_LINK.matcher(text);
        return matcher.find() ? matcher.group() : "";
    }

    public static boolean isUrl(String text) {
        return URLUtil.isNetworkUrl(text);
    }

    /** Whether {@code url} is on one of the shop sites the app buys from (the sites the current app keeps). */
    public static boolean isSupportedUrl(String url) {
        String sites = SpUtils.get("SITECRAWCONFIG_LIST", "").toString();
        if (url == null || sites.isEmpty()) {
            return false;
        }
        List<String> siteList = GsonUtils.getInstance().fromJson(sites, new TypeToken<List<String>>() {
        }.getType());
        String address = url.replaceFirst("^https?://", "");
        for (String site : siteList) {
            if (address.contains(site)) {
                return true;
            }
        }
        return false;
    }

    /** A topic as it is written in a post: "#topic#". */
    public static String formatTopic(String topic) {
        return "#" + topic + "#";
    }

    /** The topics in {@code content}: the texts between pairs of {@code mark}. */
    public static List<String> extractTopics(String mark, String content) {
        List<String> topics = new ArrayList<String>();
        Matcher matcher = Pattern.compile(Pattern.quote(mark) + "([^" + Pattern.quote(mark) + "]+)"
                + Pattern.quote(mark)).matcher(content);
        while (matcher.find()) {
            topics.add(matcher.group(1));
        }
        return topics;
    }

    public static String toJson(Object value) {
        return GsonUtils.getInstance().toJson(value);
    }

    /** The title of the page at {@code url} ("" when it cannot be read); blocking, so not on the main thread. */
    public static String parseProductName(String url) {
        try {
            return Jsoup.connect(url).timeout(10000).get().title();
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static double sumValues(Map<?, ? extends Number> values) {
        double sum = 0;
        for (Number value : values.values()) {
            sum += value.doubleValue();
        }
        return sum;
    }

    /** Country code to flag picture. */
    public static Map<String, Integer> getCountryFlags() {
        Map<String, Integer> flags = new LinkedHashMap<String, Integer>();
        flags.put("CN", R.drawable.flag_cn);
        flags.put("US", R.drawable.flag_us);
        flags.put("GB", R.drawable.flag_gb);
        flags.put("AU", R.drawable.flag_au);
        return flags;
    }

    /** The code of the country named {@code name} in {@code countries}, or "". */
    public static String getCountryCode(String name, ArrayList<CountryInfo> countries) {
        if (countries != null) {
            for (CountryInfo country : countries) {
                if (country.getName().equals(name)) {
                    return country.getCode();
                }
            }
        }
        return "";
    }

    /** Shows the flag of the country {@code code}; an unknown code leaves the image as it is. */
    public static void setCountryFlag(String code, ImageView view) {
        Integer flag = getCountryFlags().get(code);
        if (flag != null) {
            view.setImageResource(flag);
        }
    }

    public static String getDeviceId(Context context) {
        return DeviceIdUtils.getUUID();
    }

    /** The phone and its system, for feedback. */
    public static String getDeviceInfo(Context context) {
        return "\n" + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE;
    }

    /** This app and its version, for feedback. */
    public static String getClientInfo(Context context) {
        return ", " + context.getPackageName() + " " + AppUtils.getVerName(context);
    }

    public static String getVersionName() {
        return AppUtils.getVerName(ContextUtil.getContext());
    }

    /** The device's offset from UTC now, in whole hours. */
    public static int getTimeZone() {
        return getTimeZoneOffset() / 3600;
    }

    /** The device's offset from UTC now, in seconds. */
    public static int getTimeZoneOffset() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static void openLocationSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    public static boolean isSameCity(double latitude1, double longitude1, float latitude2, float longitude2) {
        float[] distance = new float[1];
        Location.distanceBetween(latitude1, longitude1, latitude2, longitude2, distance);
        return distance[0] < SAME_CITY_DISTANCE;
    }

    /** A weight in grams rounded to tens of grams. */
    public static int formatWeight(int grams) {
        return Math.round(grams / 10f) * 10;
    }

    /** The date {@code days} days from today, as "yyyy-MM-dd". */
    public static String formatAboutDate(Context context, int days) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_YEAR, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date.getTime());
    }

    public static boolean isSimplifiedChinese() {
        Locale locale = ContextUtil.getContext().getResources().getConfiguration().locale;
        return "zh".equals(locale.getLanguage()) && "CN".equals(locale.getCountry());
    }

    /**
     * Whether a guide is due: true the first time it is asked for {@code name} in this
     * {@code version}, which is then noted.
     */
    public static boolean shouldShowGuide(String version, String name) {
        String key = "GUIDE_SHOWN_" + name;
        if (version.equals(SpUtils.get(key, "").toString())) {
            return false;
        }
        SpUtils.put(key, version);
        return true;
    }

    /** The page a web link asked for, waiting for the web screen. */
    /** Whether {@code pageUrl} is on the host of {@code url}, the page a web screen was opened with. */
    public static boolean isSameHost(String url, String pageUrl) {
        if (url == null || pageUrl == null) return false;
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
    }

    public static String getPendingUrl(Context context) {
        return SpUtils.get("PENDING_URL", "").toString();
    }

    public static void setPendingUrl(Context context, String url) {
        SpUtils.put("PENDING_URL", url);
    }

    /** The post a link asked for, waiting for the post screen. */
    public static String getSavedPostId(Context context) {
        return SpUtils.get("PENDING_POST_ID", "").toString();
    }

    /** The shop a link asked for, waiting for the shop screen. */
    public static String getShopUrl(Context context) {
        return SpUtils.get("PENDING_SHOP_URL", "").toString();
    }

    /** Where the product a link asked for comes from, waiting for the product screen. */
    public static String getSource(Context context) {
        return SpUtils.get("PENDING_SOURCE", "").toString();
    }

    /** The topic part a link asked for, waiting for the topic screen. */
    public static String getPartId(Context context) {
        return SpUtils.get("PENDING_PART_ID", "").toString();
    }

    public static void openCustomerService(Context context) {
        openCustomerService(context, "");
    }

    /** Opens the customer-service chat, telling it the page {@code url} it was asked from. */
    public static void openCustomerService(Context context, String url) {
        if (Unicorn.isServiceAvailable()) {
            Unicorn.openServiceActivity(context, "联系客服", new ConsultSource(url, "在线客服", ""));
        }
    }

    /** The name of the language chosen on the language screen. */
    public static String getLanguageName(Context context) {
        return context.getResources().getStringArray(R.array.languages)[UserManager.getLanguageIndex()];
    }

    /**
     * {@code text} with each sensitive phrase (the list cached under "SensitiveWords") put as
     * "****"; without a list the text comes back as it is.
     */
    public static String maskSensitiveWords(String text) {
        List<ResultSensitiveWords> words = (List<ResultSensitiveWords>) UserManager.getCache("SensitiveWords", false);
        String masked = text;
        if (words != null) {
            for (ResultSensitiveWords word : words) {
                masked = masked.replaceAll("(?i)" + Pattern.quote(word.getPhrase()), "****");
            }
        }
        return masked;
    }

    /**
     * A push registration id saved for the user that is no longer this device's is dropped, so
     * that it is sent again (see {@link #sendStartupRequests}).
     */
    public static void bindRegistrationId(String savedId) {
        if (!TextUtils.isEmpty(savedId) && !savedId.equals(JPushInterface.getRegistrationID(ContextUtil.getContext()))) {
            UserManager.setRegistrationId("");
        }
    }

    /**
     * What the main screen asks for at start: the country list ("data/country"), and the push
     * registration id for a logged-in user who has none saved.
     */
    public static void sendStartupRequests(RequestManager manager) {
        send(manager, "data/country", new HashMap<String, String>(), false);
        if (UserManager.getUserInfo() != null && TextUtils.isEmpty(UserManager.getRegistrationId())) {
            requestRegistrationId(manager);
        }
    }

    /** Binds the third-party account {@code info} to the logged-in user ("User/BindOAuthUser"). */
    public static void bindOauthUser(RequestManager manager, UnionUserInfo info) {
        Map<String, String> params = new HashMap<String, String>();
        putIfSet(params, "type", info.getType());
        putIfSet(params, "oauthid", info.getOauthid());
        putIfSet(params, "oauthtoken", info.getOauthtoken());
        putIfSet(params, "openid", info.getOpenId());
        putIfSet(params, "exprieddate", info.getExprieddate());
        putIfSet(params, "email", info.getEmail());
        putIfSet(params, "nikeName", info.getNikeName());
        putIfSet(params, "userIcon", info.getUserIcon());
        send(manager, "User/BindOAuthUser", params, true);
    }

    /** Asks for the user's third-party accounts and whether each is bound ("User/GetoauthUser"). */
    public static void requestOauthUsers(RequestManager manager) {
        send(manager, "User/GetoauthUser", new HashMap<String, String>(), true);
    }

    /** Asks for the key passwords are encrypted with ("User/GetEncryptKey"). */
    public static void requestEncryptKey(RequestManager manager) {
        send(manager, "User/GetEncryptKey", new HashMap<String, String>(), true);
    }

    /** Asks for the notice of page type {@code typeId} ("PromptManagement/GetPromptByTypeID"). */
    public static void requestNotice(RequestManager manager, int typeId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("typeId", String.valueOf(typeId));
        send(manager, "PromptManagement/GetPromptByTypeID", params, false);
    }

    /** Tells the server this device's push registration id for the user ("User/GetUserRegistrationID"). */
    public static void requestRegistrationId(RequestManager manager) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("registrationId", JPushInterface.getRegistrationID(ContextUtil.getContext()));
        send(manager, "User/GetUserRegistrationID", params, true);
    }

    /** Makes address {@code addressId} the user's default ("User/SetDefaultShipAddress"). */
    public static void setDefaultAddress(RequestManager manager, int addressId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("addressId", String.valueOf(addressId));
        send(manager, "User/SetDefaultShipAddress", params, true);
    }

    private static void send(RequestManager manager, String path, Map<String, String> params, boolean needLogin) {
        ApiRequest request = new ApiRequest(path);
        request.setParams(params);
        request.setNeedLogin(needLogin);
        manager.send(request);
    }

    private static void putIfSet(Map<String, String> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    /** Opens a community post ("Social/GetOnePost" loads it by its id). */
    public static void openPostDetail(Activity activity, ResultPost post) {
        activity.startActivity(new Intent().setClassName(activity, "com.lanlelio.android.ui.community.PostDetailActivity")
                .putExtra("Key_Post", post));
    }

    /** Opens a user's community home. */
    public static void openUserHome(Activity activity, ResultUser user) {
        activity.startActivity(new Intent().setClassName(activity, "com.lanlelio.android.ui.community.CommunityMineActivity")
                .putExtra("USER", user));
    }

    /** Opens the posts of a community topic. */
    public static void openTopic(String title, String topicId, Activity activity) {
        activity.startActivity(new Intent().setClassName(activity, "com.lanlelio.android.ui.community.CommunityTopicActivity")
                .putExtra("TITLE_COMMUNITY_TOPIC", title).putExtra("COMMUNITY_TOPIC_ID", topicId));
    }

    /** A post's text, each topic in it (between two {@code mark}s) tapping through to that topic's posts. */
    public static SpannableStringBuilder buildContentSpan(ResultPost post, String mark, final Activity activity) {
        String content = post.getContent() == null ? "" : post.getContent();
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        Matcher matcher = Pattern.compile(Pattern.quote(mark) + "([^" + Pattern.quote(mark) + "]+)"
                + Pattern.quote(mark)).matcher(content);
        while (matcher.find()) {
            final String title = matcher.group(1);
            String id = null;
            if (post.getTopicIDList() != null) {
                for (TopicInfo topic : post.getTopicIDList()) {
                    if (title.equals(topic.getTopicName())) {
                        id = topic.getTopicID();
                    }
                }
            }
            if (id != null) {
                final String topicId = id;
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        openTopic(title, topicId, activity);
                    }
                }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    // Openers of the older start, main tab and account screens.
    /**
     * The older main tabs (ui.FragmentTabActivity) showing tab {@code tab} (0 home, 1 shopping, 2 cart,
     * 3 my account), brought back over the screens opened above them.
     */
    public static void openMainTab(Context context, int tab) {
        context.startActivity(mainTabs(context, tab));
    }

    private static Intent mainTabs(Context context, int tab) {
        return olderScreen(context, "ui.FragmentTabActivity").putExtra("hostTab", tab)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    /** The older main tabs as they were left, brought back over the screens opened above them. */
    public static void openMainTab(Context context) {
        context.startActivity(olderScreen(context, "ui.FragmentTabActivity")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }


    /** The older welcome pages (WelcomeActivity) with their built-in pictures: the new user's guide. */
    public static void openNewGuide(Context context) {
        context.startActivity(olderScreen(context, "WelcomeActivity").putExtra("Tag", "Guide"));
    }

    // Openers of the older product, shop, search, cart and web screens.
    /** The older product page (ui.common.ProductActivity) of the product at {@code url}. */
    public static void openProduct(String url, boolean fromMyLanlelio, String sourceType, Activity activity, String tag) {
        activity.startActivity(olderScreen(activity, "ui.common.ProductActivity").putExtra("ProductUrl", url)
                .putExtra("IS_MYPANLI", fromMyLanlelio).putExtra("SOUECE_TYPEF", sourceType).putExtra("TAG", tag));
    }

    /**
     * The web page {@code url} with its title, in the older web screen (ui.common.CustomerWebActivity);
     * a page of the app's own site may be given by its path, which is then at the shop server's address.
     */
    public static void openWebPage(Context context, String title, String url) {
        context.startActivity(webPage(context, title, url));
    }

    /** The same, the page shared to WeChat from its share button ({@code commonShare}: as it is, else as the invitation). */
    public static void openWebPage(Context context, String title, String url, boolean canShare, boolean commonShare,
                                   String source) {
        context.startActivity(webPage(context, title, url).putExtra("ISCAN_SHARE", canShare)
                .putExtra("ISCOMMON_SHARE", commonShare).putExtra("CustomerWebActivity", source));
    }

    /** A text of HTML {@code content} under {@code title}, in the advert screen (ui.advertisment.AdvertisingDisplayActivity). */
    public static void showTextPage(Context context, String content, String title) {
        AdvertInfo_DescModel desc = new AdvertInfo_DescModel();
        desc.setTitle(title);
        desc.setContent(content);
        AdvertInfoModel advert = new AdvertInfoModel();
        advert.setType(2);
        advert.setAdvertInfo_Desc(desc);
        context.startActivity(olderScreen(context, "ui.advertisment.AdvertisingDisplayActivity").putExtra("AdvertInfo", advert));
    }

    /**
     * The products of category {@code categoryId} (or, with {@code searchType} other than 0, of
     * {@code keywords}) in the older search results (ui.search.SearchResultActivity); {@code source}
     * tells the results where they were opened from.
     */
    public static void openCategory(Activity activity, String source, int searchType, int categoryId, String categoryName,
                                    String keywords) {
        activity.startActivity(olderScreen(activity, "ui.search.SearchResultActivity").putExtra("SearchResultActivity", source)
                .putExtra("SearchType", searchType).putExtra("CategoryId", categoryId)
                .putExtra("CategoryName", categoryName).putExtra("KeyWords", keywords));
    }

    /** The shop at {@code shopUrl} (a group buy's, with its {@code tuan}, for tag "groupbuy") in the older shop page (ui.common.ShopDetailActivity). */
    public static void openShop(Activity activity, String shopName, TuanModel tuan, String shopUrl, String tag,
                                String sourceType) {
        activity.startActivity(olderScreen(activity, "ui.common.ShopDetailActivity").putExtra("shopName", shopName)
                .putExtra("model", tuan).putExtra("shopUrl", shopUrl).putExtra("tag", tag)
                .putExtra("SOUECE_TYPEF", sourceType));
    }

    private static Intent webPage(Context context, String title, String url) {
        String address = url != null && !url.contains("://") ? RetrofitManager.getBaseUrl() + url : url;
        return olderScreen(context, "ui.common.CustomerWebActivity").putExtra("Title", title).putExtra("Url", address);
    }

    private static Intent olderScreen(Context context, String name) {
        return new Intent().setClassName(context, "com.lanlelio.android." + name);
    }


    // Openers of the older community screens.


    // Openers of the older group-shipping screens.
    /**
     * The group-shipping home ({@code page} 0 its front, 1 the groups I joined, 2 the groups I launched):
     * the older main tabs on their home, which is handed {@code page} as its "tab".
     */
    public static void openGroupPage(Activity activity, int page) {
        activity.startActivity(mainTabs(activity, TabConstants.HOME_TAB).putExtra("tab", page));
    }

    /** The delivery page ({@code page} 1 the piece orders, 3 the group buys): the older main tabs on their home, as above. */
    public static void openDeliveryPage(Activity activity, int page) {
        activity.startActivity(mainTabs(activity, TabConstants.HOME_TAB).putExtra("tab", page));
    }

    /** The group-launch form (ActivityLaunchGroup), next after its notice page. */
    public static void startNextStep(Context context, com.lanlelio.android.model.CheckGroupTitleResult result) {
        context.startActivity(new Intent(context, com.lanlelio.android.ui.home.piecepost.lauchgroup.ActivityLaunchGroup.class));
    }

    /** Launching a group again: its notice page (ActivityLaunchGroupNotice). */
    public static void startPiecePost(Activity activity) {
        activity.startActivity(new Intent(activity, com.lanlelio.android.ui.home.piecepost.lauchgroup.ActivityLaunchGroupNotice.class));
    }

    /** The group-shipping result page (ActivityNormalSuccess) of a type ("SUCCESS", "CLOSE", "REFUSE"...). */
    public static void showResult(Activity activity, String type) {
        showResult(activity, type, null);
    }

    /** The result page with the check's result (its message is the page's reason). */
    public static void showResult(Activity activity, String type, com.lanlelio.android.model.CheckGroupTitleResult result) {
        activity.startActivity(new Intent().setClassName(activity, "com.lanlelio.android.ui.home.piecepost.ActivityNormalSuccess")
                .putExtra("KEY_TYPE", type).putExtra("KEY_RESULT", result));
    }

    /** The head application form again, after a refusal (ActivityCheckLeader). */
    public static void showRefuseDialog(Activity activity, com.lanlelio.android.model.CheckGroupTitleResult result) {
        activity.startActivity(new Intent(activity, com.lanlelio.android.ui.home.piecepost.checkleader.ActivityCheckLeader.class)
                .putExtra("KEY_ISREFUSE", result));
    }

    /** A group's page (ActivityAllGroupDetail) by its id. */
    public static void showGroupDialog(Activity activity, String groupId) {
        activity.startActivity(new Intent().setClassName(activity, "com.lanlelio.android.ui.home.piecepost.group.ActivityAllGroupDetail")
                .putExtra("KEY_GROUP", groupId));
    }

    /** A group's shipment (ActivityAllShipDetail): the group, or its id and the ship order to show. */
    public static void openPinyouGroup(Activity activity, String groupId, com.lanlelio.android.model.PinyouGroup group, String shipId) {
        activity.startActivity(new Intent().setClassName(activity, "com.lanlelio.android.ui.home.piecepost.ActivityAllShipDetail")
                .putExtra("GroupID", groupId).putExtra("Group", group).putExtra("ShipId", shipId));
    }


    // Openers of the older order, ship, address, self-purchase and share screens.
    /**
     * The older ship order's detail (ui.mypanli.ship.ActivityShipDetail) of ship order {@code orderId};
     * {@code tag} tells where it is opened from (the third argument, null at every caller, is not read).
     */
    public static void openShipDetail(Activity activity, String orderId, Object ship, String tag) {
        activity.startActivity(olderScreen(activity, "ui.mypanli.ship.ActivityShipDetail").putExtra("ShipInfo", orderId)
                .putExtra("tag", tag));
    }

    /**
     * The warehouse page (HouseAddressAc) opened from {@code source}, as the account page's "我的仓库" row
     * opens it: with {@code needLogin}, a guest logs in first. {@code url}, {@code canShare} and {@code tag}
     * are not read: the page has no address of its own and no share.
     */
    public static void openTagPage(Activity activity, String url, String source, boolean needLogin, boolean canShare,
                                   String tag) {
        boolean guest = needLogin && TextUtils.isEmpty(RequestManager.token());
        activity.startActivity(new Intent(activity, guest ? LoginActivity.class : HouseAddressAc.class));
    }

    /** The older address list (NewAddressListActivity): managing the addresses from {@code source} "MyLanlelioMoreActivity", else picking one. */
    public static void openAddress(Activity activity, String source) {
        activity.startActivity(new Intent(activity, com.lanlelio.android.ui.mypanli.more.NewAddressListActivity.class).putExtra("tag", source));
    }

    /** The older address editor (NewAddressInfoActivity) of {@code address} (null: a new one), for a result: the address's id. */
    public static void showAddressEditor(Activity activity, String tag, com.lanlelio.android.model.DeliveyAddress address) {
        activity.startActivityForResult(new Intent(activity, com.lanlelio.android.ui.mypanli.order.newordersettle.NewAddressInfoActivity.class)
                .putExtra("tag", tag).putExtra("KEY_DELIVERYADDRESS", address), 1002);
    }


    // Openers of the older money and payment screens.
    /** Opens the older record detail of a balance record, or of a recharge record (refundable there). */
    public static void startAccountRecordDetail(Activity activity, com.lanlelio.android.model.AccountInOut record,
                                                com.lanlelio.android.model.RechargeRecord rechargeRecord) {
        activity.startActivity(new Intent(activity, com.lanlelio.android.ui.mypanli.rmb.AccountRecordDetailActivity.class)
                .putExtra("AccountRecord", record).putExtra("RECHARGE_RECORD_DETAIL", rechargeRecord));
    }

    /** Opens the older payment failure page of the payment posted to {@code requestUrl}. */
    public static void showPayError(String requestUrl, Context context) {
        context.startActivity(new Intent(context, com.lanlelio.android.ui.pay.PayFailedActivity.class).putExtra("requestUrl", requestUrl));
    }

    /**
     * Back from the payment failure page to the page the payment was made from, which lies under
     * it: {@code page} 1 the piece's detail, 3 the group's; there the payment is made again.
     */
    public static void startPayFailed(Activity activity, int page) {
        activity.finish();
    }

    /**
     * Opens the older payment page (NewPayActivity) of {@code model}; a paid recharge on behalf comes
     * back to the opener as result 1008 of request 1008.
     */
    public static void startPay(com.lanlelio.android.model.PayModel model, Activity activity) {
        activity.startActivityForResult(new Intent(activity, com.lanlelio.android.ui.pay.NewPayActivity.class).putExtra("PAY_MODEL", model), 1008);
    }

    /** Opens the older payment success page (ui.pay.ActivityPaySuccess) of the payment posted to {@code requestUrl}. */
    public static void showPaySuccess(String requestUrl, double total, int buyNum, Activity activity) {
        activity.startActivity(olderScreen(activity, "ui.pay.ActivityPaySuccess").putExtra("requestUrl", requestUrl)
                .putExtra("totalPrice", total).putExtra("buyNum", buyNum));
    }

    /** The payment success page of a group's ship order, for its head ({@code isHead}) or a member. */
    public static void showGroupPaySuccess(String requestUrl, double total, int buyNum, Activity activity, boolean isHead) {
        activity.startActivity(olderScreen(activity, "ui.pay.ActivityPaySuccess").putExtra("requestUrl", requestUrl)
                .putExtra("totalPrice", total).putExtra("buyNum", buyNum).putExtra("ISHEAD", isHead));
    }


    // Openers of the older settings, message, check-in and tool screens.
    /** The older message thread (ui.mypanli.message.MessageDetialActivity) of object {@code objectId} of {@code objectType}, or of topic {@code topicId}. */
    public static void startMessageDetail(int objectType, String objectId, int topicId, Activity activity) {
        activity.startActivity(olderScreen(activity, "ui.mypanli.message.MessageDetialActivity").putExtra("object_detail", objectType)
                .putExtra("object_id", objectId).putExtra("topic_id", topicId));
    }

    /** Opens the full-screen image browser on image {@code position} of {@code images}. */
    public static void showImagePreview(Activity activity, int position, List<String> images) {
        Intent intent = new Intent(activity, com.lanlelio.android.widget.imagebrowser.ImageBrowserDialog.class);
        intent.putStringArrayListExtra("IMG_LIST", new ArrayList<String>(images));
        intent.putExtra("CLICK_POSITION", position);
        activity.startActivity(intent);
    }

    /** Opens the system notices. */
    public static void openNoticePage(Activity activity) {
        activity.startActivity(new Intent(activity, com.lanlelio.android.ui.mypanli.notice.SystemNoticeActivity.class));
    }
}
