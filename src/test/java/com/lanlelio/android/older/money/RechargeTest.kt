/*
 * Drives the top-up flow of the older balance screens. `openRecharge` opens the balance page and
 * checks the balance and one recent record. It then follows the recharge button to
 * RechargeinputActivity and waits until the amount field is enabled, which the tests take as the
 * sign that the recharge info has loaded. `choose` picks a payment method by its position among
 * the children of express_more. The tests cover a PayPal top-up that is cancelled, the failure
 * page opened directly, and the payment bar staying hidden until both an amount above zero and a
 * method are set.
 */
package com.lanlelio.android.older.money

import android.app.Activity
import android.provider.ContactsContract
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.mvp.ui.activity.WebViewAc
import com.lanlelio.android.ui.mypanli.rmb.AccountRecordDetailActivity
import com.lanlelio.android.ui.mypanli.rmb.MyRMBActivity
import com.lanlelio.android.ui.mypanli.rmb.RechargeSuccessActivity
import com.lanlelio.android.ui.mypanli.rmb.RechargeinputActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.BaseCursor
import org.robolectric.shadows.ShadowActivity

@RunWith(RobolectricTestRunner::class)
class RechargeTest : AppTestSupport() {

    /** The balance page (opened without extras), its recent records loaded, and the top-up page its button opens. */
    private fun openRecharge(): RechargeinputActivity {
        val rmb = Robolectric.buildActivity(MyRMBActivity::class.java).setup().get()
        assertEquals("500.0", rmb.textOf(R.id.rmb_amount))
        val recent = rmb.findViewById<ListView>(R.id.rmb_near_list)
        idleUntil("the recent records") { recent.adapter.count > 0 }
        recent.performItemClick(null, 0, 0)
        assertEquals(AccountRecordDetailActivity::class.java.name, startedFrom(rmb))
        rmb.tap(R.id.rmb_btn_recharge)
        // The top-up page is built from the intent the balance page started, so it gets the same
        // extras the real button passes.
        val input = Robolectric.buildActivity(RechargeinputActivity::class.java, shadowOf(rmb).nextStartedActivity).setup().get()
        idleUntil("the recharge info") { input.findViewById<EditText>(R.id.charge_et_amount).isEnabled }
        return input
    }

    private fun choose(input: Activity, method: Int) = input.findViewById<LinearLayout>(R.id.express_more).getChildAt(method).performClick()

    @Test
    fun aTopUpThroughPayPalStaysUnpaidAndShowsTheFailurePage() {
        logInOlder("alice")
        val input = openRecharge()
        input.type(R.id.charge_et_amount, "100")
        choose(input, 0)
        // Everything after the dollar sign is cut off and the sign is put back, so only the yuan
        // amount and the fee are compared: 100 plus a fee of 5.90 gives 105.90 through method 0.
        assertEquals("需支付 ￥105.90（含手续费 ￥5.90） 约 $", input.textOf(R.id.pay_submit_text).substringBefore("$") + "$")
        input.tap(R.id.btn_submit)
        var paypal: ShadowActivity.IntentForResult? = null
        idleUntil("the PayPal page") {
            // nextStartedActivityForResult takes the entry off the queue, so the last non-null
            // value is kept across polls. Without that, a later poll would see null and the wait
            // would never end.
            paypal = shadowOf(input).nextStartedActivityForResult ?: paypal
            paypal?.intent?.component?.className == WebViewAc::class.java.name
        }
        // back from PayPal: the server is asked, and it was not paid
        shadowOf(input).receiveResult(paypal!!.intent, Activity.RESULT_CANCELED, null)
        // The wait uses peek, so the started intent stays queued for nextStartedActivity below.
        idleUntil("the result page") { shadowOf(input).peekNextStartedActivity() != null }
        // the phone holds no contacts
        shadowOf(input.contentResolver).setCursor(ContactsContract.Contacts.CONTENT_URI, object : BaseCursor() {
            override fun moveToNext() = false
            override fun close() {}
        })
        val result = Robolectric.buildActivity(RechargeSuccessActivity::class.java, shadowOf(input).nextStartedActivity).setup().get()
        assertEquals(View.VISIBLE, result.findViewById<View>(R.id.recharge_faild).visibility)
        assertEquals(View.GONE, result.findViewById<View>(R.id.recharge_success).visibility)
        // The balance is still the 500.0 seen on the balance page, so the cancelled payment
        // credited nothing.
        assertEquals(500.0, server.balanceOf("alice"), 0.0)
    }

    @Test
    fun theFailurePageOpensAndOffersTheSupportContactWithoutTheContactsPermission() {
        // as the pay page opens it after an unpaid top-up; the contacts permission is not granted
        val intent = android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), RechargeSuccessActivity::class.java)
            .putExtra(RechargeSuccessActivity.RESULT_CODE_EXTRA, RechargeSuccessActivity.FAILURE_CODE)
            .putExtra(RechargeSuccessActivity.PAY_KEY_EXTRA, "S1")
        // The page is built from a hand-made intent carrying the failure code and a pay key, and
        // no user is logged in.
        val result = Robolectric.buildActivity(RechargeSuccessActivity::class.java, intent).setup().get()
        assertEquals(View.VISIBLE, result.findViewById<View>(R.id.recharge_faild).visibility)
        result.findViewById<View>(R.id.recharge_back_btn).performClick()
        // The back button on the failure page brings up a dialog even though the contacts
        // permission was never granted.
        assertEquals(true, org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing)
    }

    @Test
    fun noAmountOrNoMethodOffersNoPayment() {
        logInOlder("alice")
        val input = openRecharge()
        choose(input, 1)
        // A method is chosen but no amount has been typed, so the payment bar stays hidden.
        assertEquals(View.GONE, input.findViewById<View>(R.id.layout_bottom).visibility)
        input.type(R.id.charge_et_amount, "0")
        // An amount of 0 keeps the bar hidden as well.
        assertEquals(View.GONE, input.findViewById<View>(R.id.layout_bottom).visibility)
        input.type(R.id.charge_et_amount, "50")
        assertEquals(View.VISIBLE, input.findViewById<View>(R.id.layout_bottom).visibility)
        // Through method 1 the fee on 50 is 1.00, so 51.00 is due, and no converted amount follows
        // the text.
        assertEquals("需支付 ￥51.00（含手续费 ￥1.00）", input.textOf(R.id.pay_submit_text))
    }
}
