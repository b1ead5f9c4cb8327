/*
 * Three runs from a clean launch, each driven through openAppOnFirstRun or the splash directly.
 * Accepting privacy and paging the guide reaches the main screen with all five tab labels shown
 * and the Home fragment attached. Cancelling the privacy dialog finishes the splash without
 * starting anything. Pointing lanlelio.baseUrl at an unreachable port still reaches the main
 * screen and raises a toast naming that host.
 */
package com.lanlelio.android.start

import android.view.View
import android.widget.TextView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.mvp.ui.activity.SplashActivity
import com.lanlelio.android.mvp.ui.fragment.HomeFragment
import com.lanlelio.android.utils.Preference
import com.lanlelio.android.utils.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A first run from the launcher reaches the main screen's five tabs; a declined privacy dialog or a server that is down. */
@RunWith(RobolectricTestRunner::class)
class FirstRunTest : AppTestSupport() {

    @Test
    fun firstRunPassesPrivacyAndGuideToTheFiveTabs() {
        val main = openAppOnFirstRun()
        val tabs = listOf(R.id.main_tv_home, R.id.main_tv_site, R.id.main_tv_transfer, R.id.main_tv_shopcart, R.id.main_tv_mine)
        assertTrue(tabs.all { main.findViewById<View>(it).isShown })
        val home = main.supportFragmentManager.findFragmentByTag("home")
        assertTrue(home is HomeFragment && home.isAdded && home.requireView().isShown)
        // Both lookups default to false, so each assertion passes only if the run stored true
        // under that key.
        assertEquals(true, SpUtils["PRIVACY_POLICY", false])
        assertEquals(true, SpUtils["IS_FRIST", false])
    }

    @Test
    fun declinedPrivacyClosesTheApp() {
        Preference.clearPreference()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idleUntil("the privacy dialog") { splash.mPrivacyPolicyDialog.isShowing }
        splash.mPrivacyPolicyDialog.contentView.findViewById<View>(R.id.dialog_privacypolicy_tv_cancel).performClick()
        idleUntil("the splash to close") { splash.isFinishing }
        assertNull(shadowOf(splash).nextStartedActivity)
        // The default here is true, so only a stored false passes: declining must write the flag,
        // not merely leave it unset.
        assertEquals(false, SpUtils["PRIVACY_POLICY", true])
    }

    @Test
    fun withTheServerDownTheSplashFallsBackAndHomeSaysSo() {
        // Port 1 on the loopback host sends the app's requests where they fail as if the server
        // were down; the property is set before openAppOnFirstRun starts the splash.
        System.setProperty("lanlelio.baseUrl", "http://127.0.0.1:1/")
        val main = openAppOnFirstRun()
        idleUntil("the error toast") { ShadowToast.getLatestToast() != null }
        // The toast carries its own view, so the text is read from dialog_toast_tv; passing the
        // text as the assertion message prints it if the host is missing.
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.dialog_toast_tv).text.toString()
        assertTrue(toast, toast.contains("127.0.0.1"))
        assertTrue(main.findViewById<View>(R.id.main_tv_home).isShown)
    }
}
