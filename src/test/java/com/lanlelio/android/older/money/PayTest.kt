/*
 * Covers payments from the balance with the pay password: a recharge on behalf through its form,
 * the form's own checks, and a waybill paid from the order settlement through to the success page.
 * Both the form and the settlement start NewPayActivity for a result. The test builds it from that
 * intent, pays with payWithPassword, and hands the result back where the form needs it.
 * aliceSettlement logs in and fetches the address and delivery solution through the older API
 * before it opens the settlement.
 */
package com.lanlelio.android.older.money

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.model.DeliverySolution
import com.lanlelio.android.model.DeliveyAddressResponse
import com.lanlelio.android.model.ProcessParcelable
import com.lanlelio.android.mvp.ui.activity.HouseAddressAc
import com.lanlelio.android.older.orders.older
import com.lanlelio.android.older.orders.resultAs
import com.lanlelio.android.orders.latestToast
import com.lanlelio.android.ui.mypanli.order.newordersettle.NewOrderSettleActivity
import com.lanlelio.android.ui.mypanli.selfproduct.ApplyRecharge.ApplyRechargeHomeActivity
import com.lanlelio.android.ui.mypanli.selfproduct.ApplyRecharge.ApplyRechargeListActivity
import com.lanlelio.android.ui.mypanli.selfproduct.ApplyRecharge.ApplyRechargePayActivity
import com.lanlelio.android.ui.mypanli.ship.ShipActivity
import com.lanlelio.android.ui.pay.NewPayActivity
import com.lanlelio.android.ui.pay.ActivityPaySuccess
import com.lanlelio.stub.LegacyMoneyApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PayTest : AppTestSupport() {

    /** The recharge-on-behalf form, as its home page opens it, filled in with [amount]. */
    private fun form(amount: String, account: String = "alice@pay.example"): ApplyRechargePayActivity {
        // the self-purchase page opens the home page without extras
        val home = Robolectric.buildActivity(ApplyRechargeHomeActivity::class.java).setup().get()
        // The recharge entry starts the form, which is built from that start.
        home.tap(R.id.mypanli_applyRecharge)
        val form = Robolectric.buildActivity(ApplyRechargePayActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        form.type(R.id.charge_et_account, account)
        form.type(R.id.charge_et_name, "Alice Li")
        form.type(R.id.charge_et_money, amount)
        return form
    }

    /** The pay page the form opened, once it shows the balance; its pay button tapped, the pay password typed. */
    private fun payWith(form: ApplyRechargePayActivity, password: String): NewPayActivity {
        // The form starts the pay page for a result with request code 1008.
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
        // After paying, a notice dialog appears; its OK button is what closes the pay page.
        idleUntil("the notice") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.dialog_thirdbind_tv_ok) != null }
        // A recharge of 20 on behalf costs 22.00.
        assertEquals("RMB 22.00", pay.textOf(R.id.payment_total))
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_thirdbind_tv_ok).performClick()
        assertTrue(pay.isFinishing)
        assertEquals(1008, shadowOf(pay).resultCode)
        // Result code 1008 handed back makes the form finish and open the recharge list.
        shadowOf(form).receiveResult(Intent(form, NewPayActivity::class.java), 1008, null)
        assertTrue(form.isFinishing)
        assertEquals(ApplyRechargeListActivity::class.java.name, startedFrom(form))
        // 500 less 22.00 leaves 478.0, and 30 Panbi less 20 leaves 10.
        assertEquals(478.0, server.balanceOf("alice"), 0.0)
        assertEquals(10, server.user("alice").panBi)
        assertEquals("Alice Li", LegacyMoneyApi.rechargesOnBehalf(server, "alice")[0].get("AlipayRealName").asString)
    }

    @Test
    fun theFormRefusesWhatTheRechargeCannotTakeAndAWrongPayPasswordPaysNothing() {
        logInOlder("alice")
        // The form refuses each case before the pay page opens: 5.5 is not a whole number, 4 is
        // under 5, and 50 is more than alice's 30 Panbi.
        for ((amount, toast) in listOf("5.5" to "请输入整数金额", "4" to "金额不能小于5元", "50" to "代充值失败, 您的番币不足.")) {
            val form = form(amount)
            form.tap(R.id.btn_bottom_normal)
            assertEquals(toast, latestToast())
            assertNull(shadowOf(form).nextStartedActivity)
        }
        // An empty Alipay account is refused by its own toast.
        val empty = form("20", account = "")
        empty.tap(R.id.btn_bottom_normal)
        assertEquals("请输入支付宝账号", latestToast())
        // A wrong pay password must leave the balance at 500 and store no recharge.
        payWith(form("20"), "000000")
        idleUntil("the refusal") { latestToast() == "支付密码错误" }
        assertEquals(500.0, server.balanceOf("alice"), 0.0)
        assertTrue(LegacyMoneyApi.rechargesOnBehalf(server, "alice").isEmpty())
    }

    /** Alice's settlement of parcel O9002-0, opened as the delivery way page opens it: with the parcels, the address and the chosen solution. */
    private fun aliceSettlement(): NewOrderSettleActivity {
        logInOlder("alice")
        // Built as the delivery way page passes it: no products, the first address and the first
        // solution.
        val parcels = ProcessParcelable().apply {
            products = ArrayList()
            addressinfo = older("User/deliveryAddress").resultAs<DeliveyAddressResponse>().deliveryAddressList[0]
            // The first delivery solution for parcel O9002-0 to country 2.
            solution = older("Ship/deliverySolution", "UserProductIds" to "[O9002-0]", "CountryID" to "2").resultAs<List<DeliverySolution>>()[0]
        }
        return Robolectric.buildActivity(NewOrderSettleActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), NewOrderSettleActivity::class.java).putExtra("ProcessParcelable", parcels)).setup().get()
    }

    @Test
    fun aPanbiCountTooLongForANumberIsRefusedOnTheSettlement() {
        val settle = aliceSettlement()
        settle.tap(R.id.layout_panbidetail)
        // The Panbi input is the dialog's second child; 12345678901 is above Int.MAX_VALUE,
        // 2147483647.
        val panbi = ShadowDialog.getLatestDialog() as AlertDialog
        ((shadowOf(panbi).view as ViewGroup).getChildAt(1) as EditText).setText("12345678901")
        panbi.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals("番币输入有误", latestToast())
        // The dialog stays open after the refusal, so it is dismissed by hand.
        assertTrue(panbi.isShowing)
        panbi.dismiss()
    }

    @Test
    fun aWaybillIsPaidFromTheBalanceWithThePayPasswordAndLeadsToTheShipListOrTheWarehouse() {
        val settle = aliceSettlement()
        settle.tap(R.id.ordersettle_confirmpay)
        // The settlement starts the pay page for a result, so the intent comes from that queue.
        val pay = Robolectric.buildActivity(NewPayActivity::class.java, shadowOf(settle).nextStartedActivityForResult.intent).setup().get()
        payWithPassword(pay, "123456")
        idleUntil("the payment") { pay.isFinishing }
        // The 85.00 freight comes off alice's 500, which leaves 415.0.
        assertEquals(415.0, server.balanceOf("alice"), 0.0)
        val success = Robolectric.buildActivity(ActivityPaySuccess::class.java, shadowOf(pay).nextStartedActivity).setup().get()
        assertEquals(listOf("运单提交成功", "您本次共提交1件，运费85.00元", "查看运单", "查看转运仓库"),
            listOf(R.id.paysuccess_type, R.id.paysuccess_info, R.id.paysuccess_continue, R.id.paysuccess_godelevery).map { success.textOf(it) })
        success.tap(R.id.paysuccess_continue)
        // The ship list is started last and comes off the queue first; the main tabs turned to tab
        // 4 follow.
        assertEquals(ShipActivity::class.java.name, startedFrom(success))
        assertEquals(4, shadowOf(success).nextStartedActivity.getIntExtra("hostTab", -1))
        success.tap(R.id.paysuccess_godelevery)
        // The warehouse button opens HouseAddressAc.
        assertEquals(HouseAddressAc::class.java.name, startedFrom(success))
    }
}
