/*
 * Robolectric tests of the favourites screens. Favourites are first written through the post
 * helper as the logged-in user; then FavoriteActivity, the tabbed ActivityFavorite and
 * ActivityUrlFavorite are opened and their lists read through their adapters. The lists are
 * reached either by reflection on private fields or through the fragment manager. The tests check
 * the rows shown, the screens a tap opens, a removal sent when the screen pauses, and a retry
 * after a failed load.
 */
package com.lanlelio.android.older.shopping

import com.handmark.pulltorefresh.library.PullToRefreshGridView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.older.money.logInOlder
import com.lanlelio.android.ui.common.ProductActivity
import com.lanlelio.android.ui.favorite.EmptyPullToRefreshListView
import com.lanlelio.android.ui.favorite.ActivityFavorite
import com.lanlelio.android.ui.favorite.FavoriteActivity
import com.lanlelio.android.ui.favorite.FavoriteFragment
import com.lanlelio.android.ui.urlorder.ActivityUrlFavorite
import com.lanlelio.stub.LegacyShoppingApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FavoritesTest : AppTestSupport() {

    /**
     * The same product link is kept as a favourite and is later expected in the extras of the
     * product screen.
     */
    private val tshirt = "https://item.taobao.com/item.htm?id=1001"

    private fun keepFavourites() {
        // Each post waits for its answer, so all three favourites exist before any screen opens;
        // the category favourite sends type "0" with an id and a name.
        post("Favorites/AddFavorite", "productUrl" to tshirt)
        post("Favorites/AddFavoriteShop", "shopUrl" to "https://m.taobao.com/shop/s2")
        post("Favorites/AddCategoryOrTagFavorite", "type" to "0", "categoryId" to "201", "categoryName" to "Earphones")
    }

    // the three pages' lists: products, categories, shops
    private fun list(page: FavoriteActivity, field: String) = (FavoriteActivity::class.java.getDeclaredField(field)
        .apply { isAccessible = true }.get(page) as EmptyPullToRefreshListView).refreshableView

    @Test
    fun theThreeListsShowAndAProductMarkedIsTakenOutOnLeaving() {
        logInOlder("alice")
        keepFavourites()
        val controller = Robolectric.buildActivity(FavoriteActivity::class.java).setup()
        val page = controller.get()
        // The field order sets the list positions used below: products, categories, shops.
        val lists = listOf("productListView", "categoryListView", "shopListView").map { list(page, it) }
        // Each list must show exactly one row, one for each favourite kept above.
        idleUntil("the three lists") { lists.all { it.adapter.count == 1 } }
        assertTrue(rows(lists[0]).flatten().contains("Cotton T-shirt"))
        assertTrue(rows(lists[1]).flatten().contains("Earphones"))
        assertTrue(rows(lists[2]).flatten().contains("Outdoor Shop"))

        val products = lists[0]
        // A long press on the first product row marks it, but nothing is removed yet.
        products.onItemLongClickListener.onItemLongClick(products, null, 0, 0)
        // Pausing the screen sends the removal, and only the product goes: the shop favourite is
        // still there.
        controller.pause()
        idleUntil("the product taken out") { LegacyShoppingApi.favouriteLinks(server, "alice").isEmpty() }
        assertEquals(1, LegacyShoppingApi.favouriteShops(server, "alice").size)
    }

    @Test
    fun aShopOrCategoryTappedIsOpened() {
        logInOlder("alice")
        keepFavourites()
        val page = Robolectric.buildActivity(FavoriteActivity::class.java).setup().get()
        val shops = list(page, "shopListView")
        idleUntil("the shop") { shops.adapter.count == 1 }
        // The pager is moved to index 2, the shops page, before the tap.
        page.findViewById<android.support.v4.view.ViewPager>(R.id.favorite_horizontal_viewpager).currentItem = 2
        // performItemClick with a null view drives the list's click listener as a tap would.
        shops.performItemClick(null, 0, 0)
        val shop = shadowOf(page).nextStartedActivity
        assertEquals("com.lanlelio.android.ui.common.ShopDetailActivity", shop.component!!.className)
        assertEquals("https://m.taobao.com/shop/s2", shop.getStringExtra("shopUrl"))
    }

    // the product and shop tabs of the favourites pager (ActivityFavorite), as the main tabs open it
    private fun tabs(page: ActivityFavorite) = page.supportFragmentManager.fragments.filterIsInstance<FavoriteFragment>()
        .map { it.view as EmptyPullToRefreshListView }

    @Test
    fun theProductAndShopTabsShowTheFavouritesAndOpenThem() {
        logInOlder("alice")
        keepFavourites()
        val page = open(ActivityFavorite::class.java)
        val lists = tabs(page).map { it.refreshableView }
        // The size check also waits for both FavoriteFragment instances to exist, not only for
        // their rows.
        idleUntil("both tabs") { lists.size == 2 && lists.all { it.adapter.count == 1 } }
        assertTrue(rows(lists[0]).flatten().contains("Cotton T-shirt"))
        assertTrue(rows(lists[1]).flatten().contains("Outdoor Shop"))
        lists[0].performItemClick(null, 0, 0)
        assertEquals(tshirt, shadowOf(page).nextStartedActivity.getStringExtra("ProductUrl"))
        lists[1].performItemClick(null, 0, 0)
        assertEquals("https://m.taobao.com/shop/s2", shadowOf(page).nextStartedActivity.getStringExtra("shopUrl"))
    }

    @Test
    fun theTabsShowTheFailureAndATapRetries() {
        val page = open(ActivityFavorite::class.java)
        val shops = tabs(page)[1]
        // The expected text is the error string formatted with code -1, which the tab shows here
        // because no user is logged in yet.
        val error = page.getString(R.string.error, -1)
        idleUntil("the failure") { shops.textView.text.toString() == error }
        logInOlder("alice")
        // Logging in and keeping favourites only after the failure means the retry tap below is
        // what loads the shop.
        keepFavourites()
        (shops.textView.parent as android.view.View).performClick()
        idleUntil("the shop") { shops.refreshableView.adapter.count == 1 }
    }

    @Test
    fun theSavedLinksAreListedWithHowToOrderAndATappedOneOpensItsProduct() {
        logInOlder("bob")
        // This user keeps a saved link, not a product favourite.
        post("Favorites/AddUrlFavorite", "productUrl" to tshirt)
        val controller = Robolectric.buildActivity(ActivityUrlFavorite::class.java).setup()
        val page = controller.get()
        val grid = page.findViewById<PullToRefreshGridView>(R.id.gridView_piece).refreshableView
        idleUntil("the saved link") { grid.adapter.count == 1 }
        assertTrue(rows(grid)[0].contains("Cotton T-shirt"))
        // The right button opens the same guide page as the web tests, as a full URL under the
        // server's base.
        page.getRightButton().performClick()
        assertEquals(server.baseUrl() + "Special/m/20160923/index.html", shadowOf(page).nextStartedActivity.getStringExtra("Url"))

        grid.performItemClick(null, 0, 0)
        val product = shadowOf(page).nextStartedActivity
        assertEquals(ProductActivity::class.java.name to tshirt, product.component!!.className to product.getStringExtra("ProductUrl"))
        // A full leave-and-return cycle follows the item tap, and the grid must be enabled once
        // the screen resumes.
        controller.pause().stop().restart().resume()
        assertTrue(grid.isEnabled)
    }
}
