/*
 * Tests pages built around a web view: product evaluations, card payment, advert display and the
 * guide screens. Robolectric renders no pages, so each test reads what the shadow says was last
 * loaded, and where the page's behaviour waits on a finished load the test calls the web view
 * client's onPageFinished itself. The server's record of a balance and a fetched page body show
 * whether a page had any effect on the server.
 */
package com.lanlelio.android.older.shopping

import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.model.AdvertInfoModel
import com.lanlelio.android.model.AdvertInfo_DescModel
import com.lanlelio.android.older.money.logInOlder
import com.lanlelio.android.older.money.tap
import com.lanlelio.android.older.money.textOf
import com.lanlelio.android.ui.advertisment.AdvertisingDisplayActivity
import com.lanlelio.android.ui.common.CardPayWebActivity
import com.lanlelio.android.ui.common.EvaluationMaskActivity
import com.lanlelio.android.ui.common.EvaluationWebActivity
import com.lanlelio.android.ui.mask.SearchMaskActivity
import com.lanlelio.android.ui.widget.ProgressWebView
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebPagesTest : AppTestSupport() {

    /**
     * The wrapper's inner web view is what loads URLs and holds the client.
     */
    private fun web(page: android.app.Activity, id: Int) = page.findViewById<ProgressWebView>(id).webView

    /**
     * Fetches a URL over HTTP outside the app so its content can be read; !! fails the test on a
     * missing body.
     */
    private fun fetch(url: String) = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body()!!.string()

    @Test
    fun theEvaluationPageRunsTheServersScriptAndShowsItsGuideOnce() {
        val url = "https://item.taobao.com/item.htm?id=1001"
        val page = open(EvaluationWebActivity::class.java) { putExtra("URL", url) }
        val view = web(page, R.id.base_webview)
        // The page loads the address from the URL extra as it is.
        assertEquals(url, shadowOf(view).lastLoadedUrl)
        assertEquals("商品评价", page.textOf(R.id.base_title_text))
        idleUntil("the stand-in's script run in the page") {
            // Called on each check until the server's script has come and been loaded.
            shadowOf(view).webViewClient.onPageFinished(view, url)
            shadowOf(view).lastLoadedUrl == "javascript:document.title = document.title;"
        }
        // The first finished load also opens the guide screen.
        assertEquals(EvaluationMaskActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)

        val again = open(EvaluationWebActivity::class.java) { putExtra("URL", url) }
        // A second page with the same address starts no guide, so the first showing is remembered
        // between pages.
        shadowOf(web(again, R.id.base_webview)).webViewClient.onPageFinished(web(again, R.id.base_webview), url)
        assertEquals(null, shadowOf(again).nextStartedActivity)
    }

    @Test
    fun theCardPaymentPageIsTheStandInsAndPaysNothing() {
        logInOlder("alice")
        val page = open(CardPayWebActivity::class.java) { putExtra("amount", "30"); putExtra("orderid", "O9") }
        val loaded = shadowOf(web(page, R.id.card_webview)).lastLoadedUrl
        // The address carries the amount and the logged-in user's id, so only its start is fixed
        // here.
        assertTrue(loaded, loaded.startsWith(server.baseUrl() + "H5Tenpay/Send.aspx?amount=30&userid="))
        assertTrue(fetch(loaded).contains("nothing was paid"))
        // The balance stays 500, so opening the page charged nothing.
        assertEquals(500.0, server.user("alice").balance, 0.0)
        // The title bar's right button closes the page.
        page.getRightButton().performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun anAdvertShowsItsPageOrItsTextAndButton() {
        // Type 2 shows the advert's content as HTML in a web view.
        val html = AdvertInfoModel().apply { type = 2; advertInfo_Desc = AdvertInfo_DescModel().apply { title = "Sale"; content = "<p>Half price</p>" } }
        val page = open(AdvertisingDisplayActivity::class.java) { putExtra("AdvertInfo", html) }
        assertEquals("Sale", page.textOf(R.id.base_title_text))
        // The HTML is loaded as data, not as a URL, so the shadow's last loadDataWithBaseURL call
        // holds it.
        assertEquals("<p>Half price</p>", shadowOf(page.findViewById<WebView>(R.id.advert_webview)).lastLoadDataWithBaseURL.data)

        // Type 1 shows the text in a view and a button that starts the page to locate.
        val text = AdvertInfoModel().apply {
            type = 1; advertInfo_Desc = AdvertInfo_DescModel().apply {
                title = "Notice"; content = "Shops close at ten"; buttonText = "Open"; androidLocatePage = "android.intent.action.VIEW"
            }
        }
        val notice = open(AdvertisingDisplayActivity::class.java) { putExtra("AdvertInfo", text) }
        assertEquals("Shops close at ten", notice.textOf(R.id.ad_text))
        notice.tap(R.id.ad_btn)
        // The button starts an intent with that string as its action.
        assertEquals("android.intent.action.VIEW", shadowOf(notice).nextStartedActivity.action)
    }

    @Test
    fun aLinkTappedInAnAdvertOpensItsPage() {
        val html = AdvertInfoModel().apply { type = 2; advertInfo_Desc = AdvertInfo_DescModel().apply { title = "Sale"; content = "<p>Half price</p>" } }
        val view = open(AdvertisingDisplayActivity::class.java) { putExtra("AdvertInfo", html) }.findViewById<WebView>(R.id.advert_webview)
        val link = server.baseUrl() + "Special/m/20160923/index.html"
        // true means the client took the link itself, and it loaded it in this same view.
        assertTrue(shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, link))
        assertEquals(link, shadowOf(view).lastLoadedUrl)
    }

    @Test
    fun aGuideClosesAtATouch() {
        val mask = open(SearchMaskActivity::class.java)
        // A single ACTION_DOWN is enough to close the search guide.
        mask.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertTrue(mask.isFinishing)
        // The evaluation guide, opened on its own, shows its window.
        assertEquals(View.VISIBLE, open(EvaluationMaskActivity::class.java).window.decorView.visibility)
    }
}
