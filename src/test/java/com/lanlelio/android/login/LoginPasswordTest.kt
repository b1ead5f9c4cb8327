package com.lanlelio.android.login

import android.view.View
import android.widget.EditText
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.mvp.ui.activity.LoginActivity
import com.lanlelio.android.mvp.ui.activity.MainActivity
import com.lanlelio.android.mvp.ui.activity.RegisterAndFindPWActivity
import com.lanlelio.android.mvp.ui.activity.ResetLoginPwdAc
import com.lanlelio.android.mvp.ui.activity.SetPasswordActivity
import com.lanlelio.android.mvp.ui.activity.UpdateLoginPwdActivity
import com.lanlelio.android.mvp.ui.activity.UpdateLoginPwdVerificationAc
import com.lanlelio.android.mvp.ui.activity.VerificationCodeActivity
import com.lanlelio.android.utils.SpUtils
import com.lanlelio.android.view.PassWordTextInputEditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

fun pwdField(activity: android.app.Activity, id: Int): EditText =
    activity.findViewById<PassWordTextInputEditText>(id).getEidtTextView()

@RunWith(RobolectricTestRunner::class)
class LoginPasswordTest : AppTestSupport() {

    @Test
    fun forgotPasswordByEmail() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.login_tv_forgetpwd).performClick()
        val find = follow(login, RegisterAndFindPWActivity::class.java)
        waitFor("captcha") { find.presenter.captchId.isNotEmpty() }
        find.findViewById<EditText>(R.id.register_ed_emil).setText("alice@shop.example")
        find.findViewById<EditText>(R.id.register_ed_yzm).setText("1234")
        find.findViewById<View>(R.id.register_next).performClick()
        val code = next(find, VerificationCodeActivity::class.java)
        enterCode(code, "4321")
        val set = next(code, SetPasswordActivity::class.java)
        pwdField(set, R.id.set_pwd).setText("alice456")
        set.findViewById<View>(R.id.register_btn).performClick()

        waitFor("reset") { set.isFinishing }
        assertEquals("重置密码成功", latestToast())
        assertEquals(MainActivity::class.java.name, shadowOf(set).nextStartedActivity.component?.className)
        assertEquals("alice456", server.user("alice").password)
        assertEquals("alice", server.userOfToken(SpUtils.get("TOKEN", "").toString()))
    }

    private fun verification(type: Int): UpdateLoginPwdVerificationAc {
        val update = Robolectric.buildActivity(UpdateLoginPwdActivity::class.java).setup().get()
        update.findViewById<View>(if (type == 1) R.id.old_update_pwd else R.id.email_update_pwd).performClick()
        return follow(update, UpdateLoginPwdVerificationAc::class.java)
    }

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
        waitFor("the refusal") { latestToast() == "原证码不正确" }

        pwdField(check, R.id.updateloginpwd__ed_old_pwd).setText("alice123")
        check.findViewById<View>(R.id.updata_next).performClick()
        val reset = next(check, ResetLoginPwdAc::class.java)
        newPassword(reset, "alice789", "alice788")
        assertEquals("两次密码不一致", latestToast())
        newPassword(reset, "short", "short")
        assertEquals("密码格式不正确", latestToast())
        assertEquals("alice123", server.user("alice").password)
    }
}
