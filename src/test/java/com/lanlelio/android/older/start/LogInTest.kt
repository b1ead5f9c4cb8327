/*
 * Tests the older log-in path: a name typed on the entry screen is checked, and a known name opens
 * the log-in form while a new one opens the register form. enterName builds the entry screen and
 * returns the intent it started, which open() turns into the second screen, so every test of that
 * screen begins with those two calls in that order. Results are read from toasts, from the server
 * by the stored token, and from UserManager; the server's records of mails and accounts show what
 * was sent or created.
 */
package com.lanlelio.android.older.start

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.lanlelio.android.R
import com.lanlelio.android.ui.account.ActivateActivity
import com.lanlelio.android.ui.account.Login
import com.lanlelio.android.ui.account.LoginOrRegisterActivity
import com.lanlelio.android.util.UserManager
import com.lanlelio.android.utils.SpUtils
import com.lanlelio.stub.LegacyAccountApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The older log-in entry (Login) and the log-in / register screen it opens (LoginOrRegisterActivity). */
@RunWith(RobolectricTestRunner::class)
class LogInTest : OlderStartTest() {

    /** Types [name] on the log-in entry and taps "next": the screen it opens (LoginOrRegisterActivity), or null. */
    private fun enterName(name: String): Intent? {
        // The toast is reset so one left by an earlier call can neither end the wait below nor be
        // taken for this call's.
        ShadowToast.reset()
        val login = Robolectric.buildActivity(Login::class.java).setup().get()
        login.type(R.id.login_account, name)
        login.tap(R.id.login_btn_next)
        // peek leaves the intent queued for the return line; the wait ends on either a started
        // screen or a toast.
        idleUntil("the name check") { shadowOf(login).peekNextStartedActivity() != null || toast() != null }
        // Null when the name was refused with a toast.
        return shadowOf(login).nextStartedActivity
    }

    private fun open(intent: Intent) = Robolectric.buildActivity(LoginOrRegisterActivity::class.java, intent).setup().get()

    /** Leaves the account field, which checks the name typed there. */
    private fun LoginOrRegisterActivity.leaveAccountField() {
        val field = findViewById<EditText>(R.id.register_user)
        // Calling the listener with false acts as the field losing focus, which is when the screen
        // checks what was typed.
        field.onFocusChangeListener.onFocusChange(field, false)
    }

    /**
     * Looks the stored token up on the server, giving the account the server sees the app logged
     * in as.
     */
    private fun loggedInAs(): String? = server.userOfToken(SpUtils.get("TOKEN", "").toString())

    @Test
    fun anAccountLogsInWithItsPassword() {
        val next = enterName("alice")!!
        assertEquals(LoginOrRegisterActivity::class.java.name, next.component!!.className)
        // A known name opens the screen in log-in mode.
        assertEquals(false, next.getBooleanExtra("ISNEWUSER", true))
        val screen = open(next)
        assertEquals("您将使用alice登录", screen.textOf(R.id.login_register_text))
        screen.type(R.id.login_register_psw, "alice123")
        screen.tap(R.id.register_login)
        idleUntil("the log-in") { screen.isFinishing }
        assertEquals("alice", loggedInAs())
        assertEquals("Alice", UserManager.getUserInfo().nickName)
        // The account name is kept as well as the profile.
        assertEquals("alice", UserManager.getAccountName())
    }

    @Test
    fun aWrongPasswordOrAShortNewNameIsRefused() {
        val screen = open(enterName("alice")!!)
        screen.type(R.id.login_register_psw, "alice124")
        screen.tap(R.id.register_login)
        // The refusal comes as a toast on this screen, not as an error text.
        idleUntil("the refusal") { toast() == "用户名或密码错误" }
        // No profile is kept after the refused password.
        assertNull(UserManager.getUserInfo())

        // A name this short opens no screen; only the toast tells why.
        assertNull(enterName("abc"))
        assertEquals("用户名格式不正确", toast())
    }

    @Test
    fun aNewNameRegistersWithItsEmail() {
        val next = enterName("newbie")!!
        // A name the server doesn't know opens the screen in register mode.
        assertEquals(true, next.getBooleanExtra("ISNEWUSER", false))
        val screen = open(next)
        screen.type(R.id.register_user, "alice@shop.example")
        screen.leaveAccountField()
        // The address already belongs to an account, which the toast reports.
        idleUntil("the e-mail check") { toast() == "该邮箱已被注册" }

        screen.type(R.id.register_user, "newbie@shop.example")
        screen.leaveAccountField()
        // A free address is marked with the tick view, and only then is the password typed.
        idleUntil("the e-mail check") { screen.findViewById<View>(R.id.register_user_right).visibility == View.VISIBLE }
        screen.type(R.id.login_register_psw, "new12345")
        screen.tap(R.id.register_login)
        idleUntil("the account") { screen.isFinishing }
        assertEquals("newbie@shop.example", server.user("newbie").email)
        // The server keeps the password as typed, so the register call sent it unchanged.
        assertEquals("new12345", server.user("newbie").password)
        assertEquals("newbie", loggedInAs())
    }

    @Test
    fun aForgottenPasswordIsMailed() {
        val screen = open(enterName("alice")!!)
        screen.tap(R.id.register_forget)
        // The notice is read from the dialog's content view once it shows.
        idleUntil("the notice") { dialogText(R.id.dialog_thirdbind_tv_content) != null }
        assertEquals("提示\n重置密码的邮件已发送到您的邮箱，请查收", dialogText(R.id.dialog_thirdbind_tv_content))
        // The server records one reset mail, sent to the account's own address.
        assertEquals(listOf("alice@shop.example"), LegacyAccountApi.resetMails(server))
    }

    @Test
    fun theActivationPageOpensTheMailbox() {
        // as the log-in screen opens it for an account not activated yet
        val page = Robolectric.buildActivity(ActivateActivity::class.java, Intent()
                .putExtra("Url", "https://mail.shop.example").putExtra("From", "LoginOrRegisterActivity")).setup().get()
        assertEquals("您的账号尚未激活，请先激活后再登录", page.textOf(R.id.activate_top_txt))
        // The button starts a page for the address in the Url extra and closes this one.
        page.tap(R.id.activate_go_btn)
        assertEquals("https://mail.shop.example", shadowOf(page).nextStartedActivity.getStringExtra("Url"))
        assertEquals(true, page.isFinishing)
    }

    @Test
    fun aDismissedPhonePermissionDialogOnlyToasts() {
        // the system answers a request whose dialog was dismissed with empty arrays
        for (screen in listOf<android.app.Activity>(Robolectric.buildActivity(Login::class.java).setup().get(),
                Robolectric.buildActivity(com.lanlelio.android.ui.account.JudgeBindLanlelioOrNewUser::class.java).setup().get())) {
            // Reset for each screen, so each check reads that screen's own toast.
            ShadowToast.reset()
            // Request code 1 with empty permission and result arrays, as for a dismissed dialog.
            screen.onRequestPermissionsResult(1, arrayOf(), IntArray(0))
            assertEquals("手机权限未开启", toast())
        }
    }
}
