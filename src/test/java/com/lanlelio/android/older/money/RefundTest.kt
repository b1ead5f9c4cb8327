/*
 * Tests refunds requested from a recharge record's detail page. `openRecharge` opens the recharge
 * record list, waits for its two records and opens the detail of one through the intent the list
 * started. `refund` fills in the latest dialog: first the amount, then a reason radio button if
 * one is given, then the confirm button. One test checks that an accepted refund lowers both the
 * balance and the record's rest by the amount. The other checks which inputs and repeated requests
 * are refused.
 */
package com.lanlelio.android.older.money

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.orders.latestToast
import com.lanlelio.android.ui.favorite.EmptyPullToRefreshListView
import com.lanlelio.android.ui.mypanli.rmb.AccountRecordDetailActivity
import com.lanlelio.android.ui.mypanli.rmb.fund.ActivityRechageRecord
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RefundTest : AppTestSupport() {

    /** The detail of recharge record [index] as the recharge record list opens it. */
    private fun openRecharge(index: Int): AccountRecordDetailActivity {
        // the balance screen's "交易记录" opens the list without extras
        val list = Robolectric.buildActivity(ActivityRechageRecord::class.java).setup().get()
        // The rows live in the refreshableView of the pull-to-refresh wrapper, and the wait
        // expects exactly two records.
        val rows = list.findViewById<EmptyPullToRefreshListView>(R.id.coin_pulltorefresh).refreshableView
        idleUntil("the recharge records") { rows.adapter.count == 2 }
        rows.performItemClick(null, index, 0)
        return Robolectric.buildActivity(AccountRecordDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
    }

    private fun refund(amount: String, reason: Int?) {
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.refund_amount).setText(amount)
        // [reason] is used as the view id of the radio button to click. A null value skips the
        // click, so the dialog is confirmed with no reason chosen.
        reason?.let { dialog.findViewById<RadioButton>(it).performClick() }
        dialog.findViewById<View>(R.id.refund_confirm).performClick()
    }

    @Test
    fun aRechargesRestIsRefundedFromTheBalance() {
        logInOlder("alice")
        val detail = openRecharge(0)
        assertEquals("收入详情", detail.textOf(R.id.base_title_text))
        assertEquals("100.00", detail.textOf(R.id.account_record_amount))
        detail.tap(R.id.accountrecord_btnfund)
        // 60 of the 100.00 recharge is refunded, so the balance falls to 440 and the record's
        // ResidualAmount to 40.
        refund("60", 2)
        idleUntil("the notice") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.dialog_thirdbind_tv_content) != null }
        assertEquals(440.0, server.balanceOf("alice"), 0.0)
        // The first record of the Payment/RechargeSet answer is read back to see the stored rest.
        val stored = JSONObject(olderRequest("Payment/RechargeSet").result).getJSONArray("List").getJSONObject(0)
        assertEquals(40.0, stored.getDouble("ResidualAmount"), 0.0)
        // Confirming the notice finishes the detail page.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_thirdbind_tv_ok).performClick()
        assertTrue(detail.isFinishing)
    }

    @Test
    fun aWrongAmountNoReasonOrASecondRequestIsRefused() {
        logInOlder("alice")
        val detail = openRecharge(0)
        detail.tap(R.id.accountrecord_btnfund)
        // 10 is within range, so the toast here comes from the missing reason alone.
        refund("10", null)
        assertEquals("请选择退款原因", latestToast())
        // 150 is above the record's 100.00, so the request is refused with the limit in the
        // message, even though a reason is chosen.
        refund("150", 1)
        assertEquals("请输入不超过100.00的退款金额", latestToast())
        refund("10", 1)
        idleUntil("the notice") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.dialog_thirdbind_tv_content) != null }

        // A fresh detail page for the same record is refused after the earlier request. The
        // balance stays at 490, lowered only once, by 10.
        val again = openRecharge(0)
        again.tap(R.id.accountrecord_btnfund)
        refund("10", 1)
        idleUntil("the refusal") { latestToast() == "已申请过退款" }
        assertEquals(490.0, server.balanceOf("alice"), 0.0)
        // The second record's detail page hides the refund button altogether.
        assertEquals(View.GONE, openRecharge(1).findViewById<View>(R.id.accountrecord_btnfund).visibility)
    }
}
