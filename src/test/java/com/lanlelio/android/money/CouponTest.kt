/*
 * Checks that the coupon screen opens on the tab it is asked for, either by the COUPON_CURRENTITEM
 * extra or by a link whose position query parameter names the tab. It also checks the count on the
 * first tab and which coupons each tab lists.
 */
package com.lanlelio.android.money

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.mvp.ui.activity.CouponAc
import com.lanlelio.android.mvp.ui.fragment.CouponCategoryListFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CouponTest : AppTestSupport() {

    /**
     * Waits in two stages: first for the pager adapter, which is set once the tabs load, then for
     * a visible category page that has coupons. It returns the activity together with the first
     * visible CouponCategoryListFragment, which is the tab shown.
     */
    private fun open(intent: Intent): Pair<CouponAc, CouponCategoryListFragment> {
        val ac = Robolectric.buildActivity(CouponAc::class.java, intent).setup().get()
        val pager = ac.findViewById<ViewPager>(R.id.coupon_viewpager)
        idleUntil("coupon tabs") { pager.adapter != null }
        idleUntil("shown tab's coupons") {
            ac.supportFragmentManager.fragments.filterIsInstance<CouponCategoryListFragment>()
                    .any { it.mIsVisible && it.payCouponAdapter.data.isNotEmpty() }
        }
        return ac to ac.supportFragmentManager.fragments.filterIsInstance<CouponCategoryListFragment>().first { it.mIsVisible }
    }

    @Test
    fun couponTabsCountAndListTheirCoupons() {
        logIn("alice")
        val app = RuntimeEnvironment.getApplication()
        // Extra 1 opens the second tab. Its page lists exactly one coupon.
        val (ac, freight) = open(Intent(app, CouponAc::class.java).putExtra("COUPON_CURRENTITEM", 1))
        assertEquals(1, ac.findViewById<ViewPager>(R.id.coupon_viewpager).currentItem)
        val tabs = ac.findViewById<TabLayout>(R.id.coupon_tablayout)
        // Each tab's custom view carries its coupon count in parentheses.
        assertEquals("(1)", tabs.getTabAt(0)!!.customView!!.findViewById<TextView>(R.id.item_tab_discountcoupon_tv_num).text.toString())
        assertEquals("SHIP5", freight.payCouponAdapter.data.single().CouponCode)

        // A link with position=0 opens the first tab. Its one coupon differs from the second
        // tab's.
        val (_, vouchers) = open(Intent(app, CouponAc::class.java).setData(Uri.parse("https://m.shop.example/my/coupon?position=0")))
        assertEquals("NEW10", vouchers.payCouponAdapter.data.single().CouponCode)
    }
}
