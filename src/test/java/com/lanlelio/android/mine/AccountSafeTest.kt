/*
 * Covers the account-safety screen reached from settings: which rows an account sees, binding a
 * WeChat account that belongs to someone else and merging the two, and bind attempts that are
 * cancelled or refused. openAccountSafe goes through the settings row and waits for the WeChat
 * row, because the rows come with the server's binding info. Rows are found by their text through
 * rowOf, and a visible remark marks an item as bound. WeChat answers come through WXEntryActivity
 * with WX_TYPE "3" set first. Facebook goes through the SDK's own sign-in activity and its result.
 */
package com.lanlelio.android.mine

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.mvp.ui.activity.AccountMergeAc
import com.lanlelio.android.mvp.ui.activity.AccountSafeAc
import com.lanlelio.android.mvp.ui.activity.SetAc
import com.lanlelio.android.mvp.ui.activity.SetPasswordActivity
import com.lanlelio.android.utils.SpUtils
import com.lanlelio.android.view.CommonTipsDialog
import com.lanlelio.android.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AccountSafeTest : AppTestSupport() {

    /**
     * Enters through SetAc rather than starting AccountSafeAc directly, so the row click and
     * startNext carry the real intent.
     */
    private fun openAccountSafe(): AccountSafeAc {
        val set = Robolectric.buildActivity(SetAc::class.java).setup().get()
        set.rowOf(R.id.set_recylerview, "账户与安全")!!.performClick()
        val safe = startNext(set, AccountSafeAc::class.java)
        idleUntil("binding info") { safe.rowOf(R.id.accountsafe_recylerview, "微信") != null }
        return safe
    }

    /**
     * Finds a row's remark view, which this file checks for being visible when the item is bound
     * and gone when it is not.
     */
    private fun AccountSafeAc.remark(row: String) =
            rowOf(R.id.accountsafe_recylerview, row)!!.findViewById<TextView>(R.id.item_set_tv_remark)

    @Test
    fun bindingWeChatHeldByAnotherAccountMergesIt() {
        logIn("alice")
        val safe = openAccountSafe()
        assertEquals(View.VISIBLE, safe.remark("手机号").visibility)
        assertEquals(View.VISIBLE, safe.remark("登录邮箱").visibility)
        // alice has a pay password, so the change row is shown and PAYPWD is stored as true.
        assertTrue(safe.rowOf(R.id.accountsafe_recylerview, "修改支付密码") != null && SpUtils.get("PAYPWD", false) == true)

        safe.rowOf(R.id.accountsafe_recylerview, "微信")!!.findViewById<View>(R.id.item_set_tv_isstatus).performClick()
        assertEquals("您的设备未安装微信客户端", toastText())
        // WeChat's answer comes back through its entry screen, with the code of bob's WeChat account
        SpUtils.put("WX_TYPE", "3")
        // Only create runs here, not setup, and onResp is called by hand.
        Robolectric.buildActivity(WXEntryActivity::class.java).create().get()
                .onResp(SendAuth.Resp().apply { code = "wx-bob"; errCode = 0 })
        // The code belongs to bob's WeChat account, so the answer leads to a CommonTipsDialog that
        // offers the merge.
        idleUntil("merge offer") { ShadowDialog.getLatestDialog() is CommonTipsDialog }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_thirdbind_tv_ok).performClick()

        val merge = startNext(safe, AccountMergeAc::class.java)
        assertEquals("alice", merge.findViewById<TextView>(R.id.account_merge_tv_CurrentUserName).text.toString())
        assertEquals("Bob", merge.findViewById<TextView>(R.id.account_merge_tv_ThirdNickName).text.toString())
        merge.findViewById<View>(R.id.account_merge_btn).performClick()
        idleUntil("merge") { merge.isFinishing }
        assertEquals("合并成功", toastText())
        // The merge moves the WeChat id from bob to alice and leaves bob's empty.
        assertEquals("wx-bob", server.user("alice").wechatId)
        assertEquals("", server.user("bob").wechatId)
        // The merge leaves alice with a balance of 520.0; the 0.001 delta allows for double
        // rounding.
        assertEquals(520.0, server.balanceOf("alice"), 0.001)
        // The screen behind the merge reloads and shows the WeChat remark.
        idleUntil("WeChat shown bound") { safe.remark("微信").visibility == View.VISIBLE }
    }

    @Test
    fun anAccountWithoutAPayPasswordIsOfferedToSetOne() {
        logIn("bob")
        val safe = openAccountSafe()
        // bob has no pay password, so there is no change row and a set row is shown instead.
        assertEquals(null, safe.rowOf(R.id.accountsafe_recylerview, "修改支付密码"))
        // The default of true makes this check fail if PAYPWD had never been stored.
        assertEquals(false, SpUtils.get("PAYPWD", true))
        safe.rowOf(R.id.accountsafe_recylerview, "设置支付密码")!!.performClick()
        assertEquals(SetPasswordActivity::class.java.name, shadowOf(safe).nextStartedActivity.component!!.className)
    }

    @Test
    fun cancelledOrRefusedBindIsShown() {
        logIn("alice")
        val safe = openAccountSafe()
        // Facebook's sign-in screen opens; the user backs out of it
        safe.rowOf(R.id.accountsafe_recylerview, "FaceBook")!!.findViewById<View>(R.id.item_set_tv_isstatus).performClick()
        // The Facebook SDK starts its sign-in activity for a result.
        val signIn = shadowOf(safe).nextStartedActivityForResult
        assertTrue(signIn.intent.component!!.className, signIn.intent.component!!.className.startsWith("com.facebook"))
        // Sends back RESULT_CANCELED with no data, which the screen reports as a toast.
        shadowOf(safe).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null)
        assertEquals("用户取消", toastText())

        // WeChat answers without a code: the server refuses the bind
        SpUtils.put("WX_TYPE", "3")
        Robolectric.buildActivity(WXEntryActivity::class.java).create().get()
                .onResp(SendAuth.Resp().apply { code = ""; errCode = 0 })
        idleUntil("refusal") { toastText() == "Authorization failed" }
        // Neither attempt left a WeChat or Facebook id on alice, and the WeChat row stays unbound.
        assertTrue(server.user("alice").wechatId.isEmpty() && server.user("alice").facebookId.isEmpty())
        assertEquals(View.GONE, safe.remark("微信").visibility)
    }
}
