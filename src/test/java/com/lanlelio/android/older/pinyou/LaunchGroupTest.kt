/*
 * Covers the two steps of announcing a group: a notice screen whose next button unlocks after a
 * countdown, and the launch form. openForm() places the device in the United States and waits
 * until the freight is shown, since the form loads the country's data after opening. The form
 * takes a date from a DatePickerDialog, a place from the platform place picker's result and a
 * typed distribution remark. A submit grows the server's group list from the two seeded groups to
 * three only when the user is a head.
 */
package com.lanlelio.android.older.pinyou

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import com.google.android.gms.location.places.ui.PlacePicker
import com.lanlelio.android.R
import com.lanlelio.android.older.money.logInOlder
import com.lanlelio.android.older.money.startedFrom
import com.lanlelio.android.older.money.tap
import com.lanlelio.android.older.money.textOf
import com.lanlelio.android.older.money.type
import com.lanlelio.android.ui.home.piecepost.lauchgroup.ActivityLaunchGroup
import com.lanlelio.android.ui.home.piecepost.lauchgroup.ActivityLaunchGroupNotice
import com.lanlelio.stub.LegacyPinyouApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchGroupTest : PinyouTestSupport() {

    @Test
    fun theNoticeLetsGoOnOnlyAfterItsCountdown() {
        val ac = Robolectric.buildActivity(ActivityLaunchGroupNotice::class.java).setup().get()
        val next = ac.findViewById<View>(R.id.btn_bottom_normal)
        // The countdown runs on the main looper, so the test moves the looper's clock instead of
        // sleeping. One second in, the label counts seconds and the button stays unclickable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("10 秒", ac.textOf(R.id.btn_bottom_normal))
        assertFalse(next.isClickable)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals("下一步", ac.textOf(R.id.btn_bottom_normal))
        // Once the countdown ends, the click starts the launch form.
        next.performClick()
        assertEquals(ActivityLaunchGroup::class.java.name, startedFrom(ac))
    }

    private fun openForm(): ActivityLaunchGroup {
        inUnitedStates()
        val ac = Robolectric.buildActivity(ActivityLaunchGroup::class.java).setup().get()
        idleUntil("the country's data") { ac.textOf(R.id.launch_newfreight).isNotEmpty() }
        return ac
    }

    @Test
    fun aHeadAnnouncesAGroupWithItsDateAndPlace() {
        logInOlder("bob")
        val ac = openForm()
        // These come from the US data loaded in openForm; the city field joins country and city
        // with a comma.
        assertEquals(listOf("United States,New York", "59.00", "89.00", "Shanghai - New York"),
            listOf(R.id.lauch_piecepost_city, R.id.launch_newfreight, R.id.launch_oldfreight, R.id.launch_piecepost_trunk).map { ac.textOf(it) })

        ac.tap(R.id.layout_launchdate)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Month index 0 is the first month. The date field shows it unpadded as month 1, while the
        // deadline notice zero-pads it and falls eight days after the chosen day.
        picker.updateDate(2027, 0, 10)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The field updates are posted to the main looper, so it is idled before reading them.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("2027-1-10", ac.textOf(R.id.launch_datetv))
        assertEquals("拼邮团将于2027-01-18前截止", ac.textOf(R.id.launch_datenotice))

        ac.tap(R.id.launchpiecepost_layoutlocation) // the device's place picker answers
        // The tap starts the place picker for a result, and the test answers it directly with a
        // name and an address.
        val pick = shadowOf(ac).nextStartedActivityForResult
        assertEquals(PlacePicker.ACTION_PICK_PLACE, pick.intent.action)
        shadowOf(ac).receiveResult(pick.intent, Activity.RESULT_OK, Intent()
            .putExtra(PlacePicker.EXTRA_NAME, "Empire State Building").putExtra(PlacePicker.EXTRA_ADDRESS, ", 350 5th Ave"))
        // Name and address are joined as they come, so the address's leading ", " supplies the
        // separator.
        assertEquals("Empire State Building, 350 5th Ave", ac.textOf(R.id.launch_piecepost_location))

        ac.type(R.id.editinput_lauch_distribution, "Pick up at the lobby")
        ac.tap(R.id.btn_bottom_normal)
        // Two groups are seeded, so a third one means the announcement arrived.
        idleUntil("the announced group") { LegacyPinyouApi.groups(server).size == 3 }
        val group = LegacyPinyouApi.groups(server).last()
        // The chosen day is sent at midnight, and the remark and place are sent as shown. The head
        // is the logged-in user, and a new announcement gets GroupState 5.
        assertEquals(listOf("bob", "5", "2027-01-10 00:00:00", "Pick up at the lobby", "Empire State Building, 350 5th Ave", "团长统一分发"),
            listOf("Head", "GroupState", "GroupStartTime", "Remark", "PositionInfo", "DistributionType").map { group[it].asString })
        // The button is unclickable while the request runs and comes back afterwards.
        idleUntil("the button back") { ac.findViewById<View>(R.id.btn_bottom_normal).isClickable }
    }

    @Test
    fun anIncompleteFormIsRefusedAndOnlyHeadsAnnounce() {
        logInOlder("alice")
        val ac = openForm()
        ac.tap(R.id.btn_bottom_normal)
        // An empty form is refused on the spot with a toast.
        assertEquals("请填写完整", lastToast())
        ac.tap(R.id.layout_launchdate)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        ac.tap(R.id.launchpiecepost_layoutlocation)
        shadowOf(ac).receiveResult(shadowOf(ac).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra(PlacePicker.EXTRA_NAME, "Home"))
        ac.type(R.id.editinput_lauch_distribution, "Lobby")
        ac.tap(R.id.btn_bottom_normal)
        idleUntil("the refusal") { !ShadowDialog.getLatestDialog().isShowing } // the loading dialog
        idleUntil("the button back") { ac.findViewById<View>(R.id.btn_bottom_normal).isClickable } // alice leads no group
        // The server still holds only the two seeded groups.
        assertTrue(LegacyPinyouApi.groups(server).size == 2)
    }
}
