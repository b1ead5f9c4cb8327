/*
 * Checks third-party sign-in and binding end to end: a click on a provider button, then the
 * provider's answer injected the way the app receives it, then the screen finishing with a token
 * the server knows. WeChat answers go through a freshly built WXEntryActivity whose onResp is
 * given a SendAuth.Resp. The "WX_TYPE" preference is set before that: "2" before a login, "3"
 * before a bind. Facebook answers are posted as a ThirdLoginEvent on the default EventBus. An
 * unticked agreement box stops the WeChat and phone buttons, and reusing a WeChat code logs in the
 * same account again.
 */
package com.lanlelio.android.login

import android.view.View
import android.widget.CheckBox
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.mvp.evnetbus.ThirdLoginEvent
import com.lanlelio.android.mvp.ui.activity.AccountSafeAc
import com.lanlelio.android.mvp.ui.activity.LoginActivity
import com.lanlelio.android.mvp.ui.activity.LoginPwdActivity
import androidx.recyclerview.widget.RecyclerView
import com.lanlelio.android.utils.SpUtils
import com.lanlelio.android.wxapi.WXEntryActivity
import com.lanlelio.android.orders.latestToast
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ThirdLoginTest : AppTestSupport() {

    /**
     * Builds a fresh login screen and sets its agreement box. The box defaults to ticked, because
     * most tests need the buttons to act.
     */
    private fun loginScreen(agree: Boolean = true): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<CheckBox>(R.id.login_cb_agreement).isChecked = agree
        return login
    }

    @Test
    fun weChatSignInLogsInAndSignsUpOnce() {
        val login = loginScreen()
        login.findViewById<View>(R.id.login_tv_wechatlogin).performClick()
        // No WeChat client here: the screen says so, and WeChat's answer is delivered as WeChat would.
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast())
        SpUtils.put("WX_TYPE", "2")
        val wx = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        // errCode 0 with a code is WeChat's success answer, and the code is what the server trades
        // for an account.
        wx.onResp(SendAuth.Resp().apply { code = "wx-code-1"; errCode = 0 })

        waitFor("login") { login.isFinishing }
        // The user the server made for this WeChat code is read back through the stored token.
        val user = server.userOfToken(SpUtils.get("TOKEN", "").toString())
        assertNotNull(server.user(user))

        // The same WeChat account logs the same shop account in again.
        val again = loginScreen()
        again.findViewById<View>(R.id.login_tv_wechatlogin).performClick()
        // WX_TYPE is not set again here, so the "2" stored for the first login still applies.
        Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
            .onResp(SendAuth.Resp().apply { code = "wx-code-1"; errCode = 0 })
        waitFor("second login") { again.isFinishing }
        // The second login must land on the user the first one created, not on a new one.
        assertEquals(user, server.userOfToken(SpUtils.get("TOKEN", "").toString()))
    }

    @Test
    fun facebookSignInLogsIn() {
        val login = loginScreen()
        login.findViewById<View>(R.id.login_tv_facebooklogin).performClick()
        // Facebook's success answer, as FaceBookLoginManager's listener passes it on.
        EventBus.getDefault().post(ThirdLoginEvent("fb-token", "fb-user-1"))

        // Finishing the login screen marks the Facebook login as done.
        waitFor("login") { login.isFinishing }
        assertNotNull(server.userOfToken(SpUtils.get("TOKEN", "").toString()))
    }

    @Test
    fun thePasswordScreenTakesAThirdPartyLogin() {
        val pwd = Robolectric.buildActivity(LoginPwdActivity::class.java).setup().get()
        // LoginPwdActivity has its own Facebook button and acts on the same event as the login
        // screen.
        pwd.findViewById<View>(R.id.login_tv_facebooklogin).performClick()
        EventBus.getDefault().post(ThirdLoginEvent("fb-token", "fb-user-2"))

        waitFor("login") { pwd.isFinishing }
        assertNotNull(server.userOfToken(SpUtils.get("TOKEN", "").toString()))
    }

    @Test
    fun thirdPartyLoginNeedsTheAgreement() {
        val login = loginScreen(agree = false)
        login.findViewById<View>(R.id.login_tv_wechatlogin).performClick()
        // With the box unticked, each button stops at the agreement toast and the screen stays
        // open.
        assertEquals("请先阅读并同意用户协议和隐私政策", latestToast())
        login.findViewById<View>(R.id.login_tv_phonelogin).performClick()
        assertEquals("请先阅读并同意用户协议和隐私政策", latestToast())
        assertFalse(login.isFinishing)
    }

    @Test
    fun bindWeChatFromAccountSafety() {
        logIn("alice")
        val safe = Robolectric.buildActivity(AccountSafeAc::class.java).setup().get()
        // The binding rows come from the server, so the WeChat row appears only after the load.
        waitFor("the bindings") { safe.mAdapter.data.any { it.text == AccountSafeAc.SET_WX_STR } }
        val row = safe.mAdapter.data.indexOfFirst { it.text == AccountSafeAc.SET_WX_STR }
        val list = safe.findViewById<RecyclerView>(R.id.accountsafe_recylerview)
        // A RecyclerView makes no view holders until it is measured and laid out; the 1000 by 4000
        // box lays out the WeChat row so its holder can be found.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 4000)
        list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.item_set_tv_isstatus).performClick()
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast())
        // "3" marks this answer as a bind to the logged-in alice rather than a login.
        SpUtils.put("WX_TYPE", "3")
        Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
            .onResp(SendAuth.Resp().apply { code = "wx-code-9"; errCode = 0 })

        waitFor("bound") { ShadowToast.getTextOfLatestToast() == "绑定成功" }
        // isStaus is the row's bound flag, and it turns true once the list reloads after the bind.
        waitFor("the WeChat row shows bound") { safe.mAdapter.data.first { it.text == AccountSafeAc.SET_WX_STR }.isStaus }

        // Logging in with that WeChat account now logs alice in.
        val login = loginScreen()
        login.findViewById<View>(R.id.login_tv_wechatlogin).performClick()
        // This is set after the click and before the entry screen is built, because the bind left
        // "3" stored.
        SpUtils.put("WX_TYPE", "2")
        Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
            .onResp(SendAuth.Resp().apply { code = "wx-code-9"; errCode = 0 })
        waitFor("login") { login.isFinishing }
        assertEquals("alice", server.userOfToken(SpUtils.get("TOKEN", "").toString()))
    }
}
