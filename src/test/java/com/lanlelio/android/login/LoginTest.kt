/*
 * Drives the account-and-password login screens under Robolectric against the test server from
 * AppTestSupport. Each test checks what the app stores through SpUtils and which screen it starts
 * next. The top-level helpers chain together: next waits until an activity has queued a start,
 * then follow takes that intent, checks its target class and builds the target with the same
 * intent, so a multi-screen flow is walked one screen at a time. waitFor wraps idleUntil so that a
 * timeout reports the last toast, which is usually the app's own error message. Tests wait for the
 * captcha before typing, then read the outcome from the finishing state, toasts and the stored
 * token.
 */
package com.lanlelio.android.login

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.mvp.ui.activity.LoginActivity
import com.lanlelio.android.mvp.ui.activity.LoginPwdActivity
import com.lanlelio.android.mvp.ui.activity.RegisterActivity1
import com.lanlelio.android.mvp.ui.activity.RegisterActivity2
import com.lanlelio.android.mvp.ui.activity.UpdateUserInfoAc
import com.lanlelio.android.mvp.ui.activity.VerificationCodeActivity
import com.lanlelio.android.mvp.ui.fragment.MineFragment
import com.lanlelio.android.shop.withText
import androidx.fragment.app.FragmentActivity
import com.lanlelio.android.utils.SpUtils
import com.lanlelio.android.view.PassWordTextInputEditText
import com.lanlelio.android.orders.latestToast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** idleUntil, telling the latest toast when it times out. */
fun AppTestSupport.waitFor(what: String, done: () -> Boolean) = try {
    // Only an AssertionError from idleUntil is caught; any other failure propagates unchanged.
    idleUntil(what, done = done)
} catch (e: AssertionError) {
    // The toast is read when the wait times out, so it shows whatever the app said last, such as a
    // server refusal.
    throw AssertionError("timed out waiting for $what; latest toast: ${latestToast()}")
}

/** Starts [cls] as the app starts it from [from] (the intent it last started must be for [cls]). */
fun <T : Activity> AppTestSupport.follow(from: Activity, cls: Class<T>): T {
    // nextStartedActivity takes the intent off the shadow's queue, so a second follow for the same
    // start would fail; next only peeks before calling this.
    val intent: Intent = shadowOf(from).nextStartedActivity
    // An intent without a component gives null here and fails the comparison.
    assertEquals(cls.name, intent.component?.className)
    // Building with the captured intent keeps its extras, so the new screen sees the data the app
    // sent.
    return Robolectric.buildActivity(cls, intent).setup().get()
}

/** Types [code] into the code screen's four boxes and confirms. */
fun enterCode(code: VerificationCodeActivity, sms: String) {
    // The whole code goes into the single ev_code field in one setText; the click on tv_input_send
    // then submits it.
    code.findViewById<EditText>(R.id.ev_code).setText(sms)
    code.findViewById<View>(R.id.tv_input_send).performClick()
}

/** Waits for [from] to start its next screen and starts it. */
fun <T : Activity> AppTestSupport.next(from: Activity, cls: Class<T>): T {
    // Waiting is needed because the start happens after asynchronous work, and peeking leaves the
    // intent queued for follow to take and check.
    waitFor("${cls.simpleName}") { shadowOf(from).peekNextStartedActivity() != null }
    return follow(from, cls)
}

@RunWith(RobolectricTestRunner::class)
class LoginTest : AppTestSupport() {

    /** The Mine tab (MainActivity's tab 4), in a plain host: MainActivity's home tab doesn't lay out yet. */
    private fun openMine(): FragmentActivity {
        // A bare FragmentActivity is used as the host instead of MainActivity; setup() brings it
        // to resumed, so the fragment added next attaches to a live activity.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow adds the fragment synchronously, so its views exist as soon as this returns.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MineFragment.getInstance(4)).commitNow()
        return host
    }

    /**
     * CaptchId stays empty until the captcha request completes, so typing before that would submit
     * without a captcha id.
     */
    private fun captchaLoaded(login: LoginActivity) = waitFor("captcha") { login.CaptchId.isNotEmpty() }

    private fun type(login: LoginActivity, user: String, pwd: String, code: String) {
        login.findViewById<EditText>(R.id.login_ed_username).setText(user)
        // The password view is a compound widget, and its inner EditText is reached through
        // getEidtTextView.
        login.findViewById<PassWordTextInputEditText>(R.id.login_pwd_view).getEidtTextView().setText(pwd)
        login.findViewById<EditText>(R.id.login_ed_yzm).setText(code)
    }

