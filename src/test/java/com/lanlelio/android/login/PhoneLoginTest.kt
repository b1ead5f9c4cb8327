package com.lanlelio.android.login

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.mvp.ui.activity.LoginActivity
import com.lanlelio.android.mvp.ui.activity.LoginMobileOneAc
import com.lanlelio.android.mvp.ui.activity.VerificationCodeActivity
import com.lanlelio.android.utils.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PhoneLoginTest : AppTestSupport() {

    /** From the login screen to the SMS code screen for [phone], with the captcha typed as [captcha]. */
    private fun phoneStep(login: LoginActivity, phone: String, captcha: String = "1234"): LoginMobileOneAc {
        login.findViewById<CheckBox>(R.id.login_cb_agreement).isChecked = true
        login.findViewById<View>(R.id.login_tv_phonelogin).performClick()
        val one = follow(login, LoginMobileOneAc::class.java)
        waitFor("captcha") { one.captchId.isNotEmpty() }
        one.findViewById<EditText>(R.id.loginmobile_ed_phone).setText(phone)
        one.findViewById<EditText>(R.id.login_ed_yzm).setText(captcha)
        one.findViewById<View>(R.id.loginmobile_btn).performClick()
        return one
    }

    private fun codeScreen(one: LoginMobileOneAc) = next(one, VerificationCodeActivity::class.java)

    @Test
    fun logInWithAPhoneAndAnSmsCode() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val code = codeScreen(phoneStep(login, "13800000001"))
        enterCode(code, "5678")

        waitFor("login") { login.isFinishing }
        assertEquals("alice", server.userOfToken(SpUtils.get("TOKEN", "").toString()))
    }

    @Test
    fun aWrongCaptchaOrSmsCodeIsRefused() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val one = phoneStep(login, "13800000001", captcha = "9999")
        val refused = one.captchId
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "图形验证码错误，请重新输入" }
        waitFor("a new captcha") { one.captchId != refused }

        one.findViewById<EditText>(R.id.login_ed_yzm).setText("1234")
        one.findViewById<View>(R.id.loginmobile_btn).performClick()
        val code = codeScreen(one)
        enterCode(code, "0000")
        waitFor("the wrong code") { latestToast() == "Verification code is wrong" }
        assertFalse(login.isFinishing)
        assertEquals("", SpUtils.get("TOKEN", ""))
    }

    @Test
    fun theCodeCanBeAskedForAgainAfterAMinute() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val code = codeScreen(phoneStep(login, "13800000001"))
        val send = code.findViewById<TextView>(R.id.tv_input_send)
        assertFalse(send.isEnabled)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(62))
        assertEquals("重新获取", send.text.toString())
        send.performClick()
        // Back to the phone screen, which asks for a new picture code when it shows again.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(code).resultCode)
        assertTrue(code.isFinishing)
    }
}
