/*
 * Tests the leave-a-message screen. A typed message is counted against a 140-character limit and
 * submitted for the logged-in user. Once the server stores it, the screen closes with a toast.
 */
package com.lanlelio.android.older.pinyou

import com.lanlelio.android.R
import com.lanlelio.android.older.money.logInOlder
import com.lanlelio.android.older.money.tap
import com.lanlelio.android.older.money.textOf
import com.lanlelio.android.older.money.type
import com.lanlelio.android.ui.home.piecepost.ActivityLeaveMessage
import com.lanlelio.stub.LegacyPinyouApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LeaveMessageTest : PinyouTestSupport() {

    @Test
    fun aMessageIsLeftAndTheScreenCloses() {
        logInOlder("alice")
        val ac = Robolectric.buildActivity(ActivityLeaveMessage::class.java).setup().get()
        assertEquals("留言", ac.textOf(R.id.base_title_text))
        ac.type(R.id.leavemsg_edit, "When does the next group open?")
        // The counter shows the typed length over the limit; this message has 30 characters.
        assertEquals("30/140", ac.textOf(R.id.leavemsg_editnum))
        ac.tap(R.id.btn_leavemsg_commit)
        // Finishing is the sign that the server answered.
        idleUntil("the answer") { ac.isFinishing }
        assertEquals("提交成功", lastToast())
        val left = LegacyPinyouApi.messages(server).single()
        assertEquals("alice" to "When does the next group open?", left["UserName"].asString to left["Message"].asString)
    }

    @Test
    fun anEmptyMessageIsRefusedAndALongOneCut() {
        logInOlder("alice")
        val ac = Robolectric.buildActivity(ActivityLeaveMessage::class.java).setup().get()
        ac.tap(R.id.btn_leavemsg_commit)
        assertEquals("请输入留言内容", lastToast())
        ac.type(R.id.leavemsg_edit, "x".repeat(150))
        // 150 typed characters are cut to 140, and the counter stops at the limit.
        assertEquals(140, ac.textOf(R.id.leavemsg_edit).length)
        assertEquals("140/140", ac.textOf(R.id.leavemsg_editnum))
        // Neither the empty tap nor the typing sent anything to the server.
        assertTrue(LegacyPinyouApi.messages(server).isEmpty())
    }
}
