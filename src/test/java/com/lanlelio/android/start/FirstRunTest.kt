package com.lanlelio.android.start

import android.view.View
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.mvp.ui.fragment.HomeFragment
import com.lanlelio.android.utils.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Issue 4: a first run from the launcher reaches the main screen's five tabs. */
@RunWith(RobolectricTestRunner::class)
class FirstRunTest : AppTestSupport() {

    @Test
    fun firstRunPassesPrivacyAndGuideToTheFiveTabs() {
        val main = openAppOnFirstRun()
        val tabs = listOf(R.id.main_tv_home, R.id.main_tv_site, R.id.main_tv_transfer, R.id.main_tv_shopcart, R.id.main_tv_mine)
        assertTrue(tabs.all { main.findViewById<View>(it).isShown })
        val home = main.supportFragmentManager.findFragmentByTag("home")
        assertTrue(home is HomeFragment && home.isAdded && home.requireView().isShown)
        assertEquals(true, SpUtils["PRIVACY_POLICY", false])
        assertEquals(true, SpUtils["IS_FRIST", false])
    }
}
