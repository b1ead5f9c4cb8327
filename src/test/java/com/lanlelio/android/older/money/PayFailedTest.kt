/*
 * Checks that the failed-payment page takes its texts and its one way back from the requestUrl
 * extra. "piece/pay" points back to the piece order and "Pinyou/SubmitShipOrder" points back to
 * the group. Each path hides the other path's button, and its own button closes the page.
 */
package com.lanlelio.android.older.money

import android.content.Intent
import android.view.View
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.ui.pay.PayFailedActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PayFailedTest : AppTestSupport() {

    // UiUtils.showPayError(requestUrl, context), as the pay screen opens it after a refused payment
    private fun open(requestUrl: String) = Robolectric.buildActivity(PayFailedActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), PayFailedActivity::class.java).putExtra("requestUrl", requestUrl)).setup().get()

    @Test
    fun theFailedPathPicksTheTextsAndTheWayBack() {
        val piece = open("piece/pay")
        assertEquals(listOf("支付失败", "拼单支付失败", "请返回拼单详情重新支付"),
                listOf(piece.textOf(R.id.base_title_text), piece.textOf(R.id.pay_failed_text), piece.textOf(R.id.pay_failed_info)))
        // The piece path hides the group button.
        assertEquals(View.GONE, piece.findViewById<View>(R.id.pay_failed_group_btn).visibility)
        piece.tap(R.id.pay_failed_piece_btn)
        // The way back just finishes the page.
        assertTrue(piece.isFinishing)

        val group = open("Pinyou/SubmitShipOrder")
        assertEquals(listOf("支付失败", "参团支付失败", "请返回拼邮详情重新支付"),
                listOf(group.textOf(R.id.base_title_text), group.textOf(R.id.pay_failed_text), group.textOf(R.id.pay_failed_info)))
        // The group path hides the piece button.
        assertEquals(View.GONE, group.findViewById<View>(R.id.pay_failed_piece_btn).visibility)
        group.tap(R.id.pay_failed_group_btn)
        assertTrue(group.isFinishing)
    }
}
