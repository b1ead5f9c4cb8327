/*
 * Drives FragmentTabActivity under Robolectric, with the test server behind RetrofitManager, and
 * checks its four tabs. It covers the tab labels, the cart-count and check-in badges, the guest
 * log-in on the last tab, the dialogs offered for a link found on the clipboard, and the pop-up on
 * the second tab. Each test arranges its state before calling open(): a log-in, a cart item added
 * straight through the service, or clipboard text. It then reaches a tab's view by index among the
 * TabWidget children and reads the current page from the mycontent container.
 */
package com.lanlelio.android.older.start

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TabWidget
import android.widget.TextView
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.requestbean.AddShopCartRequest
import com.lanlelio.android.mvp.ui.activity.LoginActivity
import com.lanlelio.android.mvp.ui.fragment.HomeFragment
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.older.money.logInOlder
import com.lanlelio.android.ui.FragmentTabActivity
import com.lanlelio.android.ui.account.newaccount.ActivityLoginOrRegister
import com.lanlelio.android.ui.favorite.ActivityFavorite
import com.lanlelio.android.ui.shoppingcart.ShoppingCartFragment
import com.lanlelio.android.util.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The older main tabs (FragmentTabActivity), as the older start screen opens them. */
@RunWith(RobolectricTestRunner::class)
class MainTabsTest : OlderStartTest() {

    /**
     * setup() runs the activity through create, start and resume, so its tabs and first fragment
     * exist on return. The empty Intent carries no extras.
     */
    private fun open() = Robolectric.buildActivity(FragmentTabActivity::class.java, Intent()).setup().get()

    /**
     * Index i counts the TabWidget children in order. 0 is the first label asserted in the first
     * test, and 2 and 3 are the tabs holding cartnum and msgNotifyView.
     */
    private fun FragmentTabActivity.tab(i: Int): View = findViewById<TabWidget>(android.R.id.tabs).getChildAt(i)

    /**
     * This is the fragment currently in R.id.mycontent, or null if none has been added.
     */
    private fun FragmentTabActivity.shown() = supportFragmentManager.findFragmentById(R.id.mycontent)

    private fun copy(text: String) {
        // Puts the text on the application's clipboard as plain text with a null label, before
        // open() is called, so it is already there when the tabs start.
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
    }

    @Test
    fun theTabsHoldTheCurrentPagesWithTheirBadges() {
        // The log-in comes before open(), so the activity starts with alice signed in.
        logInOlder("alice")
        // blockingFirst waits for the add to finish, so the server holds quantity 2 of one SKU
        // before the tabs load. That is the badge's expected "2".
        RetrofitManager.getService().addShopCart(AddShopCartRequest(ProductId = "p1001", SkuId = "p1001-w-m", Quantity = 2)).blockingFirst()
        val tabs = open()
        assertEquals(listOf("首页", "代购", "购物车", "我的"), (0..3).map { tabs.tab(it).findViewById<TextView>(R.id.tabNameTv).text.toString() })
        assertTrue(tabs.shown() is HomeFragment)
        // The badge is awaited rather than asserted at once. Its text is checked only after it has
        // become VISIBLE.
        idleUntil("the cart badge") { tabs.tab(2).findViewById<TextView>(R.id.cartnum).visibility == View.VISIBLE }
        assertEquals("2", tabs.tab(2).findViewById<TextView>(R.id.cartnum).text.toString())
        // alice has not checked in today
        idleUntil("the check-in dot") { tabs.tab(3).findViewById<View>(R.id.msgNotifyView).visibility == View.VISIBLE }

        tabs.tab(2).performClick()
        idleUntil("the cart page") { tabs.shown() is ShoppingCartFragment }
        // A second SKU with quantity 1 is added directly on the server while the cart page shows,
        // so the badge should become 2 + 1 = 3.
        RetrofitManager.getService().addShopCart(AddShopCartRequest(ProductId = "p1001", SkuId = "p1001-w-l", Quantity = 1)).blockingFirst()
        // Leaving for tab 0 and coming back to tab 2 is the step after which the count is awaited
        // as "3".
        tabs.tab(0).performClick()
        tabs.tab(2).performClick()
        idleUntil("the cart's count") { tabs.tab(2).findViewById<TextView>(R.id.cartnum).text.toString() == "3" }
    }

