/*
 * Tests the result screen shown after a group-shipping check. It is opened with a type string
 * under "KEY_TYPE" and an optional CheckGroupTitleResult under "KEY_RESULT". The type picks the
 * texts and where the button leads. A refusal shows the reason and reopens the head application
 * form; a closed state puts the reason into a fixed sentence. A success ignores the back key and
 * leads to the group-shipping tab.
 */
package com.lanlelio.android.older.pinyou

import android.content.Intent
import android.view.KeyEvent
import com.lanlelio.android.R
import com.lanlelio.android.model.CheckGroupTitleResult
import com.lanlelio.android.older.money.logInOlder
import com.lanlelio.android.older.money.tap
import com.lanlelio.android.older.money.textOf
import com.lanlelio.android.ui.home.piecepost.ActivityNormalSuccess
import com.lanlelio.android.ui.home.piecepost.checkleader.ActivityCheckLeader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NormalSuccessTest : PinyouTestSupport() {

    // UiUtils.showResult opens it with the type and the check's result
    private fun open(type: String, reason: String?) = Robolectric.buildActivity(ActivityNormalSuccess::class.java,
        Intent(RuntimeEnvironment.getApplication(), ActivityNormalSuccess::class.java).putExtra("KEY_TYPE", type)
            .putExtra("KEY_RESULT", reason?.let { CheckGroupTitleResult().apply { message = it } })).setup().get()

    /**
     * The heading, the centre line and the button label, in that order.
     */
    private fun texts(ac: ActivityNormalSuccess) = listOf(R.id.success_text, R.id.success_textcenter, R.id.success_btn).map { ac.textOf(it) }

    @Test
    fun aRefusalShowsItsReasonAndLeadsToTheFormAgain() {
        logInOlder("carol")
        val ac = open("REFUSE", "照片不清晰")
        assertEquals(listOf("对不起，审核拒绝", "照片不清晰", "修改团长信息"), texts(ac))
        ac.tap(R.id.success_btn)
        val form = shadowOf(ac).nextStartedActivity
        assertEquals(ActivityCheckLeader::class.java.name, form.component!!.className)
        // The form receives a result with the same message, so it can show the refusal reason
        // again.
        assertEquals("照片不清晰", (form.getSerializableExtra("KEY_ISREFUSE") as CheckGroupTitleResult).message)
    }

    @Test
    fun otherResultsHoldBackAndLeadToTheGroupShippingTab() {
        val closed = open("CLOSE", "运力调整")
        // With CLOSE the reason sits inside a longer fixed sentence instead of standing alone.
        assertEquals(listOf("拼邮发起功能暂时关闭", "由于运力调整原因暂停，具体开发日期敬请期待。", "返回拼邮首页"), texts(closed))
        // A null reason puts a null "KEY_RESULT" extra.
        val sent = open("SUCCESS", null)
        assertEquals("恭喜您，提交成功", sent.textOf(R.id.success_text))
        sent.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // The back key does not finish the success screen.
        assertFalse(sent.isFinishing)
        sent.tap(R.id.success_btn)
        val tabs = shadowOf(sent).nextStartedActivity
        // The button opens the tab activity with hostTab 2; -1 is only the default for a missing
        // extra.
        assertEquals("com.lanlelio.android.ui.FragmentTabActivity" to 2, tabs.component!!.className to tabs.getIntExtra("hostTab", -1))
    }
}
