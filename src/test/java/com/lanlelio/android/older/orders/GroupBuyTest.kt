/*
 * Checks the older group-buy list in three cases. A member with one joined group buy sees it
 * together with its product. A member with none sees the empty page. An expired login token shows
 * the load error with its code. Each case builds a fresh screen and waits on its list, empty page
 * or reload view.
 */
package com.lanlelio.android.older.orders

import android.view.View
import android.widget.TextView
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.ui.mypanli.groupbuy.MyGroupBuyActivity
import com.lanlelio.android.utils.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GroupBuyTest : AppTestSupport() {

    private fun groupBuys() = Robolectric.buildActivity(MyGroupBuyActivity::class.java).setup().get()

    @Test
    fun theGroupBuysJoinedAreListedWithTheirProducts() {
        logIn("alice")
        val screen = groupBuys()
        val list = screen.findViewById<PullToRefreshExpandableListView>(R.id.mygroupbuy_baotuan_listview).refreshableView
        idleUntil("the group buys") { list.expandableListAdapter.groupCount > 0 }
        val adapter = list.expandableListAdapter
        assertEquals(listOf(1, 1), listOf(adapter.groupCount, adapter.getChildrenCount(0)))
        val texts = mutableListOf<String>()
        // Walks the view tree depth first and collects the text of every TextView, so the check
        // does not depend on the rows' view ids.
        fun collect(v: View) {
            if (v is TextView) texts.add(v.text.toString())
            if (v is android.view.ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) }
        }
        collect(adapter.getGroupView(0, true, null, list))
        collect(adapter.getChildView(0, 0, true, null, list))
        assertEquals(true, texts.containsAll(listOf("Tea lovers' group buy", "Green Tea 250g")))
    }

    @Test
    fun noGroupBuyShowsTheEmptyPageAndAFailedAnswerItsError() {
        logIn("bob")
        val screen = groupBuys()
        val empty = screen.findViewById<View>(R.id.mygroupbuy_baotuan_layout)
        idleUntil("the empty page") { empty.visibility == View.VISIBLE }
        // the login has expired: the first page's failure is shown with its code
        SpUtils.put("TOKEN", "expired")
        val other = groupBuys()
        idleUntil("the error") { other.getReloadView().visibility == View.VISIBLE }
        assertEquals("加载失败（-1）", other.findViewById<TextView>(R.id.base_empty_text).text.toString())
    }
}
