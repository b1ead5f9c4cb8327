/*
 * Checks the balance record screen after a single recharge-on-behalf payment. Its three tabs list
 * all records, income and spending, and the spending row opens a detail showing the amount and the
 * balance left. tabList turns the pager before it looks up the tab's page, which it finds by the
 * "type" argument holding the tab index as a string.
 */
package com.lanlelio.android.older.money

import android.support.v4.view.ViewPager
import android.widget.ListView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.model.AccountInOut
import com.lanlelio.android.ui.favorite.EmptyPullToRefreshListView
import com.lanlelio.android.ui.mypanli.rmb.AccountRecordActivity
import com.lanlelio.android.ui.mypanli.rmb.AccountRecordDetailActivity
import com.lanlelio.android.ui.mypanli.rmb.RmbRecordFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountRecordTest : AppTestSupport() {

    /** The list of record tab [tab] (0 all, 1 in, 2 out). */
    private fun AccountRecordActivity.tabList(tab: Int): ListView {
        // Selecting the tab first lets its page be in the fragment manager before it is looked up.
        findViewById<ViewPager>(R.id.favorite_viewpager).currentItem = tab
        // first throws if no page has this type, so a wrong tab index fails right here.
        val page = supportFragmentManager.fragments.filterIsInstance<RmbRecordFragment>().first { it.arguments!!.getString("type") == "$tab" }
        return page.view!!.findViewById<EmptyPullToRefreshListView>(R.id.coin_pulltorefresh).refreshableView
    }

    @Test
    fun theBalanceRecordsByTabOpenTheirDetail() {
        logInOlder("alice")
        // a payment of 11.00 from the balance (a recharge on behalf of 10)
        olderRequest("SelfPurchase/RechargeApply", "alipayAccount" to "alice@pay.example", "realName" to "Alice Li",
                "amount" to "10", "payPassword" to "123456")
        // the balance screen's "all" opens it without extras
        val ac = Robolectric.buildActivity(AccountRecordActivity::class.java).setup().get()
        val all = ac.tabList(0)
        // Three records in all: two of them income and one spending, the 11.00 paid.
        idleUntil("all records") { all.adapter.count == 3 }
        val income = ac.tabList(1)
        idleUntil("the income") { income.adapter.count == 2 }
        val spent = ac.tabList(2)
        idleUntil("the spending") { spent.adapter.count == 1 }
        // Texts 4 to 6 of the spending row are its title, its note and its signed amount.
        assertEquals(listOf("支出详情", "Recharge on behalf", "-11.00"), rowTexts(spent, 0).drop(3).take(3))

        spent.performItemClick(null, 0, 0)
        // The tap starts the detail plainly, so it comes from the plain started queue.
        val intent = shadowOf(ac).nextStartedActivity
        assertEquals(AccountRecordDetailActivity::class.java.name, intent.component!!.className)
        val detail = Robolectric.buildActivity(AccountRecordDetailActivity::class.java, intent).setup().get()
        assertEquals("支出详情", detail.textOf(R.id.base_title_text))
        assertEquals("11.00", detail.textOf(R.id.account_record_amount))
        // 11.00 off alice's 500 leaves 489.0, the same figure the record carries below.
        assertEquals("余额：￥489.0", detail.textOf(R.id.account_record_balance))
        // The detail receives the record itself as a serializable extra.
        assertEquals(489.0, (intent.getSerializableExtra("AccountRecord") as AccountInOut).balance, 0.0)
    }
}
