/*
 * Walks the shop browsing screens: the category tab, the buy screen's category pager, a topic
 * page, keyword search and the home hot list. Each path ends in a product list or a product
 * details intent. Lists are read through their BaseQuickAdapter data. Views are often looked up
 * again inside lambdas, because their fragments create them only after pages or data load.
 * Activities started along the way are built from the intents the previous screen recorded.
 */
package com.lanlelio.android.shop

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.mvp.ui.activity.BuyAc
import com.lanlelio.android.mvp.ui.activity.ProductDetailsAc
import com.lanlelio.android.mvp.ui.activity.ProductListAc
import com.lanlelio.android.mvp.ui.activity.ProductTopticAc
import com.lanlelio.android.mvp.ui.adapter.HomeGlobalHotAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CategoryTest : AppTestSupport() {

    /**
     * Casts every data item to ProductInfo, so it only suits product lists; any other item type
     * throws.
     */
    private fun names(list: RecyclerView): List<String?> =
            (list.adapter as BaseQuickAdapter<*, *>).data.map { (it as com.lanlelio.android.mvp.model.bean.responsebean.ProductListResponse.ProductInfo).productName }

    @Test
    fun categoryTabOpensKeywordListThenProduct() {
        val main = startMain()
        main.findViewById<View>(R.id.main_ll_site).performClick()
        // The category list can be null until the shop tab's fragment exists, hence the safe
        // calls.
        idleUntil("categories") { main.findViewById<RecyclerView>(R.id.fragment_shop_recyclerview)?.adapter?.itemCount == 3 }
        val right = main.findViewById<RecyclerView>(R.id.fragment_shop_recyclerview_item)
        // the second child of the first category: Jackets
        right.holderAt(0).itemView.findViewById<RecyclerView>(R.id.recycler_item).clickItem(1)
        val listIntent = shadowOf(main).nextStartedActivity
        assertEquals(ProductListAc::class.java.name, listIntent.component!!.className)

        val list = Robolectric.buildActivity(ProductListAc::class.java, listIntent).setup().get()
        // A lambda finds the list again on each call, because it may not exist yet when the
        // activity is first set up.
        val rv = { list.findViewById<RecyclerView>(R.id.productcategorylist_recyclerview) }
        idleUntil("product list") { rv()?.adapter?.itemCount == 1 }
        assertEquals(listOf("Rain Jacket"), names(rv()))
        rv().clickItem(0)
        val details = shadowOf(list).nextStartedActivity
        assertEquals(ProductDetailsAc::class.java.name, details.component!!.className)
    }

    @Test
    fun buyScreenListsCategoryTabAndSortsByPrice() {
        // a category label on the Home tab opens the buy screen on that tab
        val main = startMain()
        val labels = { main.findViewById<RecyclerView>(R.id.home_rv_category) }
        idleUntil("home categories") { labels()?.adapter?.itemCount == 3 }
        assertTrue(labels().holderAt(2).itemView.right <= 1080) // the labels sit side by side
        labels().clickItem(0)
        val buy = Robolectric.buildActivity(BuyAc::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val pager = { buy.findViewById<ViewPager>(R.id.buy_viewpager) }
        idleUntil("category tabs") { pager()?.adapter?.count == 3 }
        val rv = { pager().findViewById<RecyclerView>(R.id.productcategorylist_recyclerview) }
        idleUntil("first tab") { rv()?.adapter?.itemCount == 2 }
        assertEquals(listOf("Cotton T-shirt", "Rain Jacket"), names(rv()))
        rv().scrollBy(0, 100000) // to the end of the list, then drag further
        // Pulling up the refresh layout asks for page 2, which comes back empty, so the list keeps
        // its two products.
        pullUp(pager().findViewById(R.id.productcategorylist_smartrefreshlayout))
        idleUntil("page 2") { toastText() == "没有更多数据了" }
        assertEquals(2, names(rv()).size)
        // one tap at a time: the low-to-high answer lands (a new list) before the second tap asks high to low
        val shown = (rv().adapter as BaseQuickAdapter<*, *>).data
        buy.findViewById<View>(R.id.buyproductcategory_options_price).performClick()
        // !== compares identity: the wait ends when the adapter holds a new list object, whatever
        // its order.
        idleUntil("price low to high") { (rv().adapter as BaseQuickAdapter<*, *>).data !== shown }
        buy.findViewById<View>(R.id.buyproductcategory_options_price).performClick()
        // The second tap sorts high to low, which puts the jacket first.
        idleUntil("price high to low") { names(rv()).firstOrNull() == "Rain Jacket" }
    }

    @Test
    fun topicPageShowsItsProducts() {
        val topic = Robolectric.buildActivity(ProductTopticAc::class.java,
                Intent().putExtra("title", "Autumn picks").putExtra("PRODUCT_TOPTIC_ID", "1")).setup().get()
        val rv = topic.findViewById<RecyclerView>(R.id.producttoptic_mRecyclerView)
        // The topic has three products on page one, and page 2 again comes back empty.
        idleUntil("topic products") { (rv.adapter as BaseQuickAdapter<*, *>).data.size == 3 }
        rv.scrollBy(0, 100000)
        pullUp(topic.findViewById(R.id.producttoptic_smartrefreshlayout))
        idleUntil("page 2") { toastText() == "没有更多数据了" }
        rv.clickItem(1 + 1) // the header comes first
        // Position 2 is the second product, whose link is passed on as PRODUCT_DETAILS_KEY.
        assertEquals("https://item.taobao.com/item.htm?id=1002",
                shadowOf(topic).nextStartedActivity.getStringExtra("PRODUCT_DETAILS_KEY"))
    }

    @Test
    fun searchBoxOpensKeywordList() {
        val buy = Robolectric.buildActivity(BuyAc::class.java).setup().get()
        val box = buy.findViewById<View>(R.id.buy_ll_search).findViewById<EditText>(R.id.include_productlist_ed)
        // Searching with an empty box is refused with a toast and starts nothing.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("请输入搜索的内容", toastText())
        box.setText("tea")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val intent = shadowOf(buy).nextStartedActivity
        assertEquals("tea", intent.getStringExtra("KEYWORDS"))
        val list = Robolectric.buildActivity(ProductListAc::class.java, intent).setup().get()
        idleUntil("keyword hits") { list.findViewById<RecyclerView>(R.id.productcategorylist_recyclerview)?.adapter?.itemCount == 1 }
        assertEquals(listOf("Green Tea 250g"), names(list.findViewById(R.id.productcategorylist_recyclerview)))
        // The row's name view puts a source label before the product name.
        assertEquals("天猫 Green Tea 250g", tagged(list.findViewById(R.id.productcategorylist_recyclerview), 0))
    }

    private fun tagged(list: RecyclerView, row: Int) =
            list.holderAt(row).itemView.findViewById<TextView>(R.id.item_buy_category_content_tv_productname).text.toString()

    @Test
    fun keywordListLoadsWithItsViewOutsideAPager() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ProductListAc::class.java).putExtra("KEYWORDS", "earphones")
        val screen = Robolectric.buildActivity(ProductListAc::class.java, intent).create()
        // Pending transactions are run so the list fragment exists, and its hint can be set before
        // the screen starts.
        screen.get().supportFragmentManager.executePendingTransactions()
        // a pager's hint that the page is not shown does not hold back a list outside the category pager
        @Suppress("DEPRECATION")
        screen.get().supportFragmentManager.fragments.single().userVisibleHint = false
        // The screen is started and resumed only now, and the list must still load.
        val list = screen.start().resume().get().findViewById<RecyclerView>(R.id.productcategorylist_recyclerview)
        idleUntil("keyword hits") { list.adapter?.itemCount == 1 }
        assertEquals("京东 Wireless Earphones", tagged(list, 0))
    }

    /**
     * Searches the view tree for RecyclerViews backed by HomeGlobalHotAdapter that hold items. It
     * checks the view itself first, then its children depth first.
     */
    private fun hotLists(v: View): List<RecyclerView> =
            (if (v is RecyclerView && v.adapter is HomeGlobalHotAdapter && v.adapter!!.itemCount > 0) listOf(v) else emptyList()) +
                    ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { hotLists(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun homeHotItemOpensItsProduct() {
        val main = startMain()
        val home = main.findViewById<RecyclerView>(R.id.home_recyclerview)
        // Touching the first home holder makes the home list lay out, which puts the nested hot
        // lists in the tree. Any failure is ignored and the wait goes on.
        idleUntil("hot sellers") { runCatching { home.holderAt(0) }; hotLists(main.window.decorView).isNotEmpty() }
        val hot = hotLists(main.window.decorView)[0]
        val item = (hot.adapter as HomeGlobalHotAdapter).getItem(0)!!
        // The item's URL is what the details screen must receive.
        assertTrue(item.Url!!.startsWith("https://"))
        hot.clickItem(0)
        val details = shadowOf(main).nextStartedActivity
        assertEquals(ProductDetailsAc::class.java.name, details.component!!.className)
        assertEquals(item.Url, details.getStringExtra("PRODUCT_DETAILS_KEY"))
    }
}
