/*
 * Checks the password-reset screen against the test server. Entering an account name sends a reset
 * mail to that account's address. An empty field, an unregistered address and a malformed entry
 * each leave their own message in resetpass_error, and no mail is sent for any of them.
 */
package com.lanlelio.android.older.start

import android.view.View
import com.lanlelio.android.R
import com.lanlelio.android.ui.account.newaccount.ActivityResetPassWord
import com.lanlelio.stub.LegacyAccountApi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResetPasswordTest : OlderStartTest() {

    // the log-in screen's "forgot password" link opens it without extras
    private fun open() = Robolectric.buildActivity(ActivityResetPassWord::class.java).setup().get()

    @Test
    fun aResetMailGoesToTheAccountsAddress() {
        val reset = open()
        reset.type(R.id.resetpass_edit, "alice")
        reset.tap(R.id.resetpass_btnconfirm)
        idleUntil("the notice") { dialogText(R.id.dialog_thirdbind_tv_content) != null }
        assertEquals("提示\n重置密码的邮件已发送到您的邮箱，请查收", dialogText(R.id.dialog_thirdbind_tv_content))
        assertEquals(listOf("alice@shop.example"), LegacyAccountApi.resetMails(server))
    }

    @Test
    fun anEmptyOrUnknownAccountIsRefused() {
        val reset = open()
        // The empty-field message is asserted without waiting, unlike the later refusals.
        reset.tap(R.id.resetpass_btnconfirm)
        assertEquals("请输入邮箱", reset.textOf(R.id.resetpass_error))

        // The well-formed but unregistered address and the bare name "nobody" produce different
        // messages, each awaited in turn.
        reset.type(R.id.resetpass_edit, "nobody@shop.example")
        reset.tap(R.id.resetpass_btnconfirm)
        idleUntil("the refusal") { reset.textOf(R.id.resetpass_error) == "该邮箱尚未注册" }
        reset.type(R.id.resetpass_edit, "nobody")
        reset.tap(R.id.resetpass_btnconfirm)
        idleUntil("the refusal") { reset.textOf(R.id.resetpass_error) == "邮箱格式不正确" }
        assertEquals(View.VISIBLE, reset.findViewById<View>(R.id.resetpass_error).visibility)
        // After all three refusals the server has recorded no reset mail.
        assertEquals(emptyList<String>(), LegacyAccountApi.resetMails(server))
    }
}
