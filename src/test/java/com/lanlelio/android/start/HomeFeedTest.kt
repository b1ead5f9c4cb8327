package com.lanlelio.android.start

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Home tab shows the feed the server seeded (napi/merge/v3/home). */
@RunWith(RobolectricTestRunner::class)
class HomeFeedTest : AppTestSupport() {

    @Test
    fun homeTabShowsTheSeededFeed() {
        val main = openAppOnFirstRun()
        val feed = main.findViewById<RecyclerView>(R.id.home_recyclerview)
        idleUntil("the home feed") { (feed.adapter?.itemCount ?: 0) >= 2 }
        val texts = visibleTexts(feed).toMutableSet()
        while (feed.canScrollVertically(1)) {
            feed.scrollBy(0, 40)
            shadowOf(Looper.getMainLooper()).idle()
            texts += visibleTexts(feed)
        }
        // The seed's topic title, the hot-sell prices of p1001 and p2001, the special offer's of p1002,
        // each block under its heading and hint, not its data-source name.
        assertTrue(texts.toString(), texts.containsAll(listOf("Autumn picks", "HOT", "59.0", "299.0", "SALE", "199.0",
                "Hot sellers", "Bought most this week", "Special offers", "Lower prices for a short time")))
        assertTrue(texts.toString(), texts.none { it.startsWith("App") })
    }
}
