/*
 * Drives the bill screens under Robolectric: the recharge, consumption and refund pages of BillAc,
 * the record detail screen and the refund application screen. Each test checks both what the views
 * show and the balance the server reports. Loads are asynchronous, so each check of an adapter or
 * row waits in idleUntil first. Robolectric records started activities instead of launching them.
 * The tests pop each recorded intent from the shadow and build the next activity from it, so every
 * click must come before the intent is read.
 */
package com.lanlelio.android.money

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.mvp.ui.activity.ApplyRefundAc
import com.lanlelio.android.mvp.ui.activity.BillAc
import com.lanlelio.android.mvp.ui.activity.ConsumptionRecordDetailAc
import com.lanlelio.android.mvp.ui.fragment.RechargeListFragment
import com.lanlelio.android.mvp.ui.fragment.RefundListFragment
import com.lanlelio.android.mvp.ui.fragment.UserConsumptionrecordListFragment
import com.lanlelio.android.orders.latestToast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BillTest : AppTestSupport() {

    /**
     * Lays the list out at 1080x1920 before the lookup, because findViewHolderForLayoutPosition
     * finds only laid-out rows. The !! fails the test when position row has no holder on screen.
     */
    private fun RecyclerView.row(row: Int): View {
        measure(1080, 1920); layout(0, 0, 1080, 1920)
        return findViewHolderForLayoutPosition(row)!!.itemView
    }

    /**
     * The "index" extra picks the page BillAc opens on. These tests pair 0 with the recharge list
     * and 1 with the consumption list.
     */
    private fun openBills(index: Int): BillAc {
        logIn("alice")
        val intent = android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), BillAc::class.java).putExtra("index", index)
        return Robolectric.buildActivity(BillAc::class.java, intent).setup().get()
    }

    /**
     * Picks the first added fragment of type F. first throws NoSuchElementException while the
     * pager has not created that page, which is why the refund page is brought up before this call
     * further down.
     */
    private inline fun <reified F> BillAc.page(): F = supportFragmentManager.fragments.first { it is F } as F

    @Test
    fun consumptionRecordOpensItsDetail() {
        val bills = openBills(1)
        val list = bills.page<UserConsumptionrecordListFragment>()
        // Both records load under the default all-records filter before the filter buttons are
        // tried.
        idleUntil("consumption records") { list.billAdapter.data.size == 2 }
        bills.findViewById<View>(R.id.tv_options_account_expenses).performClick()
        // The expenses filter leaves nothing to show. The wait ends once either the adapter or the
        // presenter's list is empty.
        idleUntil("no spending yet") { list.billAdapter.data.size == 0 || list.presenter.mRecordList.isEmpty() }
        bills.findViewById<View>(R.id.tv_options_all_records).performClick()
        idleUntil("all records again") { list.presenter.mRecordList.size == 2 }
        val rv = list.view!!.findViewById<RecyclerView>(R.id.bill_mRecyclerView)
        // Row 0 is the first loaded record. Its method text confirms the filter switch restored
        // the full list.
        assertEquals("Recharge by WeChat Pay", rv.row(0).findViewById<TextView>(R.id.item_bill_tv_method).text.toString())
        rv.row(0).performClick()
        // nextStartedActivity removes the recorded intent, so a second read would not return it
        // again.
        val open = shadowOf(bills).nextStartedActivity
        assertEquals(ConsumptionRecordDetailAc::class.java.name, open.component!!.className)
        val detail = Robolectric.buildActivity(ConsumptionRecordDetailAc::class.java, open).setup().get()
        val number = detail.findViewById<TextView>(R.id.tv_transaction_number)
        // The detail fields fill in only after the record request answers, so an empty number
        // means not loaded yet.
        idleUntil("record detail") { number.text.isNotEmpty() }
        assertEquals("WX20261120001", number.text.toString())
        // The amount is shown signed with one decimal, and the balance unsigned.
        assertEquals("+100.0", detail.findViewById<TextView>(R.id.consumptionrecorddetail_tv_amount).text.toString())
        assertEquals("500.0", detail.findViewById<TextView>(R.id.tv_account_balance).text.toString())
    }

    @Test
    fun refundOfARechargeHoldsTheBalanceUntilCancelled() {
        val bills = openBills(0)
        val recharges = bills.page<RechargeListFragment>()
        idleUntil("recharge records") { recharges.presenter.mRecordList.size == 2 }
        val rechargeRows = recharges.view!!.findViewById<RecyclerView>(R.id.bill_mRecyclerView)
        assertEquals(View.GONE, rechargeRows.row(1).findViewById<View>(R.id.item_bill_tv_remark).visibility) // manual: no refund
        rechargeRows.row(0).findViewById<View>(R.id.item_bill_tv_remark).performClick()
        // The refund screen is started for a result, so its intent sits in the for-result queue.
        // That result is checked as RESULT_OK after the refund goes through.
        val forResult = shadowOf(bills).nextStartedActivityForResult
        assertEquals(ApplyRefundAc::class.java.name, forResult.intent.component!!.className)

        val apply = Robolectric.buildActivity(ApplyRefundAc::class.java, forResult.intent).setup().get()
        val causes = apply.findViewById<RecyclerView>(R.id.refund_recyclerview)
        val amount = apply.findViewById<EditText>(R.id.refund_ed_refundamount)
        amount.setText("30")
        assertTrue(!apply.findViewById<View>(R.id.refund_tv_commit).isEnabled) // no cause yet
        causes.row(6).findViewById<View>(R.id.item_refundcause_cb).performClick() // "其他", after the header
        apply.findViewById<View>(R.id.refund_tv_commit).performClick()
        // The last cause needs a remark, so committing with a cause and amount but no remark only
        // raises this prompt.
        assertEquals("请输入备注", latestToast())
        apply.edReMark.setText("moving home")
        amount.setText("130")
        apply.findViewById<View>(R.id.refund_tv_commit).performClick()
        // Any toast other than the remark prompt is the server's answer to 130. The unchanged
        // 500.0 that follows shows that nothing was held for the refused amount.
        idleUntil("refused amount") { latestToast() != "请输入备注" }
        assertEquals(500.0, server.balanceOf("alice"), 0.0)
        amount.setText("30")
        apply.findViewById<View>(R.id.refund_tv_commit).performClick()
        // A successful application finishes the screen, which is what the wait detects.
        idleUntil("refund applied") { apply.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(apply).resultCode)
        // 500.0 − 30 = 470.0: the applied amount is held out of the balance while the refund is
        // pending.
        assertEquals(470.0, server.balanceOf("alice"), 0.0)

        bills.findViewById<ViewPager>(R.id.viewpager).currentItem = 2
        // The pager creates the refund page only once it is selected and the main looper runs.
        // Without this idle, page<RefundListFragment>() would throw.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val refunds = bills.page<RefundListFragment>()
        idleUntil("refund records") { refunds.billAdapter.data.size == 1 }
        val refundRows = refunds.view!!.findViewById<RecyclerView>(R.id.bill_mRecyclerView)
        // On a pending refund the remark button offers cancelling.
        assertEquals("取消申请", refundRows.row(0).findViewById<TextView>(R.id.item_bill_tv_remark).text.toString())
        refundRows.row(0).findViewById<View>(R.id.item_bill_tv_remark).performClick()
        // Status 3 on the first refund record marks it cancelled. The 30 then returns, giving
        // 500.0 again.
        idleUntil("refund cancelled") { refunds.billAdapter.data.firstOrNull()?.Status == 3 }
        assertEquals(500.0, server.balanceOf("alice"), 0.0)
        assertEquals("已取消", refundRows.row(0).findViewById<TextView>(R.id.item_bill_tv_refund_status).text.toString())
    }

    @Test
    fun aRefundAmountThatIsNoNumberCannotBeCommitted() {
        logIn("alice")
        // Built without an intent, straight after log-in.
        val apply = Robolectric.buildActivity(ApplyRefundAc::class.java).setup().get()
        apply.findViewById<EditText>(R.id.refund_ed_refundamount).setText(".")
        // Even with a cause checked (row 1, the first after the header), a lone "." is no amount,
        // so commit stays disabled.
        apply.findViewById<RecyclerView>(R.id.refund_recyclerview).row(1).findViewById<View>(R.id.item_refundcause_cb).performClick()
        assertTrue(!apply.findViewById<View>(R.id.refund_tv_commit).isEnabled)
    }
}
