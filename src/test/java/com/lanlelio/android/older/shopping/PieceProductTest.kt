/*
 * Robolectric tests of PieceProductActivity, the product page for a group purchase. The page is
 * opened with a PieceProduct extra and awaited until its detail shows or the page quits. The buyer
 * then chooses a SKU and pays through the shared pay-page helper. The checks cover the order the
 * server keeps (items, freight, total), the balance left, the pay-success page that follows, and
 * the refusals for the group's own customer, an unknown product and a guest.
 */
package com.lanlelio.android.older.shopping

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.model.PieceProduct
import com.lanlelio.android.older.money.logInOlder
import com.lanlelio.android.older.pinyou.inUnitedStates
import com.lanlelio.android.older.money.tap
import com.lanlelio.android.older.money.textOf
import com.lanlelio.android.ui.common.PieceProductActivity
import com.lanlelio.android.ui.pay.ActivityPaySuccess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The group-buy (piece) product page: a product joined to another customer's group, paid without freight. */
@RunWith(RobolectricTestRunner::class)
class PieceProductTest : AppTestSupport() {

    // the page as a group's product is opened, once its detail is shown
    private fun piece(url: String = "https://item.taobao.com/item.htm?id=1001", customer: String = "Bob") =
        open(PieceProductActivity::class.java) {
            // setPieceNum(3) is the count the page shows as already pieced, and the customer name
            // is what the second test varies for the own-group case.
            putExtra("PieceProduct", PieceProduct().apply { setProID("7"); productUrl = url; setPieceNum(3); setCustomerName(customer) })
        }.also { page -> idleUntil("the detail") { page.textOf(R.id.product_detail_price).isNotEmpty() || page.isFinishing } }

    @Test
    fun aProductIsBoughtIntoAnOpenGroupFromTheBalanceWithoutFreight() {
        logInOlder("alice")
        val page = piece()
        assertEquals("59.00" to "已拼3件", page.textOf(R.id.product_detail_price) to page.textOf(R.id.product_detail_amount))
        // The freight text must be drawn struck through, tested as a bitwise and with
        // STRIKE_THRU_TEXT_FLAG.
        assertTrue(page.findViewById<TextView>(R.id.product_detail_freight).paint.flags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
        page.tap(R.id.piece_product_buy)
        choose("White", "M")
        val success = payOnPayPage(page)!!
        assertEquals(ActivityPaySuccess::class.java.name to "piece/pay", success.component!!.className to success.getStringExtra("requestUrl"))
        val order = server.ordersOf("alice").last()
        // White and M give the single item p1001-w-m.
        assertEquals(listOf("p1001-w-m"), order.items.map { it.skuId })
        assertEquals(0.0 to 59.0, order.freight to order.total)
        // A freight of 0 and a total of 59 leave 500 - 59 = 441, so the balance started at 500.
        assertEquals(441.0, server.balanceOf("alice"), 0.001)

        // alice's country (China) has no group-shipping branch: no notice, whatever country the app is in
        inUnitedStates()
        val shown = Robolectric.buildActivity(ActivityPaySuccess::class.java, success).setup().get()
        assertEquals("拼单成功", shown.textOf(R.id.piece_type))
        // the branches asked (the page's loading closes), and a moment for the answer's handling
        idleUntil("the branches") { ShadowDialog.getLatestDialog()?.isShowing == false }
        // A fixed 300 ms of wall-clock time is polled through idleUntil, so the branch answer is
        // handled before the notice is checked.
        val settled = System.currentTimeMillis() + 300
        idleUntil("the answer handled") { System.currentTimeMillis() > settled }
        assertEquals(View.GONE, shown.findViewById<View>(R.id.paysuccess_noticeimg).visibility)
    }

    @Test
    fun aBuyerCannotJoinTheirOwnGroupAndAnUnknownProductLeaves() {
        logInOlder("alice")
        // Orders are counted first, so the refusal can be shown to add none.
        val orders = server.ordersOf("alice").size
        val own = piece(customer = "Alice")
        own.tap(R.id.piece_product_buy)
        assertEquals(own.getString(R.string.piecebuy_cannot_piece), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(own).nextStartedActivityForResult)
        assertEquals(orders, server.ordersOf("alice").size)

        val none = piece(url = "https://item.taobao.com/item.htm?id=404")
        // piece() also returns when the page finishes, which is how the unknown product gets here.
        assertTrue(none.isFinishing)
        assertEquals(none.getString(R.string.product_not_exist), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aGuestLoggingInFromTheSkuRowChoosesWithoutPaying() {
        val page = piece()
        // A guest tapping the SKU row is first sent to log in for a result.
        page.tap(R.id.layout_product_sku)
        val login = shadowOf(page).nextStartedActivityForResult
        logInOlder("alice")
        shadowOf(page).receiveResult(login.intent, android.app.Activity.RESULT_OK, null)
        choose("White", "M")
        // After the login result the chooser shows, but confirming it starts no pay page.
        assertNull(shadowOf(page).nextStartedActivityForResult)
    }
}
