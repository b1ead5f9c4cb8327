/*
 * Checks the usable freight coupon list for a user with one coupon and for one with none, and
 * checks the header that leads to the expired coupons. open returns the screen together with the
 * list inside the pull-to-refresh widget found under android.R.id.list.
 */
package com.lanlelio.android.older.money

import android.view.View
import android.widget.ListView
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.ui.mypanli.freightcoupon.ActivityFreightCouponAll
import com.lanlelio.android.ui.mypanli.freightcoupon.ActivityFreightCouponExpire
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FreightCouponTest : AppTestSupport() {

    // the card package opens it without extras
    private fun open(): Pair<ActivityFreightCouponAll, ListView> {
        val ac = Robolectric.buildActivity(ActivityFreightCouponAll::class.java).setup().get()
        return ac to ac.findViewById<PullToRefreshListView>(android.R.id.list).refreshableView
    }

    @Test
    fun usableFreightCouponsAreListedWithTheirCount() {
        logInOlder("alice")
        val (ac, list) = open()
        // Alice has one usable coupon, and the header counts it.
        idleUntil("the coupons") { list.adapter.count == 1 }
        assertEquals("您当前有1张可用券", ac.textOf(R.id.voucher_head_title))
        val row = rowTexts(list, 0)
        // The row's texts are checked with containsAll, not in order, and are printed if the check
        // fails.
        assertTrue(row.toString(), row.containsAll(listOf("Freight", "5 off freight", "可使用", "￥5.00")))
        ac.findViewById<View>(R.id.base_title_right).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // The header opens the expired coupons.
        ac.tap(R.id.voucher_head_layout)
        assertEquals(ActivityFreightCouponExpire::class.java.name, startedFrom(ac))
    }

    @Test
    fun withoutFreightCouponsTheHeaderGoesAndNothingIsListed() {
        logInOlder("carol")
        val (ac, list) = open()
        // Carol has no coupons; the wait ends when the empty answer hides the header.
        idleUntil("the header to go") { ac.findViewById<View>(R.id.voucher_head_layout).visibility == View.GONE }
        // With the header gone, the list stays empty.
        assertEquals(0, list.adapter.count)
        // For carol, the expired list opened without extras hides its header too.
        val expired = Robolectric.buildActivity(ActivityFreightCouponExpire::class.java).setup().get()
        assertEquals(View.GONE, expired.findViewById<View>(R.id.voucher_head_layout).visibility)
    }
}