    @Test
    fun aGuestSeesNoBadgesAndIsOfferedTheLogInOnTheMyTab() {
        val tabs = open()
        // Drains the main looper's queued work, so the GONE checks see the state after start-up
        // rather than before it.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(View.GONE, tabs.tab(2).findViewById<View>(R.id.cartnum).visibility)
        assertEquals(View.GONE, tabs.tab(3).findViewById<View>(R.id.msgNotifyView).visibility)
        // the My tab offers a guest the log-in, as in the current app
        tabs.tab(3).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // fragment_login is found from the whole activity, so this checks the panel inside the
        // page the last tab opened.
        assertEquals(View.VISIBLE, tabs.findViewById<View>(R.id.fragment_login).visibility)
        tabs.findViewById<View>(R.id.tv_login).performClick()
        // nextStartedActivity pops the recorded intent. component!! fails the test if that intent
        // has no explicit component.
        assertEquals(LoginActivity::class.java.name, shadowOf(tabs).nextStartedActivity.component!!.className)
    }

    @Test
    fun aCopiedProductLinkIsOfferedAndKept() {
        logInOlder("alice")
        // The link is embedded in other text, so the screen has to find it inside the clip.
        copy("Look: https://item.taobao.com/item.htm?id=1001")
        val tabs = open()
        // dialogText stays null until a showing dialog contains that view, so it works as the wait
        // condition.
        idleUntil("the product dialog") { dialogText(R.id.shareproduct_name) != null }
        assertEquals("Cotton T-shirt", dialogText(R.id.shareproduct_name))
        assertEquals("59.00", dialogText(R.id.shareproduct_price))
        // Clears earlier toasts, so the toast awaited below can only come from this tap.
        ShadowToast.reset()
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(R.id.shareproduct_open).performClick()
        // The open tap starts an activity carrying the copied link in the ProductUrl extra.
        assertEquals("https://item.taobao.com/item.htm?id=1001", shadowOf(tabs).nextStartedActivity.getStringExtra("ProductUrl"))
        idleUntil("the favourite") { toast() == "URL收藏成功" }
        // The same tap also stores the link as a favourite of alice on the server and as the
        // current product URL.
        assertEquals(listOf("https://item.taobao.com/item.htm?id=1001"), server.favouritesOf("alice").map { it.linkUrl })
        assertEquals("https://item.taobao.com/item.htm?id=1001", UserManager.getCurrentProductUrl())
    }

    @Test
    fun anUnknownCopiedLinkIsOfferedAsAPageAndNotAgain() {
        logInOlder("alice")
        copy("https://blog.example/post/1")
        open()
        // An unrecognised URL gets a different dialog, which shows the raw link in
        // shareproduct_unkownname.
        idleUntil("the link dialog") { dialogText(R.id.shareproduct_unkownname) != null }
        assertEquals("https://blog.example/post/1", dialogText(R.id.shareproduct_unkownname))
        // Even after cancel, the URL is stored as current while no favourite is saved.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(R.id.shareproduct_unkowncancel).performClick()
        assertEquals("https://blog.example/post/1", UserManager.getCurrentProductUrl())
        assertEquals(emptyList<Any>(), server.favouritesOf("alice"))
    }

    @Test
    fun theShoppingTabsPopUpOpensTheFavouritesAfterALogIn() {
        val tabs = open()
        tabs.tab(1).performClick()
        // The tab is tapped twice, and the pop-up is awaited only after the second tap.
        tabs.tab(1).performClick()
        idleUntil("the pop-up") { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true }
        // No one is logged in here, so the favourites entry starts the log-in for a result instead
        // of opening favourites.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.urldialog_favorite).performClick()
        val login = shadowOf(tabs).nextStartedActivityForResult
        assertEquals(ActivityLoginOrRegister::class.java.name, login.intent.component!!.className)
        // The request code must be 1001, because the result below is delivered for that request.
        assertEquals(1001, login.requestCode)
        // Returning RESULT_OK for that request is what leads the tabs to start ActivityFavorite.
        shadowOf(tabs).receiveResult(login.intent, Activity.RESULT_OK, null)
        assertEquals(ActivityFavorite::class.java.name, shadowOf(tabs).nextStartedActivity.component!!.className)
    }
}
