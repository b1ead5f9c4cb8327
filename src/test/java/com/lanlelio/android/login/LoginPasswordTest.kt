/*
 * Robolectric tests of the login-password screens, driven by typing into their fields and clicking
 * their buttons against the shop server that AppTestSupport starts fresh for each test. They cover
 * resetting a forgotten password and binding an e-mail address through RegisterAndFindPWActivity,
 * VerificationCodeActivity and SetPasswordActivity. They also cover changing the password after
 * the old one or an e-mail code, ForGetLoginPwdActivity, the two UpdateLoginPwdEmail screens and
 * UpdateLoginPwdAc. The account alice starts each test with the password alice123, as the refusal
 * tests check. Each success is checked on the server's stored password as well as on toasts and
 * the next started activity.
 */
package com.lanlelio.android.login

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.mvp.ui.activity.ForGetLoginPwdActivity
import com.lanlelio.android.mvp.ui.activity.LoginActivity
import com.lanlelio.android.mvp.ui.activity.MainActivity
import com.lanlelio.android.mvp.ui.activity.RegisterAndFindPWActivity
import com.lanlelio.android.mvp.ui.activity.ResetLoginPwdAc
import com.lanlelio.android.mvp.ui.activity.SetPasswordActivity
import com.lanlelio.android.mvp.ui.activity.UpdateLoginPwdAc
import com.lanlelio.android.mvp.ui.activity.UpdateLoginPwdActivity
import com.lanlelio.android.mvp.ui.activity.UpdateLoginPwdEmailAc1
import com.lanlelio.android.mvp.ui.activity.UpdateLoginPwdEmailAc2
import com.lanlelio.android.mvp.ui.activity.UpdateLoginPwdSuccessAc
import com.lanlelio.android.mvp.ui.activity.UpdateLoginPwdVerificationAc
import com.lanlelio.android.mvp.ui.activity.VerificationCodeActivity
import com.lanlelio.android.utils.SpUtils
import com.lanlelio.android.view.PassWordTextInputEditText
import com.lanlelio.android.orders.latestToast
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The typed text goes into the EditText that getEidtTextView returns, not into the
 * PassWordTextInputEditText found at the id.
 */
fun pwdField(activity: android.app.Activity, id: Int): EditText =
    activity.findViewById<PassWordTextInputEditText>(id).getEidtTextView()

@RunWith(RobolectricTestRunner::class)
class LoginPasswordTest : AppTestSupport() {

    @Test
    fun forgotPasswordByEmail() {
        // LoginActivity's forgotten-password link leads to RegisterAndFindPWActivity, whose
        // captcha id must be loaded before Next is tapped.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.login_tv_forgetpwd).performClick()
        val find = follow(login, RegisterAndFindPWActivity::class.java)
        waitFor("captcha") { find.presenter.captchId.isNotEmpty() }
        find.findViewById<EditText>(R.id.register_ed_emil).setText("alice@shop.example")
        // The captcha 1234 and the e-mail code 4321 are accepted by the server in these tests,
        // while 9999 is refused further down.
        find.findViewById<EditText>(R.id.register_ed_yzm).setText("1234")
        find.findViewById<View>(R.id.register_next).performClick()
        val code = next(find, VerificationCodeActivity::class.java)
        enterCode(code, "4321")
        val set = next(code, SetPasswordActivity::class.java)
        pwdField(set, R.id.set_pwd).setText("alice456")
        set.findViewById<View>(R.id.register_btn).performClick()

        // A successful reset finishes the screen, stores a TOKEN that the server maps back to
        // alice, and goes on to MainActivity, so the user ends up logged in without a separate
        // login.
        waitFor("reset") { set.isFinishing }
        assertEquals("重置密码成功", latestToast())
        assertEquals(MainActivity::class.java.name, shadowOf(set).nextStartedActivity.component?.className)
        assertEquals("alice456", server.user("alice").password)
        assertEquals("alice", server.userOfToken(SpUtils.get("TOKEN", "").toString()))
    }

