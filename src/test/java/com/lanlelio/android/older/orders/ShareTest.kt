/*
 * Robolectric tests of the share flow: the products to share, the share editor, and a share's
 * detail with its praise button. The helpers chain screens the way a user would. shares() builds
 * ShareActivity. tapFirst waits for a list to fill and clicks its first row to capture the intent
 * that row starts. editor() and detail() then build the next activity from that intent. Each test
 * logs a user in before opening any screen, then checks both the UI and what the server stored,
 * read through LegacyOrdersApi.
 */
package com.lanlelio.android.older.orders

import android.app.Activity
import android.content.Intent
import android.widget.AdapterView
import android.widget.ListView
import android.widget.RatingBar
import android.widget.TextView
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshGridView
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.older.start.tap
import com.lanlelio.android.older.start.textOf
import com.lanlelio.android.older.start.toast
import com.lanlelio.android.older.start.type
import com.lanlelio.android.ui.mypanli.sharebuy.ShareActivity
import com.lanlelio.android.ui.mypanli.sharebuy.SharebuyDetailActivity
import com.lanlelio.android.ui.mypanli.sharebuy.SharebuyEditActivity
import com.lanlelio.android.ui.mypanli.sharebuy.SharebuySuccessActivity
import com.lanlelio.stub.LegacyOrdersApi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShareTest : AppTestSupport() {

    /**
     * Each call builds a fresh ShareActivity through create, start and resume, so a test that
     * calls it twice gets two separate screens.
     */
    private fun shares() = Robolectric.buildActivity(ShareActivity::class.java).setup().get()

    /** The intent a tap on the first row of [list] (a grid or list adapter view) starts. */
    private fun tapFirst(screen: Activity, list: AdapterView<*>, what: String): Intent {
        // The wait must come first, because getView(0, ...) on an empty adapter has no row to
        // build; what only names the wait.
        idleUntil(what) { list.adapter.count > 0 }
        // The row is built straight from the adapter rather than taken from the visible list, so
        // the click goes through the row view's own click handling.
        list.adapter.getView(0, null, list).performClick()
        // nextStartedActivity removes the recorded intent, so a second read after the same click
        // would find nothing.
        return shadowOf(screen).nextStartedActivity
    }

    /** The share editor of alice's received tea, opened from her products to share. */
    private fun editor(): SharebuyEditActivity {
        val list = shares()
        // The products to share sit in the grid inside the pull-to-refresh wrapper; the editor is
        // reached from its first cell.
        val grid = list.findViewById<PullToRefreshGridView>(R.id.sharedbuy_minespull_gv).refreshableView
        val intent = tapFirst(list, grid, "the products to share")
        // Checks that the tapped cell is alice's tea before the editor is built, so the later
        // tests know which product line they share.
        assertEquals("Green Tea 250g", (grid.adapter.getView(0, null, grid).findViewById<TextView>(R.id.share_grid_name)).text)
        return Robolectric.buildActivity(SharebuyEditActivity::class.java, intent).setup().get()
    }

    /** The detail of the first share on tab [tab] (picked from the title's popup) of the user logged in. */
    private fun detail(tab: Int): SharebuyDetailActivity {
        val list = shares()
        // Tapping the title opens the popup that chooses the tab; the tab number is passed both as
        // position and as id.
        list.getTitleView().performClick()
        // The popup is taken as the application's latest popup window, so this lookup must follow
        // the title click directly.
        val sort = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<ListView>(R.id.listView)
        sort.performItemClick(null, tab, tab.toLong())
        // After the tab is chosen, the shares are read from the list view, not from the grid used
        // for products.
        val rows = list.findViewById<PullToRefreshListView>(R.id.sharedbuy_minespull_lv).refreshableView
        val intent = tapFirst(list, rows, "the shares")
        return Robolectric.buildActivity(SharebuyDetailActivity::class.java, intent).setup().get()
    }

    @Test
    fun theAnswerEndsTheRefreshAndEachProductIsListedOnce() {
        logIn("alice")
        val pull = shares().findViewById<PullToRefreshGridView>(R.id.sharedbuy_minespull_gv)
        val grid = pull.refreshableView
        idleUntil("the products to share") { grid.adapter.count > 0 }
        // The first load must already have ended in RESET before the manual refresh starts;
        // otherwise the next wait could pass without any reload.
        assertEquals(PullToRefreshBase.State.RESET, pull.state)
        pull.setRefreshing() // a pull down
        idleUntil("the reload") { pull.state == PullToRefreshBase.State.RESET }
        // Reading every cell's name shows that the reload replaced the rows rather than adding to
        // them: one product, listed once.
        assertEquals(listOf("Green Tea 250g"),
                (0 until grid.adapter.count).map { grid.adapter.getView(it, null, grid).findViewById<TextView>(R.id.share_grid_name).text.toString() })
    }

    @Test
    fun aReceivedProductIsSharedWithItsRatingAndComment() {
        logIn("alice")
        val edit = editor()
        edit.findViewById<RatingBar>(R.id.sharebuy_ratingbar).rating = 4f
        edit.type(R.id.shareproduct_edit, "Fragrant and fresh")
        edit.tap(R.id.sharebuy_btn)
        // The editor finishing is taken as the sign that the server accepted the share.
        idleUntil("the share") { edit.isFinishing }
        assertEquals(SharebuySuccessActivity::class.java.name, shadowOf(edit).nextStartedActivity.component!!.className)
        // The newest stored share is the one just made. Its fields are read as strings, so the 4f
        // rating is stored as "4" and Line is the tapped product, O9004-0.
        val share = LegacyOrdersApi.sharesOf(server).last()
        assertEquals(listOf("alice", "O9004-0", "4", "Fragrant and fresh"),
                listOf("Owner", "Line", "Rating", "Comment").map { share.get(it).asString })
    }

    @Test
    fun deletingThePictureOfAnEmptySlotLeavesTheShareToBeMade() {
        logIn("alice")
        val edit = editor()
        // plus_icon4 is tapped while it holds no picture, so the delete chosen in its dialog has
        // nothing to remove.
        edit.tap(R.id.plus_icon4)
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2) // delete
        edit.findViewById<RatingBar>(R.id.sharebuy_ratingbar).rating = 4f
        edit.type(R.id.shareproduct_edit, "Fragrant and fresh")
        edit.tap(R.id.sharebuy_btn)
        // The test passes only if the share still goes through and the editor finishes; no server
        // check follows.
        idleUntil("the share") { edit.isFinishing }
    }

    @Test
    fun aShareNeedsARatingAndACommentAndIsMadeOnce() {
        logIn("alice")
        val edit = editor()
        // With neither a rating nor a comment, the first refusal asks for the rating; the comment
        // is checked only once a rating is set.
        edit.tap(R.id.sharebuy_btn)
        assertEquals("请给商品评分", toast())
        edit.findViewById<RatingBar>(R.id.sharebuy_ratingbar).rating = 5f
        edit.tap(R.id.sharebuy_btn)
        assertEquals("请输入晒单内容", toast())
        // the product is shared meanwhile (from elsewhere): the server refuses the second share
        older("Share/AddShare", "productId" to "O9004-0", "rating" to "3", "comment" to "ok")
        edit.type(R.id.shareproduct_edit, "Again")
        edit.tap(R.id.sharebuy_btn)
        // The refusal shows only as a toast carrying a code, and the editor stays open.
        idleUntil("the refusal") { toast() == "加载失败（2）" }
        assertEquals(false, edit.isFinishing)
        // The editor's refused attempt adds nothing, so the count includes only the server's
        // earlier shares and the one made through older(...).
        assertEquals(3, LegacyOrdersApi.sharesOf(server).size)
    }

    @Test
    fun aPraisedShareIsWithdrawnAndPraisedAgain() {
        logIn("alice")
        // Tab 2 leads to share s2, which alice has already praised when the detail opens.
        val detail = detail(2)
        idleUntil("the comments") { detail.findViewById<ListView>(R.id.lv_sharebuy_detail).adapter.count > 0 }
        assertEquals("1", detail.textOf(R.id.sharebuy_detail_head_tv))
        detail.tap(R.id.sharedbuy_detail_zan)
        // The same button withdraws the praise when one exists, and its label goes back to
        // sharedetail_zan.
        idleUntil("the withdrawal") { detail.textOf(R.id.sharebuy_detail_head_tv) == "0" }
        assertEquals(detail.getString(R.string.sharedetail_zan), detail.textOf(R.id.sharedbuy_detail_zan))
        // PraisedBy is compared as JSON text, so an empty array reads "[]".
        assertEquals("[]", LegacyOrdersApi.sharesOf(server).single { it.get("ShareId").asString == "s2" }.get("PraisedBy").toString())
        detail.tap(R.id.sharedbuy_detail_zan)
        idleUntil("the praise") { detail.textOf(R.id.sharebuy_detail_head_tv) == "1" }
        assertEquals(detail.getString(R.string.sharedetail_cancel_zan), detail.textOf(R.id.sharedbuy_detail_zan))
        assertEquals("[\"alice\"]", LegacyOrdersApi.sharesOf(server).single { it.get("ShareId").asString == "s2" }.get("PraisedBy").toString())
    }

    @Test
    fun aPraiseMadeMeanwhileIsShownAsMade() {
        logIn("bob")
        // bob's own share, not praised by him when the detail asks
        val detail = detail(1)
        idleUntil("the praise state") { detail.textOf(R.id.sharedbuy_detail_zan) == detail.getString(R.string.sharedetail_zan) }
        // The praise is made on the server after the screen has loaded, so the screen's no-praise
        // state is out of date when the button is tapped.
        older("Share/MakePraise", "productId" to "s1", "type" to "0")
        detail.tap(R.id.sharedbuy_detail_zan)
        // The button is enabled again once the answer arrives, which marks the end of the request
        // whatever its result.
        idleUntil("the answer") { detail.findViewById<TextView>(R.id.sharedbuy_detail_zan).isEnabled }
        // The screen ends with the count at 2 and the withdraw label, showing the praise as made
        // rather than reporting a failure.
        assertEquals(listOf("2", detail.getString(R.string.sharedetail_cancel_zan)),
                listOf(detail.textOf(R.id.sharebuy_detail_head_tv), detail.textOf(R.id.sharedbuy_detail_zan)))
    }
}
