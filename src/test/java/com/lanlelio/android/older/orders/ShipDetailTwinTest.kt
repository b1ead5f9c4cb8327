/*
 * Robolectric tests of ShipDetailActivity, a second ship detail screen that takes a whole ShipInfo
 * under "ShipInfo" rather than an id. open fetches the order from the server, builds the screen
 * and waits for its three loads to finish. status reads the order's state back from the server,
 * and started names the activity the screen opened. The tests cover a shipped order confirmed as
 * received, a cancelled order deleted, and a confirm refused because the order was already
 * confirmed on the server.
 */
package com.lanlelio.android.older.orders

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.model.DeliverySolution
import com.lanlelio.android.model.ShipInfo
import com.lanlelio.android.older.start.tap
import com.lanlelio.android.older.start.textOf
import com.lanlelio.android.older.start.toast
import com.lanlelio.android.ui.mypanli.ship.ShipActivity
import com.lanlelio.android.ui.mypanli.ship.ShipDetailActivity
import com.lanlelio.android.ui.mypanli.ship.ShipEvaluateActivity
import com.lanlelio.stub.LegacyOrdersApi
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShipDetailTwinTest : AppTestSupport() {

    /** Opens alice's ship order [id] with its ShipInfo under "ShipInfo" (nothing in the app opens this screen), and waits for its answers. */
    private fun open(id: String): ShipDetailActivity {
        // The detail is read before the screen exists, so the screen holds the server's state as
        // of this call.
        val ship = older("Ship/GetShipDetail", "shipId" to id).resultAs<ShipInfo>()
        val intent = Intent(RuntimeEnvironment.getApplication(), ShipDetailActivity::class.java).putExtra("ShipInfo", ship)
        val screen = Robolectric.buildActivity(ShipDetailActivity::class.java, intent).setup().get()
        // A view that is GONE or INVISIBLE counts as not shown.
        fun shown(id: Int) = screen.findViewById<View>(id).visibility == View.VISIBLE
        idleUntil("the detail, records and timeline") {
            // Waits until the product-list arrow is shown and both progress bars are hidden,
            // meaning the detail, the records and the timeline have all answered.
            shown(R.id.shipdetail_arrow_prolist) && !shown(R.id.shipdetail_page_pb) && !shown(R.id.shipdetail_express_pb)
        }
        return screen
    }

    /**
     * singleOrNull gives null when the order is gone from the server, which the delete test relies
     * on; it also gives null if two orders share the id.
     */
    private fun status(id: String) = LegacyOrdersApi.shipsOf(server, "alice").singleOrNull { it.get("OrderId").asString == id }?.get("Status")?.asInt

    /**
     * Removes and returns the next started intent's class name, or null if the screen started
     * nothing.
     */
    private fun started(screen: ShipDetailActivity) = shadowOf(screen).nextStartedActivity?.component?.className

    @Test
    fun aShippedOrderShowsItsRecordsTimelineAndProductsAndItsReceiptIsConfirmed() {
        logIn("alice")
        val screen = open("WO9003")
        assertEquals(listOf("运单编号：WO9003", "运单状态：已发货"), listOf(screen.textOf(R.id.text_shipdetail_shipid), screen.textOf(R.id.text_shipdetail_state)))
        assertEquals(listOf("包裹已从仓库发出", "运输中"), listOf(screen.textOf(R.id.shipdetail_page_text), screen.textOf(R.id.shipdetail_express_text)))
        // One child in the product layout means WO9003 holds one product line.
        assertEquals(1, screen.findViewById<LinearLayout>(R.id.shipdetail_flex_prolist).childCount)
        screen.tap(R.id.shipdetail_confirm_btn)
        confirmDialog()
        // The screen finishes only after the confirm succeeds; the rating screen is checked next.
        idleUntil("the rating") { screen.isFinishing }
        assertEquals(ShipEvaluateActivity::class.java.name, started(screen))
        // -1 is the status the server then reports for a received order.
        assertEquals(-1, status("WO9003"))
    }

    @Test
    fun aCancelledOrderIsDeletedAndTheShipListOpens() {
        logIn("alice")
        // Makes a fresh order to cancel: a delivery solution for O9002-0 with CountryID 2, alice's
        // default address, and a submit with her pay password. ShiporderIds holds the new order's
        // id.
        val solution = older("Ship/deliverySolution", "UserProductIds" to "[O9002-0]", "CountryID" to "2").resultAs<List<DeliverySolution>>()[0]
        val address = JSONObject(older("User/deliveryAddress").result).getInt("defaultDeliveryAddressId")
        val id = JSONObject(older("Ship/submitShipOrder", "solutionId" to solution.deliveryGourpId, "UserAddressId" to "$address",
                "payPassword" to "123456").result)
                .getJSONArray("ShiporderIds").getString(0)
        // The order is cancelled before the screen opens, so the screen shows no express records
        // and does show the message button.
        older("Ship/cancelShipOrder", "shipId" to id)
        val screen = open(id)
        assertEquals("暂无物流信息", screen.textOf(R.id.shipdetail_express_text))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.shipdetail_message_btn).visibility)
        screen.tap(R.id.shipdetail_delete_btn)
        confirmDialog()
        idleUntil("the delete") { screen.isFinishing }
        assertEquals(listOf("运单已取消", ShipActivity::class.java.name), listOf(toast(), started(screen)))
        // null means the order no longer exists on the server.
        assertEquals(null, status(id))
    }

    @Test
    fun aRefusedConfirmLeavesTheConfirmButtonForAnotherTry() {
        logIn("alice")
        // The screen opens before the server confirms the order, so it still offers a confirm that
        // the server will refuse.
        val stale = open("WO9003")
        older("Ship/confirmReceived", "shipId" to "WO9003")
        stale.tap(R.id.shipdetail_confirm_btn)
        confirmDialog()
        idleUntil("the refusal") { toast() == "确认收货失败" }
        // After the refusal the confirm button stays enabled, so the user can try again.
        assertEquals(true, stale.findViewById<View>(R.id.shipdetail_confirm_btn).isEnabled)
    }

    @Test
    fun aReceivedOrderOffersItsRatingAndASecondConfirmIsRefused() {
        logIn("alice")
        val received = open("WO9004")
        // A received order shows the rating on the bottom button instead of a confirm.
        assertEquals("评价", received.textOf(R.id.bottom_btn))
        received.tap(R.id.bottom_btn)
        assertEquals(ShipEvaluateActivity::class.java.name, started(received))
        // Opening the rating from here leaves the detail open, unlike the confirm path.
        assertFalse(received.isFinishing)

        // Repeats the refused confirm, this time after the rating check on another screen.
        val stale = open("WO9003")
        older("Ship/confirmReceived", "shipId" to "WO9003")
        stale.tap(R.id.shipdetail_confirm_btn)
        confirmDialog()
        idleUntil("the refusal") { toast() == "确认收货失败" }
        assertFalse(stale.isFinishing)
    }
}
