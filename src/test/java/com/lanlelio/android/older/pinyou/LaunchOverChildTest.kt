/*
 * Tests the head's view of one member's waybill in his group. It is opened with a
 * PinyouChildShipDetail under "KEYCHILDSHIP". The member first joins and pays under her own login,
 * then the head logs in. The screen loads the waybill's products and totals, and the test waits on
 * the total line.
 */
package com.lanlelio.android.older.pinyou

import android.content.Intent
import android.widget.LinearLayout
import com.lanlelio.android.R
import com.lanlelio.android.model.PinyouChildShipDetail
import com.lanlelio.android.older.money.logInOlder
import com.lanlelio.android.older.money.textOf
import com.lanlelio.android.ui.home.piecepost.group.ActivityLaunchOverChild
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LaunchOverChildTest : PinyouTestSupport() {

    @Test
    fun theHeadSeesAMembersWaybillInHisGroupWithItsProducts() {
        logInOlder("carol")
        carolJoins()
        logInOlder("bob")
        // the member's row of the group shipment the head opened passes her waybill
        val child = PinyouChildShipDetail().apply { shipOrderId = "WO9007"; userName = "Carol"; shipState = -6 }
        val ac = Robolectric.buildActivity(ActivityLaunchOverChild::class.java,
            Intent(RuntimeEnvironment.getApplication(), ActivityLaunchOverChild::class.java).putExtra("KEYCHILDSHIP", child)).setup().get()
        idleUntil("the waybill") { ac.textOf(R.id.userdetail_total).isNotEmpty() }
        assertEquals(listOf("团员详情", "WO9007", "拼邮中", "Carol", "总重500g，合计￥45.50"),
            listOf(R.id.base_title_text, R.id.userdetail_shipid, R.id.userdetail_shipstatus, R.id.userdetail_username, R.id.userdetail_total)
                .map { ac.textOf(it) })
        val row = ac.findViewById<LinearLayout>(R.id.userdetail_layoutyproduct).getChildAt(0)
        // The first product row belongs to the member's one product.
        assertEquals("Green Tea 250g", row.findViewById<android.widget.TextView>(R.id.item_setproduct_productname).text.toString())
    }
}
