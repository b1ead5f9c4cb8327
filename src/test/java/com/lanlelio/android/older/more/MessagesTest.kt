/*
 * Tests the message topics list and a topic's thread. Before each screen opens, topics and
 * messages are added through olderRequest, so the counts the tests wait for include them. Topic
 * counts leave out the header and footer rows that ListView includes. The tests cover opening a
 * thread from a topic, loading the topic list's next page after a pause and resume, loading a
 * thread's next page on a pull down, and sending a message.
 */
package com.lanlelio.android.older.more

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.older.money.olderRequest
import com.lanlelio.android.ui.mypanli.message.MessageDetialActivity
import com.lanlelio.android.ui.mypanli.message.MyMessageActivity
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MessagesTest : AppTestSupport() {

    @Test
    fun aTopicOpensItsThread() {
        logIn("alice")
        val screen = Robolectric.buildActivity(MyMessageActivity::class.java).setup().get()
        val rows = screen.findViewById<PullToRefreshListView>(R.id.mypanli_message_pulltorefresh).refreshableView
        // rows.count includes the header and footer views, so both are subtracted to count topics
        // only.
        idleUntil("the topics") { rows.count - rows.headerViewsCount - rows.footerViewsCount == 1 }
        // The first topic sits right after the header rows, so its position in the wrapping
        // adapter is headerViewsCount.
        val at = rows.headerViewsCount
        val row = rows.adapter.getView(at, null, rows)
        assertEquals("Where is my parcel?", row.findViewById<TextView>(R.id.item_service_msg_tv_title).text.toString())
        assertEquals("It is at customs; it should move within two days.",
                row.findViewById<TextView>(R.id.item_service_msg_tv_item).text.toString())
        rows.performItemClick(row, at, 0)
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(MessageDetialActivity::class.java.name, opened.component!!.className)
        // The thread is opened with the topic's id and its object id as extras.
        assertEquals(501, opened.getIntExtra("topic_id", 0))
        assertEquals("c-501", opened.getStringExtra("object_id"))
    }

    @Test
    fun pullingUpAfterComingBackFromAThreadAddsTheNextTopics() {
        logIn("alice")
        // The first page holds 10 topics, so one is left for the next page.
        repeat(10) { olderRequest("Message/SendMessageByObjectId", "objectId" to "x$it", "objectType" to "Product", "content" to "Hello") } // 11 in all
        val controller = Robolectric.buildActivity(MyMessageActivity::class.java).setup()
        val list = controller.get().findViewById<PullToRefreshListView>(R.id.mypanli_message_pulltorefresh)
        val rows = list.refreshableView
        fun count() = rows.count - rows.headerViewsCount - rows.footerViewsCount
        idleUntil("the first page") { count() == 10 }
        // Pausing and resuming mimics coming back from a thread, and the pull up after it must
        // still load page two.
        controller.pause().resume()
        // The activity's pull-up handler is called directly instead of dragging the list.
        controller.get().onPullUpToRefresh(list)
        idleUntil("the next page") { count() == 11 }
    }

    @Test
    fun theNextPageOfAThreadAddsEachMessageOnce() {
        logIn("alice")
        // The first page shows 10 messages, so the next page must add only the one that is left.
        repeat(9) { olderRequest("Message/SendMessageByTopicId", "topicId" to "501", "content" to "Note ${it + 1}") } // 11 in all
        val intent = Intent().setClassName("com.lanlelio.android", MessageDetialActivity::class.java.name)
                .putExtra("object_detail", 0).putExtra("object_id", "c-501").putExtra("topic_id", 501)
        val screen: Activity = Robolectric.buildActivity(MessageDetialActivity::class.java, intent).setup().get()
        val list = screen.findViewById<PullToRefreshListView>(R.id.message_detail_pulltorefresh)
        idleUntil("the first page") { list.refreshableView.adapter?.count == 10 }
        // A pull down at the top loads the thread's next page here, not a reload.
        list.setRefreshing() // a pull down at the top
        idleUntil("the next page") { list.refreshableView.adapter.count > 10 }
        // A count of exactly 11 shows that no message from the first page was added a second time.
        assertEquals(11, list.refreshableView.adapter.count)
    }

    @Test
    fun aMessageIsAddedToTheThread() {
        logIn("alice")
        // as the ship order's page opens it
        val intent = Intent().setClassName("com.lanlelio.android", MessageDetialActivity::class.java.name)
                .putExtra("object_detail", 0).putExtra("object_id", "c-501").putExtra("topic_id", 501)
        val screen: Activity = Robolectric.buildActivity(MessageDetialActivity::class.java, intent).setup().get()
        val rows = screen.findViewById<PullToRefreshListView>(R.id.message_detail_pulltorefresh).refreshableView
        idleUntil("the thread") { rows.adapter?.count == 2 }

        // an empty message is not sent
        screen.findViewById<TextView>(R.id.message_detail_send).performClick()
        // No toast appears, so an empty text is dropped before any request is made.
        assertEquals(null, ShadowToast.getTextOfLatestToast())

        screen.findViewById<EditText>(R.id.message_detail_edit).setText("Thanks, I will wait.")
        screen.findViewById<TextView>(R.id.message_detail_send).performClick()
        idleUntil("the reloaded thread") { rows.adapter.count == 3 }
        assertEquals("留言发送成功", ShadowToast.getTextOfLatestToast())
        // The text box is emptied after a successful send.
        assertEquals("", screen.findViewById<EditText>(R.id.message_detail_edit).text.toString())
        // The thread is read back from the server, and the new message is at index 2, after the
        // two it already held.
        val held = JSONArray(olderRequest("Message/GetMessageDetail", "topicId" to "501", "index" to "1", "count" to "10").result)
        assertEquals("Thanks, I will wait.", held.getJSONObject(2).getString("Content"))
    }
}
