/*
 * Checks the Mine tab of MainActivity for a logged-in user and for a logged-out one, plus the
 * links that choose a tab. The activity is opened without being made visible, and the tab is
 * switched by a click. The tap helper returns the screen each entry starts, read from the
 * activity's started intents, so every tap is checked against its own intent. Fragments are looked
 * up by the tags mine and home.
 */
package com.lanlelio.android.mine

import android.view.View
import android.widget.TextView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.mvp.ui.activity.CouponAc
import com.lanlelio.android.mvp.ui.activity.DeliveryAddressAc
import com.lanlelio.android.mvp.ui.activity.DistributionApplyActivity
import com.lanlelio.android.mvp.ui.activity.HouseAddressAc
import com.lanlelio.android.mvp.ui.activity.LoginActivity
import com.lanlelio.android.mvp.ui.activity.MainActivity
import com.lanlelio.android.mvp.ui.activity.MsgAc
import com.lanlelio.android.mvp.ui.activity.MyOrderAc
import com.lanlelio.android.mvp.ui.activity.MyPanbiAc
import com.lanlelio.android.mvp.ui.activity.ProductFavoriteAc
import com.lanlelio.android.mvp.ui.activity.RechargeAc
import com.lanlelio.android.mvp.ui.activity.SetAc
import com.lanlelio.android.mvp.ui.activity.UpdateUserInfoAc
import com.lanlelio.android.mvp.ui.fragment.MineFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MineTabTest : AppTestSupport() {

    private fun openMineTab(): MainActivity {
        // not made visible: the home tab (shown first) cannot be laid out yet, its feed gives an AdvertBanner
        // page plain ViewGroup.LayoutParams (HomeAdapter) that the banner's FrameLayout cannot measure
        val main = Robolectric.buildActivity(MainActivity::class.java).create().start().resume().get()
        // Clicking the bottom-bar item switches to the Mine tab.
        main.findViewById<View>(R.id.main_ll_mine).performClick()
        return main
    }

    /**
     * Returns null rather than failing when the view is missing, so idleUntil can poll before the
     * fragment's views exist.
     */
    private fun MainActivity.text(id: Int) = findViewById<TextView>(id)?.text?.toString()

    /** Taps [id] and returns the class name and extras of the screen it opens. */
    private fun MainActivity.tap(id: Int): Pair<String, android.os.Bundle?> {
        // nextStartedActivity consumes the intent, so each call sees only what this tap started. A
        // tap that starts nothing gives null, and component!! then throws.
        findViewById<View>(id).performClick()
        val next = shadowOf(this).nextStartedActivity
        return next.component!!.className to next.extras
    }

    @Test
    fun mineTabShowsTheAccountAndOpensEachEntry() {
        logIn("alice")
        val main = openMineTab()
        idleUntil("user info") { main.text(R.id.fragment_my_tv_name) == "alice" }
        idleUntil("unread count") { main.text(R.id.fragment_my_tv_msgcount) == "2" }
        // The money text is passed as the message, so a failure shows what was actually displayed.
        assertTrue(main.text(R.id.fragment_my_tv_money), main.text(R.id.fragment_my_tv_money)!!.contains("500"))
        assertEquals("2", main.text(R.id.fragment_my_tv_coupon))
        assertEquals(server.favouritesOf("alice").size.toString(), main.text(R.id.fragment_my_tv_collect))
        assertEquals("30", main.text(R.id.fragment_my_tv_panbi))
        // The login panel is hidden for a logged-in user.
        assertEquals(View.GONE, main.findViewById<View>(R.id.fragment_login).visibility)
        // alice has paid orders: the cash-back red packet can be opened
        idleUntil("red packet entry") { main.text(R.id.fragment_tv_activity_state) == "Cash-back gift ready to open" }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.fragment_tv_activity).visibility)

        val entries = mapOf(
                R.id.fragment_my_ll_address to DeliveryAddressAc::class.java,
                R.id.fragment_mine_tv_allorder to MyOrderAc::class.java,
                R.id.fragment_my_ll_collect to ProductFavoriteAc::class.java,
                R.id.fragment_my_tv_topup to RechargeAc::class.java,
                R.id.fragment_my_tv_info to UpdateUserInfoAc::class.java,
                R.id.fragment_my_iv_photo to UpdateUserInfoAc::class.java,
                R.id.fragment_my_ll_coupon to CouponAc::class.java,
                R.id.fragment_my_ll_panbi to MyPanbiAc::class.java,
                R.id.fragment_my_iv_news to MsgAc::class.java,
                R.id.fragment_my_iv_set to SetAc::class.java,
                R.id.fragment_my_ll_warehouse to HouseAddressAc::class.java)
        // Every entry in the map must start exactly the screen it is paired with; the avatar and
        // the info link both open UpdateUserInfoAc.
        for ((id, screen) in entries) {
            assertEquals(screen.name, main.tap(id).first)
        }
        // Each order-status row opens MyOrderAc on a tab given by DEFAULTTABSELECTINDEX; for
        // example, the transfer row gives 3.
        val orderTabs = mapOf(R.id.fragment_my_ll_submit to 1, R.id.fragment_my_ll_wait_warehouse to 2,
                R.id.fragment_my_ll_transfer to 3, R.id.fragment_my_ll_wait_for_receiving to 4,
                R.id.fragment_my_ll_issue_goods to 6)
        for ((id, tab) in orderTabs) {
            val (screen, extras) = main.tap(id)
            assertEquals(MyOrderAc::class.java.name, screen)
            assertEquals(tab, extras!!.getInt("DEFAULTTABSELECTINDEX"))
        }
        // the stand-in's distributor answer (a plain member) leads to the application
        val mine = main.supportFragmentManager.findFragmentByTag("mine") as MineFragment
        // The share tap is made only once distributorBound has been set on the Mine fragment. The
        // tap then opens DistributionApplyActivity with EXTRA_INFO.
        idleUntil("distributor binding") { mine.distributorBound != null }
        val (screen, extras) = main.tap(R.id.fragment_my_ll_share)
        assertEquals(DistributionApplyActivity::class.java.name, screen)
        assertTrue(extras!!.containsKey("EXTRA_INFO"))
    }

    @Test
    fun loggedOutMineTabOffersLogIn() {
        // Clears any TOKEN an earlier test stored.
        logOutStored()
        val main = openMineTab()
        // Runs the work posted to the main looper so the tab shows its logged-out state.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.fragment_login).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.fragment_my_ll_money).visibility)
        // When logged out, each of these entries opens LoginActivity instead of its own screen.
        for (id in listOf(R.id.tv_login, R.id.fragment_my_ll_address, R.id.fragment_my_ll_submit, R.id.fragment_my_ll_share)) {
            assertEquals(LoginActivity::class.java.name, main.tap(id).first)
        }
    }

    /**
     * Starts MainActivity with the link as its data. executePendingTransactions adds the tab
     * fragments before the lookups.
     */
    private fun openLink(link: String) = Robolectric.buildActivity(MainActivity::class.java,
            android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity::class.java)
                    .setData(android.net.Uri.parse(link))).create().start().resume().get()
            .also { it.supportFragmentManager.executePendingTransactions() }

    @Test
    fun aLinkOpensTheTabItNames() {
        logIn("alice")
        val main = openLink("lanlelio://main?position=4")
        // position=4 shows the mine fragment, and home is never added.
        assertEquals(false, main.supportFragmentManager.findFragmentByTag("mine")?.isHidden)
        assertEquals(null, main.supportFragmentManager.findFragmentByTag("home"))
    }

    @Test
    fun aLinkWhosePositionIsNoNumberOpensHome() {
        // A position that is not a number falls back to the home tab.
        val main = openLink("lanlelio://main?position=mine")
        assertTrue(main.supportFragmentManager.findFragmentByTag("home") != null)
    }
}
