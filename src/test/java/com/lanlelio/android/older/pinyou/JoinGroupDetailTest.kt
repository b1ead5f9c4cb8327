/*
 * Tests a member's own entry in a group, opened with the group's id under "KEY_GROUP".
 * openAsAlice() logs the member in and waits until the city field is filled, which marks the entry
 * as loaded. The bottom button's label and action follow the group's state. In an open group it
 * leaves the group after a confirm dialog; with GroupState set to 2 it leads to the member's
 * waybill instead. The server's Joins list shows whether the member left.
 */
package com.lanlelio.android.older.pinyou

import android.content.Intent
import com.lanlelio.android.R
import com.lanlelio.android.older.money.logInOlder
import com.lanlelio.android.older.money.tap
import com.lanlelio.android.older.money.textOf
import com.lanlelio.android.older.orders.confirmDialog
import com.lanlelio.android.ui.home.piecepost.group.ActivityJoinGroupDetail
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class JoinGroupDetailTest : PinyouTestSupport() {

    // the pay step's waybill page opens a member's own entry with the group's id
    private fun openAsAlice(): ActivityJoinGroupDetail {
        logInOlder("alice")
        val ac = Robolectric.buildActivity(ActivityJoinGroupDetail::class.java,
            Intent(RuntimeEnvironment.getApplication(), ActivityJoinGroupDetail::class.java).putExtra("KEY_GROUP", OPEN_GROUP))
            .setup().get()
        idleUntil("the entry") { ac.textOf(R.id.groupdetail_city).isNotEmpty() }
        return ac
    }

    @Test
    fun aMemberLeavesAnOpenGroup() {
        val ac = openAsAlice()
        assertEquals(listOf("团号：101", "拼邮中", "United States", "New York", "Alice Li", "+86 13800000001", "Call before delivery", "取消参团"),
            listOf(R.id.groupdetail_msg, R.id.groupdetail_statustv, R.id.groupdetail_country, R.id.groupdetail_city,
                R.id.groupdetail_name, R.id.groupdetail_phonenum, R.id.groupdetail_remark, R.id.btn_bottom_normal_bgwhite).map { ac.textOf(it) })
        // One product row, for the one product the member joined with.
        assertEquals(1, ac.findViewById<android.widget.LinearLayout>(R.id.groupdetail_layoutyproduct).childCount)
        ac.tap(R.id.btn_bottom_normal_bgwhite)
        confirmDialog()
        idleUntil("the cancel") { ac.isFinishing }
        assertEquals("取消拼邮成功", lastToast())
        // Leaving removes the only join, so the group's Joins list ends empty.
        assertEquals(0, group(OPEN_GROUP)["Joins"].asJsonArray.size())
    }

    @Test
    fun tapsDoNothingWhenTheEntryFailedToLoad() {
        logInOlder("alice")
        val ac = Robolectric.buildActivity(ActivityJoinGroupDetail::class.java,
            Intent(RuntimeEnvironment.getApplication(), ActivityJoinGroupDetail::class.java).putExtra("KEY_GROUP", "a-group-gone"))
            .setup().get()
        // An unknown group id makes the load fail, so no field ever fills. The closed loading
        // dialog is the sign that the answer came back.
        idleUntil("the failed answer") { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == false } // the loading dialog
        ac.tap(R.id.btn_bottom_normal_bgwhite)
        ac.tap(R.id.layoout_distribution)
        // Neither the bottom button nor the distribution row starts anything while no entry is
        // loaded.
        assertEquals(null, shadowOf(ac).nextStartedActivity)
    }

    @Test
    fun anEndedGroupLeadsToTheMembersWaybill() {
        // Changing the held group before opening makes the screen load it in that state.
        group(OPEN_GROUP).addProperty("GroupState", 2)
        val ac = openAsAlice()
        assertEquals(listOf("已结束", "去提交运单"), listOf(R.id.groupdetail_statustv, R.id.btn_bottom_normal_bgwhite).map { ac.textOf(it) })
        ac.tap(R.id.btn_bottom_normal_bgwhite)
        val ship = shadowOf(ac).nextStartedActivity
        assertEquals(listOf("com.lanlelio.android.ui.mypanli.ship.ActivityShipDetail", "PW101-1", "ShipNormalDetail"),
            listOf(ship.component!!.className, ship.getStringExtra("ShipInfo"), ship.getStringExtra("tag")))
        // Going to the waybill leaves the membership in place.
        assertEquals(1, group(OPEN_GROUP)["Joins"].asJsonArray.size())
    }
}
