/*
 * Drives the transport-submission flow under Robolectric against the test server from
 * AppTestSupport. An order's details screen leads to SubmitTraportAc, where a route is picked and
 * a memo is typed. The intent that screen records is then fed by hand to PaySubmitTranportAc. Each
 * screen is built with Robolectric.buildActivity from the intent the previous one recorded through
 * shadowOf(...).nextStartedActivity, since no activity is really launched here. The stored balance
 * and pay-password flag in SpUtils, and the server's orders and balances, are the state the tests
 * set up and read back after paying.
 */
package com.lanlelio.android.orders

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.mvp.ui.activity.BillAc
import com.lanlelio.android.mvp.ui.activity.MyOrderDetailsAc
import com.lanlelio.android.mvp.ui.activity.PayResultAc
import com.lanlelio.android.mvp.ui.activity.PaySubmitTranportAc
import com.lanlelio.android.mvp.ui.activity.SubmitTraportAc
import com.lanlelio.android.mvp.ui.fragment.UserConsumptionrecordListFragment
import com.lanlelio.android.utils.SpUtils
import com.lanlelio.android.view.OrderActionTextView
import com.lanlelio.android.view.PayCouponDialog
import com.lanlelio.stub.ShopStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SubmitTransportTest : AppTestSupport() {

    /**
     * Runs every task already queued on the paused main looper, for steps such as scrolling that
     * must lay out before a view holder exists.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Logged in as the app leaves it after loading the "me" page: balance and pay-password flag stored. */
    private fun logInWithBalance(user: String) {
        logIn(user)
        // The stored balance is copied from the server's value, so the balance the pay screen
        // checks matches what the server will charge.
        SpUtils.put("ACCOUNT_BALANCE", server.balanceOf(user).toString())
        SpUtils.put("PAYPWD", true)
    }

    /** Opens the order's details, taps "提交运输" and picks the route at [solution] (0 first). */
    private fun routeChosen(orderId: String, solution: Int): Intent {
        val details = Robolectric.buildActivity(MyOrderDetailsAc::class.java, Intent().putExtra("ORDER_ID", orderId)).setup().get()
        // The action buttons are tapped only after the order's product info has loaded.
        idleUntil("details") { details.productInfo != null }
        val actions = details.findViewById<OrderActionTextView>(R.id.orderdetails_ll_orderaciotntextview)
        (0 until actions.childCount).map { actions.getChildAt(it) as TextView }.first { it.text == "提交运输" }.performClick()
        // The intent recorded when the button was tapped is used to build the route screen, since
        // nothing starts it otherwise.
        val ac = Robolectric.buildActivity(SubmitTraportAc::class.java, shadowOf(details).nextStartedActivity).setup().get()
        idleUntil("routes") { ac.submitTraportAdapter.data.size == 10 }
        assertEquals("Alice Li      2025550101", ac.tvUserInfo.text.toString().replace('\u00a0', ' '))
        val rv = ac.findViewById<RecyclerView>(R.id.submittransport_mRecyclerView)
        // The index assumes each route takes five rows of adapter data after the headers. With one
        // header, solution 1 is row 6, and ten rows means two routes.
        val row = ac.submitTraportAdapter.headerLayoutCount + solution * 5
        // Scrolling and idling make the RecyclerView bind the row; without them
        // findViewHolderForAdapterPosition can return null and the !! throws.
        rv.scrollToPosition(row)
        idle()
        rv.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        ac.edReMark.setText("Handle with care")
        ac.findViewById<TextView>(R.id.submittraprot_btn).performClick()
        // Returns what the submit button started. The callers expect the waybill payment screen,
        // carrying the memo in the MEMO extra.
        return shadowOf(ac).nextStartedActivity
    }

    @Test
    fun submitTransportAndPayTheWaybillWithAFreightCoupon() {
        logInWithBalance("alice")
        val toPay = routeChosen("O9002", 1)
        assertEquals(PaySubmitTranportAc::class.java.name, toPay.component?.className)
        assertEquals("Handle with care", toPay.getStringExtra("MEMO"))

        val ac = Robolectric.buildActivity(PaySubmitTranportAc::class.java, toPay).setup().get()
        // 65.0 is the waybill's fees before any coupon. The freight field's hint reporting one
        // usable coupon shows the coupon list has loaded too.
        idleUntil("waybill fees") { ac.mInitTotalAmount == 65.0 }
        idleUntil("freight coupons") { ac.findViewById<TextView>(R.id.pay_submittransport_tv_freight).hint?.toString() == "1张可用" }
        ac.findViewById<TextView>(R.id.pay_submittransport_tv_freight).performClick()
        // The coupon picker is a dialog, found among the dialogs Robolectric recorded as shown.
        val coupons = ShadowDialog.getShownDialogs().filterIsInstance<PayCouponDialog>().first()
        val list = coupons.findViewById<RecyclerView>(R.id.dialog_pay_coupon_recyclerview)
        idle()
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Picking the freight coupon takes 5 off, so 65 becomes 60 payable.
        assertEquals(60.0, ac.mPayableAmount, 0.001)

        ac.findViewById<TextView>(R.id.pay_submittraprot_btn).performClick()
        ac.payDialog.contentView.findViewById<EditText>(R.id.dialog_ed_paypwd).setText("123456")
        ac.payDialog.contentView.findViewById<TextView>(R.id.dialog_tv_pay).performClick()
        // The payment screen finishing is the sign that the server accepted the password and
        // charged the balance.
        idleUntil("waybill paid") { ac.isFinishing }
        assertEquals(PayResultAc::class.java.name, shadowOf(ac).nextStartedActivity.component?.className)
        assertEquals(440.0, server.balanceOf("alice"), 0.001)
        val order = server.ordersOf("alice").first { it.orderId == "O9002" }
        // After payment the order's status reads 6, and it keeps the memo typed on the route
        // screen.
        assertEquals(listOf("6", "Handle with care"), listOf(order.status.toString(), order.memo))

        // the bills list the waybill payment as spending
        val bills = Robolectric.buildActivity(BillAc::class.java, Intent(ac, BillAc::class.java).putExtra("index", 1)).setup().get()
        // The record list is held by the presenter of the single consumption-record fragment the
        // bills screen hosts.
        val records = bills.supportFragmentManager.fragments.filterIsInstance<UserConsumptionrecordListFragment>().single().presenter
        // Three records show before filtering; the expenses option leaves only the waybill
        // payment.
        idleUntil("all records") { records.mRecordList.size == 3 }
        bills.findViewById<TextView>(R.id.tv_options_account_expenses).performClick()
        idleUntil("spending") { records.mRecordList.map { it.TypeName } == listOf("Waybill payment") }
    }

    @Test
    fun theProductsSentAreCountedByType() {
        logIn("alice")
        // An extra item is added on the server before the route screen opens, so the counts read
        // below include it.
        server.ordersOf("alice").first { it.orderId == "O9002" }.items.add(ShopStore.CartItem().apply { title = "Socks"; price = 9.0; quantity = 1 })
        val ac = Robolectric.buildActivity(SubmitTraportAc::class.java, Intent().putStringArrayListExtra("ORDERIDS", arrayListOf("O9002"))).setup().get()
        idleUntil("routes") { ac.submitTraportAdapter.data.isNotEmpty() }
        // The order side counts two products and the transport side none.
        assertEquals(listOf(2, 0), listOf(ac.mOrderProductCount, ac.mTransportProductCount))
    }

    @Test
    fun aWrongPayPasswordOrAShortBalanceDoesNotPay() {
        logInWithBalance("alice")
        // Route 0 costs 85.0 in fees, against 65.0 for route 1.
        val ac = Robolectric.buildActivity(PaySubmitTranportAc::class.java, routeChosen("O9002", 0)).setup().get()
        idleUntil("waybill fees") { ac.mInitTotalAmount == 85.0 }
        ac.findViewById<TextView>(R.id.pay_submittraprot_btn).performClick()
        ac.payDialog.contentView.findViewById<EditText>(R.id.dialog_ed_paypwd).setText("000000")
        ac.payDialog.contentView.findViewById<TextView>(R.id.dialog_tv_pay).performClick()
        // A wrong password only shows a toast. The order's status stays 4, not the 6 a paid order
        // reads.
        idleUntil("refused") { latestToast() == "The pay password is wrong" }
        assertEquals(4, server.ordersOf("alice").first { it.orderId == "O9002" }.status)

        // Only the stored balance is lowered. A fresh screen built from the same intent then
        // weighs 20 against 85 in fees and shows the top-up label on its button.
        SpUtils.put("ACCOUNT_BALANCE", "20.0")
        val poor = Robolectric.buildActivity(PaySubmitTranportAc::class.java, ac.intent).setup().get()
        idleUntil("waybill fees") { poor.mInitTotalAmount == 85.0 }
        assertEquals("去充值", poor.findViewById<TextView>(R.id.pay_submittraprot_btn).text.toString())
    }
}
