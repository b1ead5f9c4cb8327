package com.lanlelio.android.start

import androidx.recyclerview.widget.RecyclerView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Issue 5: the Home tab shows the feed the server seeded (napi/merge/v3/home). */
@RunWith(RobolectricTestRunner::class)
class HomeFeedTest : AppTestSupport() {

    @Test
    fun homeTabShowsTheSeededFeed() {
        val main = openAppOnFirstRun()
        val feed = main.findViewById<RecyclerView>(R.id.home_recyclerview)
        idleUntil("the home feed") { feed.childCount >= 2 }
        val texts = visibleTexts(feed)
        println(texts)
        assertTrue(texts.toString(), texts.contains("Autumn picks"))
    }
}
