/*
 * Tests the topic screen, which is started with a topic title and id and loads the topic's posts
 * into a grid under a header showing their count. The first test waits for the count and finds the
 * posts among the grid's cells by their type. It opens one and checks that the title bar's right
 * button starts the posting screen for that topic. The second test opens an unknown topic id and
 * expects the error code text while the topic layout is hidden.
 */
package com.lanlelio.android.older.community

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.model.ResultPost
import com.lanlelio.android.ui.community.CommunityTopicActivity
import com.lanlelio.android.ui.widget.EmptyPullToRefreshGridView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommunityTopicTest : AppTestSupport() {

    // started as UiUtils.openTopic starts it (a topic tapped in a post's text or a search result)
    private fun open(title: String, topicId: String): Pair<CommunityTopicActivity, EmptyPullToRefreshGridView> {
        val intent = Intent(app, CommunityTopicActivity::class.java)
            .putExtra("TITLE_COMMUNITY_TOPIC", title).putExtra("COMMUNITY_TOPIC_ID", topicId)
        val ac = Robolectric.buildActivity(CommunityTopicActivity::class.java, intent).setup().get()
        return ac to ac.findViewById(R.id.community_topic_pullrefresh)
    }

    @Test
    fun aTopicListsItsPostsAndItsButtonWritesAPostToIt() {
        logInCommunity("alice")
        val (ac, grid) = open("晒单", "t1")
        val posts = grid.refreshableView
        // The header's count reaching 1 is the sign that the posts have loaded.
        idleUntil("the topic's posts") { ac.findViewById<TextView>(R.id.community_topic_num).text.toString() == "1" }
        // the grid's first cells are its header's
        val post = (0 until posts.count).mapNotNull { posts.getItemAtPosition(it) as? ResultPost }
        assertEquals(listOf("p1"), post.map { it._id })
        // The first position with a non-null item is the first post cell, and a click on it opens
        // that post.
        posts.performItemClick(null, (0 until posts.count).first { posts.getItemAtPosition(it) != null }, 0)
        assertEquals("p1", (started(ac)!!.getSerializableExtra("Key_Post") as ResultPost)._id)

        ac.rightButton.performClick()
        val posting = started(ac)!!
        assertEquals("com.lanlelio.android.ui.community.postting.ActivityPostting", posting.component!!.className)
        // The posting screen receives the topic title under Topic, the extra PhotoPickTest starts
        // it with.
        assertEquals("晒单", posting.getStringExtra("Topic"))
    }

    @Test
    fun anUnknownTopicShowsItsErrorCode() {
        logInCommunity("alice")
        val (ac, grid) = open("无此话题", "t9")
        val error = grid.findViewById<TextView>(R.id.errorTv)
        // The wait requires the error view to be shown, not only to hold the text with its code.
        idleUntil("the error") { error.isShown && error.text.toString() == "加载失败（3）" }
        assertEquals(View.GONE, ac.findViewById<View>(R.id.community_topic_all_layout).visibility)
    }
}
