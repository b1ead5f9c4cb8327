/*
 * Tests the head's screen for a group that is announced but not yet started, opened with the
 * group's id. open() logs the head in and places the device at a given location through locatedAt,
 * and that location decides what the buttons do. In New York, start leads to the edit form and
 * cancel withdraws the group; in Sydney a tap leads to the result screen instead. The follower
 * count filling in marks the group as loaded.
 */
package com.lanlelio.android.older.pinyou

import android.content.Intent
import com.amap.api.location.AMapLocation
import com.lanlelio.android.R
import com.lanlelio.android.model.PinyouGroup
import com.lanlelio.android.older.money.logInOlder
import com.lanlelio.android.older.money.startedFrom
import com.lanlelio.android.older.money.tap
import com.lanlelio.android.older.money.textOf
import com.lanlelio.android.older.orders.confirmDialog
import com.lanlelio.android.ui.home.piecepost.group.ActivityLaunchGroupDetailTrailer
import com.lanlelio.android.ui.home.piecepost.setpiecepost.ActivitySetPiecePost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchGroupDetailTrailerTest : PinyouTestSupport() {

    // the head's list of launched groups opens it with the group's id
    private fun open(location: AMapLocation): ActivityLaunchGroupDetailTrailer {
        logInOlder("bob")
        locatedAt(location)
        val ac = Robolectric.buildActivity(ActivityLaunchGroupDetailTrailer::class.java,
            Intent(RuntimeEnvironment.getApplication(), ActivityLaunchGroupDetailTrailer::class.java).putExtra("KEY_GROUP", ANNOUNCED_GROUP))
            .setup().get()
        idleUntil("the group") { ac.textOf(R.id.mylaunchdetail_favoritecount).isNotEmpty() }
        return ac
    }

    @Test
    fun theHeadSeesItsFollowersAndCancelsTheGroup() {
        val ac = open(newYork())
        // One follower, who is in the same city as the device.
        assertEquals(listOf("团号：102", "开团时间：2027-01-05", "1人关注，其中1人同城"),
            listOf(R.id.mylaunchdetail_id, R.id.mylaunchdetail_statustv, R.id.mylaunchdetail_favoritecount).map { ac.textOf(it) })
        // the head's condition arrives apart from the group; until then the buttons do nothing
        idleUntil("the head's condition") { ac.tap(R.id.mylaunchdetail_start); shadowOf(ac).peekNextStartedActivity() != null }
        val edit = shadowOf(ac).nextStartedActivity
        assertEquals(ActivitySetPiecePost::class.java.name, edit.component!!.className)
        // The edit form gets the whole group as a serializable PinyouGroup, whose id must match
        // the opened one.
        assertEquals(ANNOUNCED_GROUP, (edit.getSerializableExtra("PinYouGroup") as PinyouGroup).groupIDStr)
        ac.tap(R.id.mylaunchdetail_cancel)
        confirmDialog()
        idleUntil("the cancel") { ac.isFinishing }
        assertEquals("撤销成功", lastToast())
        // The cancel leaves GroupState 4 on the server.
        assertEquals(4, group(ANNOUNCED_GROUP)["GroupState"].asInt)
    }

    @Test
    fun whereLaunchingIsClosedTheReasonIsShownInstead() {
        val ac = open(sydney())
        // Same retry loop as above, with the cancel button; in Sydney even cancel only leads to
        // the result screen.
        idleUntil("the head's condition") { ac.tap(R.id.mylaunchdetail_cancel); shadowOf(ac).peekNextStartedActivity() != null }
        assertEquals("com.lanlelio.android.ui.home.piecepost.ActivityNormalSuccess", startedFrom(ac))
        // GroupState is 5 rather than the 4 a cancel leaves, so the group was not withdrawn.
        assertEquals(5, group(ANNOUNCED_GROUP)["GroupState"].asInt)
    }
}
