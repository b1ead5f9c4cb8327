/*
 * Tests the shop page in two forms, an ordinary shop and a group buy, each opened with the shop's
 * name, address and a tag choosing the form. The page asks for a log-in before it loads, so most
 * tests log in first, and one shows the list loading once the log-in screen returns its result.
 * Products come from the stub server and are read from the page's staggered grid; follows are
 * checked on the server through LegacyShoppingApi.
 */
package com.lanlelio.android.older.shopping

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.model.TuanModel
import com.lanlelio.android.model.TuanPreferentialModel
import com.lanlelio.android.older.money.logInOlder
import com.lanlelio.android.older.money.tap
import com.lanlelio.android.older.money.textOf
import com.lanlelio.android.ui.common.ShopDetailActivity
import com.lanlelio.android.ui.widget.waterfall.PullToRefreshStaggeredGridView
import com.lanlelio.stub.LegacyShoppingApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShopTest : AppTestSupport() {

    /**
     * extras runs last, so a caller can add or override fields, as the group-buy test does with
     * its model.
     */
    private fun shop(tag: String, extras: android.content.Intent.() -> Unit = {}) = open(ShopDetailActivity::class.java) {
        putExtra("shopName", "Cotton House"); putExtra("shopUrl", "https://m.taobao.com/shop/s1"); putExtra("tag", tag)
        extras()
    }

    private fun products(page: ShopDetailActivity) =
        page.findViewById<PullToRefreshStaggeredGridView>(R.id.shop_detail_gv).refreshableView

    @Test
    fun aShopListsItsProductsIsSearchedAndFollowed() {
        logInOlder("alice")
        val page = shop("shop")
        idleUntil("the shop's products") { products(page).adapter.count == 1 }
        assertTrue(rows(products(page))[0].contains("Cotton T-shirt"))
        assertEquals("Cotton House", page.textOf(R.id.title_text))

        // The follow is checked on the server, by the shop address it was saved with.
        page.tap(R.id.collect_btn)
        idleUntil("the shop followed") { LegacyShoppingApi.favouriteShops(server, "alice").size == 1 }
        assertEquals("https://m.taobao.com/shop/s1", LegacyShoppingApi.favouriteShops(server, "alice")[0].get("ShopUrl").asString)

        // The title bar's right menu reveals the search box used next.
        page.tap(R.id.title_right_menu)
        val search = page.findViewById<EditText>(R.id.title_search_et)
        search.setText("jacket")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // A search with no match must clear the grid and show the empty text, not keep the earlier
        // product.
        idleUntil("no jacket here") { products(page).adapter.count == 0 && page.textOf(R.id.base_empty_text) == "暂无数据" }
    }

    @Test
    fun aShopNeedsTheLogIn() {
        val page = shop("shop")
        // With no account logged in, opening the page at once starts the log-in screen.
        assertEquals("com.lanlelio.android.ui.account.newaccount.ActivityLoginOrRegister",
            shadowOf(page).nextStartedActivity.component!!.className)
    }

    @Test
    fun aShopOpenedBeforeTheLogInListsItsProductsAfterIt() {
        val page = shop("shop")
        // Taken as a start for result, so the test can answer it through the page's result
        // handling.
        val login = shadowOf(page).nextStartedActivityForResult
        logInOlder("alice")
        // The page gets RESULT_OK only once the log-in is in place, as the log-in screen would
        // return it, and must load its list then.
        shadowOf(page).receiveResult(login.intent, android.app.Activity.RESULT_OK, null)
        idleUntil("the shop's products") { products(page).adapter.count == 1 }
        assertTrue(rows(products(page))[0].contains("Cotton T-shirt"))
    }

    @Test
    fun aGroupBuysShopShowsItsDetailWithTheTimeLeft() {
        logInOlder("alice")
        val tuan = TuanModel().apply {
            // 3661 seconds is 1 hour, 1 minute and 1 second, shown as 0 days, 01 hours, 01
            // minutes.
            tuanId = 7; groupName = "Summer group"; numberOfMembers = 5; secondsRemaining = 3661
            preferential = arrayListOf(TuanPreferentialModel().apply { condition = 3.0; preferential = 900.0; preferentialType = 2 })
        }
        val page = shop("groupbuy") { putExtra("model", tuan) }
        idleUntil("the group's products") { products(page).adapter.count == 1 }
        assertEquals("店铺详情", page.textOf(R.id.title_text))
        assertEquals("Summer group", page.textOf(R.id.groupbuy_info_shopname))
        assertEquals("5人成团", page.textOf(R.id.groupbuy_info_people))
        val left = page.textOf(R.id.groupbuy_info_time)
        // The minute may read 00 or 01, since time passes between building the page and reading
        // the text; the seconds are not pinned.
        assertTrue(left, left.matches(Regex("0天01时0[01]分\\d\\d秒")))
        // The text must change, which shows the countdown keeps ticking.
        idleUntil("a second less") { page.textOf(R.id.groupbuy_info_time) != left }
        page.tap(R.id.title_right_menu)
        // In the group-buy form the right menu shows the group's detail panel.
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.gourpbuy_detail_layout).visibility)
    }
}
