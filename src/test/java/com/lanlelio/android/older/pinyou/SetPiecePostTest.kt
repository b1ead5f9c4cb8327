/*
 * Robolectric tests of the screen for joining a group shipment. Each test opens
 * ActivitySetPiecePost with a group read from the group-detail request, then fills the receiver
 * form, checks a product at the warehouse and pays, or checks the toast when a step is skipped.
 * All steps run on one activity, so views of the later steps (products, total, waybill) are found
 * on that same activity after the taps. A third test drives the screen's pageIndicator directly
 * with small pagers, to check that its tabs are rebuilt and its arrows hidden.
 */
package com.lanlelio.android.older.pinyou

import android.content.Intent
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.CheckBox
import android.widget.LinearLayout
import com.google.gson.reflect.TypeToken
import com.lanlelio.android.R
import com.lanlelio.android.model.PinyouGroup
import com.lanlelio.android.older.money.logInOlder
import com.lanlelio.android.older.money.olderRequest
import com.lanlelio.android.older.money.startedFrom
import com.lanlelio.android.older.money.tap
import com.lanlelio.android.older.money.textOf
import com.lanlelio.android.older.money.type
import com.lanlelio.android.ui.home.piecepost.setpiecepost.ActivitySetPiecePost
import com.lanlelio.android.ui.mypanli.order.OrderPagerAdapter
import com.lanlelio.android.util.JsonUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SetPiecePostTest : PinyouTestSupport() {

    // the group page's "参加拼邮" opens it with the group it shows
    private fun open() = run {
        // Logging in comes first because the detail request and the later join are both made as
        // this user.
        logInOlder("carol")
        val shown = olderRequest("Pinyou/PinyouGroupDetailed", "GroupId" to OPEN_GROUP)
        // The parsed group goes into the "PinYouGroup" extra, so the screen starts from the same
        // object the group page would hand it.
        val group = JsonUtils.fromJson<PinyouGroup>(shown.result, object : TypeToken<PinyouGroup>() {}.type)
        Robolectric.buildActivity(ActivitySetPiecePost::class.java,
            Intent(RuntimeEnvironment.getApplication(), ActivitySetPiecePost::class.java).putExtra("PinYouGroup", group)).setup()
    }

    @Test
    fun aUserJoinsAGroupWithAProductAtTheWarehouse() {
        val controller = open()
        val ac = controller.get()
        // The header shows the group's number, head, city and freight, and the freight of 59.00 is
        // the figure later quoted in the total line.
        assertEquals(listOf("团号：101", "Bob", "United States,New York", "59.00"),
            listOf(R.id.groupinfo_id, R.id.groupinfo_head, R.id.groupinfo_city, R.id.groupinfo_freight).map { ac.textOf(it) })
        ac.type(R.id.groupinfo_name, "Carol White")
        ac.type(R.id.groupinfo_phone, "7700900003")
        ac.tap(R.id.groupinfo_next)
        val products = ac.findViewById<LinearLayout>(R.id.grouppay_products)
        // Exactly one product is expected at the warehouse, and the next line sets its box to
        // checked directly, without a tap.
        idleUntil("the products at the warehouse") { products.childCount == 1 }
        products.getChildAt(0).findViewById<CheckBox>(R.id.item_setproduct_check).isChecked = true
        // the group (its freight) and the products arrive apart
        idleUntil("the freight") { ac.textOf(R.id.grouppay_total) == "已选1件，共500g，运费￥59.00" }
        // Paying only starts NewPayActivity; nothing is joined until the next step.
        ac.tap(R.id.grouppay_pay)
        assertEquals("com.lanlelio.android.ui.pay.NewPayActivity", startedFrom(ac))

        carolJoins() // what the pay screen posts
        // The pause and resume are how the screen is brought back after the payment, and the
        // waybill is awaited only after them.
        controller.pause().resume()
        idleUntil("the waybill") { ac.findViewById<android.widget.TextView>(R.id.grouporders_waybill)?.text?.isNotEmpty() == true }
        assertEquals("WO9007", ac.textOf(R.id.grouporders_waybill))
        ac.tap(R.id.grouporders_open)
        // The open tap starts the group detail with the group id under "KEY_GROUP" and also
        // finishes this screen, as the last assertion checks.
        val entry = shadowOf(ac).nextStartedActivity
        assertEquals("com.lanlelio.android.ui.home.piecepost.group.ActivityJoinGroupDetail" to OPEN_GROUP,
            entry.component!!.className to entry.getStringExtra("KEY_GROUP"))
        assertTrue(ac.isFinishing)
    }

    @Test
    fun theReceiverAndAProductAreNeeded() {
        val ac = open().get()
        // With the name and phone empty, the first step refuses with a toast and stays on the
        // form.
        ac.tap(R.id.groupinfo_next)
        assertEquals("请填写完整", lastToast())
        ac.type(R.id.groupinfo_name, "Carol White")
        ac.type(R.id.groupinfo_phone, "7700900003")
        ac.tap(R.id.groupinfo_next)
        idleUntil("the products at the warehouse") { ac.findViewById<LinearLayout>(R.id.grouppay_products).childCount == 1 }
        // Paying with no product checked is refused before any pay screen opens, and the group's
        // Joins array still holds one entry, so nothing was added.
        ac.tap(R.id.grouppay_pay)
        assertEquals("请选择商品", lastToast())
        assertEquals(1, group(OPEN_GROUP)["Joins"].asJsonArray.size())
    }

    @Test
    fun theTabsAreBuiltAgainForFewerOrNoPagesAndAnArrowShownTwiceHidesWhole() {
        val ac = open().get()
        // pageIndicator is read from the class rather than from the activity instance, and it is
        // the indicator the opened screen set up.
        val tabs = ActivitySetPiecePost.pageIndicator
        // Index 2 is selected before a pager with only two pages is attached, so the rebuild must
        // cope with a current item past the new page count.
        tabs.setCurrentItem(2)
        tabs.setViewPager(ViewPager(ac).apply { adapter = OrderPagerAdapter(listOf(View(ac), View(ac)), arrayOf("a", "b")) })
        // The arrow of tab 1 is shown twice and then hidden, and afterwards that tab must hold no
        // visible ImageView, which the count below checks.
        tabs.setRightArrowVisible(true, 1)
        tabs.setRightArrowVisible(true, 1)
        tabs.setRightArrowGone(1)
        // The tab is reached as the second child of the first child of the indicator's first
        // child.
        val tab = ((tabs.getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(1) as ViewGroup
        assertEquals(0, (0 until tab.childCount).count { tab.getChildAt(it) is ImageView && tab.getChildAt(it).visibility == View.VISIBLE })

        // The pager now has no pages and no titles, and is then measured at half the current
        // width; no assertion follows, so the test fails only if either call throws.
        tabs.setViewPager(ViewPager(ac).apply { adapter = OrderPagerAdapter(listOf(), arrayOf()) })
        tabs.measure(View.MeasureSpec.makeMeasureSpec(tabs.width / 2, View.MeasureSpec.EXACTLY), 0)
    }
}
