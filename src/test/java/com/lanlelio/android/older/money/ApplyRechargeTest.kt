/*
 * Covers the recharge-on-behalf list and its detail. A recharge is applied through the older API,
 * the list opens its first row, and the detail's bottom button cancels the recharge. openFirst
 * builds a fresh list and detail on each call and waits for the detail's seven lines, so the
 * second test can reopen the recharge and see the state a cancel from elsewhere leaves.
 */
package com.lanlelio.android.older.money

import android.view.View
import android.widget.ListView
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.orders.latestToast
import com.lanlelio.android.ui.mypanli.selfproduct.ApplyRecharge.ApplyRechargeDetailActivity
import com.lanlelio.android.ui.mypanli.selfproduct.ApplyRecharge.ApplyRechargeListActivity
import com.lanlelio.stub.LegacyMoneyApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ApplyRechargeTest : AppTestSupport() {

    /**
     * Applying charges the balance and deducts Panbi: 20 takes alice from 500 to 478 and her Panbi
     * from 30 to 10.
     */
    private fun apply(amount: String) = olderRequest("SelfPurchase/RechargeApply", "alipayAccount" to "alice@pay.example",
            "realName" to "Alice Li", "amount" to amount, "payPassword" to "123456")

    /** The detail of the list's first recharge, opened as the list opens it, once it shows its lines. */
    private fun openFirst(): ApplyRechargeDetailActivity {
        // the recharge-on-behalf home opens the list without extras
        val list = Robolectric.buildActivity(ApplyRechargeListActivity::class.java).setup().get()
        val rows: ListView = list.findViewById<PullToRefreshListView>(R.id.mypanli_applyRechargeList_pulltorefresh).refreshableView
        idleUntil("the recharges") { rows.adapter.count > 0 }
        rows.performItemClick(null, 0, 0)
        val detail = Robolectric.buildActivity(ApplyRechargeDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        idleUntil("the detail") { detail.findViewById<ListView>(R.id.applyrecharge_detail_list).adapter.count == 7 }
        return detail
    }

    @Test
    fun anUntreatedRechargeIsShownAndCancelledWithItsMoneyBack() {
        logInOlder("alice")
        apply("20")
        // An amount of 20 costs 22.00, so 500 becomes 478.0, and it takes 20 of the 30 Panbi.
        assertEquals(478.0, server.balanceOf("alice"), 0.0)
        assertEquals(10, server.user("alice").panBi)
        val detail = openFirst()
        val lines = detail.findViewById<ListView>(R.id.applyrecharge_detail_list)
        assertEquals(listOf("处理状态", "未处理"), rowTexts(lines, 6))
        assertEquals(listOf("支付宝", "alice@pay.example"), rowTexts(lines, 1))
        assertEquals(listOf("扣除番币", "20"), rowTexts(lines, 4))
        detail.tap(R.id.btn_bottom_normal)
        // The cancel is confirmed by its toast, after which the detail closes.
        idleUntil("the cancel") { latestToast() == "您的代充订单已取消" }
        assertTrue(detail.isFinishing)
        // The server stores status 3 for the cancelled recharge.
        assertEquals(3, LegacyMoneyApi.rechargesOnBehalf(server, "alice")[0].get("Status").asInt)
        // Cancelling gives back both the 22.00 and the 20 Panbi.
        assertEquals(500.0, server.balanceOf("alice"), 0.0)
        assertEquals(30, server.user("alice").panBi)
    }

    @Test
    fun aRechargeCancelledMeanwhileIsRefusedAndOnlyAnUntreatedOneOffersTheCancel() {
        logInOlder("alice")
        apply("5")
        val detail = openFirst()
        // cancelled from elsewhere while the detail shows it untreated
        olderRequest("SelfPurchase/CancelRecharge", "id" to LegacyMoneyApi.rechargesOnBehalf(server, "alice")[0].get("ID").asString)
        detail.tap(R.id.btn_bottom_normal)
        // The server refuses the second cancel; the money came back with the first one, so the
        // balance stays at 500.
        idleUntil("the refusal") { latestToast() == "状态错误" }
        assertEquals(500.0, server.balanceOf("alice"), 0.0)
        val again = openFirst()
        // A recharge that is no longer untreated hides the bottom bar and its cancel button.
        assertEquals(View.GONE, again.findViewById<View>(R.id.applyrecharge_detail_bottom_next).visibility)
    }
}