    @Test
    fun logInShowsTheUserOnTheMineTab() {
        // The Mine tab's login link opens LoginActivity without extras.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        captchaLoaded(login)
        type(login, "alice", "alice123", "1234")
        // The agreement must be ticked; without it the click only shows a toast, as the next test
        // shows.
        login.findViewById<CheckBox>(R.id.login_cb_agreement).isChecked = true
        login.findViewById<View>(R.id.login_btn_pwd).performClick()

        // Success shows as the activity finishing, and waitFor keeps the looper running until the
        // request returns.
        waitFor("login") { login.isFinishing }
        // The stored token must map back to the same user on the test server.
        assertEquals("alice", server.userOfToken(SpUtils.get("TOKEN", "").toString()))
        assertTrue((SpUtils.get("TOKEN_EXPIRE_TIME", 0L) as Long) > System.currentTimeMillis())
        val mine = openMine()
        // The Mine tab fills in the name asynchronously, so the text is polled rather than read
        // once.
        waitFor("the user's name") { mine.findViewById<TextView>(R.id.fragment_my_tv_name).text.toString() == "alice" }
        assertEquals("alice", SpUtils.get("USER_NAME", ""))
    }

    @Test
    fun loginRefusedWithoutAgreementOrWithAWrongPassword() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        captchaLoaded(login)
        val firstCaptcha = login.CaptchId
        type(login, "alice", "wrong", "1234")
        val button = login.findViewById<View>(R.id.login_btn_pwd)
        button.performClick()
        // The agreement check runs before any request, so this toast is present without waiting.
        assertEquals("请先阅读并同意用户协议和隐私政策", latestToast())

        login.findViewById<CheckBox>(R.id.login_cb_agreement).isChecked = true
        button.performClick()
        waitFor("the refusal") { latestToast() == "Wrong user name or password" }
        // A refused login is followed by a fresh captcha, so the id must change from the one saved
        // above.
        waitFor("a new captcha") { login.CaptchId != firstCaptcha }
        // After a refusal the button is usable again, the screen stays open and no token is
        // stored.
        assertTrue(button.isEnabled)
        assertFalse(login.isFinishing)
        assertEquals("", SpUtils.get("TOKEN", ""))
    }

    @Test
    fun anExpiredTokenSendsTheUserBackToLogIn() {
        // The token is stored before the screen is built, so its first account request carries it,
        // and the test expects the server to reject it.
        SpUtils.put("TOKEN", "expired-token")
        // Settings > personal info loads the account with the stored token.
        val info = Robolectric.buildActivity(UpdateUserInfoAc::class.java).setup().get()
        // Only the class of the queued intent is matched here, without taking it off the queue, so
        // the next line can still read its extras.
        waitFor("the login screen") { shadowOf(info).peekNextStartedActivity()?.component?.className == LoginActivity::class.java.name }
        // The -1 default makes a missing LOGIN_FLAG extra fail instead of matching.
        assertEquals(1, shadowOf(info).nextStartedActivity.getIntExtra("LOGIN_FLAG", -1))
        assertEquals("", SpUtils.get("TOKEN", ""))
    }

    @Test
    fun thePasswordScreenLogsIn() {
        // Nothing in the build opens LoginPwdActivity; it is started without extras.
        val pwd = Robolectric.buildActivity(LoginPwdActivity::class.java).setup().get()
        // On this screen the captcha id lives in loginRequest and may be null, so both null and
        // empty count as not loaded.
        waitFor("captcha") { !pwd.loginRequest.CaptchId.isNullOrEmpty() }
        pwd.findViewById<EditText>(R.id.login_ed_username).setText("alice")
        pwdField(pwd, R.id.login_pwd_view).setText("alice123")
        pwd.findViewById<EditText>(R.id.login_ed_yzm).setText("1234")
        pwd.findViewById<View>(R.id.login_btn_pwd).performClick()

        waitFor("login") { pwd.isFinishing }
        assertEquals("alice", server.userOfToken(SpUtils.get("TOKEN", "").toString()))
    }

    @Test
    fun thePasswordScreensRegisterLinkAsksTheServerWhichFormToOpen() {
        val pwd = Robolectric.buildActivity(LoginPwdActivity::class.java).setup().get()
        pwd.withText("注册")!!.performClick()
        // A second click right after the first is refused with a toast, so only one start is
        // queued.
        pwd.withText("注册")!!.performClick()
        assertEquals("不要重复点击", latestToast())
        // With the server's default setting, the link opens RegisterActivity1.
        next(pwd, RegisterActivity1::class.java)

        // Changing this server setting flips which form the same link opens.
        server.setRegisterNeedsPhone(true)
        // Real time passes here so that the next click is not refused as a repeat, as the second
        // click above was.
        Thread.sleep(1001)
        pwd.withText("注册")!!.performClick()
        next(pwd, RegisterActivity2::class.java)
    }
}
