/*
 * Robolectric test of ActivityShipDetail for an order on its way. It finds an order with status 3
 * on the server and opens the screen with the order id as a string extra. It then confirms receipt
 * through a dialog and checks two things: that the rating screen starts, and that the server now
 * reports status -1.
 */
package com.lanlelio.android.older.orders

import android.content.Intent
import android.widget.TextView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.model.ShipInfo
import com.lanlelio.android.older.start.tap
import com.lanlelio.android.ui.mypanli.ship.ActivityShipDetail
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShipDetailTest : AppTestSupport() {

    @Test
    fun aShipOrderOnItsWayIsShownAndItsReceiptConfirmedOpensTheRating() {
        logIn("alice")
        // first takes the first order with status 3 and fails the test if alice has none.
        val id = older("Ship/GetUserShipOrders").resultAs<List<ShipInfo>>().first { it.status == 3 }.orderId
        // as UiUtils.openShipDetail opens it
        val intent = Intent().setClassName(RuntimeEnvironment.getApplication(), ActivityShipDetail::class.java.name)
                .putExtra("ShipInfo", id).putExtra("tag", "ShipNormalDetail")
        val screen = Robolectric.buildActivity(ActivityShipDetail::class.java, intent).setup().get()
        // The shown id matching the requested one is the sign that the detail has loaded.
        idleUntil("the ship detail") { screen.findViewById<TextView>(R.id.shipdetail_id).text.toString() == id }
        screen.tap(R.id.otderdetail_btn_submmit)
        confirmDialog()
        // Only the class name's ending is compared; a null from nextStartedActivity counts as not
        // started yet.
        idleUntil("the rating") { shadowOf(screen).nextStartedActivity?.component?.className?.endsWith("ShipEvaluateActivity") == true }
        assertEquals(-1, older("Ship/GetShipDetail", "shipId" to id).resultAs<ShipInfo>().status)
    }
}
