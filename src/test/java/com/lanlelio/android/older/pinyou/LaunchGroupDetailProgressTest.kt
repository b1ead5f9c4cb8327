/*
 * Tests the head's view of his own running group. It is opened with a PinyouGroup object rather
 * than an id string. The bottom action depends on the members: with a second member it stops the
 * group early and the server then holds GroupState 2, and with the head alone it can only cancel,
 * leaving GroupState 4. Both paths first fetch a separate condition, so each test waits for the
 * confirm dialog's OK button before confirming.
 */
package com.lanlelio.android.older.pinyou

import android.content.Intent
import com.lanlelio.android.R
import com.lanlelio.android.model.PinyouGroup
import com.lanlelio.android.older.money.logInOlder
import com.lanlelio.android.older.money.tap
import com.lanlelio.android.older.money.textOf
import com.lanlelio.android.older.orders.confirmDialog
import com.lanlelio.android.ui.home.piecepost.group.ActivityLaunchGroupDetailProgress
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class LaunchGroupDetailProgressTest : PinyouTestSupport() {

    // the pay step's waybill page opens the head's own group with the group it holds
    private fun openAsBob(): ActivityLaunchGroupDetailProgress {
        logInOlder("bob")
        inUnitedStates()
        // Only groupId is set on the passed object. The screen loads the rest itself, and the wait
        // on the city field covers that load.
        val group = PinyouGroup().apply { groupId = UUID.fromString(OPEN_GROUP) }
        val ac = Robolectric.buildActivity(ActivityLaunchGroupDetailProgress::class.java,
            Intent(RuntimeEnvironment.getApplication(), ActivityLaunchGroupDetailProgress::class.java).putExtra("KEY_GROUP", group))
            .setup().get()
        idleUntil("the group") { ac.textOf(R.id.groupdetail_progresscity).isNotEmpty() }
        return ac
    }

    @Test
    fun theHeadStopsAGroupOfTwoEarly() {
        // The joining member must be logged in for her join and freight payment to be submitted,
        // before openAsBob switches to the head.
        logInOlder("carol")
        carolJoins()
        val ac = openAsBob()
        assertEquals(listOf("团号：101", "拼邮中", "United States", "New York", "350 5th Avenue", "10118", "Bob Stone", "提前截团"),
            listOf(R.id.groupdetail_progressmsg, R.id.groupdetail_progressstatustv, R.id.groupdetail_progresscountry,
                R.id.groupdetail_progresscity, R.id.groupdetail_progressaddress, R.id.groupdetail_progresszip,
                R.id.groupdetail_progressname, R.id.groupdetail_progresscan).map { ac.textOf(it) })
        // Two rows in the join list: the seeded member and the one who just joined.
        assertEquals(2, ac.findViewById<android.widget.LinearLayout>(R.id.groupdetail_layoutjoinlist).childCount)
        ac.tap(R.id.groupdetail_progresscan)
        // The tap fetches the head's condition first, and the confirm dialog exists only once its
        // OK button can be found.
        idleUntil("the head's condition") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.dialog_thirdbind_tv_ok) != null }
        confirmDialog()
        idleUntil("the stop") { ac.isFinishing }
        assertEquals("截团成功", lastToast())
        assertEquals(2, group(OPEN_GROUP)["GroupState"].asInt)
    }

    @Test
    fun aGroupOfOneCanOnlyBeCancelled() {
        val ac = openAsBob()
        // With nobody but the head in the group, the action reads as a cancel instead of an early
        // stop.
        assertEquals("取消拼邮", ac.textOf(R.id.groupdetail_progresscan))
        ac.tap(R.id.groupdetail_progresscan)
        idleUntil("the head's condition") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.dialog_thirdbind_tv_ok) != null }
        confirmDialog()
        idleUntil("the cancel") { ac.isFinishing }
        assertEquals("撤销成功", lastToast())
        assertEquals(4, group(OPEN_GROUP)["GroupState"].asInt)
    }
}
