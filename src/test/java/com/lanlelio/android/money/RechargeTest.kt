/*
 * Walks the top-up screen through WeChat Pay and PayPal payments that come back unpaid, and
 * through amounts it must refuse. Each test waits until the two payment channels and the price
 * config have loaded. It then picks an amount and channel, taps pay, and checks that the failure
 * page opens with the balance unchanged. The companion helpers stand in for the page side of the
 * JS bridge. pageLoadsResources makes WebViewAc register its handlers, and sendFromPage then calls
 * the bridge's send as the page script would.
 */
package com.lanlelio.android.money

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.mvp.ui.activity.RechargeAc
import com.lanlelio.android.mvp.ui.activity.TopUpResultFailureAc
import com.lanlelio.android.mvp.ui.activity.WebViewAc
import com.lanlelio.android.wxapi.WXPayEntryActivity
import com.lanlelio.android.orders.latestToast
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** What the Facebook SDK's init provider does at app start (the manifest carries no app id here: a placeholder). */
fun startFacebookSdk() {
    com.facebook.FacebookSdk.setApplicationId("0")
    com.facebook.FacebookSdk.sdkInitialize(org.robolectric.RuntimeEnvironment.getApplication())
}

@RunWith(RobolectricTestRunner::class)
class RechargeTest : AppTestSupport() {

    /**
     * Loaded means two payment channels in the adapter and a positive pay amount from the config.
     */
    private fun openRecharge(): RechargeAc {
        logIn("alice")
        val ac = Robolectric.buildActivity(RechargeAc::class.java).setup().get()
        idleUntil("channels and config") { ac.topUpMethodAdapter.data.size == 2 && ac.payAmount > 0 }
        return ac
    }

    /** Lays the list out and taps its row [row] (header rows count). */
    private fun RecyclerView.tapRow(row: Int) {
        // Same fixed layout as in the other list tests, since only laid-out rows have holders.
        measure(1080, 1920); layout(0, 0, 1080, 1920)
        findViewHolderForLayoutPosition(row)!!.itemView.performClick()
    }

    @Test
    fun wechatTopUpAnsweredUnpaidOpensTheFailurePage() {
        val ac = openRecharge()
        ac.findViewById<RecyclerView>(R.id.recharge_recyclerview).tapRow(3) // 100
        idleUntil("config for 100") { ac.payAmount == 100.0 }
        assertTrue(ac.findViewById<TextView>(R.id.topup_tv_totalamount).text.contains("¥100.0"))
        ac.findViewById<TextView>(R.id.topup_btn).performClick()
        // A non-empty serial number means the WeChat order was created.
        idleUntil("WeChat order") { ac.mSerialNumber.isNotEmpty() }
        // WeChat comes back to its callback page; the server then answers the top-up unpaid
        Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get().onResp(PayResp())
        idleUntil("result page") { shadowOf(ac).peekNextStartedActivity() != null }
        assertEquals(TopUpResultFailureAc::class.java.name, shadowOf(ac).nextStartedActivity.component!!.className)
        assertEquals(500.0, server.balanceOf("alice"), 0.0)
    }

    @Test
    fun payPalTopUpOpensItsPageAndUnpaidOpensTheFailurePage() {
        val ac = openRecharge()
        ac.findViewById<RecyclerView>(R.id.topup_recyclerview).tapRow(2) // PayPal, after the header
        // The pay amount follows the typed amount at the rate these numbers show: 70 gives 10.0,
        // and the default 10 gives 1.43.
        idleUntil("PayPal config for 10") { ac.payAmount == 1.43 }
        ac.findViewById<EditText>(R.id.topup_ed_topupamount).setText("70")
        idleUntil("PayPal config for 70") { ac.payAmount == 10.0 }
        assertTrue(ac.findViewById<TextView>(R.id.topup_tv_totalamount).text.contains("$10.0"))
        ac.findViewById<TextView>(R.id.topup_btn).performClick()
        idleUntil("PayPal page") { shadowOf(ac).peekNextStartedActivity() != null }
        val page = shadowOf(ac).nextStartedActivity
        assertEquals(WebViewAc::class.java.name, page.component!!.className)
        // The payment page opens in WebViewAc, with paypalSmartpay in its url.
        assertTrue(page.getStringExtra("url")!!.contains("paypalSmartpay"))
        // the PayPal page answers through the JS bridge: not paid
        startFacebookSdk()
        // The Facebook SDK is started first, before WebViewAc is built.
        val web = Robolectric.buildActivity(WebViewAc::class.java, page).setup().get()
        pageLoadsResources(web.findViewById(R.id.webview_jsbridge))
        // Result code "7" is an unpaid answer.
        sendFromPage(web.findViewById(R.id.webview_jsbridge), "payPalResultCallback", "{\"code\":\"7\"}")
        idleUntil("result page") { shadowOf(ac).peekNextStartedActivity() != null }
        assertEquals(TopUpResultFailureAc::class.java.name, shadowOf(ac).nextStartedActivity.component!!.className)
        assertEquals(500.0, server.balanceOf("alice"), 0.0)
    }

    @Test
    fun noAmountIsRefused() {
        val ac = openRecharge()
        ac.findViewById<EditText>(R.id.topup_ed_topupamount).setText("0")
        // Typing 0 and then clearing leaves no amount either picked or typed.
        ac.findViewById<android.view.View>(R.id.iv_clear).performClick()
        ac.findViewById<TextView>(R.id.topup_btn).performClick()
        assertEquals("请选择或输入需充值的金额", latestToast())
        assertEquals(null, shadowOf(ac).peekNextStartedActivity())
    }

    @Test
    fun aLoneDecimalPointLeavesTheButtonOff() {
        val ac = openRecharge()
        ac.findViewById<EditText>(R.id.topup_ed_topupamount).setText(".")
        // A lone "." parses to no amount, so the pay button stays off.
        assertEquals(false, ac.findViewById<TextView>(R.id.topup_btn).isEnabled)
    }

    companion object {
        /** The page loads a sub-resource (WebViewAc then registers its bridge handlers). */
        fun pageLoadsResources(web: BridgeWebView) {
            // Calls the client's interception directly with a non-main-frame GET for a script.
            // After that, WebViewAc registers its handlers.
            shadowOf(web).webViewClient.shouldInterceptRequest(web, object : android.webkit.WebResourceRequest {
                override fun getUrl() = android.net.Uri.parse("https://h5.shop.example/app.js")
                override fun isForMainFrame() = false
                override fun isRedirect() = false
                override fun hasGesture() = false
                override fun getMethod() = "GET"
                override fun getRequestHeaders() = emptyMap<String, String>()
            })
            // Runs whatever the interception posted to the main looper.
            org.robolectric.shadows.ShadowLooper.idleMainLooper()
        }

        /** What the page-side bridge script does: AndroidJsBridge.send({handlerName, data}). */
        fun sendFromPage(web: BridgeWebView, handler: String, data: String, callbackId: String? = null) {
            val bridge = shadowOf(web).getJavascriptInterface("AndroidJsBridge")
            // send is looked up by reflection on the registered interface object and made
            // accessible before invoke.
            val send = bridge.javaClass.getDeclaredMethod("send", String::class.java).apply { isAccessible = true }
            // Builds the JSON the page would send. org.json drops a key put with null, so without
            // a callbackId the payload has no such key.
            send.invoke(bridge, org.json.JSONObject().put("handlerName", handler).put("data", data).put("callbackId", callbackId).toString())
        }
    }
}
