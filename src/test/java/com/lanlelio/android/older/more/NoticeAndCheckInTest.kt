/*
 * Checks two older account screens against the test server. The system notice list loads in pages
 * of ten and asks for a login first when nobody is logged in. The daily check-in screen credits
 * the day's prize once and refuses a second check-in. Each asynchronous step is awaited with
 * idleUntil on the state it should produce, before the assertions read views or the server's
 * records.
 */
package com.lanlelio.android.older.more

import android.widget.TextView
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.mine.logOutStored
import com.lanlelio.android.older.money.logInOlder
import com.lanlelio.android.ui.mypanli.notice.SystemNoticeActivity
import com.lanlelio.android.ui.mypanli.sign.UserSignActivity
import com.lanlelio.stub.LegacyMoreApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class NoticeAndCheckInTest : AppTestSupport() {

    @Test
    fun systemNoticesArePagedTenAtATime() {
        logIn("carol")
        val screen = Robolectric.buildActivity(SystemNoticeActivity::class.java).setup().get()
        val list = screen.findViewById<PullToRefreshListView>(R.id.notice_listview)
        val rows = list.refreshableView
        // With 16 notices on the server, the first page holds 10 rows. Row 0 reads Notice 16, so
        // the newest notice comes first.
        idleUntil("the first page") { rows.count == 10 }
        assertEquals("Notice 16", (rows.adapter.getView(0, null, rows).findViewById<TextView>(R.id.item_sys_msg_tv_title)).text.toString())
        list.pullUpAtEnd()
        // The load-more gesture fetches the remaining 6, giving 16 rows with the oldest, Notice 1,
        // at index 15.
        idleUntil("the second page") { rows.count == 16 }
        assertEquals("Notice 1", (rows.adapter.getView(15, null, rows).findViewById<TextView>(R.id.item_sys_msg_tv_title)).text.toString())
    }

    @Test
    fun noticesNeedALogIn() {
        logOutStored()
        val screen = Robolectric.buildActivity(SystemNoticeActivity::class.java).setup().get()
        assertEquals("com.lanlelio.android.ui.account.newaccount.ActivityLoginOrRegister",
                shadowOf(screen).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun noticesShowOnceTheLogInReturns() {
        logOutStored()
        val screen = Robolectric.buildActivity(SystemNoticeActivity::class.java).setup().get()
        val login = shadowOf(screen).nextStartedActivityForResult
        logIn("carol")
        // Answering the login request with RESULT_OK is what makes the screen load its notices
        // instead of finishing.
        shadowOf(screen).receiveResult(login.intent, android.app.Activity.RESULT_OK, android.content.Intent())
        val rows = screen.findViewById<PullToRefreshListView>(R.id.notice_listview).refreshableView
        idleUntil("the first page") { rows.count == 10 }
        assertEquals(false, screen.isFinishing)
    }

    @Test
    fun checkingInAddsTheDaysPrize() {
        logInOlder("alice")
        val screen = Robolectric.buildActivity(UserSignActivity::class.java).setup().get()
        assertEquals("30", screen.findViewById<TextView>(R.id.sign_panbi).text.toString())
        assertEquals("签到", screen.findViewById<TextView>(R.id.sign_btn_daysign).text.toString())
        // A dialog shows while the check-in list loads; the tap waits until that dialog is no
        // longer showing.
        idleUntil("the check-in list") { ShadowDialog.getLatestDialog()?.isShowing == false }
        screen.findViewById<TextView>(R.id.sign_btn_daysign).performClick()
        idleUntil("the prize") { dialogText() != null }
        assertEquals("签到成功\n今日签到获得“1个番币”\n下一个奖励：“5个番币”", dialogText())
        ShadowDialog.getLatestDialog().confirm()
        // The balance goes from 30 to 31, the one coin named in the prize text, and the server's
        // record agrees.
        assertEquals("31", screen.findViewById<TextView>(R.id.sign_panbi).text.toString())
        assertEquals("明天再来", screen.findViewById<TextView>(R.id.sign_btn_daysign).text.toString())
        assertEquals(31, server.user("alice").panBi)
        assertEquals(1, LegacyMoreApi.checkInsOf(server, "alice").size)

        // a second tap only tells the day is done
        ShadowDialog.getLatestDialog().dismiss()
        screen.findViewById<TextView>(R.id.sign_btn_daysign).performClick()
        assertTrue(dialogText()!!.startsWith("今天已经签到过了"))
        // The second tap adds no check-in record, so the count stays at 1.
        assertEquals(1, LegacyMoreApi.checkInsOf(server, "alice").size)
    }
}
