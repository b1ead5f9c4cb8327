/*
 * Covers the two order list screens: ActivityOrder, whose pages are keyed by their "type"
 * argument, and MyOrdersActivity, whose pages are keyed by fragment class. Helpers reach each
 * page's pull-to-refresh list, read the products its adapter holds and tap a row to capture the
 * detail Intent it starts. pages keeps only fragments with a view, so a page the pager has let go
 * drops out of the map. The tests cover the starting tab, how products split by tab, a pull-down
 * reload, the shipping badge, a page rebuilt after being dropped, the failed answer without a
 * log-in and the tab indicator rebuilt with fewer titles.
 */
package com.lanlelio.android.older.orders

import android.content.Intent
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.model.Product
import com.lanlelio.android.ui.mypanli.order.ActivityOrder
import com.lanlelio.android.ui.mypanli.order.MyOrdersActivity
import com.lanlelio.android.ui.mypanli.order.OrderPagerAdapter
import com.lanlelio.android.widget.viewpagerindicator.TabHorizotalPageIndicator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OrderListsTest : AppTestSupport() {

    /**
     * The ListView itself is wrapped inside the PullToRefreshListView and is reached through
     * refreshableView.
     */
    private fun Fragment.pull() = requireView().findViewById<PullToRefreshListView>(R.id.order_list)

    private fun Fragment.list(): ListView = pull().refreshableView

    /** The products the page lists, null before its answer. */
    private fun Fragment.products() = list().adapter?.let { a -> (0 until a.count).map { a.getItem(it) as Product } }

    private fun Fragment.empty() = requireView().findViewById<TextView>(R.id.order_list_empty).text.toString()

    /** The pages shown now, by their "type" argument (ActivityOrder) or their class (MyOrdersActivity). */
    private fun FragmentActivity.pages() = supportFragmentManager.fragments.filter { it.view != null }
            .associateBy { it.arguments?.getString("type") ?: it.javaClass.simpleName }

    /** Taps [product]'s row of the page and answers the screen it opens. */
    private fun Fragment.tapRow(product: String): Intent {
        // The row's position is the product's index in the adapter. Clicking through the list's
        // shadow runs the item-click listener, which starts the detail screen read on the next
        // line.
        shadowOf(list()).performItemClick(products()!!.indexOfFirst { it.userProductId == product })
        return shadowOf(requireActivity()).nextStartedActivity
    }

    /**
     * setClass is applied to the caller's Intent, so its extras survive; callers pass only extras,
     * as the notice case does with "tab".
     */
    private fun open(type: Class<out FragmentActivity>, intent: Intent = Intent()) =
            Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get()

    @Test
    fun theArrivalNoticeOpensTheArrivedTabAndEachTabListsItsKindAndARowOpensItsDetail() {
        logIn("alice")
        // as MyReceiver opens it from a "product arrived" notice, the notice's extras on
        val screen = open(ActivityOrder::class.java, Intent().putExtra("tab", "1"))
        // All three pages need an adapter, so the pager has to have built every tab and each must
        // have had its answer.
        idleUntil("the three tabs") { screen.pages().size == 3 && screen.pages().values.all { it.products() != null } }
        // The "tab" extra "1" puts the pager on index 1, the arrived tab.
        assertEquals(1, screen.findViewById<ViewPager>(R.id.homePager).currentItem)
        val pages = screen.pages()
        assertEquals(listOf("O9002-0", "O9001-0"), pages["all"]!!.products()!!.map { it.userProductId })
        // The arrived tab holds a single product, with status 10.
        assertEquals(listOf(10), pages["arrived"]!!.products()!!.map { it.status })
        // An empty question tab lists nothing and shows its empty view.
        assertEquals(listOf(0, View.VISIBLE), listOf(pages["question"]!!.products()!!.size, pages["question"]!!.requireView()
                .findViewById<View>(R.id.order_list_empty).visibility))
        val detail = pages["arrived"]!!.tapRow("O9002-0")
        assertEquals("com.lanlelio.android.ui.mypanli.order.ActivityOrderDetail", detail.component!!.className)
        assertEquals("O9002-0", (detail.getSerializableExtra("Product") as Product).userProductId)
    }

    @Test
    fun myOrdersSplitsTheProductsByTabARowOpensItsDetailAndAPullDownReloads() {
        logIn("alice")
        val screen = open(MyOrdersActivity::class.java)
        // At first only the pages near the current tab exist; the all-orders page must list both
        // products before the pager moves.
        idleUntil("the orders") { screen.pages()["AllOrdersFragment"]?.products()?.size == 2 }
        // Moving to index 1 brings the third page into range, which is why the next idle waits for
        // three pages.
        screen.findViewById<ViewPager>(R.id.myOrderViewPager).currentItem = 1
        idleUntil("the three tabs") { screen.pages().size == 3 }
        val pages = screen.pages()
        assertEquals(listOf("O9002-0"), pages["WaitingOrdersFragment"]!!.products()!!.map { it.userProductId })
        assertEquals(0, pages["ShippingOrdersFragment"]!!.products()!!.size)
        // alice has nothing on its way, so the shipping badge stays hidden.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.questionableNumTV).visibility)
        val detail = pages["AllOrdersFragment"]!!.tapRow("O9001-0")
        assertEquals("com.lanlelio.android.ui.mypanli.order.OrderDetailActivity", detail.component!!.className)
        assertEquals("O9001-0", (detail.getSerializableExtra("product") as Product).userProductId)

        // The product is deleted behind the list, so only a real reload can make it disappear.
        older("Order/deleteProduct", "proID" to "O9001-0")
        // setRefreshing starts the same reload a pull-down does.
        pages["AllOrdersFragment"]!!.pull().setRefreshing()
        idleUntil("the reloaded orders") { screen.pages()["AllOrdersFragment"]?.products()?.map { it.userProductId } == listOf("O9002-0") }
    }

    @Test
    fun productsOnTheirWayAreCountedOnTheShippingTabAndItsBadge() {
        logIn("bob")
        val screen = open(MyOrdersActivity::class.java)
        val badge = screen.findViewById<TextView>(R.id.questionableNumTV)
        // bob's one parcel on its way already shows as "1" on the badge before the shipping tab is
        // opened.
        idleUntil("the badge") { badge.visibility == View.VISIBLE && badge.text.toString() == "1" }
        screen.findViewById<ViewPager>(R.id.myOrderViewPager).currentItem = 2
        idleUntil("the shipping tab") { screen.pages()["ShippingOrdersFragment"]?.products()?.map { it.userProductId } == listOf("T9005-0") }
        assertEquals(0, screen.pages()["WaitingOrdersFragment"]!!.products()!!.size)
    }

    @Test
    fun aTabLeftPastTheOffScreenLimitShowsItsListAgainOnTheWayBack() {
        logIn("alice")
        val screen = open(MyOrdersActivity::class.java)
        idleUntil("the orders") { screen.pages()["AllOrdersFragment"]?.products()?.size == 2 }
        val pager = screen.findViewById<ViewPager>(R.id.myOrderViewPager)
        pager.setCurrentItem(2, false) // a jump past the off-screen limit, without the scroll that keeps the old pages
        // From index 0 to 2 page 0 is beyond the off-screen limit, so its view is destroyed and
        // pages no longer lists it.
        idleUntil("the first tab let go") { screen.pages()["ShippingOrdersFragment"] != null && screen.pages()["AllOrdersFragment"] == null }
        pager.setCurrentItem(0, false)
        // Coming back the page's view is built again and must list both products again, not an
        // empty list.
        idleUntil("the first tab again") { screen.pages()["AllOrdersFragment"]?.products()?.size == 2 }
    }

    @Test
    fun withoutALogInEveryTabOfBothListsShowsTheFailedAnswer() {
        val older = open(ActivityOrder::class.java)
        // Without a log-in only two pages exist at first, and each shows the failure text carrying
        // -1.
        idleUntil("the failed answer") { older.pages().size == 2 && older.pages().values.all { it.empty() == "加载失败（-1）" } }
        val mine = open(MyOrdersActivity::class.java)
        idleUntil("the failed answer") { mine.pages().size == 2 && mine.pages().values.all { it.empty() == "加载失败（-1）" } }
        // The failed answer still sets an adapter, so products gives an empty list and not null.
        assertEquals(0, mine.pages()["AllOrdersFragment"]!!.products()!!.size)
    }

    @Test
    fun theTabsAreBuiltAgainForFewerOrNoPagesAndABadgeSetAgainShowsOnlyTheNewCount() {
        logIn("alice")
        val screen = open(ActivityOrder::class.java)
        val tabs = screen.findViewById<TabHorizotalPageIndicator>(R.id.tabPageIndicator)
        // The badge for tab 1 is set twice; the second call must replace the first count, leaving
        // only "5".
        tabs.setTabBadge(3, 1)
        tabs.setTabBadge(5, 1)
        // This walks the indicator's children down to the view group of tab 1; its children from
        // index 1 on are read as badge texts.
        val tab = ((tabs.getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(1) as ViewGroup
        assertEquals(listOf("5"), (1 until tab.childCount).map { (tab.getChildAt(it) as TextView).text.toString() })

        // Tab 2 is chosen before the indicator is rebuilt with two titles and then none, so the
        // chosen index lies past the new tab count; the test passes if rebuilding and measuring
        // throw nothing.
        tabs.setCurrentItem(2)
        for (titles in listOf(arrayOf("a", "b"), arrayOf())) {
            tabs.setViewPager(ViewPager(screen).apply { adapter = OrderPagerAdapter(titles.map { View(screen) }, titles) })
            // An exact width of half the current width makes the rebuilt indicator lay out its
            // tabs again.
            tabs.measure(View.MeasureSpec.makeMeasureSpec(tabs.width / 2, View.MeasureSpec.EXACTLY), 0)
        }
    }
}
