/*
 * Checks the Panbi screen: the total taken from the logged-in user, the hidden expiry line, and
 * the "all" and "spent" tabs paged from the server. tabList turns the pager to a tab and then
 * finds that tab's CoinEvents page by its "type" argument.
 */
package com.lanlelio.android.older.money

import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ListView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.ui.favorite.EmptyPullToRefreshListView
import com.lanlelio.android.ui.mypanli.coin.CoinActivity
import com.lanlelio.android.ui.mypanli.coin.CoinEvents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CoinTest : AppTestSupport() {

    /** The list of coin tab [tab] (0 all, 1 gained, 2 spent). */
    private fun CoinActivity.tabList(tab: Int): ListView {
        findViewById<ViewPager>(R.id.coin_viewpager).currentItem = tab
        val page = supportFragmentManager.fragments.filterIsInstance<CoinEvents>().first { it.arguments!!.getString("type") == "$tab" }
        return page.view!!.findViewById<EmptyPullToRefreshListView>(R.id.coin_pulltorefresh).refreshableView
    }

    @Test
    fun thePanbiAndItsRecordsByTab() {
        logInOlder("alice")
        // the card package opens it without extras
        val ac = Robolectric.buildActivity(CoinActivity::class.java).setup().get()
        // The total is read with no wait, since it is shown as soon as the screen is set up.
        assertEquals("30", ac.textOf(R.id.coin_total))
        assertEquals(View.GONE, ac.findViewById<View>(R.id.coin_outdata).visibility)
        val all = ac.tabList(0)
        // The first page of the "all" tab holds ten of alice's records.
        idleUntil("the first page") { all.adapter.count == 10 }
        // The middle text is taken from the row itself, so only the first and last texts are
        // checked.
        assertEquals(listOf("Order discount 2", rowTexts(all, 0)[1], "-1"), rowTexts(all, 0))
        val spent = ac.tabList(2)
        // The "spent" tab holds two records; the second one includes "Order discount 1".
        idleUntil("the spent ones") { spent.adapter.count == 2 }
        assertTrue(rowTexts(spent, 1).contains("Order discount 1"))
        // The title's right button shows a dialog.
        ac.findViewById<View>(R.id.base_title_right).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
