/*
 * Robolectric test of the screen showing a group head's distribution details. It logs a member in
 * and opens the screen with the open group's id under "KEY_JOINMODEL". It then waits for the
 * asynchronous load and reads the title and six text fields.
 */
package com.lanlelio.android.older.pinyou

import android.content.Intent
import com.lanlelio.android.R
import com.lanlelio.android.older.money.logInOlder
import com.lanlelio.android.older.money.textOf
import com.lanlelio.android.ui.home.piecepost.group.ActivityGroupAndDistribute
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GroupAndDistributeTest : PinyouTestSupport() {

    // the group's own-entry and ship-detail screens open it with the group's id
    private fun open(groupId: String) = Robolectric.buildActivity(ActivityGroupAndDistribute::class.java,
        Intent(RuntimeEnvironment.getApplication(), ActivityGroupAndDistribute::class.java).putExtra("KEY_JOINMODEL", groupId)).setup().get()

    @Test
    fun theHeadsDistributionIsShown() {
        logInOlder("alice")
        val ac = open(OPEN_GROUP)
        // The head's fields fill in only after the request answers. Reading them before the
        // username is non-empty would see blanks.
        idleUntil("the distribution") { ac.textOf(R.id.leader_username).isNotEmpty() }
        assertEquals("拼邮与分发", ac.textOf(R.id.base_title_text))
        // The ids and the expected texts pair up by position, so a field added or reordered must
        // be changed in both lists.
        assertEquals(listOf("Bob", "Bob Stone", "+1 2025550102", "Empire State Building, New York", "团长统一分发", "Pick up on Saturdays"),
            listOf(R.id.leader_username, R.id.leader_name, R.id.phone_num, R.id.leader_location, R.id.fenfa_explain, R.id.fenfa_distribute)
                .map { ac.textOf(it) })
    }
}
