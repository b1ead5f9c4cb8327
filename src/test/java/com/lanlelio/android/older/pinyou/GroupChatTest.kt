/*
 * Drives the group chat screen against the seeded open group, whose chat holds eleven messages.
 * Each test goes through open(), which logs a member in, places the device in the United States
 * and waits until the list has an adapter. list() unwraps the pull-to-refresh view to its inner
 * ListView. chat() reads the messages the server holds, so shown rows and stored messages can be
 * compared.
 */
package com.lanlelio.android.older.pinyou

import android.content.Intent
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.lanlelio.android.R
import com.lanlelio.android.older.money.logInOlder
import com.lanlelio.android.older.money.rowTexts
import com.lanlelio.android.older.money.tap
import com.lanlelio.android.older.money.type
import com.lanlelio.android.ui.home.piecepost.group.ActivityGroupChat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GroupChatTest : PinyouTestSupport() {

    // the group page's "contact the head" opens it with the group's id
    private fun open(): ActivityGroupChat {
        logInOlder("alice")
        // The location sets the country code that a sent message carries, which the "CountryCode"
        // check expects to be US.
        inUnitedStates()
        val ac = Robolectric.buildActivity(ActivityGroupChat::class.java,
            Intent(RuntimeEnvironment.getApplication(), ActivityGroupChat::class.java).putExtra("KEY_GROUP", OPEN_GROUP)).setup().get()
        idleUntil("the chat") { list(ac).adapter != null }
        return ac
    }

    private fun list(ac: ActivityGroupChat) = ac.findViewById<PullToRefreshListView>(R.id.groupchat_listview).refreshableView

    private fun chat() = group(OPEN_GROUP)["Chat"].asJsonArray.map { it.asJsonObject }

    @Test
    fun theLastPageIsShownAndAMessageSent() {
        val ac = open()
        val rows = list(ac)
        // Only ten of the eleven stored messages come in first, and the seeded reminder is the
        // newest of them.
        assertEquals(10, rows.adapter.count)
        assertEquals("Reminder: the group closes soon", rowTexts(rows, 9).last())
        ac.type(R.id.groupchat_sendedit, "On my way")
        ac.tap(R.id.groupchat_btnsend)
        // After the send twelve messages are stored, yet the list still shows ten with the new one
        // last, so the reload again takes only the latest page.
        idleUntil("the chat again") { rows.adapter.count == 10 && rowTexts(rows, 9).last() == "On my way" }
        assertEquals("发送成功", lastToast())
        assertEquals("", ac.findViewById<android.widget.EditText>(R.id.groupchat_sendedit).text.toString())
        val sent = chat().last()
        assertEquals(listOf("alice", "On my way", "US"), listOf("User", "Message", "CountryCode").map { sent[it].asString })
    }

    @Test
    fun anOlderPagePulledInGoesAboveTheShownMessages() {
        val ac = open()
        val rows = list(ac)
        ac.findViewById<PullToRefreshListView>(R.id.groupchat_listview).setRefreshing() // a pull down at the top
        // The pull brings in the one remaining older message above the shown ones. The count goes
        // from ten to eleven, and the newest moves to index 10.
        idleUntil("the older page") { rows.adapter.count == 11 }
        assertEquals(listOf("Welcome to the New York group!", "Thanks, my parcel is at the warehouse", "Reminder: the group closes soon"),
            listOf(0, 1, 10).map { rowTexts(rows, it).last() })
    }

    @Test
    fun anEmptyMessageIsRefused() {
        val ac = open()
        ac.tap(R.id.groupchat_btnsend)
        assertEquals("消息不能为空", lastToast())
        // Still the eleven seeded messages, so the refusal happens before anything reaches the
        // server.
        assertEquals(11, chat().size)
    }
}
