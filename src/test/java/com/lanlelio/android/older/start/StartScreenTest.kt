/*
 * Starts MainActivity directly, with location and phone-state permissions granted, and checks its
 * start-up against the test server. On a normal start it reports the device, with the location
 * from LanlelioApp.location and the time zone, caches a country list, opens FragmentTabActivity
 * and finishes. When the server names a newer version, it shows an update dialog and stays. When
 * the minimum version is raised to that version, it stays with neither the tabs nor that dialog.
 * settle() gives the screen time before the checks that expect nothing to happen.
 */
package com.lanlelio.android.older.start

import android.Manifest
import com.amap.api.location.AMapLocation
import com.lanlelio.android.LanlelioApp
import com.lanlelio.android.MainActivity
import com.lanlelio.android.R
import com.lanlelio.android.model.CountryInfo
import com.lanlelio.android.ui.FragmentTabActivity
import com.lanlelio.android.util.UserManager
import com.lanlelio.stub.LegacyStartApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The older start screen (com.lanlelio.android.MainActivity), started directly: nothing of the app opens it. */
@RunWith(RobolectricTestRunner::class)
class StartScreenTest : OlderStartTest() {

    /**
     * setup() runs create, start and resume, so the start-up work begins inside this call.
     */
    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Before
    fun allowLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    @Test
    fun theStartScreenReportsTheDeviceAndOpensTheTabs() {
        logIn("alice")
        // The location is set before start(), so the device report carries these four values.
        LanlelioApp.location = AMapLocation("gps").apply { country = "China"; city = "Shenzhen"; latitude = 22.5; longitude = 114.1 }
        val start = start()
        // peekNextStartedActivity leaves the intent in place for nextStartedActivity on the next
        // line to pop.
        idleUntil("the main tabs") { shadowOf(start).peekNextStartedActivity() != null }
        assertEquals(FragmentTabActivity::class.java.name, shadowOf(start).nextStartedActivity.component!!.className)
        assertTrue(start.isFinishing)
        // single() also fails the test if more than one device report was sent.
        val report = LegacyStartApi.deviceReports(server).single()
        assertEquals(listOf("China", "Shenzhen", "22.5", "114.1"),
                listOf("Country", "City", "Latitude", "Longitude").map { report.get(it).asString })
        assertEquals(UserManager.getUserId(), report.get("userId").asString)
        // getCache returns an untyped value, so the cast to List<CountryInfo> is unchecked. Only
        // the first two names and their order are asserted.
        @Suppress("UNCHECKED_CAST")
        val countries = UserManager.getCache("CountryList", false) as List<CountryInfo>
        assertEquals(listOf("China", "United States"), countries.take(2).map { it.name })
    }

    @Test
    fun aNegativeHalfHourTimeZoneIsReportedWithItsHalfHour() {
        val zone = java.util.TimeZone.getDefault()
        // The default zone is process-wide, so it is restored in finally even when an assertion
        // fails. Otherwise later tests would run in GMT-03:30.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("GMT-03:30"))
        try {
            logIn("alice")
            LanlelioApp.location = AMapLocation("gps").apply { country = "Canada"; city = "St. John's"; latitude = 47.6; longitude = -52.7 }
            val start = start()
            idleUntil("the main tabs") { shadowOf(start).peekNextStartedActivity() != null }
            // GMT-03:30 is -210 minutes, and -210 / 60 = -3.5. The half hour carries the same sign
            // as the hours.
            assertEquals("-3.5", LegacyStartApi.deviceReports(server).single().get("TimeZone").asString)
        } finally {
            java.util.TimeZone.setDefault(zone)
        }
    }

    @Test
    fun aNewerOrBlockedVersionKeepsTheStartScreen() {
        // The test relies on 99.0 being newer than the app, so start-up stops at the update offer.
        server.setLatestVersion("99.0")
        val start = start()
        idleUntil("the update offer") { dialogText(R.id.dialog_thirdbind_tv_content) != null }
        assertTrue(dialogText(R.id.dialog_thirdbind_tv_content)!!.startsWith("发现新版本 V99.0"))
        // Nothing would be awaited in the negative case, so settle() lets time pass before
        // checking that no activity started and the screen is not finishing.
        settle()
        assertNull(shadowOf(start).nextStartedActivity)
        assertFalse(start.isFinishing)

        start.finish()
        // The first screen is finished and the recorded dialogs are cleared, so the null dialog
        // check below sees only the blocked screen.
        ShadowDialog.reset()
        // With the minimum version also at 99.0, the second start must show no update dialog at
        // all.
        LegacyStartApi.setMinVersion(server, "99.0")
        val blocked = start()
        settle()
        assertNull(shadowOf(blocked).nextStartedActivity)
        assertNull(dialogText(R.id.dialog_thirdbind_tv_content))
        assertFalse(blocked.isFinishing)
    }

    /** Lets the server answer and the start screen's timers run for two seconds. */
    private fun settle() {
        // Alternates 100 ms of looper time with 20 ms of real sleep until 2000 ms of wall clock
        // have passed. The looper steps run the screen's timers, and the sleeps give other threads
        // real time.
        val end = System.currentTimeMillis() + 2000
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }
}
