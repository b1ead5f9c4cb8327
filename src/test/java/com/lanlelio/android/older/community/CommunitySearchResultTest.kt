/*
 * Tests the search result screen, which reads a search type and a word from its extras and titles
 * itself with the word. It lists the posts, people or topics found on the test server. Each row
 * tap is checked by the screen it starts and that screen's extras. The second test covers the
 * empty tip when nothing matches, and a word hit by the cached sensitive-word list, which shows
 * the tip at once with no wait. It also covers a request to a server that has already stopped.
 */
package com.lanlelio.android.older.community

import android.content.Intent
import android.widget.ListView
import android.widget.TextView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.model.ResultSensitiveWords
import com.lanlelio.android.model.ResultUser
import com.lanlelio.android.ui.community.search.ActivityCommuSearchResult
import com.lanlelio.android.ui.favorite.EmptyPullToRefreshListView
import com.lanlelio.android.util.UserManager
import com.lanlelio.stub.ShopServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommunitySearchResultTest : AppTestSupport() {

    // as the community search opens it (SearchRepository.search)
    private fun search(type: String, word: String): Pair<ActivityCommuSearchResult, ListView> {
        val intent = Intent(app, ActivityCommuSearchResult::class.java).putExtra("Search_Type", type).putExtra("Search_Word", word)
        val ac = Robolectric.buildActivity(ActivityCommuSearchResult::class.java, intent).setup().get()
        return ac to ac.findViewById<EmptyPullToRefreshListView>(R.id.list_result).refreshableView
    }

    /**
     * performItemClick gets a freshly built row view, so the item-click listener runs as it would
     * on a real tap.
     */
    private fun tapRow(list: ListView, position: Int) =
        list.performItemClick(list.adapter.getView(position, null, list), position, 0)

    /**
     * Reads the error text inside the list's empty view; when that view or text is missing,
     * toString on null gives "null", so a wait on it keeps going.
     */
    private fun emptyText(list: ListView) = list.emptyView?.findViewById<TextView>(R.id.errorTv)?.text.toString()

    @Test
    fun postsPeopleAndTopicsAreFoundAndOpened() {
        val (posts, postList) = search("Post", "相机")
        idleUntil("the posts") { postList.count == 1 }
        assertEquals("相机", posts.findViewById<TextView>(R.id.base_title_text).text)
        tapRow(postList, 0)
        assertEquals("com.lanlelio.android.ui.community.PostDetailActivity", started(posts)!!.component!!.className)

        val (people, peopleList) = search("Person", "bo")
        idleUntil("the people") { peopleList.count == 1 }
        assertEquals(listOf("Bob"), rows(peopleList)[0])
        tapRow(peopleList, 0)
        val home = started(people)!!
        assertEquals("com.lanlelio.android.ui.community.CommunityMineActivity", home.component!!.className)
        // A person row opens the user home with a ResultUser extra, the same extra
        // CommunityMineTest starts it with.
        assertEquals("Bob", (home.getSerializableExtra("USER") as ResultUser).userName)

        val (topics, topicList) = search("Topic", "晒")
        idleUntil("the topics") { topicList.count == 1 }
        assertEquals(listOf("#晒单#", "1"), rows(topicList)[0])
        tapRow(topicList, 0)
        val topic = started(topics)!!
        assertEquals("t1", topic.getStringExtra("COMMUNITY_TOPIC_ID"))
        // A topic row shows the topic inside # marks, but the topic screen receives its title
        // without them, together with the id.
        assertEquals("晒单", topic.getStringExtra("TITLE_COMMUNITY_TOPIC"))
    }

    @Test
    fun nothingFoundAMaskedWordAndAFailedSearchAreShown() {
        val (_, none) = search("Topic", "没有的话题")
        idleUntil("the empty tip") { emptyText(none) == "没有找到相关内容" }

        // a word the sensitive-word list masks is not sent
        UserManager.putCache("SensitiveWords", arrayListOf(ResultSensitiveWords().apply { phrase = "违禁" }), false)
        val (_, maskedList) = search("Post", "违禁品")
        // The tip is asserted straight after setup with no idle wait, since the masked word is not
        // sent.
        assertEquals("没有找到相关内容", emptyText(maskedList))

        // A server started on port 0 and stopped at once leaves a base URL that nothing answers,
        // so the person search fails and the empty view shows code -2.
        System.setProperty("lanlelio.baseUrl", ShopServer.start(0).apply { stop() }.baseUrl())
        val (_, failed) = search("Person", "bo")
        idleUntil("the error") { emptyText(failed) == "加载失败（-2）" }
    }
}
