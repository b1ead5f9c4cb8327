/*
 * Checks the older delivery-solution answer from two screens: PackageDetailActivity, which renders
 * one solution passed as an extra, and NewOrderWayActivity, which lists solutions for a product
 * and an address and lets one be chosen. The first test feeds a solution from
 * Ship/deliverySolution straight into the parcel detail and reads the first parcel's row. The
 * second logs in through logInOlder and hides one route on the server so a single row is listed.
 * It then checks that choosing another address reloads the solutions with none checked, so
 * confirming is refused with a toast and starts nothing.
 */
package com.lanlelio.android.older.orders

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.model.DeliverySolution
import com.lanlelio.android.model.DeliveyAddressResponse
import com.lanlelio.android.model.ProcessParcelable
import com.lanlelio.android.model.Product
import com.lanlelio.android.older.money.logInOlder
import com.lanlelio.android.ui.mypanli.order.newordersettle.NewOrderWayActivity
import com.lanlelio.android.ui.mypanli.order.newordersettle.PackageDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PackageDetailTest : AppTestSupport() {

    @Test
    fun aSolutionsParcelsShowTheirCarrierFeeAndProducts() {
        logIn("alice")
        // the delivery solutions offered for alice's rain jacket at the warehouse, sent to the United States
        val solutions = older("Ship/deliverySolution", "UserProductIds" to "[O9002-0]", "CountryID" to "2")
                .resultAs<List<DeliverySolution>>()
        // Here each solution carries exactly one delivery entry; single would throw on none or
        // several.
        assertEquals(listOf("Air Standard", "Sea Economy"), solutions.map { it.deliveryInfo.single().deliveryName })
        // a tap on a solution's parcels opens their detail with the solution
        val intent = Intent(RuntimeEnvironment.getApplication(), PackageDetailActivity::class.java)
                .putExtra("Key_Delivery", solutions[0])
        val detail = Robolectric.buildActivity(PackageDetailActivity::class.java, intent).setup().get()
        // Texts are read inside the first parcel row only, so the same ids in other rows cannot be
        // mixed in.
        val parcel = detail.findViewById<LinearLayout>(R.id.layout_package).getChildAt(0)
        fun text(id: Int) = parcel.findViewById<TextView>(id).text.toString()
        assertEquals("Air Standard", text(R.id.package_topname))
        assertEquals(listOf("1", "80.00", "500g", "7-12天"),
                listOf(text(R.id.package_count), text(R.id.package_topprice), text(R.id.package_topweight), text(R.id.package_topdays)))
        assertEquals(listOf("Rain Jacket", "199.00", "数量：1", "500g", "商品编号：O9002-0"),
                listOf(text(R.id.package_productname), text(R.id.package_produtcprice), text(R.id.package_productcount),
                        text(R.id.package_productattribute), text(R.id.package_productid)))
    }

    @Test
    fun theSolutionTappedIsCheckedAndANewAddressAsksForOneAgain() {
        logInOlder("alice")
        server.hideRoute("r1") // the first route to the United States waits behind "more ways"
        val address = older("User/deliveryAddress").resultAs<DeliveyAddressResponse>().deliveryAddressList[0]
        // The way screen is given only the product id and an address inside the ProcessParcelable.
        val parcels = ProcessParcelable().apply { products = arrayListOf(Product().apply { userProductId = "O9002-0" }); addressinfo = address }
        val way = Robolectric.buildActivity(NewOrderWayActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), NewOrderWayActivity::class.java).putExtra("ProcessParcelable", parcels)).setup().get()
        val rows = way.findViewById<LinearLayout>(R.id.layout_ways)
        // With r1 hidden, one solution row is listed.
        idleUntil("the solutions") { rows.childCount == 1 }
        assertEquals("Sea Economy", rows.getChildAt(0).findViewById<TextView>(R.id.newway_name).text.toString())
        rows.getChildAt(0).findViewById<View>(R.id.layout_topclick).performClick()
        assertTrue(rows.getChildAt(0).findViewById<CheckBox>(R.id.newway_check).isChecked)

        // another address: its solutions come anew and none is chosen yet
        way.findViewById<View>(R.id.layout_useother).performClick()
        // The address picker is answered with the same address under "DeliveryAddress", as a
        // picked result would be.
        val addresses = shadowOf(way).nextStartedActivityForResult
        shadowOf(way).receiveResult(addresses.intent, Activity.RESULT_OK, Intent().putExtra("DeliveryAddress", address))
        // Clearing the started screens lets the final check see only what the confirm tap starts.
        shadowOf(way).clearNextStartedActivities()
        idleUntil("the solutions again") { rows.childCount == 1 && !rows.getChildAt(0).findViewById<CheckBox>(R.id.newway_check).isChecked }
        way.findViewById<View>(R.id.btn_newway_confirm).performClick()
        // Nothing is chosen after the address changed, so confirm shows the ordesettle_error text
        // and starts no screen.
        assertEquals(way.getString(R.string.ordesettle_error), ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(way).nextStartedActivity)
    }
}
