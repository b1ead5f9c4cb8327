/*
 * Tests the older account-binding screen against the users the test server holds. `open` logs a
 * user in, starts BindingAccountActivity and waits until the latest dialog is no longer showing,
 * which is taken as the bound accounts having loaded. `facebookSignsIn` taps the Facebook row and
 * then calls onSuccess on the screen's private facebookHelper with a token that expires in an
 * hour, so no SDK sign-in runs. One test binds Facebook and unbinds WeChat for bob. The other
 * shows that a Facebook account already bound to bob is refused for alice.
 */
package com.lanlelio.android.older.more

import android.widget.TextView
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.login.LoginResult
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.mine.toastText
import com.lanlelio.android.ui.mypanli.more.BindingAccountActivity
import com.lanlelio.android.util.FacebookHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.util.Date

/** The older account-binding screen, on the bindings the current account screens show. */
@RunWith(RobolectricTestRunner::class)
class BindingAccountTest : AppTestSupport() {

    private fun open(user: String): BindingAccountActivity {
        logIn(user)
        val screen = Robolectric.buildActivity(BindingAccountActivity::class.java).setup().get()
        // `== false` is not met while the dialog shows or while no dialog exists, so the wait ends
        // only after a dialog has appeared and closed.
        idleUntil("the bound accounts") { ShadowDialog.getLatestDialog()?.isShowing == false }
        return screen
    }

    private fun BindingAccountActivity.name(id: Int) = findViewById<TextView>(id).text.toString()

    /** Facebook's answer to the sign-in the row started, as the SDK hands it to the screen's FacebookHelper. */
    private fun BindingAccountActivity.facebookSignsIn(token: String) {
        findViewById<android.view.View>(R.id.binding_fb).performClick()
        // Reflection reads the private field by its name, so renaming facebookHelper in the
        // activity breaks this helper.
        val helper = BindingAccountActivity::class.java.getDeclaredField("facebookHelper").apply { isAccessible = true }.get(this) as FacebookHelper
        // 3600000 ms puts the token's expiry one hour after now.
        helper.onSuccess(LoginResult(AccessToken(token, "app", "fb-user", null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                Date(System.currentTimeMillis() + 3600000), null, null), emptySet(), emptySet()))
    }

    @Test
    fun facebookIsBoundAndWeChatUnbound() {
        val screen = open("bob")
        assertEquals("wx-bob", screen.name(R.id.name_weixin))
        assertEquals("未绑定", screen.name(R.id.name_fb))

        screen.facebookSignsIn("fb-token-bob")
        idleUntil("bound") { toastText() == "绑定成功" }
        assertEquals("fb-token-bob", server.user("bob").facebookId)
        // Once bound, the Facebook row shows an empty name rather than the unbound text.
        assertEquals("", screen.name(R.id.name_fb))

        // the bound WeChat row asks before unbinding; "解除绑定" unbinds
        screen.findViewById<android.view.View>(R.id.binding_weichat).performClick()
        assertEquals("提示\n确定解除与微信账号的绑定吗？", dialogText())
        // The unbind is confirmed through the view that has the cancel id.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_thirdbind_tv_cancel).performClick()
        idleUntil("unbound") { toastText() == "解绑成功" }
        assertEquals("", server.user("bob").wechatId)
        assertEquals("未绑定", screen.name(R.id.name_weixin))
    }

    @Test
    fun anAccountBoundElsewhereIsRefused() {
        // bob already holds this token, so alice's sign-in with the same token is expected to be
        // refused and her record left empty.
        server.user("bob").facebookId = "fb-token-shared"
        val screen = open("alice")
        screen.facebookSignsIn("fb-token-shared")
        idleUntil("refused") { toastText() == "该账号已被绑定" }
        assertEquals("", server.user("alice").facebookId)
        assertEquals("未绑定", screen.name(R.id.name_fb))
    }
}
