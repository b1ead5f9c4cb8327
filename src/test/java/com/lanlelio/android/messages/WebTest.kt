/*
 * Checks how the app's web views route links, answer the JS bridge, hand out the login token and
 * handle a push click. Most tests first log in and copy the URL-action and crawl-site rules from
 * the server into SpUtils, and then check link routing. Links are tapped by calling the web view
 * client's shouldOverrideUrlLoading directly, and the started intent is read from the activity's
 * shadow. Bridge calls go through RechargeTest's helpers after the page's resources load. Each
 * answer is looked for in the last evaluated JavaScript once the main looper idles.
 */
package com.lanlelio.android.messages

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.webkit.CookieManager
import androidx.recyclerview.widget.RecyclerView
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.google.gson.Gson
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.money.RechargeTest
import com.lanlelio.android.orders.latestToast
import com.lanlelio.android.money.startFacebookSdk
import com.lanlelio.android.mvp.model.bean.responsebean.SysMsgResponse
import com.lanlelio.android.mvp.ui.activity.CouponAc
import com.lanlelio.android.mvp.ui.activity.MsgAc
import com.lanlelio.android.mvp.ui.activity.MsgDetailAc
import com.lanlelio.android.mvp.ui.activity.ProductDetailsAc
import com.lanlelio.android.mvp.ui.activity.RechargeAc
import com.lanlelio.android.mvp.ui.activity.WebViewAc
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.shop.clickItem
import com.lanlelio.android.utils.PushHelper
import com.lanlelio.android.utils.SpUtils
import com.lanlelio.android.utils.Tool
import com.umeng.message.PushAgent
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.entity.UMessage
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebTest : AppTestSupport() {

    /** The URL-action and site rules the main screen stores at start (MainActivity.saveUrlActionRule / saveWebSiteReg). */
    private fun storeRulesFromServer() {
        // blockingFirst makes each request wait for its answer, so the rules are stored before any
        // screen opens.
        SpUtils.put("URLACTIONRULE_LIST", Gson().toJson(RetrofitManager.getService().getUrlActionRule().blockingFirst().Data))
        // Keeps only the crawlSites lists of every config, flattened into one list; a null list
        // counts as empty.
        SpUtils.put("WEBSITE_RULE_LIST", Gson().toJson(RetrofitManager.getService().getSiteDetailCrawConfig().blockingFirst().Data!!.flatMap { it.crawlSites ?: emptyList() }))
    }

    @Test
    fun linksInAMessageOpenTheirScreens() {
        logIn("alice")
        storeRulesFromServer()
        // The letter goes in as the MSGBEAN extra, so MsgDetailAc shows it without a message list.
        val letter = SysMsgResponse.StationLetter(Content = "<a href='https://m.shop.example/my/coupon'>coupons</a>", MessageId = 2, Title = "Coupon")
        val intent = Intent(RuntimeEnvironment.getApplication(), MsgDetailAc::class.java).putExtra("MSGBEAN", letter)
        val detail = Robolectric.buildActivity(MsgDetailAc::class.java, intent).setup().get()
        val web = detail.mWebview
        // Each tap reads and removes the newest started intent, so each assertion sees only the
        // screen its own link opened.
        fun tap(url: String): Intent {
            shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, url)
            return shadowOf(detail).nextStartedActivity
        }
        val coupons = tap("https://m.shop.example/my/coupon")
        assertEquals(CouponAc::class.java.name, coupons.component!!.className)
        // The coupon link opens CouponAc on tab 1 rather than the default 0.
        assertEquals(1, coupons.getIntExtra("COUPON_CURRENTITEM", 0))
        // A taobao item link opens the product screen with only its id, "123".
        val product = tap("https://item.taobao.com/item.htm?id=123")
        assertEquals(ProductDetailsAc::class.java.name, product.component!!.className)
        assertEquals("123", product.getStringExtra("PRODUCT_DETAILS_KEY"))
        // A tmall link opens the same product screen, but it passes the whole URL as "url" instead
        // of an id.
        val site = tap("https://detail.tmall.com/item.htm?id=9")
        assertEquals(ProductDetailsAc::class.java.name, site.component!!.className)
        assertEquals("https://detail.tmall.com/item.htm?id=9", site.getStringExtra("url"))
        // An H5 help page opens in WebViewAc with its URL.
        val page = tap("https://h5.shop.example/helps/")
        assertEquals(WebViewAc::class.java.name, page.component!!.className)
        assertEquals("https://h5.shop.example/helps/", page.getStringExtra("url"))
    }

    @Test
    fun webPageLoadsWithTheTokenAndCallsTheAppThroughTheBridge() {
        logIn("alice")
        storeRulesFromServer()
        // Called after the rules are stored and before WebViewAc is built, the same order
        // activityPage follows.
        startFacebookSdk()
        val url = "https://h5.shop.example/activity/"
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewAc::class.java)
                .putExtra("title", "Activity").putExtra("url", url).putExtra("type", 0)
        val ac = Robolectric.buildActivity(WebViewAc::class.java, intent).setup().get()
        // Idling the main looper runs the work that setup posted, after which lastLoadedUrl holds
        // the page.
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        val web = ac.findViewById<BridgeWebView>(R.id.webview_jsbridge)
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        // The login token is set as the .aspnetform cookie for the page's URL, the same cookie
        // name the unread helper in MsgTest sends.
        assertTrue(CookieManager.getInstance().getCookie(url).contains(".aspnetform=" + SpUtils.get("TOKEN", "")))
        RechargeTest.pageLoadsResources(web)
        // "cb1" is the callback id; the answer lists the actions the page may call, and goRecharge
        // must be among them.
        RechargeTest.sendFromPage(web, "getUseActions", "", "cb1")
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertTrue(shadowOf(web).lastEvaluatedJavascript.contains("goRecharge"))
        // goRecharge opens RechargeAc.
        RechargeTest.sendFromPage(web, "goRecharge", "")
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertEquals(RechargeAc::class.java.name, shadowOf(ac).nextStartedActivity.component!!.className)
        RechargeTest.sendFromPage(web, "customerServiceCenter", "")
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertEquals("联系客服: 在线客服", latestToast()) // the customer-service chat (outside service) opens
        // a link in the page that a rule maps to a screen
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://m.shop.example/my/message")
        // The stored rules map m.shop.example/my/message to MsgAc.
        assertEquals(MsgAc::class.java.name, shadowOf(ac).nextStartedActivity.component!!.className)
    }

    /** Alice's activity page in the app's web view, as a home link opens it. */
    private fun activityPage(): Pair<WebViewAc, BridgeWebView> {
        logIn("alice")
        storeRulesFromServer()
        startFacebookSdk()
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewAc::class.java)
                .putExtra("title", "Activity").putExtra("url", "https://h5.shop.example/activity/").putExtra("type", 0)
        val ac = Robolectric.buildActivity(WebViewAc::class.java, intent).setup().get()
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        return ac to ac.findViewById<BridgeWebView>(R.id.webview_jsbridge)
    }

    @Test
    fun theShareSheetCopiesAPercentEncodedLinkDecodedOnce() {
        val (ac, web) = activityPage()
        RechargeTest.pageLoadsResources(web)
        // The link carries "%25", an encoded percent sign.
        RechargeTest.sendFromPage(web, "openShare", JSONObject().put("title", "Sale").put("description", "Half price").put("thumbImage", "")
                .put("linkURL", "https://h5.shop.example/sale/?off=50%25").toString())
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        // The link entry is item 3 of the share sheet, which is reached through the static
        // Tool.mShareDialog.
        Tool.mShareDialog!!.findViewById<RecyclerView>(R.id.dialog_share_recyclerview).clickItem(3) // 链接
        assertEquals("已复制", latestToast())
        val clipboard = ac.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The link is decoded exactly once: "off=50%25" becomes "off=50%", not left encoded.
        assertEquals("https://h5.shop.example/sale/?off=50%", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun onlyAPageOfTheSiteOpenedGetsTheToken() {
        val (_, web) = activityPage()
        val token = SpUtils.get("TOKEN", "").toString()
        RechargeTest.pageLoadsResources(web)
        // Moving within h5.shop.example keeps the page on the site that was opened, so its
        // getUserToken call gets the token.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://h5.shop.example/activity/rules")
        RechargeTest.sendFromPage(web, "getUserToken", "", "own")
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertTrue(shadowOf(web).lastEvaluatedJavascript.contains(token))
        // After moving to other.example, the same call answers to callback "other" but does not
        // carry the token.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://other.example/page")
        RechargeTest.sendFromPage(web, "getUserToken", "", "other")
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        val answer = shadowOf(web).lastEvaluatedJavascript
        assertTrue(answer.contains("other") && !answer.contains(token))
    }

    @Test
    fun aLinkWithTelInItsAddressOpensInThePage() {
        val (_, web) = activityPage()
        // The path holds "tel" inside "hotel", yet the link is not handled as a phone link and
        // loads in the same web view.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://h5.shop.example/hotel/")
        assertEquals("https://h5.shop.example/hotel/", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun openingAPushNotificationRoutesItsAction() {
        logIn("alice")
        // Stores alice's UUID from the server, which the open report later carries as userId.
        SpUtils.put("UUID", server.user("alice").uuid)
        com.lanlelio.android.shop.startMain() // the main screen reports opened messages
        val app = RuntimeEnvironment.getApplication()
        // Drops the intents that main startup queued, so the next one read belongs to the push.
        shadowOf(app).clearNextStartedActivities()
        PushHelper.init(app)
        // PushHelper.init runs first, so the agent has this click handler installed.
        val handler = PushAgent.getInstance(app).notificationClickHandler as UmengNotificationClickHandler
        // A custom-action push whose extra holds the intent "mineRMB" and the msgId "m1".
        val msg = UMessage(JSONObject().put("msg_id", "m1").put("display_type", "notification")
                .put("body", JSONObject().put("title", "Top up").put("text", "Top up now").put("after_open", "go_custom"))
                .put("extra", JSONObject().put("intent", "mineRMB").put("msgId", "m1")))
        handler.dealWithCustomAction(app, msg)
        // The "mineRMB" action routes to RechargeAc.
        assertEquals(RechargeAc::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // The server must record exactly one open, for "m1".
        idleUntil("the open noticed") { server.messageOpens().map { it.getAsJsonObject("data").get("msgId").asString } == listOf("m1") }
        assertEquals("u-1001", server.messageOpens()[0].getAsJsonObject("data").get("userId").asString)
    }
}
