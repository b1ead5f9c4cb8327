/*
 * Robolectric tests of the web screen that UiUtils.openWebPage opens. Each test lets a plain
 * activity call openWebPage, then builds CustomerWebActivity from the intent that call started.
 * Page events are driven through the shadowed WebView's client, either page finished or URL
 * override, and the result is read from the last URL the view loaded. Share results come back
 * through WXEntryActivity, and the tests check the toasts and the shares the server recorded for
 * the user.
 */
package com.lanlelio.android.older.shopping

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.older.money.logInOlder
import com.lanlelio.android.older.money.textOf
import com.lanlelio.android.ui.common.CustomerWebActivity
import com.lanlelio.android.ui.widget.ProgressWebView
import com.lanlelio.android.util.UiUtils
import com.lanlelio.android.wxapi.WXEntryActivity
import com.lanlelio.stub.LegacyShoppingApi
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The older web screen as UiUtils.openWebPage opens it: a page, shared to WeChat from its share button. */
@RunWith(RobolectricTestRunner::class)
class CustomerWebTest : AppTestSupport() {

    /**
     * The path is relative to server.baseUrl(), so both the finished page and the recorded share
     * carry the full URL.
     */
    private val guide = "Special/m/20160923/index.html"

    // the screen UiUtils.openWebPage asks for, [opens] calling it from another screen
    private fun web(opens: (Activity) -> Unit): CustomerWebActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        opens(caller)
        // The intent is taken from the caller's shadow, so the screen gets exactly the extras
        // openWebPage put.
        return Robolectric.buildActivity(CustomerWebActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
    }

    /**
     * Delivers a success response (errCode 0) to the WeChat callback activity, without any share
     * having been sent out.
     */
    private fun shareReturns() = Robolectric.buildActivity(WXEntryActivity::class.java).create().get()
        .onResp(SendMessageToWX.Resp().apply { errCode = 0 })

    @Test
    fun aPageIsSharedFromItsButtonAndTheShareKept() {
        logInOlder("alice")
        val page = web { UiUtils.openWebPage(it, "How to order", guide, true, true, null) }
        val view = page.findViewById<ProgressWebView>(R.id.webview).webView
        val share = page.findViewById<View>(R.id.base_title_right_image)
        // The share button stays disabled until the page has finished loading.
        assertFalse(share.isEnabled)
        shadowOf(view).webViewClient.onPageFinished(view, server.baseUrl() + guide)
        assertTrue(share.isEnabled)
        // Finishing the page makes the screen call AppShare() in the page through the JavaScript
        // bridge.
        assertEquals("javascript:window.java.JSMethod(AppShare())", shadowOf(view).lastLoadedUrl)

        share.performClick()
        val choice = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(listOf("分享到微信", "分享到朋友圈"), (0 until choice.listView.adapter.count).map { choice.listView.adapter.getItem(it).toString() })
        // Picks the second item, and with no WeChat app in the test environment only the
        // not-installed toast follows.
        choice.listView.performItemClick(null, 1, 1)
        assertEquals(page.getString(R.string.wechat_notinstalled), ShadowToast.getTextOfLatestToast())

        shareReturns()
        idleUntil("shown shared") { ShadowToast.getTextOfLatestToast() == page.getString(R.string.share_success) }
        // Exactly one share is recorded, for the full page URL, with ShareType "2" after the
        // second item was picked.
        assertEquals(listOf(server.baseUrl() + guide to "2"),
            LegacyShoppingApi.shares(server, "alice").map { it["Url"].asString to it["ShareType"].asString })
    }

    @Test
    fun aPageWithoutSharingHasNoButtonAndAGuestsShareIsNotKept() {
        // Without the two true flags, the screen loads the URL directly and hides the share
        // button.
        val page = web { UiUtils.openWebPage(it, "How to order", guide) }
        assertEquals("How to order", page.textOf(R.id.base_title_text))
        assertEquals(server.baseUrl() + guide, shadowOf(page.findViewById<ProgressWebView>(R.id.webview).webView).lastLoadedUrl)
        assertEquals(View.GONE, page.findViewById<View>(R.id.base_title_right_image).visibility)
        // Back on this page finishes the screen.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(page.isFinishing)

        web { UiUtils.openWebPage(it, "Sale", guide, true, true, null) }
        shareReturns()
        // No user is logged in here, so the share result only closes the loading dialog, with no
        // toast and no record.
        idleUntil("the answer") { ShadowDialog.getLatestDialog()?.isShowing == false }
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        assertTrue(LegacyShoppingApi.shares(server, "alice").isEmpty())
    }

    @Test
    fun aPageAskingForTheUserGetsItAndAGuestLogsInFirst() {
        val guest = web { UiUtils.openWebPage(it, "Sale", guide, true, true, null) }
        val view = guest.findViewById<ProgressWebView>(R.id.webview).webView
        // A guest asking for the user is sent to log in for a result, and after RESULT_OK the
        // screen loads the returnUrl part.
        shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, "mobile://getMobileUserInfo?returnUrl=" + server.baseUrl() + guide)
        val login = shadowOf(guest).nextStartedActivityForResult
        assertEquals("com.lanlelio.android.ui.account.newaccount.ActivityLoginOrRegister", login.intent.component!!.className)
        logInOlder("alice")
        shadowOf(guest).receiveResult(login.intent, Activity.RESULT_OK, null)
        assertEquals(server.baseUrl() + guide, shadowOf(view).lastLoadedUrl)

        val page = web { UiUtils.openWebPage(it, "Sale", guide, true, true, null) }
        val asked = page.findViewById<ProgressWebView>(R.id.webview).webView
        // With a user logged in, the answer is a javascript: call of successMobileUserInfo with
        // the user's JSON.
        shadowOf(asked).webViewClient.shouldOverrideUrlLoading(asked, "mobile://getMobileUserInfo")
        val answer = shadowOf(asked).lastLoadedUrl
        assertTrue(answer, answer.startsWith("javascript:successMobileUserInfo({") && answer.contains("\"NickName\":\"Alice\""))

        // a page of another site gets nothing
        val other = web { UiUtils.openWebPage(it, "Sale", guide, true, true, null) }.findViewById<ProgressWebView>(R.id.webview).webView
        shadowOf(other).webViewClient.shouldOverrideUrlLoading(other, "https://other.example/page")
        shadowOf(other).webViewClient.shouldOverrideUrlLoading(other, "mobile://getMobileUserInfo")
        // After the view moves to another site, the later user request loads nothing, so the last
        // loaded URL is still that site's page.
        assertEquals("https://other.example/page", shadowOf(other).lastLoadedUrl)
    }
}
