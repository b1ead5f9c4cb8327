/*
 * Checks phone-number login in three ways: the SMS-code screens started from the login screen,
 * LoginMobileTwoAc started directly with its extras, and LoginMobileModelImpl called on its own.
 * phoneStep ticks the agreement, follows the phone-login link, waits for the captcha and submits
 * the phone number with a picture code, and codeScreen then waits for the code screen to start. A
 * successful login shows as the original login screen finishing with a token that the server maps
 * to the user, while a refusal leaves the token empty. The resend tests move the main looper's
 * clock past the countdown instead of waiting in real time.
 */
package com.lanlelio.android.login

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.mvp.ui.activity.LoginActivity
import com.lanlelio.android.mvp.model.LoginMobileModelImpl
import com.lanlelio.android.mvp.ui.activity.LoginMobileOneAc
import com.lanlelio.android.mvp.ui.activity.LoginMobileTwoAc
import com.lanlelio.android.mvp.ui.activity.VerificationCodeActivity
import com.lanlelio.android.utils.SpUtils
import com.lanlelio.android.orders.latestToast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PhoneLoginTest : AppTestSupport() {

    /** From the login screen to the SMS code screen for [phone], with the captcha typed as [captcha]. */
    private fun phoneStep(login: LoginActivity, phone: String, captcha: String = "1234"): LoginMobileOneAc {
        login.findViewById<CheckBox>(R.id.login_cb_agreement).isChecked = true
        login.findViewById<View>(R.id.login_tv_phonelogin).performClick()
        // The link starts the phone screen directly on click, so follow can check it without
        // waiting.
        val one = follow(login, LoginMobileOneAc::class.java)
        waitFor("captcha") { one.captchId.isNotEmpty() }
        one.findViewById<EditText>(R.id.loginmobile_ed_phone).setText(phone)
        one.findViewById<EditText>(R.id.login_ed_yzm).setText(captcha)
        // This submit sends the SMS request, and the code screen starts only if the request
        // succeeds.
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
        // The flow is judged on LoginActivity, the first screen, which must finish once the code
        // screen logs in.
        assertEquals("alice", server.userOfToken(SpUtils.get("TOKEN", "").toString()))
    }

    @Test
    fun aWrongCaptchaOrSmsCodeIsRefused() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val one = phoneStep(login, "13800000001", captcha = "9999")
        val refused = one.captchId
        // A wrong picture code keeps the user on this screen, showing a toast and then a new
        // captcha.
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "图形验证码错误，请重新输入" }
        waitFor("a new captcha") { one.captchId != refused }

        // The retry happens on the same screen with the accepted picture code.
        one.findViewById<EditText>(R.id.login_ed_yzm).setText("1234")
        one.findViewById<View>(R.id.loginmobile_btn).performClick()
        val code = codeScreen(one)
        enterCode(code, "0000")
        waitFor("the wrong code") { latestToast() == "Verification code is wrong" }
        // A wrong SMS code leaves the login screen open and stores no token.
        assertFalse(login.isFinishing)
        assertEquals("", SpUtils.get("TOKEN", ""))
    }

    @Test
    fun theCodeCanBeAskedForAgainAfterAMinute() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val code = codeScreen(phoneStep(login, "13800000001"))
        val send = code.findViewById<TextView>(R.id.tv_input_send)
        // The resend link starts disabled while its countdown runs.
        assertFalse(send.isEnabled)
        // idleFor moves the looper's clock forward 62 seconds, past a one-minute countdown,
        // running its delayed ticks without any real waiting.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(62))
        assertEquals("重新获取", send.text.toString())
        // Clicking the re-enabled link does not send a request itself; it closes the code screen
        // with RESULT_OK so that the phone screen takes over.
        send.performClick()
        // Back to the phone screen, which asks for a new picture code when it shows again.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(code).resultCode)
        assertTrue(code.isFinishing)
    }

    /** LoginMobileTwoAc as its opener starts it: the SMS sent (SendPhoneCode's Key) and the phone in the extras. */
    private fun stepTwo(phone: String = "13800000001"): LoginMobileTwoAc {
        // Calls the model directly and blocks on the first emission to get the key the server
        // issued for this SMS; the !! fails if Data is null.
        val key = LoginMobileModelImpl().sendPhoneCodeRequest("86", phone).blockingFirst().Data!!.Key
        val intent = Intent(RuntimeEnvironment.getApplication(), LoginMobileTwoAc::class.java)
            .putExtra("PHONE", phone).putExtra("country_code", "86").putExtra("PHON_CODE", key)
        return Robolectric.buildActivity(LoginMobileTwoAc::class.java, intent).setup().get()
    }

    @Test
    fun aPictureCodeSentWithOneSmsRequestIsNotSentWithTheNext() {
        // a code asked for with a picture code (a wrong one here, so it is refused)
        LoginMobileModelImpl().sendPhoneCodeRequest("86", "13800000001", "9999", "captcha-1").blockingFirst()
        // the next request, without a picture code, gets its SMS
        assertEquals("200", LoginMobileModelImpl().sendPhoneCodeRequest("86", "13800000001").blockingFirst().Code)
    }

    @Test
    fun logInOnTheSmsCodeStepTwo() {
        val two = stepTwo()
        // The screen builds the masked phone line from the PHONE and country_code extras.
        assertEquals("短信验证码已发送至 +86 138****0001", two.findViewById<TextView>(R.id.loginmobiletwo_tv_phoneremak).text.toString())
        two.findViewById<EditText>(R.id.loginmobiletwo_ed_yzm).setText("5678")
        two.findViewById<View>(R.id.loginmobiletwo_btn).performClick()

        waitFor("login") { two.isFinishing }
        assertEquals("alice", server.userOfToken(SpUtils.get("TOKEN", "").toString()))
    }

    @Test
    fun stepTwoRefusesAnEmptyOrWrongCodeAndOffersANewOne() {
        val two = stepTwo()
        val button = two.findViewById<View>(R.id.loginmobiletwo_btn)
        // An empty code is caught locally, so the toast is read without waiting.
        button.performClick()
        assertEquals("请输入验证码", latestToast())
        two.findViewById<EditText>(R.id.loginmobiletwo_ed_yzm).setText("0000")
        button.performClick()
        // The wrong code goes to the server, so its refusal is polled.
        waitFor("the wrong code") { latestToast() == "Verification code is wrong" }
        assertFalse(two.isFinishing)
        assertEquals("", SpUtils.get("TOKEN", ""))

        val send = two.findViewById<TextView>(R.id.loginmobiletwo_tv_getyzm)
        assertFalse(send.isEnabled)
        // The clock is moved past the countdown, after which the link shows its get-code label
        // again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(62))
        assertEquals("获取验证码", send.text.toString())
        send.performClick()
        // The click closes this screen with RESULT_OK so that the opener can send a new code.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(two).resultCode)
        assertTrue(two.isFinishing)
    }
}
