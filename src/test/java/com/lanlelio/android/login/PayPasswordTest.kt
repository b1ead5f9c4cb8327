/*
 * Exercises setting, changing and resetting the payment password through the account screens. The
 * result is checked against the server's stored user record after logIn signs the account in.
 * changeBy opens the list of verification methods, picks a row and lands on the captcha screen.
 * newPayPassword then walks through the captcha, code and set screens using next and follow.
 * ChangePayPwdAc offers two forms, chosen by the PAYPWD flag stored before it is built, so
 * changeScreen stores that flag first. Failure cases check that the server still holds 123456, the
 * pay password the test account has before any change.
 */
package com.lanlelio.android.login

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.SetItemResponse
import com.lanlelio.android.mvp.ui.activity.BindEmailAc
import com.lanlelio.android.mvp.ui.activity.ChangePayModePwdAc
import com.lanlelio.android.mvp.ui.activity.ChangePayPwdAc
import com.lanlelio.android.mvp.ui.activity.ChangePayPwdGraphicVerificationAc
import com.lanlelio.android.mvp.ui.activity.ForGetPayPwdAc
import com.lanlelio.android.mvp.ui.activity.SetPasswordActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PayPasswordTest : AppTestSupport() {

    @Test
    fun setThePayPassword() {
        // logIn from AppTestSupport gives the screen a signed-in account whose token the requests
        // carry.
        logIn("bob")
        // AccountSafeAc's "设置支付密码" row opens the screen without extras.
        val set = Robolectric.buildActivity(SetPasswordActivity::class.java).setup().get()
        pwdField(set, R.id.set_pwd).setText("bob123")
        set.findViewById<View>(R.id.register_btn).performClick()

        // The success toast appears only after the server replies, so it is polled.
        waitFor("set") { ShadowToast.getTextOfLatestToast() == "支付密码设置成功" }
        assertEquals("bob123", server.user("bob").payPassword)
        // The app also records locally that a pay password now exists.
        assertEquals(true, SpUtils.get("PAYPWD", false))
    }

    /** AccountSafeAc's "修改支付密码" row, with the ways the account can verify, then the row [row]. */
    private fun changeBy(row: Int): ChangePayPwdGraphicVerificationAc {
        // The rows are built in list order, so row 0 is the e-mail method and row 1 is the phone
        // method, matching how the tests pass 0 and 1.
        val items = arrayListOf(SetItemResponse(1, "使用邮箱验证"), SetItemResponse(2, "使用手机号验证"))
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChangePayModePwdAc::class.java)
            .putExtra("EXTRA_INFO", items)
        val mode = Robolectric.buildActivity(ChangePayModePwdAc::class.java, intent).setup().get()
        // Idling the main looper runs posted work, such as filling the list, before the list is
        // laid out.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val list = mode.findViewById<RecyclerView>(R.id.rv_pay_mode)
        // A RecyclerView creates row views only when it is measured and laid out, so without these
        // two calls findViewHolderForAdapterPosition returns null.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        // The !! makes a missing row fail the test at once.
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        val check = follow(mode, ChangePayPwdGraphicVerificationAc::class.java)
        // The captcha screen must have its id before the caller types a code.
        waitFor("captcha") { check.captchId.isNotEmpty() }
        return check
    }

    /**
     * Each step waits for the previous screen to start the next one, so the captcha, code and set
     * screens must be driven in this order.
     */
    private fun newPayPassword(check: ChangePayPwdGraphicVerificationAc, captcha: String, code: String, pwd: String) {
        check.findViewById<EditText>(R.id.red_yzm).setText(captcha)
        check.findViewById<View>(R.id.tv_next).performClick()
        val verify = next(check, VerificationCodeActivity::class.java)
        enterCode(verify, code)
        val set = next(verify, SetPasswordActivity::class.java)
        pwdField(set, R.id.set_pwd).setText(pwd)
        set.findViewById<View>(R.id.register_btn).performClick()
    }

    @Test
    fun changeThePayPasswordByEmailOrPhone() {
        logIn("alice")
        // The e-mail is stored before the flow starts, so the verification screens have an address
        // to work with.
        SpUtils.put("EMIAL", "alice@shop.example")
        newPayPassword(changeBy(0), "1234", "4321", "pay111")
        waitFor("changed by e-mail") { ShadowToast.getTextOfLatestToast() == "支付密码修改成功" }
        assertEquals("pay111", server.user("alice").payPassword)

        SpUtils.put("PHONE", "13800000001")
        newPayPassword(changeBy(1), "1234", "5678", "pay222")
        // The second change is checked only on the server, by polling the stored pay password.
        waitFor("changed by phone") { server.user("alice").payPassword == "pay222" }
    }

    @Test
    fun payPasswordRulesAndAWrongCaptcha() {
        logIn("alice")
        val set = Robolectric.buildActivity(SetPasswordActivity::class.java).setup().get()
        // A password containing a space is refused locally with a toast before any request is
        // sent, so no wait is needed.
        pwdField(set, R.id.set_pwd).setText("12 34")
        set.findViewById<View>(R.id.register_btn).performClick()
        assertEquals("密码格式不正确", ShadowToast.getTextOfLatestToast())

        val check = changeBy(0)
        val refused = check.captchId
        check.findViewById<EditText>(R.id.red_yzm).setText("9999")
        check.findViewById<View>(R.id.tv_next).performClick()
        // A wrong captcha is answered with a fresh captcha instead of a new screen.
        waitFor("a new captcha") { check.captchId != refused }
        // No start was queued, so the flow stopped at the captcha screen.
        assertEquals(null, shadowOf(check).nextStartedActivity)
        assertEquals("123456", server.user("alice").payPassword)
    }

    /** ChangePayPwdAc as an account with a pay password opens it: PAYPWD stored true (from ExistPayPassword). */
    private fun changeScreen(): ChangePayPwdAc {
        logIn("alice")
        SpUtils.put("PAYPWD", true)
        return Robolectric.buildActivity(ChangePayPwdAc::class.java).setup().get()
    }

    private fun changePayPassword(change: ChangePayPwdAc, old: String, pwd1: String, pwd2: String) {
        pwdField(change, R.id.change_paypwd_ed_oldepwd).setText(old)
        pwdField(change, R.id.change_paypwd_ed_newpwd1).setText(pwd1)
        pwdField(change, R.id.change_paypwd_ed_newpwd2).setText(pwd2)
        change.findViewById<View>(R.id.change_paypwd_btn).performClick()
    }

    @Test
    fun changeThePayPasswordWithTheOldOne() {
        val change = changeScreen()
        changePayPassword(change, "123456", "pay333", "pay333")

        // Success shows as the screen finishing once the server accepts the change.
        waitFor("changed") { change.isFinishing }
        assertEquals("支付密码修改成功", latestToast())
        assertEquals("pay333", server.user("alice").payPassword)
    }

    @Test
    fun changePayPasswordRefusesEmptyOrMismatchedFieldsAndAWrongOldOne() {
        val change = changeScreen()
        // Empty or mismatched fields are caught before any request, so each toast is read at once.
        changePayPassword(change, "", "pay333", "pay333")
        assertEquals("请输入原始密码", latestToast())
        changePayPassword(change, "123456", "pay333", "pay334")
        assertEquals("两次密码不一致", latestToast())
        changePayPassword(change, "654321", "pay333", "pay333")
        // A wrong old password does reach the server, and its refusal arrives asynchronously.
        waitFor("the refusal") { latestToast() == "The current pay password is wrong" }
        assertFalse(change.isFinishing)
        assertEquals("123456", server.user("alice").payPassword)
        // Without a bound e-mail, "忘记支付密码" asks to bind one first.
        change.findViewById<View>(R.id.setpaypwd_tv_forgetpaypwd).performClick()
        // The bind screen is started directly by the click, so its intent is already queued.
        assertEquals(BindEmailAc::class.java.name, shadowOf(change).nextStartedActivity.component?.className)
        // The set form (PAYPWD stored false) cannot replace a pay password the account has.
        SpUtils.put("PAYPWD", false)
        // A new activity is needed because the form is chosen at creation.
        val set = Robolectric.buildActivity(ChangePayPwdAc::class.java).setup().get()
        // Clearing the toasts makes sure the matching refusal below comes from this screen and not
        // from the earlier one with the same text.
        ShadowToast.reset()
        changePayPassword(set, "", "pay333", "pay333")
        waitFor("the refusal") { latestToast() == "The current pay password is wrong" }
        assertFalse(set.isFinishing)
        // The server keeps the existing pay password even though the set form sent no old one.
        assertEquals("123456", server.user("alice").payPassword)
    }

    /** ChangePayPwdAc's "忘记支付密码" link for an account with a bound e-mail, and the code sent. */
    private fun forgotScreen(): Pair<ChangePayPwdAc, ForGetPayPwdAc> {
        val change = changeScreen()
        // Both values are stored before the click, so the link opens the reset screen instead of
        // the bind screen.
        SpUtils.put("IS_BIND_EMIAL", true)
        SpUtils.put("EMIAL", "alice@shop.example")
        change.findViewById<View>(R.id.setpaypwd_tv_forgetpaypwd).performClick()
        val forgot = follow(change, ForGetPayPwdAc::class.java)
        forgot.findViewById<View>(R.id.forgetpaypwd_tv_getyzm).performClick()
        // mEmailCode is filled once the send request returns, and waiting for it keeps the code
        // entry from racing the send.
        waitFor("the e-mail") { forgot.mEmailCode.isNotEmpty() }
        // The change screen is returned as well, so a test can check that it closes after a reset.
        return change to forgot
    }

    private fun resetPayPassword(forgot: ForGetPayPwdAc, code: String, pwd1: String, pwd2: String) {
        forgot.findViewById<EditText>(R.id.forgetpaypwd_ed_yzm).setText(code)
        pwdField(forgot, R.id.forgetpaypwd_ed_pwd1).setText(pwd1)
        pwdField(forgot, R.id.forgetpaypwd_ed_pwd2).setText(pwd2)
        forgot.findViewById<View>(R.id.forgetpaypwd_btn).performClick()
    }

    @Test
    fun forgotPayPasswordByAnEmailCode() {
        val (change, forgot) = forgotScreen()
        // The reset screen fills its e-mail field from the stored value.
        assertEquals("alice@shop.example", forgot.findViewById<EditText>(R.id.forgetpaypwd_ed_email).text.toString())
        resetPayPassword(forgot, "4321", "pay444", "pay444")

        waitFor("reset") { forgot.isFinishing }
        assertEquals("修改成功", latestToast())
        // A successful reset also closes the change screen that opened it.
        assertTrue(change.isFinishing)
        assertEquals("pay444", server.user("alice").payPassword)
    }

    @Test
    fun forgotPayPasswordRefusesEmptyOrMismatchedFieldsAndAWrongCode() {
        val (_, forgot) = forgotScreen()
        // The empty code and mismatched passwords are refused locally; only the wrong code below
        // goes to the server.
        resetPayPassword(forgot, "", "pay444", "pay444")
        assertEquals("请输入验证码", latestToast())
        resetPayPassword(forgot, "4321", "pay444", "pay445")
        assertEquals("两次密码不一致", latestToast())
        resetPayPassword(forgot, "0000", "pay444", "pay444")
        waitFor("the refusal") { latestToast() == "The verification code is wrong or expired" }
        assertFalse(forgot.isFinishing)
        assertEquals("123456", server.user("alice").payPassword)
    }
}
