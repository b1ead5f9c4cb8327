/*
 * Tests the newer log-in / register screen, typing into its fields and tapping its buttons. Who is
 * logged in is read back from the server by the token the app stored, and the profile from
 * UserManager, so each test checks the app's side and the server's. Refusals are read from the
 * error texts the screen fills.
 */
package com.lanlelio.android.older.start

import android.app.Activity
import android.content.Intent
import com.lanlelio.android.R
import com.lanlelio.android.ui.account.newaccount.ActivityLoginOrRegister
import com.lanlelio.android.util.UserManager
import com.lanlelio.android.utils.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The newer log-in / register screen (ActivityLoginOrRegister), as BaseActivity.checkLogin opens it. */
@RunWith(RobolectricTestRunner::class)
class LogInOrRegisterTest : OlderStartTest() {

    /**
     * The intent names the screen's component explicitly, as another screen's intent would.
     */
    private fun open() = Robolectric.buildActivity(ActivityLoginOrRegister::class.java,
            Intent().setClassName("com.lanlelio.android", ActivityLoginOrRegister::class.java.name)).setup().get()

    /**
     * Looks the stored token up on the server, giving the account the server sees the app logged
     * in as.
     */
    private fun loggedInAs(): String? = server.userOfToken(SpUtils.get("TOKEN", "").toString())

    @Test
    fun anAccountLogsIn() {
        val screen = open()
        screen.type(R.id.login_emailnameedit, "alice")
        screen.type(R.id.login_passedit, "alice123")
        screen.tap(R.id.login_btn)
        // The screen closes with RESULT_OK once the log-in succeeds.
        idleUntil("the log-in") { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("alice", loggedInAs())
        assertEquals("Alice", UserManager.getUserInfo().nickName)
    }

    @Test
    fun anEmptyOrWrongPasswordIsRefused() {
        val screen = open()
        screen.type(R.id.login_emailnameedit, "alice")
        screen.tap(R.id.login_btn)
        // An empty password is caught on the screen itself: the message is read straight after the
        // tap, with no wait for a reply.
        assertEquals("请输入密码", screen.textOf(R.id.login_error))
        screen.type(R.id.login_passedit, "alice124")
        screen.tap(R.id.login_btn)
        idleUntil("the refusal") { screen.textOf(R.id.login_error) == "用户名或密码错误" }
        // Neither a profile nor a token is kept after a refused log-in.
        assertNull(UserManager.getUserInfo())
        assertNull(loggedInAs())
    }

    @Test
    fun aNewAccountRegistersAndATakenOneIsRefused() {
        val screen = open()
        // Switches to the e-mail form before its fields are typed.
        screen.tap(R.id.register_withemail)
        // This address already belongs to an account, so the first try must be refused.
        screen.type(R.id.register_emailedit, "alice@shop.example")
        screen.type(R.id.register_passedit, "new12345")
        screen.type(R.id.register_nameedit, "newbie")
        screen.tap(R.id.register_btn)
        idleUntil("the refusal") { screen.textOf(R.id.register_emailerror) == "该邮箱已被注册" }

        // Only the e-mail changes; the password and name typed before are kept for the second try.
        screen.type(R.id.register_emailedit, "newbie@shop.example")
        screen.tap(R.id.register_btn)
        idleUntil("the account") { screen.isFinishing }
        // The new account is stored on the server under its name with the second address.
        assertEquals("newbie@shop.example", server.user("newbie").email)
        assertEquals("newbie", loggedInAs())
    }
}
