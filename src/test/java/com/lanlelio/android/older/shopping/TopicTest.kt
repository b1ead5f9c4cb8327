/*
 * Tests the topic page an advert opens: given an advert id and name, it loads that topic's
 * products from the stub server and opens a product page for a tapped item. An unknown id ends in
 * an error toast, and with no id the page closes.
 */
package com.lanlelio.android.older.shopping

import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.older.money.textOf
import com.lanlelio.android.ui.common.TopicActivity
import com.lanlelio.android.ui.widget.EmptyPullToRefreshGridView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TopicTest : AppTestSupport() {

    @Test
    fun anAdvertsTopicShowsItsProductsWhichOpen() {
        // the home page's advert opens the topic by its id
        val page = open(TopicActivity::class.java) { putExtra("ADVERTID", "1"); putExtra("ADVERT_NAME", "Autumn picks") }
        // The pull-to-refresh wrapper holds the grid that has the adapter.
        val grid = page.findViewById<EmptyPullToRefreshGridView>(R.id.topic_pullrefresh).refreshableView
        // Waits on a product since the grid fills only once the reply arrives.
        idleUntil("the topic's products") { rows(grid).flatten().contains("Green Tea 250g") }
        assertEquals("Autumn picks", page.textOf(R.id.base_title_text))
        assertTrue(rows(grid).flatten().containsAll(listOf("Cotton T-shirt", "Rain Jacket")))
        // Finds the tea's position rather than relying on the order of items.
        val tea = (0 until grid.adapter.count).first { rows(grid)[it].contains("Green Tea 250g") }
        grid.performItemClick(null, tea, 0)
        val product = shadowOf(page).nextStartedActivity
        assertEquals("com.lanlelio.android.ui.common.ProductActivity", product.component!!.className)
        // The product page gets the product address from the server's topic data.
        assertEquals("https://detail.tmall.com/item.htm?id=3001", product.getStringExtra("ProductUrl"))
    }

    @Test
    fun anUnknownTopicIsToldAndWithoutOneThePageCloses() {
        val page = open(TopicActivity::class.java) { putExtra("ADVERTID", "9"); putExtra("ADVERT_NAME", "Gone") }
        idleUntil("the error told") { ShadowToast.getTextOfLatestToast() == page.getString(R.string.unknowErr) }
        // Opened with no extras, the page finishes at once.
        assertTrue(open(TopicActivity::class.java).isFinishing)
    }
}
