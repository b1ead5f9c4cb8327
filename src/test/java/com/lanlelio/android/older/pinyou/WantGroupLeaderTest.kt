/*
 * Robolectric tests of the request to become a group head. The screen gets its location from a
 * direct call to its location callback, the reason is typed in, and the submit button sends both.
 * The checks read the toasts, whether the screen finishes, and the registrations the server kept.
 */
package com.lanlelio.android.older.pinyou

import android.widget.TextView
import com.lanlelio.android.R
import com.lanlelio.android.older.money.logInOlder
import com.lanlelio.android.older.money.tap
import com.lanlelio.android.older.money.textOf
import com.lanlelio.android.older.money.type
import com.lanlelio.android.ui.home.piecepost.ActivityWantGroupLeader
import com.lanlelio.stub.LegacyPinyouApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WantGroupLeaderTest : PinyouTestSupport() {

    /**
     * Started with no extras, so the title and city come from the screen's own state.
     */
    private fun open() = Robolectric.buildActivity(ActivityWantGroupLeader::class.java).setup().get()

    @Test
    fun theWishToLeadIsSentWithTheReasonAndTheCityFound() {
        logInOlder("alice")
        val ac = open()
        assertEquals("申请成为团长", ac.textOf(R.id.base_title_text))
        ac.onLocationChanged(newYork()) // the location client's report
        // Country and city are shown joined with no separator.
        assertEquals("United StatesNew York", ac.textOf(R.id.want_groupleader_city))
        ac.type(R.id.want_groupleader_reason, "Many neighbours shop abroad")
        ac.tap(R.id.btn_piecepost_want)
        idleUntil("the answer") { ac.isFinishing }
        assertEquals("提交成功", lastToast())
        // single() fails unless exactly one registration was kept, and that registration carries
        // the user name, the reason, the country and the city.
        val wish = LegacyPinyouApi.registrations(server).single()
        assertEquals(listOf("alice", "Many neighbours shop abroad", "United States", "New York"),
            listOf("UserName", "Remark", "Country", "City").map { wish[it].asString })
    }

    @Test
    fun theCityAndTheReasonAreNeededAndAHeadIsRefused() {
        logInOlder("bob")
        val ac = open()
        ac.type(R.id.want_groupleader_reason, "x".repeat(141))
        // 141 characters are typed, yet the counter reads 140/140, so the field keeps at most 140.
        assertEquals("140/140", ac.textOf(R.id.want_groupleader_editnum))
        ac.tap(R.id.btn_piecepost_want)
        // With no location yet, this toast comes first even though a reason is present.
        assertEquals("请填写完整的信息", lastToast())
        ac.onLocationChanged(newYork())
        ac.type(R.id.want_groupleader_reason, "")
        ac.tap(R.id.btn_piecepost_want)
        // Once a location is set, an empty reason gets a toast of its own.
        assertEquals("请填写申请理由", lastToast())
        ac.type(R.id.want_groupleader_reason, "Again")
        ac.tap(R.id.btn_piecepost_want)
        idleUntil("the refusal") { lastToast() == "失败" } // bob leads already
        assertFalse(ac.isFinishing)
        // After the refusal the screen stays open, the button is clickable again and no
        // registration is kept.
        assertTrue(ac.findViewById<TextView>(R.id.btn_piecepost_want).isClickable)
        assertTrue(LegacyPinyouApi.registrations(server).isEmpty())
    }
}