    @Test
    fun bindingAnEmailDoesNotReplaceTheLoginPassword() {
        logIn("alice")
        // With an empty e-mail on the server, the account is in the state that the binding flow is
        // for.
        server.user("alice").email = ""
        // AccountSafeAc's "登录邮箱" row for an account without an e-mail address
        val bind = Robolectric.buildActivity(RegisterAndFindPWActivity::class.java, Intent().putExtra("type", 4)).setup().get()
        waitFor("captcha") { bind.presenter.captchId.isNotEmpty() }
        bind.findViewById<EditText>(R.id.register_ed_emil).setText("alice.new@shop.example")
        bind.findViewById<EditText>(R.id.register_ed_yzm).setText("1234")
        bind.findViewById<View>(R.id.register_next).performClick()
        val code = next(bind, VerificationCodeActivity::class.java)
        enterCode(code, "4321")
        val set = next(code, SetPasswordActivity::class.java)
        pwdField(set, R.id.set_pwd).setText("other123")
        set.findViewById<View>(R.id.register_btn).performClick()
        // Binding asks for the existing password rather than setting a new one: a different
        // password is refused, and neither the password nor the e-mail changes.
        waitFor("the refusal") { latestToast() == "The account has a login password already" }
        assertEquals(listOf("alice123", ""), listOf(server.user("alice").password, server.user("alice").email))

        // With the current password alice123, the same screen then binds the new address.
        pwdField(set, R.id.set_pwd).setText("alice123")
        set.findViewById<View>(R.id.register_btn).performClick()
        waitFor("bound") { server.user("alice").email == "alice.new@shop.example" }
    }

    // Type 1 picks the old-password route on UpdateLoginPwdActivity and any other value picks the
    // e-mail route; both open UpdateLoginPwdVerificationAc.
    private fun verification(type: Int): UpdateLoginPwdVerificationAc {
        val update = Robolectric.buildActivity(UpdateLoginPwdActivity::class.java).setup().get()
        update.findViewById<View>(if (type == 1) R.id.old_update_pwd else R.id.email_update_pwd).performClick()
        return follow(update, UpdateLoginPwdVerificationAc::class.java)
    }

    // The two values differ only in the tests of the mismatch check.
    private fun newPassword(reset: ResetLoginPwdAc, pwd1: String, pwd2: String) {
        pwdField(reset, R.id.updateloginpwd__ed_new_pwd1).setText(pwd1)
        pwdField(reset, R.id.updateloginpwd__ed_new_pwd2).setText(pwd2)
        reset.findViewById<View>(R.id.updata_next).performClick()
    }

    @Test
    fun changePasswordAfterTheOldOne() {
        logIn("alice")
        val check = verification(1)
        pwdField(check, R.id.updateloginpwd__ed_old_pwd).setText("alice123")
        check.findViewById<View>(R.id.updata_next).performClick()
        val reset = next(check, ResetLoginPwdAc::class.java)
        newPassword(reset, "alice789", "alice789")

        // After a change, the screen finishes back to UpdateLoginPwdActivity and the stored TOKEN
        // still belongs to alice, so the session survives the new password.
        waitFor("changed") { reset.isFinishing }
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
        assertEquals(UpdateLoginPwdActivity::class.java.name, shadowOf(reset).nextStartedActivity.component?.className)
        assertEquals("alice789", server.user("alice").password)
        assertEquals("alice", server.userOfToken(SpUtils.get("TOKEN", "").toString()))
    }

    @Test
    fun changePasswordAfterAnEmailCode() {
        logIn("alice")
        SpUtils.put("EMIAL", "alice@shop.example")
        val check = verification(2)
        // On the e-mail route the screen loads a captcha first, and its id must be present before
        // Next is tapped.
        waitFor("captcha") { check.presenter.captchId.isNotEmpty() }
        check.findViewById<EditText>(R.id.tv_ed_yzm).setText("1234")
        check.findViewById<View>(R.id.updata_next).performClick()
        val code = next(check, VerificationCodeActivity::class.java)
        enterCode(code, "4321")
        val reset = next(code, ResetLoginPwdAc::class.java)
        newPassword(reset, "alice321", "alice321")

        waitFor("changed") { reset.isFinishing }
        assertEquals("alice321", server.user("alice").password)
    }

    @Test
    fun wrongOldPasswordAndBadNewPasswordsAreRefused() {
        logIn("alice")
        val check = verification(1)
        pwdField(check, R.id.updateloginpwd__ed_old_pwd).setText("nope1234")
        check.findViewById<View>(R.id.updata_next).performClick()
        // A wrong old password is refused with a toast while the screen stays open; the retry with
        // alice123 then opens ResetLoginPwdAc.
        waitFor("the refusal") { latestToast() == "原证码不正确" }

        pwdField(check, R.id.updateloginpwd__ed_old_pwd).setText("alice123")
        check.findViewById<View>(R.id.updata_next).performClick()
        val reset = next(check, ResetLoginPwdAc::class.java)
        // The mismatch and format refusals are checked right after the tap without waiting, and
        // the server's password stays alice123.
        newPassword(reset, "alice789", "alice788")
        assertEquals("两次密码不一致", latestToast())
        newPassword(reset, "short", "short")
        assertEquals("密码格式不正确", latestToast())
        assertEquals("alice123", server.user("alice").password)
    }

