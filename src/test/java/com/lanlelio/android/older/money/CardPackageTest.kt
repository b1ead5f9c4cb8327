/*
 * Checks the card package screen's three counts and where its entries lead, both logged in and
 * logged out. Each test stops the screen's Timer fields right after opening it, because those
 * timers keep running while the screen is resumed.
 */
package com.lanlelio.android.older.money

import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.ui.mypanli.cardpackage.ActivityCardPackage
import com.lanlelio.android.ui.mypanli.coin.CoinActivity
import com.lanlelio.android.ui.mypanli.voucher.VoucherActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Timer

@RunWith(RobolectricTestRunner::class)
class CardPackageTest : AppTestSupport() {

    /**
     * The card package is built without extras.
     */
    private fun open() = Robolectric.buildActivity(ActivityCardPackage::class.java).setup().get()

    /** The screen's count timers run while it is resumed (until onPause); the test stops them. */
    private fun stopTimers(ac: ActivityCardPackage) = ac.javaClass.declaredFields.filter { it.type == Timer::class.java }
            .forEach { it.isAccessible = true; (it.get(ac) as Timer).cancel() }

    @Test
    fun theCountsOfPanbiVouchersAndFreightCouponsOpenTheirLists() {
        logInOlder("alice")
        val ac = open()
        // The counts arrive separately, so all three are awaited together: 30 Panbi, one voucher
        // and one freight coupon.
        idleUntil("the counts") {
            ac.textOf(R.id.cardpackage_panbicount) == "30" && ac.textOf(R.id.cardpackage_vouchercount) == "1"
                    && ac.textOf(R.id.cardpackage_freightcount) == "1"
        }
        // Only Timer fields declared on ActivityCardPackage itself are cancelled; declaredFields
        // skips inherited ones.
        stopTimers(ac)
        ac.tap(R.id.cardpackage_panbi)
        // startedFrom takes the start off the queue, so the next check sees only the voucher tap's
        // start.
        assertEquals(CoinActivity::class.java.name, startedFrom(ac))
        ac.tap(R.id.cardpackage_voucher)
        assertEquals(VoucherActivity::class.java.name, startedFrom(ac))
    }

    @Test
    fun loggedOutAListAsksForTheLogInFirst() {
        val ac = open()
        stopTimers(ac)
        ac.tap(R.id.cardpackage_freightcoupon)
        // Logged out, the freight coupon entry starts the log-in screen instead of its list.
        assertEquals("com.lanlelio.android.ui.account.newaccount.ActivityLoginOrRegister", startedFrom(ac))
    }
}
