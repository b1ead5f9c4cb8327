/*
 * Tests the community search screen, whose pager holds a history fragment for each page. A search
 * from the text box or from the magnifier starts the result screen with the current page's type
 * and the word. It then clears the box and records the word in that page's history only. The test
 * rereads each history after pausing and resuming the screen, taps a history word to search it
 * again, and taps the last row to clear that page's history.
 */
package com.lanlelio.android.older.community

import android.support.v4.view.ViewPager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.ui.community.search.ActivityCommunitySearch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommunitySearchTest : AppTestSupport() {

    @Test
    fun eachTabSearchesItsTypeAndKeepsItsOwnHistory() {
        logInCommunity("alice")
        // nothing opens it: started directly
        val controller = Robolectric.buildActivity(ActivityCommunitySearch::class.java).setup()
        val ac = controller.get()
        val box = ac.findViewById<EditText>(R.id.title_search)
        val pager = ac.findViewById<ViewPager>(R.id.productsource_viewpager)
        fun history(): List<String> {
            // The screen is paused and resumed before each read; the rows then come from the
            // fragment of the current page, and the last row, when there is one, is the clear
            // entry.
            controller.pause().resume()
            val list = ac.supportFragmentManager.fragments[pager.currentItem].view as ListView
            return (0 until list.count).map { list.adapter.getView(it, null, list).let { v -> (v as TextView).text.toString() } }
        }

        // an empty word searches nothing
        ac.findViewById<android.view.View>(R.id.search_magnifier).performClick()
        // With an empty box, the magnifier starts nothing, so started returns null.
        assertNull(started(ac))

        box.setText("相机")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val posts = started(ac)!!
        assertEquals("com.lanlelio.android.ui.community.search.ActivityCommuSearchResult", posts.component!!.className)
        assertEquals(listOf("Post", "相机"), listOf(posts.getStringExtra("Search_Type"), posts.getStringExtra("Search_Word")))
        // The box is emptied once the search has started.
        assertEquals("", box.text.toString())
        assertEquals(listOf("相机", ac.getString(R.string.community_search_clear)), history())

        // Page 1 searches people, so the same kind of search now carries the type Person.
        pager.currentItem = 1
        box.setText("Bob")
        ac.findViewById<android.view.View>(R.id.search_magnifier).performClick()
        assertEquals("Person", started(ac)!!.getStringExtra("Search_Type"))
        assertEquals(listOf("Bob", ac.getString(R.string.community_search_clear)), history())

        // a word of the history searches it again; the last row clears the history
        val list = ac.supportFragmentManager.fragments[1].view as ListView
        // Position 0 of page 1's list is the word Bob, and a tap on it starts the search again.
        list.performItemClick(null, 0, 0)
        assertEquals("Bob", started(ac)!!.getStringExtra("Search_Word"))
        // The clear row sits at index 1, after the single word; clicking it empties only this
        // page, since page 0 still holds the earlier word.
        list.adapter.getView(1, null, list).performClick()
        assertEquals(listOf<String>(), history())
        pager.currentItem = 0
        assertEquals("相机", history()[0])
    }
}