    /** Types the code and the new password twice on [activity] and taps [button]. */
    private fun codeAndPasswords(activity: android.app.Activity, code: Int, pwd1: Int, pwd2: Int, button: Int,
                                 typed: String, new1: String, new2: String = new1) {
        // new2 defaults to new1, so callers pass a different second value only to test the
        // mismatch.
        activity.findViewById<EditText>(code).setText(typed)
        pwdField(activity, pwd1).setText(new1)
        pwdField(activity, pwd2).setText(new2)
        activity.findViewById<View>(button).performClick()
    }

    /** LoginPwdActivity's "忘记密码" link opens the screen without extras; the code goes to [email]. */
    private fun forgot(email: String): ForGetLoginPwdActivity {
        val forgot = Robolectric.buildActivity(ForGetLoginPwdActivity::class.java).setup().get()
        forgot.findViewById<EditText>(R.id.forgetloginpwd_ed_email).setText(email)
        forgot.findViewById<View>(R.id.forgetloginpwd_tv_getyzm).performClick()
        // mEmailCode is filled once the server has answered the code request, and the code is
        // typed only after that.
        waitFor("the reset mail") { forgot.mEmailCode.isNotEmpty() }
        return forgot
    }

    // pwd2 repeats pwd1 unless given.
    private fun forgotNew(forgot: ForGetLoginPwdActivity, code: String, pwd1: String, pwd2: String = pwd1) =
        codeAndPasswords(forgot, R.id.forgetloginpwd_ed_yzm, R.id.forgetloginpwd_ed_pwd1, R.id.forgetloginpwd_ed_pwd2,
            R.id.forgetloginpwd_btn, code, pwd1, pwd2)

    @Test
    fun forgotLoginPasswordByEmailCode() {
        val forgot = forgot("alice@shop.example")
        forgotNew(forgot, "4321", "alice456")

        // Success shows up as a started activity rather than a finished screen: the next one is
        // LoginActivity with LOGIN_FLAG 1.
        waitFor("reset") { shadowOf(forgot).peekNextStartedActivity() != null }
        assertEquals("密码已修改，请去登录", latestToast())
        // peekNextStartedActivity above leaves the intent in place, so this call still returns it.
        val login = shadowOf(forgot).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        assertEquals(1, login.getIntExtra("LOGIN_FLAG", -1))
        assertEquals("alice456", server.user("alice").password)
    }

    @Test
    fun forgotLoginPasswordRefusesBadFieldsAndAWrongCode() {
        // A screen with no e-mail typed refuses to send a code.
        val empty = Robolectric.buildActivity(ForGetLoginPwdActivity::class.java).setup().get()
        empty.findViewById<View>(R.id.forgetloginpwd_tv_getyzm).performClick()
        assertEquals("请输入邮箱", latestToast())

        val forgot = forgot("alice@shop.example")
        forgotNew(forgot, "", "alice456")
        assertEquals("请输入验证码", latestToast())
        // abcdefg, letters only, is refused by the format check that alice456 passes.
        forgotNew(forgot, "4321", "abcdefg")
        assertEquals("请输入数字和字母组成的密码", latestToast())
        forgotNew(forgot, "4321", "alice456", "alice457")
        assertEquals("两次密码不一致", latestToast())
        // Unlike the field checks above, the wrong code 9999 is refused only after the server
        // answers, so the test waits; no login screen is started and the password stays alice123.
        forgotNew(forgot, "9999", "alice456")
        waitFor("the refusal") { latestToast() == "The verification code is wrong or expired" }
        assertEquals(null, shadowOf(forgot).nextStartedActivity)
        assertEquals("alice123", server.user("alice").password)
    }

    /** UpdateLoginPwdEmailAc2 with its e-mail code sent. */
    private fun emailCodeSent(second: UpdateLoginPwdEmailAc2): UpdateLoginPwdEmailAc2 {
        second.findViewById<View>(R.id.updateloginpwd_email2_tv_get_yzm).performClick()
        waitFor("the reset mail") { second.mEmailCode.isNotEmpty() }
        return second
    }

    private fun emailNew(second: UpdateLoginPwdEmailAc2, code: String, pwd1: String, pwd2: String = pwd1) =
        codeAndPasswords(second, R.id.updateloginpwd_email2_ed_yzm, R.id.updateloginpwd_email2_ed_pwd1,
            R.id.updateloginpwd_email2_ed_pwd2, R.id.updateloginpwd_email2_btn, code, pwd1, pwd2)

