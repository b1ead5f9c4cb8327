/*
 * Tests the language picker. `pick` builds the row's view from the adapter and clicks it, so the
 * list's click listener gets a real view. Picking another language saves its index, clears the
 * cached country list and starts the tab screen on tab 0, while the picker stays open. Picking the
 * language already saved finishes the picker.
 */
package com.lanlelio.android.older.more

import android.widget.ListView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.ui.mypanli.more.LanguageActivity
import com.lanlelio.android.util.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The older language picker (MyLanlelioMoreActivity opens it). */
@RunWith(RobolectricTestRunner::class)
class LanguageTest : AppTestSupport() {

    private fun LanguageActivity.pick(row: Int) = findViewById<ListView>(R.id.language_list).let {
        it.performItemClick(it.adapter.getView(row, null, it), row, row.toLong())
    }

    @Test
    fun anotherLanguageClearsTheCountriesAndRestartsOnTheHomeTab() {
        UserManager.setLanguageIndex(0)
        // Fills the CountryList cache so the test can check that the switch clears it.
        cacheCountries()
        val screen = Robolectric.buildActivity(LanguageActivity::class.java).setup().get()
        screen.pick(1)
        assertEquals(1, UserManager.getLanguageIndex())
        assertNull(UserManager.getCache("CountryList", false))
        val restart = shadowOf(screen).nextStartedActivity
        assertEquals("com.lanlelio.android.ui.FragmentTabActivity", restart.component!!.className)
        assertEquals(0, restart.getIntExtra("hostTab", -1))
        assertFalse(screen.isFinishing)

        // Index 1 is now the saved language, so picking it again only finishes the screen.
        screen.pick(1)
        assertTrue(screen.isFinishing)
    }
}
