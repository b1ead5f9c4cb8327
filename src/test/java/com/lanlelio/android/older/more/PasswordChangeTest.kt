/*
 * Exercises the two older change-password screens against the test server. A valid change must
 * reach the server and open the main tabs. Empty, wrong or too-weak input must be stopped with a
 * notice or a toast, leaving the stored password as it was. The change helper fills both fields
 * and presses the button; the notice helper reads a message only while its row is shown.
 */
package com.lanlelio.android.older.more

import android.widget.EditText
import android.widget.TextView
import android.view.View
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.mine.toastText
import com.lanlelio.android.ui.FragmentTabActivity
import com.lanlelio.android.ui.mypanli.more.ActivityPassChange
import com.lanlelio.android.ui.mypanli.more.UserChangePassActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The two older change-password screens (MyLanlelioMoreActivity opens ActivityPassChange). */
@RunWith(RobolectricTestRunner::class)
class PasswordChangeTest : AppTestSupport() {

    /**
     * Sets both password fields and presses change in one step, so each call submits a fresh pair.
     */
    private fun ActivityPassChange.change(old: String, new: String) {
        findViewById<EditText>(R.id.passchange_oldedit).setText(old)
        findViewById<EditText>(R.id.passchange_newedit).setText(new)
        findViewById<View>(R.id.passchange_btnchange).performClick()
    }

    /**
     * Returns the notice text only while the notice's parent view is visible, otherwise null, so a
     * hidden notice reads as no message.
     */
    private fun ActivityPassChange.notice(id: Int) = findViewById<TextView>(id).let { if ((it.parent as View).visibility == View.VISIBLE) it.text.toString() else null }

    @Test
    fun thePasswordIsChangedAndTheMainTabsShown() {
        logIn("alice")
        val screen = Robolectric.buildActivity(ActivityPassChange::class.java).setup().get()
        screen.change("alice123", "alice456")
        idleUntil("password changed") { server.user("alice").password == "alice456" }
        // The main tabs start only after the server answers, so the queue is peeked until an
        // intent appears and only then taken.
        idleUntil("main tabs") { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(FragmentTabActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertEquals(screen.getString(R.string.changepass_success), toastText())
    }

    @Test
    fun emptyAndWrongPasswordsAreMarked() {
        logIn("alice")
        val screen = Robolectric.buildActivity(ActivityPassChange::class.java).setup().get()
        screen.change("", "alice456")
        // An empty old password is caught before any request is made, so the notice is read right
        // away without waiting.
        assertEquals(screen.getString(R.string.passchange_error1), screen.notice(R.id.passchange_oldnoticetv))
        screen.change("alice999", "alice456")
        idleUntil("refused") { screen.notice(R.id.passchange_oldnoticetv) != null }
        assertEquals(screen.getString(R.string.passchange_error2), screen.notice(R.id.passchange_oldnoticetv))
        screen.change("alice123", "a!")
        idleUntil("refused") { screen.notice(R.id.passchange_newnoticetv) != null }
        assertEquals(screen.getString(R.string.passchange_error4), screen.notice(R.id.passchange_newnoticetv))
        // After the empty, wrong and weak attempts, the server still holds the original password.
        assertEquals("alice123", server.user("alice").password)
    }

    @Test
    fun theOtherScreenChangesThePasswordToo() {
        logIn("bob")
        val screen = Robolectric.buildActivity(UserChangePassActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.nowpass_edit).setText("bob12345")
        screen.findViewById<EditText>(R.id.newpass_edit).setText("x")
        screen.findViewById<View>(R.id.changepass_confirm).performClick()
        // On this screen the one-letter new password is refused with a toast rather than a notice.
        assertEquals(screen.getString(R.string.register_error_pwdInvalid), toastText())
        screen.findViewById<EditText>(R.id.newpass_edit).setText("bob67890")
        screen.findViewById<View>(R.id.changepass_confirm).performClick()
        idleUntil("password changed") { server.user("bob").password == "bob67890" }
        idleUntil("main tabs") { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(FragmentTabActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