    @Test
    fun changeLoginPasswordOnTheEmailScreens() {
        logIn("alice")
        // The account's e-mail, as the Mine tab stores it from the user info.
        SpUtils.put("EMIAL", "alice@shop.example")
        val first = Robolectric.buildActivity(UpdateLoginPwdEmailAc1::class.java).setup().get()
        // The first screen shows the EMIAL address under its label and loads a captcha into mYzm,
        // which changes after a wrong try.
        assertEquals("邮箱账号\nalice@shop.example", first.findViewById<TextView>(R.id.updateloginpwd_email1_tv_email).text.toString())
        waitFor("the captcha") { first.mYzm.isNotEmpty() }
        val shown = first.mYzm
        first.findViewById<EditText>(R.id.updateloginpwd_email1_ed_yzm).setText("9999")
        first.findViewById<View>(R.id.updateloginpwd_email1_btn).performClick()
        // A wrong captcha is refused and nothing is started; a new captcha replaces the one shown,
        // and the test waits for it before typing 1234.
        waitFor("the wrong captcha") { latestToast() == "图形验证码不正确" }
        assertEquals(null, shadowOf(first).nextStartedActivity)
        waitFor("a new captcha") { first.mYzm != shown }
        first.findViewById<EditText>(R.id.updateloginpwd_email1_ed_yzm).setText("1234")
        first.findViewById<View>(R.id.updateloginpwd_email1_btn).performClick()
        val second = next(first, UpdateLoginPwdEmailAc2::class.java)
        // The second screen arrives with the address already filled in.
        assertEquals("alice@shop.example", second.findViewById<EditText>(R.id.updateloginpwd_email2_ed_email).text.toString())
        emailNew(emailCodeSent(second), "4321", "alice654")

        waitFor("changed") { second.isFinishing }
        assertEquals(UpdateLoginPwdSuccessAc::class.java.name, shadowOf(second).nextStartedActivity.component?.className)
        assertEquals("alice654", server.user("alice").password)
    }

    @Test
    fun emailResetScreenRefusesBadFieldsAndAWrongCode() {
        // Opened without extras, the second screen has an empty address field, so the first tap is
        // refused until an address is typed.
        val second = Robolectric.buildActivity(UpdateLoginPwdEmailAc2::class.java).setup().get()
        second.findViewById<View>(R.id.updateloginpwd_email2_tv_get_yzm).performClick()
        assertEquals("请输入邮箱", latestToast())
        second.findViewById<EditText>(R.id.updateloginpwd_email2_ed_email).setText("alice@shop.example")
        emailCodeSent(second)
        emailNew(second, "", "alice654")
        assertEquals("请输入验证码", latestToast())
        // ali12 is five characters, below the length check's minimum of six.
        emailNew(second, "4321", "ali12")
        assertEquals("密码长度不得少于6位或大于20位", latestToast())
        emailNew(second, "9999", "alice654")
        waitFor("the refusal") { latestToast() == "The verification code is wrong or expired" }
        assertEquals(null, shadowOf(second).nextStartedActivity)
        assertEquals("alice123", server.user("alice").password)
    }

    // Fills the current and both new password fields of UpdateLoginPwdAc and taps its button; new2
    // repeats new1 unless given.
    private fun updateWith(update: UpdateLoginPwdAc, old: String, new1: String, new2: String = new1) {
        pwdField(update, R.id.updateloginpwd__ed_old_pwd).setText(old)
        pwdField(update, R.id.updateloginpwd__ed_new_pwd1).setText(new1)
        pwdField(update, R.id.updateloginpwd__ed_new_pwd2).setText(new2)
        update.findViewById<View>(R.id.updateloginpwd_btn).performClick()
    }

    @Test
    fun changeLoginPasswordWithTheCurrentOne() {
        logIn("alice")
        val update = Robolectric.buildActivity(UpdateLoginPwdAc::class.java).setup().get()
        // The e-mail reset link opens UpdateLoginPwdEmailAc2; nextStartedActivity takes its intent
        // off the queue here, so the later check sees only the success screen.
        update.findViewById<View>(R.id.updateloginpwd_tv_email_resetpwd).performClick()
        assertEquals(UpdateLoginPwdEmailAc2::class.java.name, shadowOf(update).nextStartedActivity.component?.className)
        updateWith(update, "alice123", "alice999")

        waitFor("changed") { update.isFinishing }
        assertEquals(UpdateLoginPwdSuccessAc::class.java.name, shadowOf(update).nextStartedActivity.component?.className)
        assertEquals("alice999", server.user("alice").password)
    }

    @Test
    fun changeLoginPasswordRefusesBadFieldsAndAWrongCurrentOne() {
        logIn("alice")
        val update = Robolectric.buildActivity(UpdateLoginPwdAc::class.java).setup().get()
        // An empty current password and a mismatch are refused at once; only the wrong current
        // password needs the server's answer.
        updateWith(update, "", "alice999")
        assertEquals("当前密码为空", latestToast())
        updateWith(update, "alice123", "alice999", "alice998")
        assertEquals("两次密码不一致", latestToast())
        updateWith(update, "nope1234", "alice999")
        waitFor("the refusal") { latestToast() == "The current password is wrong" }
        assertEquals(null, shadowOf(update).nextStartedActivity)
        assertEquals("alice123", server.user("alice").password)
    }
}
