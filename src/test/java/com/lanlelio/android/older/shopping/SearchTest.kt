/*
 * Tests the category browser and the search result page against the stub server: the category grid
 * opens a sub-category list, whose groups open result pages listing products. Each page is opened
 * with the intent extras the app itself passes, and each check waits with idleUntil, because lists
 * fill only once the server's replies arrive. The product grid reached through products() is where
 * the tests read what the server sent, while follows are checked on the server side through
 * LegacyShoppingApi.
 */
package com.lanlelio.android.older.shopping

import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.GridView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.older.money.logInOlder
import com.lanlelio.android.older.money.tap
import com.lanlelio.android.older.money.textOf
import com.lanlelio.android.ui.search.ActivitySearch
import com.lanlelio.android.ui.search.ChildCategoryActivity
import com.lanlelio.android.ui.search.SearchResultActivity
import com.lanlelio.android.ui.widget.TagHorizontalListView
import com.lanlelio.android.ui.widget.waterfall.PullToRefreshStaggeredGridView
import com.lanlelio.stub.LegacyShoppingApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SearchTest : AppTestSupport() {

    /**
     * Opens the result page as a category tap would: SearchType 0, with the id and name of the
     * category to list.
     */
    private fun results(category: Int, name: String) = open(SearchResultActivity::class.java) {
        putExtra("SearchResultActivity", "SearchByCategory"); putExtra("SearchType", 0)
        putExtra("CategoryId", category); putExtra("CategoryName", name)
    }

    /**
     * The pull-to-refresh wrapper holds the real grid; its refreshableView carries the adapter the
     * tests count.
     */
    private fun products(page: SearchResultActivity) =
        page.findViewById<PullToRefreshStaggeredGridView>(R.id.search_result_waterfall).refreshableView

    @Test
    fun categoriesOpenTheirSubCategoriesWhoseProductsAreListed() {
        val search = open(ActivitySearch::class.java)
        val grid = search.findViewById<GridView>(R.id.fragment_search_gridview)
        // Three is the number of categories the stub server serves.
        idleUntil("the categories") { grid.adapter.count == 3 }
        assertEquals(listOf("Clothing"), rows(grid)[0])
        shadowOf(grid).performItemClick(0)
        // The intent the grid's click started is replayed into a real screen, so its extras alone
        // must be enough to build it.
        val sub = Robolectric.buildActivity(ChildCategoryActivity::class.java, shadowOf(search).nextStartedActivity).setup().get()
        assertEquals("Clothing", sub.textOf(R.id.base_title_text))
        val groups = sub.findViewById<ExpandableListView>(R.id.childcategory_expandableview)
        assertEquals(2, groups.expandableListAdapter.groupCount)
        // a tap on the pinned header closes the group under it
        groups.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 1f, 0))
        // The up must follow the down at the same point for the pair to make a tap; group 0 is
        // then expected closed.
        groups.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10f, 1f, 0))
        assertFalse(groups.isGroupExpanded(0))
        // Clicking the view the adapter builds for group 0 starts the result page; 101 is the id
        // expected for that sub-category.
        groups.expandableListAdapter.getGroupView(0, true, null, groups).performClick()
        val opened = shadowOf(sub).nextStartedActivity
        assertEquals(101, opened.getIntExtra("CategoryId", 0))
        val page = Robolectric.buildActivity(SearchResultActivity::class.java, opened).setup().get()
        // The sub-category narrows the list to a single product.
        idleUntil("the T-shirts") { products(page).adapter.count == 1 }
        assertEquals("T-shirts", page.textOf(R.id.categoryname_tv))
        assertTrue(rows(products(page))[0].contains("Cotton T-shirt"))
    }

    @Test
    fun theCategoryListIsKeptForADay() {
        val grid = open(ActivitySearch::class.java).findViewById<GridView>(R.id.fragment_search_gridview)
        idleUntil("the categories") { grid.adapter.count == 3 }
        // With the base URL on a closed port every new request fails, so a full grid below can
        // only come from the categories kept from the first load.
        System.setProperty("lanlelio.baseUrl", "http://127.0.0.1:1/") // the server can no longer be reached
        val again = open(ActivitySearch::class.java).findViewById<GridView>(R.id.fragment_search_gridview)
        idleUntil("the kept categories") { again.adapter.count == 3 }
    }

    @Test
    fun aTagNarrowsTheResultsAndTheCategoryIsFollowedAndLeft() {
        // Following a category is done for the logged-in account, which the server-side check
        // below looks up by name.
        logInOlder("alice")
        val page = results(100, "Clothing")
        idleUntil("the clothes") { products(page).adapter.count == 2 }
        val tags = page.findViewById<TagHorizontalListView>(R.id.search_result_tagview)
        // Reads the first text of each tag; the order is the server's, so index 4 below is Blue.
        assertEquals(listOf("White", "M", "L", "Black", "Blue", "Red"), (0 until tags.adapter.count).map { rows(tags)[it][0] })
        tags.performItemClick(null, 4, 0) // Blue: only the jacket
        // The count alone would not show which product is left, so the name is checked too.
        idleUntil("the blue ones") { products(page).adapter.count == 1 && rows(products(page))[0].contains("Rain Jacket") }

        // The same button toggles: the first tap follows the category and the second leaves it.
        page.tap(R.id.addfavorite_btn)
        idleUntil("the category kept") { ShadowToast.getTextOfLatestToast() == page.getString(R.string.favorite_success) }
        // single() fails if the server kept the category twice or not at all.
        assertEquals("Clothing", LegacyShoppingApi.favouriteCategories(server, "alice").single().get("CategoryName").asString)
        page.tap(R.id.addfavorite_btn)
        idleUntil("the category left") { LegacyShoppingApi.favouriteCategories(server, "alice").isEmpty() }
    }

    @Test
    fun aKeywordThatFindsProductsAfterOneThatFoundNoneListsThem() {
        val page = open(SearchResultActivity::class.java) {
            putExtra("SearchResultActivity", "SearchByKeyword"); putExtra("SearchType", 1); putExtra("KeyWords", "piano")
        }
        // An empty result shows the empty layout in place of the grid, which is the state the next
        // search has to leave.
        idleUntil("the empty result") { page.findViewById<View>(R.id.serch_layout_null).visibility == View.VISIBLE }
        // The search icon opens the title bar's search box, which is then looked up inside the
        // title bar.
        page.tap(R.id.image_search_icon)
        val box = page.findViewById<View>(R.id.search_titlebar).findViewById<android.widget.EditText>(R.id.title_search_et)
        box.setText("tea")
        // Sends the keyboard's search action, which starts the new keyword search.
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        idleUntil("the tea") { products(page).adapter.count == 1 }
        // Both views must flip, the grid shown again and the empty layout hidden, not just the
        // count change.
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(page.findViewById<View>(R.id.search_result_waterfall).visibility,
            page.findViewById<View>(R.id.serch_layout_null).visibility))
    }

    @Test
    fun keywordsFindProductsOrTellHowToOrder() {
        val found = open(SearchResultActivity::class.java) {
            putExtra("SearchResultActivity", "SearchByKeyword"); putExtra("SearchType", 1); putExtra("KeyWords", "tea")
        }
        idleUntil("the tea") { products(found).adapter.count == 1 }
        // A keyword search offers no follow button.
        assertEquals(View.GONE, found.findViewById<Button>(R.id.addfavorite_btn).visibility)

        val none = open(SearchResultActivity::class.java) {
            putExtra("SearchResultActivity", "SearchByKeyword"); putExtra("SearchType", 1); putExtra("KeyWords", "piano")
        }
        idleUntil("the empty result") { none.findViewById<View>(R.id.serch_layout_null).visibility == View.VISIBLE }
        // Tapping the empty-result link opens a web page whose Url extra is a fixed page on the
        // app's server.
        none.tap(R.id.serch_null)
        val howTo = shadowOf(none).nextStartedActivity
        assertEquals(server.baseUrl() + "Special/m/20160923/index.html", howTo.getStringExtra("Url"))
    }
}
