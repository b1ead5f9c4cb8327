/*
 * Runs checkout from a pre-order through the cashier to the pay result, against the test server.
 * preOrderOfEarphones fills the cart and creates the pre-order directly through the Retrofit
 * service. That way each test starts at PreOrderAc, CashierDeskAc or PayOrderAc with a real
 * PREORDER_ID. accountSeen writes the stored balance and pay-password flag the payment screens
 * read, which need not match the server's balance. The cashier lists three channels, used here as
 * WeChat at 0, PayPal at 1 and balance at 2. WeChat and PayPal answers are simulated by posting
 * their events on the default EventBus.
 */
package com.lanlelio.android.shop

import android.app.ProgressDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.mvp.evnetbus.PayPalCallbackEvent
import com.lanlelio.android.mvp.evnetbus.WxPayResultTransActionCallbackEvent
import com.lanlelio.android.mvp.model.bean.requestbean.AddShopCartRequest
import com.lanlelio.android.mvp.model.bean.requestbean.ShopCartIdsRequest
import com.lanlelio.android.mvp.ui.activity.CashierDeskAc
import com.lanlelio.android.mvp.ui.activity.PayOrderAc
import com.lanlelio.android.mvp.ui.activity.PayResultAc
import com.lanlelio.android.mvp.ui.activity.PreOrderAc
import com.lanlelio.android.mvp.ui.activity.TopUpResultFailureAc
import com.lanlelio.android.mvp.ui.activity.WebViewAc
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.utils.SpUtils
import com.lanlelio.android.view.BindPhoneDialog
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CheckoutTest : AppTestSupport() {

    /** Earphones (299) put in the cart and checked out, as the cart's "去结算" does. */
    private fun preOrderOfEarphones(): String {
        sdksStarted()
        // blockingFirst waits for each call's answer, so the cart holds the product before the
        // pre-order is made.
        RetrofitManager.getService().addShopCart(AddShopCartRequest(ProductId = "p2001", SkuId = "p2001-std", Quantity = 1)).blockingFirst()
        // An empty ShopCartIdsRequest is sent; Data!! throws if the answer has no data.
        return RetrofitManager.getService().generatePreOrderId(ShopCartIdsRequest()).blockingFirst().Data!!.PreOrderId
    }

    /** What the Mine tab and the account screens leave behind for a user with a pay password. */
    private fun accountSeen(balance: Double) {
        // Only the local copy is written and the server's balance is untouched, which the carol
        // test relies on.
        SpUtils.put("ACCOUNT_BALANCE", balance.toString())
        SpUtils.put("PAYPWD", true)
    }

    private fun cashier(intent: Intent): CashierDeskAc {
        val cashier = Robolectric.buildActivity(CashierDeskAc::class.java, intent).setup().get()
        // Three channels must be listed before any of them can be tapped.
        idleUntil("pay channels") { cashier.findViewById<RecyclerView>(R.id.cashier_desk_recyclerview).adapter?.itemCount == 3 }
        return cashier
    }

    private fun payWithBalance(cashier: CashierDeskAc, password: String) {
        cashier.findViewById<RecyclerView>(R.id.cashier_desk_recyclerview).clickItem(2)
        cashier.findViewById<View>(R.id.cashier_desk_btn).performClick()
        // The password field belongs to the dialog the pay button opens, so the steps must run in
        // this order.
        cashier.mPayDialog.contentView.findViewById<EditText>(R.id.dialog_ed_paypwd).setText(password)
        cashier.mPayDialog.contentView.findViewById<View>(R.id.dialog_tv_pay).performClick()
    }

    @Test
    fun preOrderWithCouponPaidFromBalance() {
        logIn("alice")
        accountSeen(500.0)
        val preOrderId = preOrderOfEarphones()
        val pre = Robolectric.buildActivity(PreOrderAc::class.java, Intent().putExtra("PREORDER_ID", preOrderId)).setup().get()
        // The coupon count reading two usable coupons shows the pre-order and its coupons have
        // loaded.
        idleUntil("coupons") { pre.findViewById<TextView>(R.id.preorder_tv_coupon_number).text.toString() == "2张可用" }
        assertTrue(pre.findViewById<TextView>(R.id.preorder_tv_payable_amount).text.contains("299"))
        pre.findViewById<View>(R.id.preorder_tv_select_coupon).performClick()
        // Coupon 0 takes 10 off, so 299 becomes 289.
        ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.dialog_pay_coupon_recyclerview).clickItem(0)
        assertTrue(pre.findViewById<TextView>(R.id.preorder_tv_payable_amount).text.contains("289"))
        pre.findViewById<View>(R.id.preorder_btn).performClick()
        idleUntil("cashier") { shadowOf(pre).peekNextStartedActivity()?.component?.className == CashierDeskAc::class.java.name }

        val cashier = cashier(shadowOf(pre).nextStartedActivity)
        payWithBalance(cashier, "000000")
        idleUntil("wrong password refused") { toastText() == "The pay password is wrong" }
        // The refused attempt leaves the server's balance at 500.
        assertEquals(500.0, server.balanceOf("alice"), 0.001)
        // Clearing the recorded activities makes sure the intent checked next comes from the
        // second attempt.
        shadowOf(cashier).clearNextStartedActivities()
        Thread.sleep(1100) // the pay dialog takes one tap a second
        payWithBalance(cashier, "123456")
        idleUntil("paid") { shadowOf(cashier).peekNextStartedActivity()?.component?.className == PayResultAc::class.java.name }
        // 500 - 289 = 211, so the discounted amount is what gets charged.
        assertEquals(211.0, server.balanceOf("alice"), 0.001)
        val order = server.ordersOf("alice").last()
        assertEquals(listOf("NEW10", "289.0"), listOf(order.couponCode, order.total.toString()))
        // Paying empties the user's cart on the server.
        assertTrue(server.cartOf("alice").isEmpty())

        // the result page offers the cash-back gift from the order's flag once; a later result asks the server
        val result = Robolectric.buildActivity(PayResultAc::class.java, shadowOf(cashier).nextStartedActivity).setup().get()
        idleUntil("cash-back offer") { result.mReturnMoneyDialog.isShowing }
        // Once the first result page shows the offer, the stored ISACTIVE flag reads false rather
        // than the default true passed to get.
        assertEquals(false, SpUtils.get("ISACTIVE", true))
        // A result page built with no extras still shows the offer, this time after asking the
        // server.
        val later = Robolectric.buildActivity(PayResultAc::class.java).setup().get()
        idleUntil("cash-back offer from the server") { later.mReturnMoneyDialog.isShowing }
    }

    @Test
    fun preOrderRefusesAPayableAmountTheOrderDoesNotCost() {
        logIn("alice")
        accountSeen(500.0)
        val pre = Robolectric.buildActivity(PreOrderAc::class.java, Intent().putExtra("PREORDER_ID", preOrderOfEarphones())).setup().get()
        idleUntil("coupons") { pre.findViewById<TextView>(R.id.preorder_tv_coupon_number).text.toString() == "2张可用" }
        // the screen takes the freight coupon off the goods; the earphones carry no freight
        pre.findViewById<View>(R.id.preorder_tv_select_coupon).performClick()
        // Coupon 1 is the freight coupon. It takes 5 off the goods, 299 down to 294, an amount the
        // server refuses.
        ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.dialog_pay_coupon_recyclerview).clickItem(1)
        assertTrue(pre.findViewById<TextView>(R.id.preorder_tv_payable_amount).text.contains("294"))
        pre.findViewById<View>(R.id.preorder_btn).performClick()
        idleUntil("refused") { toastText() == "The amount to pay does not match the order" }
        // Once refused, the screen starts nothing.
        assertEquals(null, shadowOf(pre).peekNextStartedActivity())
    }

    @Test
    fun aChosenCouponStaysTakenOffWhenTheScreenComesBack() {
        logIn("alice")
        val screen = Robolectric.buildActivity(PreOrderAc::class.java, Intent().putExtra("PREORDER_ID", preOrderOfEarphones())).setup()
        val pre = screen.get()
        idleUntil("coupons") { pre.findViewById<TextView>(R.id.preorder_tv_coupon_number).text.toString() == "2张可用" }
        pre.findViewById<View>(R.id.preorder_tv_select_coupon).performClick()
        ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.dialog_pay_coupon_recyclerview).clickItem(0)
        // the user leaves the app briefly: coming back (onResume) loads the cart again
        screen.pause().resume()
        // The wait spans 800 ms of wall time, so the reload's answer can arrive and be applied.
        val end = System.currentTimeMillis() + 800
        idleUntil("the cart loaded again") { System.currentTimeMillis() > end }
        // The coupon picked earlier is still applied after the reload: 289, not 299.
        assertTrue(pre.findViewById<TextView>(R.id.preorder_tv_payable_amount).text.contains("289"))
        pre.findViewById<View>(R.id.preorder_btn).performClick()
        idleUntil("cashier") { shadowOf(pre).peekNextStartedActivity()?.component?.className == CashierDeskAc::class.java.name }
        val cashier = shadowOf(pre).nextStartedActivity
        // The cashier receives both the coupon code and the discounted amount.
        assertEquals("NEW10", cashier.getStringExtra("COUPONCODE"))
        assertEquals(289.0, cashier.getDoubleExtra("PAYABLEAMOUNT", 0.0), 0.001)
    }

    @Test
    fun anUnpaidOrderOffersNoCashBack() {
        logIn("carol")
        accountSeen(500.0) // what the app last saw; the server holds 0 for carol
        server.ordersOf("carol").forEach { it.paid = false } // no paid order before: her seeded group-shipping parcel aside
        // mIsShowReturnMoneyDialog asks for the offer, yet carol has no paid order.
        val cashier = cashier(Intent().putExtra("PREORDER_ID", preOrderOfEarphones()).putExtra("PAYABLEAMOUNT", 299.0)
                .putExtra("mIsShowReturnMoneyDialog", true))
        payWithBalance(cashier, "654321")
        idleUntil("result") { shadowOf(cashier).peekNextStartedActivity()?.component?.className == PayResultAc::class.java.name }
        // The new order is not marked paid, and the stored flag turns false.
        assertEquals(listOf(false, false), listOf(server.ordersOf("carol").last().paid, SpUtils.get("ISACTIVE", true)))
        val result = Robolectric.buildActivity(PayResultAc::class.java, shadowOf(cashier).nextStartedActivity).setup().get()
        // The result page asks the server. Once its progress dialog is hidden the answer is in,
        // and four more seconds of looper time show that no offer appears later.
        idleUntil("the server's cash-back answer") { ShadowDialog.getLatestDialog().let { it is ProgressDialog && !it.isShowing } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertFalse(result.mReturnMoneyDialog.isShowing)
    }

    @Test
    fun weChatAndPayPalAnswerUnpaid() {
        logIn("alice")
        accountSeen(500.0)
        val intent = Intent().putExtra("PREORDER_ID", preOrderOfEarphones()).putExtra("PAYABLEAMOUNT", 299.0)
        val orders = server.ordersOf("alice").size
        val cashier = cashier(intent)
        cashier.findViewById<View>(R.id.cashier_desk_btn).performClick()
        // Paying with no channel chosen is refused with a toast.
        assertEquals("请选择支付方式", toastText())

        cashier.findViewById<RecyclerView>(R.id.cashier_desk_recyclerview).clickItem(0)
        cashier.findViewById<View>(R.id.cashier_desk_btn).performClick()
        // A non-empty serial number shows the WeChat order was created.
        idleUntil("WeChat order") { cashier.mSerialNumber != ""  }
        EventBus.getDefault().post(WxPayResultTransActionCallbackEvent()) // WeChat returns to the app
        // The callback event alone, with nothing paid on the server, ends on the failure page.
        idleUntil("failure page") { shadowOf(cashier).peekNextStartedActivity()?.component?.className == TopUpResultFailureAc::class.java.name }

        val again = cashier(intent)
        again.findViewById<RecyclerView>(R.id.cashier_desk_recyclerview).clickItem(1)
        // the PayPal rate turns the amount into dollars: 299 / 7
        idleUntil("PayPal amount") { again.findViewById<TextView>(R.id.cashier_desk_tv_amount).text.toString() == "￥42.71" }
        again.findViewById<View>(R.id.cashier_desk_btn).performClick()
        idleUntil("PayPal page") { shadowOf(again).peekNextStartedActivity()?.component?.className == WebViewAc::class.java.name }
        // The WebView intent is cleared so the next check sees only the failure page.
        shadowOf(again).clearNextStartedActivities()
        EventBus.getDefault().post(PayPalCallbackEvent("7")) // the PayPal page reports its (unpaid) answer
        idleUntil("failure page") { shadowOf(again).peekNextStartedActivity()?.component?.className == TopUpResultFailureAc::class.java.name }
        assertEquals(500.0, server.balanceOf("alice"), 0.001)
        // Neither channel changes the balance or adds an order.
        assertEquals(orders, server.ordersOf("alice").size)
    }

    @Test
    fun aChannelThatCannotBeChosenLeavesTheCheckedOneToPay() {
        logIn("alice")
        accountSeen(50.0)
        val cashier = cashier(Intent().putExtra("PREORDER_ID", preOrderOfEarphones()).putExtra("PAYABLEAMOUNT", 299.0))
        val channels = cashier.findViewById<RecyclerView>(R.id.cashier_desk_recyclerview)
        channels.clickItem(0)
        channels.clickItem(2) // the balance of 50 cannot pay 299
        // The tap on balance leaves WeChat checked, so paying creates a WeChat order.
        cashier.findViewById<View>(R.id.cashier_desk_btn).performClick()
        idleUntil("WeChat order") { cashier.mSerialNumber != "" }
    }

    @Test
    fun preOrderAsksForAPhoneFirst() {
        logIn("bob")
        // An empty phone number makes the pre-order screen offer to bind one.
        server.user("bob").phone = ""
        val pre = Robolectric.buildActivity(PreOrderAc::class.java, Intent().putExtra("PREORDER_ID", preOrderOfEarphones())).setup().get()
        idleUntil("bind-phone offer") { pre.mBindPhoneDialog.isShowing }
    }

    @Test
    fun payOrderScreenPaysWithBalanceAndCoupon() {
        logIn("alice")
        accountSeen(500.0)
        val intent = Intent().putExtra("PREORDER_ID", preOrderOfEarphones())
                .putExtra("ORDERAMOUNT", 299.0).putExtra("FREIGHT", 0.0).putExtra("PAYABLEAMOUNT", 299.0)
        val pay = Robolectric.buildActivity(PayOrderAc::class.java, intent).setup().get()
        idleUntil("balance and coupons") {
            // The wait needs both the button's pay label and the coupon count before any tap is
            // made.
            pay.findViewById<TextView>(R.id.pay_btn).text.toString() == "确认支付" && pay.findViewById<TextView>(R.id.pay_tv_coupon_number).text.toString() == "2张可用"
        }
        pay.findViewById<View>(R.id.pay_tv_select_coupon).performClick()
        ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.dialog_pay_coupon_recyclerview).clickItem(0)
        pay.findViewById<View>(R.id.pay_btn).performClick()
        pay.payDialog.contentView.findViewById<EditText>(R.id.dialog_ed_paypwd).setText("123456")
        pay.payDialog.contentView.findViewById<View>(R.id.dialog_tv_pay).performClick()
        idleUntil("paid") { shadowOf(pay).peekNextStartedActivity()?.component?.className == PayResultAc::class.java.name }
        // Same arithmetic as the pre-order path: 500 - (299 - 10) = 211.
        assertEquals(211.0, server.balanceOf("alice"), 0.001)
    }
}
