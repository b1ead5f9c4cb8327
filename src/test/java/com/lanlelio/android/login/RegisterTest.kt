/*
 * Drives both sign-up flows through their real screens under Robolectric, then checks the toasts
 * shown and the accounts the test server ends up holding. The email flow starts at the login
 * screen's register link and waits for the presenter's captcha id. It then submits email and
 * captcha and steps through the code screen and the password screen. The phone flow fills one
 * screen, after first waiting until the SMS key is no longer "-1". registerScreen and submit are
 * the shared steps, and the refusal test checks that bad input creates no user and starts no
 * screen.
 */
package com.lanlelio.android.login

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.mvp.ui.activity.LoginActivity
import com.lanlelio.android.mvp.ui.activity.MainActivity
import com.lanlelio.android.mvp.ui.activity.RegisterActivity2
import com.lanlelio.android.mvp.ui.activity.RegisterAndFindPWActivity
import com.lanlelio.android.mvp.ui.activity.SetPasswordActivity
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

@RunWith(RobolectricTestRunner::class)
class RegisterTest : AppTestSupport() {

    /**
     * Builds the login screen fully (setup runs create, start and resume), clicks its register
     * link and returns the screen that click started, found through follow.
     */
    private fun registerScreen(): RegisterAndFindPWActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.tv_register).performClick()
        return follow(login, RegisterAndFindPWActivity::class.java)
    }

    /**
     * The screen checks the input on the click itself, so a rejected entry shows its toast at
     * once, while a valid one goes on to the server.
     */
    private fun submit(reg: RegisterAndFindPWActivity, email: String, captcha: String) {
        reg.findViewById<EditText>(R.id.register_ed_emil).setText(email)
        reg.findViewById<EditText>(R.id.register_ed_yzm).setText(captcha)
        reg.findViewById<View>(R.id.register_next).performClick()
    }

    @Test
    fun registerByEmail() {
        val reg = registerScreen()
        // Waits until the presenter holds a captcha id, so the captcha typed below is checked
        // against one that has loaded.
        waitFor("captcha") { reg.presenter.captchId.isNotEmpty() }
        // Without this tick, submit stops with the agreement toast, as the refusal test shows.
        reg.findViewById<CheckBox>(R.id.register_cb_agreement).isChecked = true
        submit(reg, "dave@shop.example", "1234")
        val code = next(reg, VerificationCodeActivity::class.java)
        enterCode(code, "4321")
        val pwd = next(code, SetPasswordActivity::class.java)
        assertEquals("dave", pwd.findViewById<EditText>(R.id.ed_username).text.toString())
        // The password widget wraps its EditText, and getEidtTextView reaches the inner field that
        // takes the text.
        pwd.findViewById<PassWordTextInputEditText>(R.id.set_pwd).getEidtTextView().setText("dave1234")
        pwd.findViewById<View>(R.id.register_btn).performClick()

        // On success the password screen finishes and starts MainActivity, so isFinishing marks
        // the end of the server round trip.
        waitFor("registered") { pwd.isFinishing }
        assertEquals("注册成功", latestToast())
        assertEquals(MainActivity::class.java.name, shadowOf(pwd).nextStartedActivity.component?.className)
        // The stored TOKEN must map back to the new user on the server, which shows that the app
        // kept the token it was given.
        assertEquals("dave", server.userOfToken(SpUtils.get("TOKEN", "").toString()))
        assertEquals("dave@shop.example", server.user("dave").email)
        assertEquals("dave1234", server.user("dave").password)
    }

    @Test
    fun registerByUserNameAndPhone() {
        val reg = Robolectric.buildActivity(RegisterActivity2::class.java).setup().get()
        reg.findViewById<EditText>(R.id.register2_ed_phone).setText("13900000009")
        reg.findViewById<View>(R.id.register2_tv_getyzm).performClick()
        // The key changes from "-1" only after the SMS request has answered, so the sent toast is
        // checked after this wait.
        waitFor("the SMS key") { reg.register2Request.Key != "-1" }
        assertEquals("短信验证码已发送", latestToast())
        reg.findViewById<EditText>(R.id.register2_ed_username).setText("erin")
        reg.findViewById<EditText>(R.id.register2_ed_phoneyzm).setText("5678")
        reg.findViewById<EditText>(R.id.register2_ed_email).setText("erin@shop.example")
        pwdField(reg, R.id.register2_ed_pwd).setText("erin1234")
        reg.findViewById<CheckBox>(R.id.register2_cb_agreement).isChecked = true
        reg.findViewById<View>(R.id.register2_btn_pwd).performClick()

        waitFor("registered") { reg.isFinishing }
        assertEquals("注册成功", latestToast())
        assertEquals("erin", server.userOfToken(SpUtils.get("TOKEN", "").toString()))
        assertEquals("13900000009", server.user("erin").phone)
        assertEquals("erin1234", server.user("erin").password)
    }

    @Test
    fun registerRefusesABadEmailNoAgreementOrAWrongCaptcha() {
        val reg = registerScreen()
        waitFor("captcha") { reg.presenter.captchId.isNotEmpty() }
        submit(reg, "not-an-email", "1234")
        assertEquals("邮箱格式错误", latestToast())
        submit(reg, "dave@shop.example", "1234")
        assertEquals("请先阅读并同意用户协议和隐私政策", latestToast())

        reg.findViewById<CheckBox>(R.id.register_cb_agreement).isChecked = true
        // Keeps the captcha id used for the wrong attempt, so the test can see it replaced once
        // the refusal comes.
        val refused = reg.presenter.captchId
        submit(reg, "dave@shop.example", "9999")
        waitFor("the refusal") { latestToast() == "图形验证码不正确" }
        waitFor("a new captcha") { reg.presenter.captchId != refused }
        // None of the three rejected submits may create dave on the server or start another
        // screen.
        assertEquals(null, server.user("dave"))
        assertEquals(null, shadowOf(reg).nextStartedActivity)
    }
}
