package com.lanlelio.android.login

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.SetItemResponse
import com.lanlelio.android.mvp.ui.activity.ChangePayModePwdAc
import com.lanlelio.android.mvp.ui.activity.ChangePayPwdGraphicVerificationAc
import com.lanlelio.android.mvp.ui.activity.SetPasswordActivity
import com.lanlelio.android.mvp.ui.activity.VerificationCodeActivity
import com.lanlelio.android.utils.SpUtils
import org.junit.Assert.assertEquals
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
        logIn("bob")
        // AccountSafeAc's "设置支付密码" row opens the screen without extras.
        val set = Robolectric.buildActivity(SetPasswordActivity::class.java).setup().get()
        pwdField(set, R.id.set_pwd).setText("bob123")
        set.findViewById<View>(R.id.register_btn).performClick()

        waitFor("set") { ShadowToast.getTextOfLatestToast() == "支付密码设置成功" }
        assertEquals("bob123", server.user("bob").payPassword)
        assertEquals(true, SpUtils.get("PAYPWD", false))
    }

    /** AccountSafeAc's "修改支付密码" row, with the ways the account can verify, then the row [row]. */
    private fun changeBy(row: Int): ChangePayPwdGraphicVerificationAc {
        val items = arrayListOf(SetItemResponse(1, "使用邮箱验证"), SetItemResponse(2, "使用手机号验证"))
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChangePayModePwdAc::class.java)
            .putExtra("EXTRA_INFO", items)
        val mode = Robolectric.buildActivity(ChangePayModePwdAc::class.java, intent).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val list = mode.findViewById<RecyclerView>(R.id.rv_pay_mode)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        val check = follow(mode, ChangePayPwdGraphicVerificationAc::class.java)
        waitFor("captcha") { check.captchId.isNotEmpty() }
        return check
    }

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
        SpUtils.put("EMIAL", "alice@shop.example")
        newPayPassword(changeBy(0), "1234", "4321", "pay111")
        waitFor("changed by e-mail") { ShadowToast.getTextOfLatestToast() == "支付密码修改成功" }
        assertEquals("pay111", server.user("alice").payPassword)

        SpUtils.put("PHONE", "13800000001")
        newPayPassword(changeBy(1), "1234", "5678", "pay222")
        waitFor("changed by phone") { server.user("alice").payPassword == "pay222" }
    }

    @Test
    fun payPasswordRulesAndAWrongCaptcha() {
        logIn("alice")
        val set = Robolectric.buildActivity(SetPasswordActivity::class.java).setup().get()
        pwdField(set, R.id.set_pwd).setText("12 34")
        set.findViewById<View>(R.id.register_btn).performClick()
        assertEquals("密码格式不正确", ShadowToast.getTextOfLatestToast())

        val check = changeBy(0)
        val refused = check.captchId
        check.findViewById<EditText>(R.id.red_yzm).setText("9999")
        check.findViewById<View>(R.id.tv_next).performClick()
        waitFor("a new captcha") { check.captchId != refused }
        assertEquals(null, shadowOf(check).nextStartedActivity)
        assertEquals("123456", server.user("alice").payPassword)
    }
}
