/*
 * Robolectric test of the path from a ship detail to the whole group's shipment. After carol joins
 * bob's open group, bob opens his waybill PW101 in ActivityShipDetail and follows its group link
 * to ActivityAllShipDetail. From there a member's row opens ActivityLaunchOverChild. The checks
 * cover the group header, its totals, and each member's waybill row.
 */
package com.lanlelio.android.older.pinyou

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lanlelio.android.R
import com.lanlelio.android.model.PinyouChildShipDetail
import com.lanlelio.android.older.money.logInOlder
import com.lanlelio.android.older.start.tap
import com.lanlelio.android.older.start.textOf
import com.lanlelio.android.ui.home.piecepost.ActivityAllShipDetail
import com.lanlelio.android.ui.home.piecepost.group.ActivityLaunchOverChild
import com.lanlelio.android.ui.mypanli.ship.ActivityShipDetail
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AllShipDetailTest : PinyouTestSupport() {

    @Test
    fun theHeadOpensHisGroupsShipmentFromHisWaybillWithEveryMembersWaybill() {
        // carol is logged in for carolJoins, and bob is logged in after it, so the screens are
        // seen as bob.
        logIn("carol")
        carolJoins()
        logInOlder("bob")
        // bob's waybill in his open group (its own), as the ship list opens it
        val intent = Intent().setClassName(RuntimeEnvironment.getApplication(), ActivityShipDetail::class.java.name)
                .putExtra("ShipInfo", "PW101").putExtra("tag", "ShipNormalDetail")
        val ship = Robolectric.buildActivity(ActivityShipDetail::class.java, intent).setup().get()
        // The group link becomes visible only after the detail loads, so the test waits on it
        // before tapping.
        idleUntil("the group link") { ship.findViewById<View>(R.id.shipdetail_pinyougroup).visibility == View.VISIBLE }
        ship.tap(R.id.shipdetail_pinyougroup)
        // The started intent is passed unchanged to the group screen, so it gets exactly the
        // extras the ship detail sent.
        val all = Robolectric.buildActivity(ActivityAllShipDetail::class.java, shadowOf(ship).nextStartedActivity).setup().get()
        // Every field is read only after the processing-info text has been filled.
        idleUntil("the records") { all.textOf(R.id.orderdetail_item_handlerprocessinfo) == "暂无处理信息" }
        assertEquals(listOf("PW101", "运单状态：拼邮中", "Bob Stone", "350 5th Avenue"),
            listOf(R.id.shipdetail_id, R.id.shipdetail_status, R.id.address_person, R.id.address_detail).map { all.textOf(it) })
        assertEquals("共2个运单，总重1000g，合计￥59.00", all.textOf(R.id.shipdetail_grouptotal))
        val rows = all.findViewById<ViewGroup>(R.id.layout_groupuserlist)
        // Each member row is read as name, waybill id and status joined by spaces; alice's row
        // comes before carol's.
        assertEquals(listOf("Alice PW101-1 拼邮中", "Carol WO9007 拼邮中"), (0 until rows.childCount).map { i ->
            listOf(R.id.launch_username, R.id.launch_usershipid, R.id.launch_usershipstatus)
                .joinToString(" ") { rows.getChildAt(i).findViewById<TextView>(it).text }
        })
        // The second row is carol's; its click passes her waybill as a serializable
        // PinyouChildShipDetail.
        rows.getChildAt(1).performClick()
        val child = shadowOf(all).nextStartedActivity
        assertEquals(ActivityLaunchOverChild::class.java.name, child.component!!.className)
        assertEquals("WO9007", (child.getSerializableExtra("KEYCHILDSHIP") as PinyouChildShipDetail).shipOrderId)
    }
}
