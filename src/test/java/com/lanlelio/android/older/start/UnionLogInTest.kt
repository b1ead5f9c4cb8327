/*
 * Tests sign-in with a WeChat account on the older account screens against the test server.
 * weChatAnswers delivers a successful SendAuth response with a chosen code to WXEntryActivity,
 * setting the WX_TYPE flag first. wx-bob is already bound to bob, and the tests bind wx-new and
 * wx-carol. Each test then works out who is logged in by mapping the saved TOKEN back to a user on
 * the server. Cases are direct log-in, binding to an existing account from
 * JudgeBindLanlelioOrNewUser or the bind-mode log-in screen, and opening a new account.
 */
package com.lanlelio.android.older.start

import android.app.Activity
import android.content.Intent
import com.lanlelio.android.R
import com.lanlelio.android.ui.account.JudgeBindLanlelioOrNewUser
import com.lanlelio.android.ui.account.Login
import com.lanlelio.android.ui.account.LoginOrRegisterActivity
import com.lanlelio.android.util.UserManager
import com.lanlelio.android.utils.SpUtils
import com.lanlelio.android.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Log-in with an outside (WeChat) account, and binding it to an account or opening a new one. */
@RunWith(RobolectricTestRunner::class)
class UnionLogInTest : OlderStartTest() {

    /** WeChat's answer to the older screens' sign-in request, with the code naming the WeChat account. */
    private fun weChatAnswers(code: String) {
        // The flag is written to SpUtils before onResp runs, so the response is handled as the
        // sign-in these tests expect.
        SpUtils.put("WX_TYPE", "1")
        // Only create() is run, which is enough to call onResp directly. errCode 0 marks the
        // response as successful.
        Robolectric.buildActivity(WXEntryActivity::class.java).create().get()
                .onResp(SendAuth.Resp().apply { this.code = code; errCode = 0 })
    }

    /**
     * Looks up the user owning the saved TOKEN, with an empty string when none is saved.
     */
    private fun loggedInAs(): String? = server.userOfToken(SpUtils.get("TOKEN", "").toString())

    @Test
    fun aBoundWeChatAccountLogsIn() {
        // Login is built before the response arrives, so it is the screen that finishes with
        // RESULT_OK.
        val login = Robolectric.buildActivity(Login::class.java).setup().get()
        weChatAnswers("wx-bob")
        idleUntil("the log-in") { login.isFinishing }
        assertEquals("bob", loggedInAs())
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
    }

    @Test
    fun anUnboundWeChatAccountIsBoundToAnAccount() {
        val login = Robolectric.buildActivity(Login::class.java).setup().get()
        weChatAnswers("wx-new")
        // For an unbound code, Login starts another screen instead of finishing. That screen is
        // built from the recorded intent, so it gets whatever extras Login put in.
        idleUntil("the choice") { shadowOf(login).peekNextStartedActivity() != null }
        val choice = Robolectric.buildActivity(JudgeBindLanlelioOrNewUser::class.java,
                shadowOf(login).nextStartedActivity).setup().get()
        // With both fields empty, the tap is refused at once with the address message.
        choice.tap(R.id.oldUserBtn)
        assertEquals("请输入有效的邮箱", choice.textOf(R.id.bindError))
        choice.type(R.id.bindEmail, "alice@shop.example")
        choice.type(R.id.bindPass, "alice12")
        // alice12 is one character short of alice123, so the server refuses it as a wrong password
        // and nothing is bound yet.
        choice.tap(R.id.oldUserBtn)
        idleUntil("the refusal") { choice.textOf(R.id.bindError) == "密码错误" }

        choice.type(R.id.bindPass, "alice123")
        choice.tap(R.id.oldUserBtn)
        idleUntil("the binding") { choice.isFinishing }
        assertEquals("绑定成功", toast())
        assertEquals("wx-new", server.user("alice").wechatId)
        assertEquals("alice", loggedInAs())
    }

    @Test
    fun anUnboundWeChatAccountOpensANewAccount() {
        weChatAnswers("wx-new")
        // Built with no intent, so the account to open comes from the earlier response alone.
        val choice = Robolectric.buildActivity(JudgeBindLanlelioOrNewUser::class.java).setup().get()
        choice.tap(R.id.newUserBtn)
        idleUntil("the new account") { choice.isFinishing }
        val user = loggedInAs()!!
        assertEquals("wx-new", server.user(user).wechatId)
        // The new user name is "wx" followed by the code, wx + wx-new = wxwx-new, and the same
        // name becomes the nickname.
        assertEquals("wxwx-new", user)
        assertEquals(user, UserManager.getUserInfo().nickName)
    }

    @Test
    fun theLogInScreenBindsAnAccountInBindMode() {
        weChatAnswers("wx-carol")
        val screen = Robolectric.buildActivity(LoginOrRegisterActivity::class.java,
                Intent().putExtra("ISBINDEINTENT", true)).setup().get()
        screen.type(R.id.register_user, "carol")
        val field = screen.findViewById<android.widget.EditText>(R.id.register_user)
        // The focus listener is called by hand with hasFocus false, as leaving the field would.
        // setText alone does not move focus.
        field.onFocusChangeListener.onFocusChange(field, false)
        screen.type(R.id.login_register_psw, "carol123")
        screen.tap(R.id.register_login)
        idleUntil("the binding") { screen.isFinishing }
        assertEquals("绑定成功", toast())
        assertEquals("wx-carol", server.user("carol").wechatId)
        assertEquals("carol", loggedInAs())
    }
}
