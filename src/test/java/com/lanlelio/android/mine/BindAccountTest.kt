package com.lanlelio.android.mine

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.mvp.ui.activity.BindEmailAc
import com.lanlelio.android.mvp.ui.activity.BindEmailSuccessAc
import com.lanlelio.android.mvp.ui.activity.BindPhoneAc
import com.lanlelio.android.mvp.ui.activity.ChangePayPwdAc
import com.lanlelio.android.mvp.ui.activity.UpdateEmailOneAc
import com.lanlelio.android.mvp.ui.activity.UpdateEmailTwoAc
import com.lanlelio.android.utils.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BindAccountTest : AppTestSupport() {

    private fun android.app.Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun android.app.Activity.tap(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun bindEmailFromForgottenPayPassword() {
        logIn("alice")
        SpUtils.put("PAYPWD", true)
        SpUtils.put("IS_BIND_EMIAL", false) // as account security stores it for an account without an e-mail address
        val payPwd = Robolectric.buildActivity(ChangePayPwdAc::class.java).setup().get()
        payPwd.tap(R.id.setpaypwd_tv_forgetpaypwd)
        val bind = startNext(payPwd, BindEmailAc::class.java)

        bind.tap(R.id.bindemail_tv_getyzm)
        assertEquals("请输入邮箱", toastText())
        bind.type(R.id.bindemail_ed_email, "alice.new")
        bind.tap(R.id.bindemail_tv_getyzm)
        assertEquals("请输入正确的邮箱", toastText())
        bind.type(R.id.bindemail_ed_email, "alice.new@shop.example")
        bind.tap(R.id.bindemail_tv_getyzm)
        idleUntil("code sent") { toastText()!!.startsWith("验证码已发送到alice.new@shop.example") }
        assertFalse(bind.findViewById<View>(R.id.bindemail_tv_getyzm).isEnabled)

        bind.type(R.id.bindemail_ed_yzm, "111111")
        bind.tap(R.id.bindemail_btn)
        idleUntil("refusal") { toastText() == "绑定失败" }
        bind.type(R.id.bindemail_ed_yzm, "654321")
        bind.tap(R.id.bindemail_btn)
        idleUntil("bound") { bind.isFinishing }
        val done = startNext(bind, BindEmailSuccessAc::class.java)
        assertTrue(done.findViewById<TextView>(R.id.bindemail_tv_email).text.contains("alice.new@shop.example"))
        assertEquals("alice.new@shop.example", server.user("alice").email)
    }

    @Test
    fun emailOfAnotherAccountIsRefused() {
        logIn("alice")
        val bind = Robolectric.buildActivity(BindEmailAc::class.java).setup().get()
        bind.type(R.id.bindemail_ed_email, "bob@shop.example")
        bind.tap(R.id.bindemail_tv_getyzm)
        idleUntil("refusal") { toastText() == "This e-mail address is already bound to another account" }
        assertTrue(bind.findViewById<View>(R.id.bindemail_tv_getyzm).isEnabled)
    }

    @Test
    fun changeEmailChecksTheAddressOnBothSteps() {
        SpUtils.put("EMIAL", "alice@shop.example")
        val one = Robolectric.buildActivity(UpdateEmailOneAc::class.java).setup().get()
        assertEquals("alice@shop.example", one.findViewById<EditText>(R.id.updateemail_one_ed_email).text.toString())
        one.type(R.id.updateemail_one_ed_email, "alice@")
        one.tap(R.id.updateemail_one_btn)
        assertEquals("邮箱格式错误", toastText())
        one.type(R.id.updateemail_one_ed_email, "alice@shop.example")
        one.tap(R.id.updateemail_one_btn)
        val two = startNext(one, UpdateEmailTwoAc::class.java)
        two.type(R.id.updateemail_two_ed_email, "x")
        two.tap(R.id.updateemail_two_btn)
        assertEquals("邮箱格式错误", toastText())
    }

    @Test
    fun bindPhoneByCaptchaAndSms() {
        logIn("alice")
        val bind = Robolectric.buildActivity(BindPhoneAc::class.java).setup().get()
        idleUntil("captcha") { bind.captchId.isNotEmpty() }
        bind.tap(R.id.bindphone_tv_getyzm)
        assertEquals("请输入手机号", toastText())
        bind.type(R.id.bindphone_ed_phone, "13900000009")
        bind.tap(R.id.bindphone_tv_getyzm)
        assertEquals("请输入图形验证码", toastText())
        bind.type(R.id.login_ed_yzm, "1234")
        bind.tap(R.id.bindphone_tv_getyzm)
        idleUntil("sms sent") { toastText() == "短信验证码已发送" }

        bind.type(R.id.bindphone_ed_yzm, "000000")
        bind.tap(R.id.bindphone_btn)
        idleUntil("refusal") { toastText() == "Verification code is wrong" }
        bind.type(R.id.bindphone_ed_yzm, "123456")
        bind.tap(R.id.bindphone_btn)
        idleUntil("bound") { bind.isFinishing }
        assertEquals("手机号绑定成功", toastText())
        assertEquals("13900000009", server.user("alice").phone)
        assertEquals("86", server.user("alice").areaCode)
    }
}
