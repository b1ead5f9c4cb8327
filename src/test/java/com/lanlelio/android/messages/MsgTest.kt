/*
 * Exercises the message screens for a logged-in user against the test server: the system letters,
 * their paging, the consult threads with their chat screen, and the message centre. Rows are
 * clicked through the row helper, the started intent is read from the activity's shadow, and that
 * intent is used to build the target activity. Results that depend on the server are awaited with
 * idleUntil. unread asks the server directly for the count, so a read message is checked where the
 * server records it.
 */
package com.lanlelio.android.messages

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.money.PanbiTest
import com.lanlelio.android.mvp.ui.activity.MsgAc
import com.lanlelio.android.mvp.ui.activity.MsgCenterAc
import com.lanlelio.android.mvp.ui.activity.MsgDetailAc
import com.lanlelio.android.mvp.ui.activity.ServiceImAc
import com.lanlelio.android.mvp.ui.fragment.CustomerServiceMsgFragment
import com.lanlelio.android.mvp.ui.fragment.SysMsgFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MsgTest : AppTestSupport() {

    /**
     * Measures and lays out the list at 1080 by 1920 first, since no holders exist before layout;
     * a row outside that box has no holder and the !! throws.
     */
    private fun RecyclerView.row(row: Int): View {
        measure(1080, 1920); layout(0, 0, 1080, 1920)
        return findViewHolderForLayoutPosition(row)!!.itemView
    }

    /** The unread count the server gives the Mine tab and the main badge. */
    private fun unread(user: String) = java.net.URL(server.baseUrl() + "my/napi/message/GetUnreadCount").openConnection()
            .apply { setRequestProperty("Cookie", ".aspnetform=" + server.tokenFor(user)) }
            .getInputStream().reader().readText().substringAfter("\"UnReadCount\":").substringBefore(",").toInt()

    @Test
    fun systemMessageOpensItsPageAndIsRead() {
        logIn("alice")
        val msgs = Robolectric.buildActivity(MsgAc::class.java).setup().get()
        val sys = msgs.supportFragmentManager.fragments.filterIsInstance<SysMsgFragment>().single()
        // The system fragment loads its first page once MsgAc starts: alice has three letters, and
        // the next line shows two of them unread.
        idleUntil("system messages") { sys.sysMsgAdapter.data.size == 3 }
        assertEquals(2, unread("alice"))
        val rows = sys.view!!.findViewById<RecyclerView>(R.id.bill_mRecyclerView)
        rows.row(1).performClick() // "Coupon", unread
        // The click only queues the intent, so the detail screen is then built from it by hand and
        // receives the letter through its extras.
        val open = shadowOf(msgs).nextStartedActivity
        assertEquals(MsgDetailAc::class.java.name, open.component!!.className)
        val detail = Robolectric.buildActivity(MsgDetailAc::class.java, open).setup().get()
        assertEquals("Coupon", detail.findViewById<TextView>(R.id.newsdetail_tv_title).text.toString())
        // The letter body is loaded into the web view as HTML data, not from a URL, so
        // lastLoadDataWithBaseURL holds it.
        assertTrue(shadowOf(detail.mWebview).lastLoadDataWithBaseURL.data.contains("You received a coupon."))
        // Opening the detail marks the letter read on the server, so alice's count drops from 2 to
        // 1.
        idleUntil("message read") { unread("alice") == 1 }
    }

    @Test
    fun systemMessagesPageOnPullUp() {
        logIn("carol")
        val msgs = Robolectric.buildActivity(MsgAc::class.java).setup().get()
        val sys = msgs.supportFragmentManager.fragments.filterIsInstance<SysMsgFragment>().single()
        // carol's first page holds 15 letters, and the pull-up adds one more to make 16.
        idleUntil("first page") { sys.sysMsgAdapter.data.size == 15 }
        PanbiTest.pullUp(sys.view!!.findViewById(R.id.bill_smartrefreshlayout))
        idleUntil("second page") { sys.sysMsgAdapter.data.size == 16 }
        // The extra letter is appended at index 15, after the first page.
        assertEquals("Notice 1", sys.sysMsgAdapter.data[15].Title)
    }

    @Test
    fun consultThreadShowsAndSendsMessages() {
        logIn("alice")
        val msgs = Robolectric.buildActivity(MsgAc::class.java).setup().get()
        val service = msgs.supportFragmentManager.fragments.filterIsInstance<CustomerServiceMsgFragment>().single()
        idleUntil("consult threads") { service.serviceMsgAdapter.data.size == 1 }
        service.view!!.findViewById<RecyclerView>(R.id.bill_mRecyclerView).row(0).performClick()
        val open = shadowOf(msgs).nextStartedActivity
        assertEquals(ServiceImAc::class.java.name, open.component!!.className)
        val im = Robolectric.buildActivity(ServiceImAc::class.java, open).setup().get()
        idleUntil("thread") { im.serviceImAdapter.data.size == 2 }
        assertEquals("Where is my parcel?", im.findViewById<TextView>(R.id.service_im_tv_product_title).text.toString())
        // An itemType of 1 marks the second entry as the service's reply.
        assertEquals(1, im.serviceImAdapter.data[1].itemType) // the service's reply
        im.findViewById<EditText>(R.id.service_im_ed).setText("Thanks!")
        im.findViewById<View>(R.id.service_im_tv_send).performClick()
        // The sent text is appended at index 2 at once, without waiting for the server.
        assertEquals("Thanks!", im.serviceImAdapter.data[2].Content)
        // The consult list behind the chat reloads, and its first thread's LastMessage becomes the
        // sent text.
        idleUntil("list reloaded with the sent message") { service.serviceMsgAdapter.data.firstOrNull()?.LastMessage == "Thanks!" }
    }

    @Test
    fun messageCentreRowsOpenTheDetailPage() {
        // No login is needed here; the first row of the message centre opens MsgDetailAc.
        val center = Robolectric.buildActivity(MsgCenterAc::class.java).setup().get()
        center.findViewById<RecyclerView>(R.id.new_recyclerview).row(0).performClick()
        assertEquals(MsgDetailAc::class.java.name, shadowOf(center).nextStartedActivity.component!!.className)
    }
}
