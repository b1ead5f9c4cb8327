/*
 * Checks the points screen. The balance text comes from the PANBI_NUMBER preference, the gains
 * list loads a first page of 15, and a pull-up gesture appends a second page. pullUp is a shared
 * helper that lays the list out, scrolls it to its end and feeds the refresh layout a dragging
 * finger.
 */
package com.lanlelio.android.money

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.mvp.ui.activity.MyPanbiAc
import com.lanlelio.android.mvp.ui.fragment.MyPanbiListFragment
import com.lanlelio.android.utils.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PanbiTest : AppTestSupport() {

    @Test
    fun pointsListsPageOnPullUp() {
        logIn("alice")
        // Set before the activity is built, because the screen shows this stored value as it
        // opens.
        SpUtils.put("PANBI_NUMBER", "30")
        val ac = Robolectric.buildActivity(MyPanbiAc::class.java).setup().get()
        assertEquals("30", ac.findViewById<TextView>(R.id.tv_panbi_price).text.toString())
        val got = ac.supportFragmentManager.fragments.filterIsInstance<MyPanbiListFragment>().first { it.mIsVisible }
        // The first page holds 15 entries.
        idleUntil("first page of gains") { got.mMyPanbiAdapter.data.size == 15 }
        val rv = got.view!!.findViewById<RecyclerView>(R.id.panbi_mRecyclerView)
        // Rows must be laid out before findViewHolderForLayoutPosition can return them.
        rv.measure(1080, 1920); rv.layout(0, 0, 1080, 1920)
        assertEquals("+2", rv.findViewHolderForLayoutPosition(0)!!.itemView.findViewById<TextView>(R.id.item_my_panbi_tv_panbi).text.toString())
        pullUp(got.view!!.findViewById(R.id.panbi_smartrefreshlayout))
        // 15 + 1 = 16: the second page adds one entry at index 15.
        idleUntil("second page appended") { got.mMyPanbiAdapter.data.size == 16 }
        assertEquals("Daily sign-in 1", got.mMyPanbiAdapter.data[15].Source)
    }

    companion object {
        /** A finger dragging the list (scrolled to its end) up. */
        fun pullUp(layout: android.view.ViewGroup) {
            // The RecyclerView is expected to be the layout's first child.
            val list = layout.getChildAt(0) as RecyclerView
            val exactly = { px: Int -> View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY) }
            list.measure(exactly(1080), exactly(1920)); list.layout(0, 0, 1080, 1920)
            // Scrolls 500 px at a time until the list can go no further down, so the upward drag
            // reads as a pull at the end of the list.
            while (list.canScrollVertically(1)) list.scrollBy(0, 500)
            val t = SystemClock.uptimeMillis()
            // Down at y=1500, moves to 800 and then 100, and lifts: a 1400 px upward drag over 150
            // ms.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500f, 1500f, 0))
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 500f, 800f, 0))
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 500f, 100f, 0))
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 500f, 100f, 0))
        }
    }
}
