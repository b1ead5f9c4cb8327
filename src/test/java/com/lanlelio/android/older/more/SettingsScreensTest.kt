/*
 * Covers the older settings pages. The about page shows the version and the current year and
 * closes from its bottom button. Feedback is sent with extra text appended after the user's words
 * and is kept on the server. The notification switches are saved to the server when the screen
 * pauses. The refused cases check the toast or login screen shown and, for feedback, that nothing
 * was stored.
 */
package com.lanlelio.android.older.more

import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.mine.logOutStored
import com.lanlelio.android.mine.toastText
import com.lanlelio.android.ui.mypanli.more.AboutActivity
import com.lanlelio.android.ui.mypanli.more.FeedBackActivity
import com.lanlelio.android.ui.mypanli.more.NotificationSettingActivity
import com.lanlelio.stub.LegacyMoreApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** The older settings pages opened from MyLanlelioMoreActivity: about, feedback, notification switches. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest : AppTestSupport() {

    @Test
    fun aboutShowsTheVersionAndYear() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("7.6.0", about.findViewById<TextView>(R.id.show_version).text.toString())
        // The year comes from the device clock at test time, so the check only needs the text to
        // contain it.
        assertTrue(about.findViewById<TextView>(R.id.show_year).text.contains(Calendar.getInstance().get(Calendar.YEAR).toString()))
        about.findViewById<TextView>(R.id.btn_about_bottom).performClick()
        assertTrue(about.isFinishing)
    }

    @Test
    fun feedbackIsSentWithTheDeviceAndKept() {
        logIn("alice")
        val screen = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()
        assertTrue(screen.findViewById<TextView>(R.id.feedback_appversion).text.endsWith("7.6.0"))
        screen.findViewById<EditText>(R.id.edit_feedback).setText("The search is slow")
        screen.findViewById<TextView>(R.id.feedback_btnsend).performClick()
        idleUntil("feedback sent") { screen.isFinishing }
        assertEquals("感谢您的反馈", toastText())
        val kept = LegacyMoreApi.feedbacksOf(server, "alice").single()
        // The kept text starts with what was typed and is longer, so more content is appended
        // after the user's words.
        assertTrue(kept.startsWith("The search is slow") && kept.length > "The search is slow".length)
    }

    @Test
    fun emptyFeedbackIsRefusedAndLoggedOutFeedbackAsksToLogIn() {
        logIn("alice")
        val screen = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()
        screen.findViewById<TextView>(R.id.feedback_btnsend).performClick()
        assertEquals("请输入反馈内容", toastText())

        // Logging out while the screen stays open means the next send finds no login. It opens the
        // login screen for a result, leaves this screen open and stores nothing.
        logOutStored()
        screen.findViewById<EditText>(R.id.edit_feedback).setText("Hello")
        screen.findViewById<TextView>(R.id.feedback_btnsend).performClick()
        assertEquals("com.lanlelio.android.ui.account.newaccount.ActivityLoginOrRegister",
                shadowOf(screen).nextStartedActivityForResult.intent.component!!.className)
        assertFalse(screen.isFinishing)
        assertEquals(emptyList<String>(), LegacyMoreApi.feedbacksOf(server, "alice"))
    }

    @Test
    fun notificationSwitchesAreSavedOnPause() {
        logIn("alice")
        val controller = Robolectric.buildActivity(NotificationSettingActivity::class.java).setup()
        val screen = controller.get()
        val arrive = screen.findViewById<CheckBox>(R.id.msgsetting_arrive_box)
        // The test waits until the user's switches load and check the box, so the click below
        // turns it off rather than on.
        idleUntil("the user's switches") { arrive.isChecked }
        arrive.performClick()
        // Pausing is what saves the switches: they are sent, a success toast shows and the screen
        // finishes.
        controller.pause()
        idleUntil("switches saved") { screen.isFinishing }
        assertEquals("修改成功", toastText())
        // The server now has switch 2 off and switch 3 still on.
        assertFalse(LegacyMoreApi.notificationOn(server, "alice", "2"))
        assertTrue(LegacyMoreApi.notificationOn(server, "alice", "3"))

        // the saved switches come from the cache the next time; leaving unchanged sends nothing
        val again = Robolectric.buildActivity(NotificationSettingActivity::class.java).setup()
        // Reopened, the box already shows the turned-off state without any wait.
        assertFalse(again.get().findViewById<CheckBox>(R.id.msgsetting_arrive_box).isChecked)
        again.pause()
        assertEquals("设置未改变", toastText())
    }
}
