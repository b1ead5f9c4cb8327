package com.lanlelio.android.older.money

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.orders.latestToast
import com.lanlelio.android.ui.mypanli.selfproduct.ApplyRecharge.ApplyRechargeHomeActivity
import com.lanlelio.android.ui.mypanli.selfproduct.ApplyRecharge.ApplyRechargeListActivity
import com.lanlelio.android.ui.mypanli.selfproduct.ApplyRecharge.ApplyRechargePayActivity
import com.lanlelio.android.ui.pay.NewPayActivity
import com.lanlelio.stub.LegacyMoneyApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PayTest : AppTestSupport() {

    /** The recharge-on-behalf form, as its home page opens it, filled in with [amount]. */
    private fun form(amount: String, account: String = "alice@pay.example"): ApplyRechargePayActivity {
        // the self-purchase page opens the home page without extras
        val home = Robolectric.buildActivity(ApplyRechargeHomeActivity::class.java).setup().get()
        home.tap(R.id.mypanli_applyRecharge)
        val form = Robolectric.buildActivity(ApplyRechargePayActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        form.type(R.id.charge_et_account, account)
        form.type(R.id.charge_et_name, "Alice Li")
        form.type(R.id.charge_et_money, amount)
        return form
    }

    /** The pay page the form opened, once it shows the balance; its pay button tapped, the pay password typed. */
    private fun payWith(form: ApplyRechargePayActivity, password: String): NewPayActivity {
        form.tap(R.id.btn_bottom_normal)
        val started = shadowOf(form).nextStartedActivityForResult
        assertEquals(1008, started.requestCode)
        return Robolectric.buildActivity(NewPayActivity::class.java, started.intent).setup().get().also { payWithPassword(it, password) }
    }

    @Test
    fun aRechargeOnBehalfIsPaidFromTheBalanceWithThePayPassword() {
        logInOlder("alice")
        val form = form("20")
        val pay = payWith(form, "123456")
        idleUntil("the notice") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.dialog_thirdbind_tv_ok) != null }
        assertEquals("RMB 22.00", pay.textOf(R.id.payment_total))
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_thirdbind_tv_ok).performClick()
        assertTrue(pay.isFinishing)
        assertEquals(1008, shadowOf(pay).resultCode)
        shadowOf(form).receiveResult(Intent(form, NewPayActivity::class.java), 1008, null)
        assertTrue(form.isFinishing)
        assertEquals(ApplyRechargeListActivity::class.java.name, startedFrom(form))
        assertEquals(478.0, server.balanceOf("alice"), 0.0)
        assertEquals(10, server.user("alice").panBi)
        assertEquals("Alice Li", LegacyMoneyApi.rechargesOnBehalf(server, "alice")[0].get("AlipayRealName").asString)
    }

    @Test
    fun theFormRefusesWhatTheRechargeCannotTakeAndAWrongPayPasswordPaysNothing() {
        logInOlder("alice")
        for ((amount, toast) in listOf("5.5" to "请输入整数金额", "4" to "金额不能小于5元", "50" to "代充值失败, 您的番币不足.")) {
            val form = form(amount)
            form.tap(R.id.btn_bottom_normal)
            assertEquals(toast, latestToast())
            assertNull(shadowOf(form).nextStartedActivity)
        }
        val empty = form("20", account = "")
        empty.tap(R.id.btn_bottom_normal)
        assertEquals("请输入支付宝账号", latestToast())
        payWith(form("20"), "000000")
        idleUntil("the refusal") { latestToast() == "支付密码错误" }
        assertEquals(500.0, server.balanceOf("alice"), 0.0)
        assertTrue(LegacyMoneyApi.rechargesOnBehalf(server, "alice").isEmpty())
    }
}
