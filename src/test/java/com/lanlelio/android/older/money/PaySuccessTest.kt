/*
 * Checks that the payment result page picks its texts and its way onward from the requestUrl
 * extra, filling in the totalPrice and buyNum extras. With 12.5 and 3, each path formats the total
 * as 12.50. Taps on the onward buttons are read from the started queue and finish the page.
 */
package com.lanlelio.android.older.money

import android.content.Intent
import android.view.View
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.ui.mypanli.ship.ShipActivity
import com.lanlelio.android.ui.pay.PaySuccessActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PaySuccessTest : AppTestSupport() {

    // Nothing opens it: started directly with the extras the pay screen gives its result page
    private fun open(requestUrl: String) = Robolectric.buildActivity(PaySuccessActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), PaySuccessActivity::class.java).putExtra("requestUrl", requestUrl)
                    .putExtra("totalPrice", 12.5).putExtra("buyNum", 3)).setup().get()

    @Test
    fun thePaidPathPicksTheTextsAndTheWayOn() {
        // The waybill path shows both the count and the freight: 3 items and 12.50.
        val ship = open("Ship/submitShipOrder")
        assertEquals(listOf("支付成功", "运单已提交", "您本次共提交3件，运费12.50元"),
                listOf(ship.textOf(R.id.base_title_text), ship.textOf(R.id.pay_success_text), ship.textOf(R.id.pay_success_info)))
        // The result image is hidden on the waybill path.
        assertEquals(View.GONE, ship.findViewById<View>(R.id.pay_success_img).visibility)
        ship.tap(R.id.pay_success_delivery_btn)
        // the ship list opened over the main tabs turned to tab 4 (the latest start comes first)
        assertEquals(ShipActivity::class.java.name, shadowOf(ship).nextStartedActivity.component!!.className)
        assertEquals(4, shadowOf(ship).nextStartedActivity.getIntExtra("hostTab", -1))
        assertTrue(ship.isFinishing)

        // The piece path shows only the total paid.
        val piece = open("piece/pay")
        assertEquals(listOf("拼单成功", "您本次共支付12.50元"), listOf(piece.textOf(R.id.pay_success_text), piece.textOf(R.id.pay_success_info)))
        piece.tap(R.id.pay_success_piece_continue_btn)
        // Continuing after a piece order turns the main tabs to tab 1.
        assertEquals(1, shadowOf(piece).nextStartedActivity.getIntExtra("hostTab", -1))
        assertTrue(piece.isFinishing)

        // The product order path shows the count of items and the total.
        val product = open("Order/Pay")
        assertEquals(listOf("订购成功", "您共购买了3件商品，共计12.50元"), listOf(product.textOf(R.id.pay_success_text), product.textOf(R.id.pay_success_info)))
    }
}
