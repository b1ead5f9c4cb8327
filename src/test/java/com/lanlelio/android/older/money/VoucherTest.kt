/*
 * Tests the voucher list screen. `open` starts VoucherActivity with no extras and returns it
 * together with the ListView inside its pull-to-refresh list. The tests cover a user with one
 * usable voucher, and a first load that fails after the stored TOKEN is overwritten and then
 * succeeds on a retry from the error view. They also cover a user with no vouchers, and the error
 * text on the expired-voucher screen when the login is no longer known.
 */
package com.lanlelio.android.older.money

import android.view.View
import android.widget.ListView
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.ui.mypanli.voucher.VoucherActivity
import com.lanlelio.android.ui.mypanli.voucher.VoucherOverdueActivity
import com.lanlelio.android.utils.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VoucherTest : AppTestSupport() {

    // the card package opens both lists without extras
    private fun open(): Pair<VoucherActivity, ListView> {
        val ac = Robolectric.buildActivity(VoucherActivity::class.java).setup().get()
        return ac to ac.findViewById<PullToRefreshListView>(android.R.id.list).refreshableView
    }

    @Test
    fun usableVouchersAreListedAndTheHeaderOpensTheExpiredOnes() {
        logInOlder("alice")
        val (ac, list) = open()
        idleUntil("the vouchers") { list.adapter.count == 1 }
        assertEquals("我的代金券", ac.textOf(R.id.base_title_text))
        assertEquals("您当前有1张可用券", ac.textOf(R.id.voucher_head_title))
        assertEquals("0", ac.textOf(R.id.voucher_overtimecount))
        val row = rowTexts(list, 0)
        // The whole list of row texts goes into the failure message, so a failed check shows what
        // the row held.
        assertTrue(row.toString(), row.containsAll(listOf("New user", "10 off over 99", "可使用", "￥10.00")))
        ac.tap(R.id.voucher_head_layout)
        assertEquals(VoucherOverdueActivity::class.java.name, startedFrom(ac))
    }

    @Test
    fun aTapOnTheErrorViewLoadsTheVouchersAgainAndShowsThem() {
        logInOlder("alice")
        // The stored TOKEN is overwritten after login, so the first request fails and the error
        // view is shown.
        SpUtils.put("TOKEN", "expired") // the first load fails
        val (ac, list) = open()
        idleUntil("the error view") { ac.findViewById<View>(R.id.voucher_error_layout).visibility == View.VISIBLE }
        // Logging in again restores a valid token before the retry tap.
        logInOlder("alice")
        ac.tap(R.id.voucher_error_layout)
        idleUntil("the vouchers") { list.adapter.count == 1 }
        assertEquals(View.VISIBLE, ac.findViewById<View>(android.R.id.list).visibility)
    }

    @Test
    fun noVoucherShowsTheEmptyViewAndAFailedLoadItsCode() {
        logInOlder("carol")
        val (ac, _) = open()
        idleUntil("the empty view") { ac.findViewById<View>(R.id.voucher_null_layout).visibility == View.VISIBLE }
        // With no vouchers the header is hidden as well.
        assertEquals(View.GONE, ac.findViewById<View>(R.id.voucher_head_layout).visibility)

        SpUtils.put("TOKEN", "expired") // the server no longer knows the login
        val overdue = Robolectric.buildActivity(VoucherOverdueActivity::class.java).setup().get()
        idleUntil("the error view") { overdue.findViewById<View>(R.id.voucher_overdue_error_layout).visibility == View.VISIBLE }
        // The failed load's code, -1 here, appears inside the error text.
        assertEquals("加载失败（-1）", overdue.textOf(R.id.errorTv))
    }
}
