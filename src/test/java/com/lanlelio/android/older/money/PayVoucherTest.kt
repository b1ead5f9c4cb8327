/*
 * Checks the voucher picker as the pay screen opens it: `open` fetches the usable vouchers for an
 * order of 118.0, puts an empty Voucher ahead of them and starts PayVoucherActivity with that list
 * and a chosen index. The test taps row 1 twice. The first tap comes while row 0 is chosen and the
 * second while row 1 already is, and each time the test checks the result the activity sets.
 */
package com.lanlelio.android.older.money

import android.app.Activity
import android.content.Intent
import android.widget.ListView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.model.Voucher
import com.lanlelio.android.ui.pay.PayVoucherActivity
import com.lanlelio.android.util.JsonUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.Serializable

@RunWith(RobolectricTestRunner::class)
class PayVoucherTest : AppTestSupport() {

    /** The choice as the pay screen opens it: its vouchers for the order, "none" first, and the one chosen. */
    private fun open(chosen: Int): PayVoucherActivity {
        val usable = olderRequest("CashCoupon/GetUsableCashCoupons", "node" to "3", "orderAmount" to "118.0").result
        // Index 0 is always the blank Voucher, so the server's vouchers start at index 1. With one
        // usable voucher the list holds two rows, which the count of 2 below relies on.
        val vouchers = arrayListOf(Voucher()) + JsonUtils.fromJson<List<Voucher>>(usable,
                object : com.google.gson.reflect.TypeToken<List<Voucher>>() {}.type)
        val intent = Intent(RuntimeEnvironment.getApplication(), PayVoucherActivity::class.java)
                .putExtra("CHOOSE_VOUCHER", chosen).putExtra("VOUCHERS", ArrayList(vouchers) as Serializable)
        return Robolectric.buildActivity(PayVoucherActivity::class.java, intent).setup().get()
    }

    @Test
    fun aNewChoiceGoesBackAndTheSameOneLeavesItAsItWas() {
        logIn("alice")
        val choice = open(0)
        val list = choice.findViewById<ListView>(R.id.pay_voucher_list)
        assertEquals(2, list.adapter.count)
        assertEquals("不使用代金券", rowTexts(list, 0)[1])
        // Position 1 is the first server voucher, and it differs from the chosen index 0, so the
        // activity sets RESULT_OK with 1 in CHOOSE_VOUCHER.
        list.performItemClick(null, 1, 0)
        assertEquals(Activity.RESULT_OK, shadowOf(choice).resultCode)
        assertEquals(1, shadowOf(choice).resultIntent.getIntExtra("CHOOSE_VOUCHER", -1))

        val same = open(1)
        same.findViewById<ListView>(R.id.pay_voucher_list).performItemClick(null, 1, 0)
        // Tapping the row that is already chosen sets RESULT_CANCELED and finishes the screen, so
        // the caller keeps its earlier choice.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(same).resultCode)
        assertTrue(same.isFinishing)
    }
}
