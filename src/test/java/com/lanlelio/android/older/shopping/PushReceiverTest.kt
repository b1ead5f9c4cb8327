/*
 * Drives the push receiver with real broadcasts of the push SDK's actions, then reads what it did
 * from Robolectric's shadow of the application: the activity it started for an opened
 * notification, or the broadcasts it sent on for a received message. Every broadcast is followed
 * by idling the main looper, because work the receiver posts to the main thread can only be seen
 * after queued tasks have run.
 */
package com.lanlelio.android.older.shopping

import android.content.Intent
import android.os.Looper
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.MainActivity
import com.lanlelio.android.R
import com.lanlelio.android.ui.mypanli.message.MyMessageActivity
import com.lanlelio.android.ui.mypanli.notice.SystemNoticeActivity
import com.lanlelio.android.ui.mypanli.order.ActivityOrder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The older push receiver (service.MyReceiver), reached as the push SDK (JPush) reaches an app: a broadcast of the
 * SDK's action in the app's category, which the receiver's filter in the manifest takes.
 */
@RunWith(RobolectricTestRunner::class)
class PushReceiverTest : AppTestSupport() {

    /**
     * Read anew on each use, so it gives the application Robolectric set up for the test now
     * running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    // the SDK tells the app that the user opened the notification titled [title]
    private fun opened(title: String): Intent? {
        // The category must be the app's package name for the manifest filter to match; the alert
        // extra is what the opened screen is expected to carry over.
        app.sendBroadcast(Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory(app.packageName)
            .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", title).putExtra("cn.jpush.android.ALERT", "Hello"))
        // Runs what the receiver queued before any started activity is looked for.
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity also takes the intent off the queue, so each call sees only what
        // this broadcast started; null means nothing was started.
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun anOpenedNotificationOpensTheScreenItsTitleNames() {
        // The notice screen built below loads its list for the logged-in account, so the log-in
        // has to come first.
        logIn("carol")
        val notice = opened("Panli通知")!!
        assertEquals(SystemNoticeActivity::class.java.name, notice.component!!.className)
        // The mask checks only that NEW_TASK is set, whatever other flags are added; a start from
        // a receiver's context needs that flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, notice.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
        assertEquals("Hello", notice.getStringExtra("cn.jpush.android.ALERT"))
        // The intent the receiver built is fed into a real activity, which also checks that the
        // named screen can open from it and list 10 notices.
        val screen = Robolectric.buildActivity(SystemNoticeActivity::class.java, notice).setup().get()
        val rows = screen.findViewById<PullToRefreshListView>(R.id.notice_listview).refreshableView
        idleUntil("the notices") { rows.count == 10 }

        assertEquals(MyMessageActivity::class.java.name, opened("客服短信")!!.component!!.className)
        assertEquals(ActivityOrder::class.java.name, opened("商品已到Panli")!!.component!!.className)
        // A title that matches none of the known ones starts nothing, so the queue is empty and
        // null comes back.
        assertNull(opened("Other"))
    }

    @Test
    fun aMessageIsHandedOnOnlyWhileTheStartScreenIsInFront() {
        fun received() = app.sendBroadcast(Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory(app.packageName)
            .putExtra("cn.jpush.android.MESSAGE", "Sale").putExtra("cn.jpush.android.EXTRA", "{\"id\":1}"))
        // The shadow keeps every broadcast the app has sent, so this filter also returns ones sent
        // before the current step.
        fun handedOn() = shadowOf(app).broadcastIntents.filter { it.action == "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION" }
        received()
        shadowOf(Looper.getMainLooper()).idle()
        // With the start screen not in front, the message goes nowhere.
        assertEquals(0, handedOn().size)
        // The flag is static and shared across tests, so it is reset in finally even if the
        // broadcast throws.
        MainActivity.isForeground = true
        try {
            received()
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            MainActivity.isForeground = false
        }
        // Exactly one hand-on is expected, from the second broadcast, with the message and extras
        // copied under new extra names.
        assertEquals(listOf("Sale" to "{\"id\":1}"), handedOn().map { it.getStringExtra("message") to it.getStringExtra("extras") })
    }
}
