/*
 * Tests the guide screen and the welcome pages it leads to. `guide` starts GuideActivity with no
 * extras. One test waits for the guide pager and checks that guides of two types are cached under
 * separate keys. The others follow a guide button or a "Tag" extra into WelcomeActivity, move its
 * ViewPager past the last picture, and check which activity starts next and that the welcome pages
 * finish.
 */
package com.lanlelio.android.older.more

import android.support.v4.view.ViewPager
import android.widget.LinearLayout
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.WelcomeActivity
import com.lanlelio.android.model.GuideModel
import com.lanlelio.android.older.start.tap
import com.lanlelio.android.ui.mypanli.more.GuideActivity
import com.lanlelio.android.util.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GuideTest : AppTestSupport() {

    private fun guide() = Robolectric.buildActivity(GuideActivity::class.java).setup().get()

    @Test
    fun theGuidePagesAreTheNewGuidesFetchedEachTypeCachedApart() {
        val guide = guide()
        val pager = guide.findViewById<ViewPager>(R.id.guide_viewpager)
        // The adapter is only set once the guides have arrived, so a null adapter means they are
        // still loading.
        idleUntil("the guides") { pager.adapter != null }
        assertEquals(2, pager.adapter!!.count)
        @Suppress("UNCHECKED_CAST")
        val cached = listOf("Guides_1", "Guides_0").map { (UserManager.getCache(it, false) as List<GuideModel>).map { g -> g.guideName } }
        assertEquals(listOf(listOf("How to buy", "Shipping your parcel"), listOf("Older guide")), cached)
    }

    @Test
    fun aPictureSetIsShownInTheWelcomePagesThatLeadBackToTheGuide() {
        val guide = guide()
        // This button finishes the guide, unlike btn_guide_new in the last test, which leaves it
        // open.
        guide.tap(R.id.btn_guide_buybooktwo)
        assertTrue(guide.isFinishing)
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, shadowOf(guide).nextStartedActivity).setup().get()
        val pager = welcome.findViewById<ViewPager>(R.id.viewpager_welcome)
        // six pictures, one dot each, and the blank page after them
        assertEquals(listOf(7, 6), listOf(pager.adapter!!.count, welcome.findViewById<LinearLayout>(R.id.layout_point).childCount))
        // Moving to item 6, the blank page after the six pictures, starts the guide again and
        // finishes the welcome pages.
        pager.currentItem = 6
        assertEquals(GuideActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component!!.className)
        assertTrue(welcome.isFinishing)
    }

    @Test
    fun withTheMainTagTheWelcomePagesLeadToTheTabsAndClose() {
        val intent = android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), WelcomeActivity::class.java).putExtra("Tag", "Main")
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, intent).setup().get()
        // paged past the two built-in pictures: on to the tabs, and the welcome pages close
        welcome.findViewById<ViewPager>(R.id.viewpager_welcome).currentItem = 2
        // With Tag set to Main, moving to the page after the pictures starts the tab screen
        // instead of the guide.
        assertEquals(com.lanlelio.android.ui.FragmentTabActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component!!.className)
        assertTrue(welcome.isFinishing)
    }

    @Test
    fun theNewUsersGuideIsTheWelcomePagesBuiltInPicturesLeadingBackToTheGuide() {
        val guide = guide()
        guide.tap(R.id.btn_guide_new)
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, shadowOf(guide).nextStartedActivity).setup().get()
        val pager = welcome.findViewById<ViewPager>(R.id.viewpager_welcome)
        // Without a picture set, the pager holds the two built-in pictures plus the page after
        // them, 3 in all.
        assertEquals(3, pager.adapter!!.count)
        assertEquals(false, guide.isFinishing)
        // paged past the last picture: back to the guide
        pager.currentItem = 2
        assertEquals(GuideActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component!!.className)
        assertTrue(welcome.isFinishing)
    }
}
