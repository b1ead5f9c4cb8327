/*
 * Robolectric tests of the ship order list and its two rating screens. received finds alice's one
 * received order (status -1) and reloads its full detail. rate opens a rating screen with that
 * ShipInfo, as the detail screen does. stars sets several rating bars in one call, and savedRating
 * reads back the Rating the server stored. The tests check the list's order and row click, the
 * empty page, that every bar must be rated, and that an order can be rated only once.
 */
package com.lanlelio.android.older.orders

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.model.ShipInfo
import com.lanlelio.android.older.start.tap
import com.lanlelio.android.older.start.toast
import com.lanlelio.android.ui.mypanli.ship.EvaluateSuccessActivity
import com.lanlelio.android.ui.mypanli.ship.ShipActivity
import com.lanlelio.android.ui.mypanli.ship.ShipEvaluate
import com.lanlelio.android.ui.mypanli.ship.ShipEvaluateActivity
import com.lanlelio.android.ui.mypanli.ship.ShipEvaluateSuccess
import com.lanlelio.stub.LegacyOrdersApi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ShipTest : AppTestSupport() {

    /** alice's received ship order (her tea), as the ship detail holds it. */
    private fun received(): ShipInfo {
        // single fails the test if alice has no received order or more than one.
        val id = older("Ship/GetUserShipOrders").resultAs<List<ShipInfo>>().single { it.status == -1 }.orderId
        // The declared return type makes resultAs read the answer as a ShipInfo.
        return older("Ship/GetShipDetail", "shipId" to id).resultAs()
    }

    /** Opens [screen] as the ship detail opens the rating: with the ship order under "ShipInfo". */
    private fun <T : Activity> rate(screen: Class<T>, ship: ShipInfo): T =
            Robolectric.buildActivity(screen, Intent(RuntimeEnvironment.getApplication(), screen).putExtra("ShipInfo", ship)).setup().get()

    /**
     * Each pair is a rating bar's id and the stars to set on it.
     */
    private fun Activity.stars(vararg bars: Pair<Int, Float>) = bars.forEach { findViewById<RatingBar>(it.first).rating = it.second }

    /**
     * Rating is the JSON element stored on the order; tests compare it as text or read single
     * fields from it.
     */
    private fun savedRating(id: String) = LegacyOrdersApi.shipsOf(server, "alice").single { it.get("OrderId").asString == id }.get("Rating")

    @Test
    fun theShipOrdersAreListedNewestFirstAndARowOpensItsDetail() {
        logIn("alice")
        val ships = older("Ship/GetUserShipOrders").resultAs<List<ShipInfo>>()
        val screen = Robolectric.buildActivity(ShipActivity::class.java).setup().get()
        val list = screen.findViewById<PullToRefreshListView>(R.id.ship_listview).refreshableView
        // Header rows come before the data, so the first order's position is headerViewsCount.
        val first = list.headerViewsCount
        // Waits until the data rows, not counting headers and footers, match the number of orders
        // the server returns.
        idleUntil("the ship orders") { list.adapter.count - first - list.footerViewsCount == ships.size }
        val row = list.adapter.getView(first, null, list)
        // The first data row shows the server's first order, so the list keeps the order the
        // server returns.
        assertEquals("运单编号：" + ships[0].orderId, row.findViewById<TextView>(R.id.ship_item_id).text.toString())
        // The click goes through the list's item-click listener at the header-offset position.
        shadowOf(list).performItemClick(first)
        val detail = shadowOf(screen).nextStartedActivity
        // The row opens ActivityShipDetail with the id as a string extra, not a ShipInfo.
        assertEquals(listOf("com.lanlelio.android.ui.mypanli.ship.ActivityShipDetail", ships[0].orderId),
                listOf(detail.component!!.className, detail.getStringExtra("ShipInfo")))
    }

    @Test
    fun noShipOrderShowsTheEmptyPage() {
        logIn("bob")
        val screen = Robolectric.buildActivity(ShipActivity::class.java).setup().get()
        val empty = screen.findViewById<TextView>(R.id.base_empty_text)
        // bob has no ship orders, so only the empty page's text is checked.
        idleUntil("the empty page") { empty.text.toString() == "您还没有运单" }
    }

    @Test
    fun aReceivedShipOrderIsRatedAndAFullRatingShowsTheSuccessPage() {
        logIn("alice")
        val ship = received()
        val screen = rate(ShipEvaluateActivity::class.java, ship)
        screen.stars(R.id.evaluate_service_star to 4f, R.id.evaluate_speed_star to 5f, R.id.evaluate_package_star to 3f)
        screen.tap(R.id.btn_evaluate_submit)
        // With three of the four bars set, the submit is refused with a toast and nothing is sent.
        assertEquals("请为每一项打分", toast())
        // PanBi is read just before the complete submit, so the later rise comes from this rating
        // alone.
        val panbi = server.user("alice").panBi
        screen.stars(R.id.evaluate_all_star to 5f)
        screen.tap(R.id.btn_evaluate_submit)
        idleUntil("the rating") { screen.isFinishing }
        assertEquals(EvaluateSuccessActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // The four bars are stored as customerRate 4, deliveryRate 5, receiveRate 3 and
        // generalRate 5 (service, speed, package and overall); advice is empty because none was
        // typed.
        assertEquals("""{"customerRate":4,"deliveryRate":5,"receiveRate":3,"generalRate":5,"advice":""}""", savedRating(ship.orderId).toString())
        // A complete rating adds 5 to alice's PanBi.
        assertEquals(panbi + 5, server.user("alice").panBi)
    }

    @Test
    fun aLowerRatingOffersFeedbackAndASecondRatingIsRefused() {
        logIn("alice")
        val ship = received()
        val screen = rate(ShipEvaluateActivity::class.java, ship)
        screen.stars(R.id.evaluate_service_star to 2f, R.id.evaluate_speed_star to 2f, R.id.evaluate_package_star to 2f, R.id.evaluate_all_star to 3f)
        screen.tap(R.id.btn_evaluate_submit)
        // With these lower stars the screen shows a dialog instead of finishing.
        idleUntil("the feedback offer") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The rating is already stored while the dialog is showing.
        assertEquals(3, savedRating(ship.orderId).asJsonObject.get("generalRate").asInt)
        // A second screen for the same order submits all fives; the server refuses it and the
        // stored generalRate stays 3.
        val again = rate(ShipEvaluateActivity::class.java, ship)
        again.stars(R.id.evaluate_service_star to 5f, R.id.evaluate_speed_star to 5f, R.id.evaluate_package_star to 5f, R.id.evaluate_all_star to 5f)
        again.tap(R.id.btn_evaluate_submit)
        idleUntil("the refusal") { toast() == "评价提交失败" }
        assertEquals(3, savedRating(ship.orderId).asJsonObject.get("generalRate").asInt)
    }

    @Test
    fun theOlderRatingScreenRatesAReceivedShipOrder() {
        logIn("alice")
        val ship = received()
        val screen = rate(ShipEvaluate::class.java, ship)
        // The older screen shows its reward line before any star is set.
        assertEquals("评价可获得5番币", screen.findViewById<TextView>(R.id.shipevaluate_text).text.toString())
        screen.stars(R.id.shipevaluate_service_star to 5f, R.id.shipevaluate_speed_star to 4f, R.id.shipevaluate_confirmstatus_star to 4f)
        screen.tap(R.id.btn_shipevaluate)
        assertEquals("请为每一项打分", toast())
        screen.stars(R.id.shipevaluate_allstatus to 4f)
        screen.tap(R.id.btn_shipevaluate)
        idleUntil("the rating") { screen.isFinishing }
        // The older screen leads to ShipEvaluateSuccess, not to the EvaluateSuccessActivity of the
        // newer screen.
        assertEquals(ShipEvaluateSuccess::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertEquals(4, savedRating(ship.orderId).asJsonObject.get("generalRate").asInt)
    }
}
