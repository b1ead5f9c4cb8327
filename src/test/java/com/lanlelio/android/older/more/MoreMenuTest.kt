/*
 * Drives the older more-menu screen under Robolectric: a logged-in user opens the address list
 * from it and then logs out through its exit button, while a logged-out user is sent to the login
 * screen instead. Each check reads what the screen started from its shadow's queue of started
 * activities, and each nextStartedActivity call takes one entry off that queue in order.
 */
package com.lanlelio.android.older.more

import android.view.View
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.mine.logOutStored
import com.lanlelio.android.older.money.logInOlder
import com.lanlelio.android.ui.mypanli.more.MyLanlelioMoreActivity
import com.lanlelio.android.ui.mypanli.more.NewAddressListActivity
import com.lanlelio.android.util.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MoreMenuTest : AppTestSupport() {

    @Test
    fun addressesOpenAndTheUserLogsOut() {
        logInOlder("alice")
        val screen = Robolectric.buildActivity(MyLanlelioMoreActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.more_user_adress).performClick()
        // The tap only queues an intent. Taking it off the queue here leaves the exit's intent as
        // the next one read further down.
        val addresses = shadowOf(screen).nextStartedActivity
        assertEquals(NewAddressListActivity::class.java.name, addresses.component!!.className)
        assertEquals("MyLanlelioMoreActivity", addresses.getStringExtra("tag"))

        screen.findViewById<View>(R.id.more_exit_button).performClick()
        assertEquals(screen.getString(R.string.exit_account_success), ShadowToast.getTextOfLatestToast())
        // Logging out clears the stored user, so getUserInfo returns null afterwards.
        assertNull(UserManager.getUserInfo())
        assertEquals("com.lanlelio.android.ui.FragmentTabActivity", shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun addressesNeedALogIn() {
        logOutStored()
        val screen = Robolectric.buildActivity(MyLanlelioMoreActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.more_user_adress).performClick()
        // Without a login, the tap starts the login screen for a result rather than opening the
        // address list, so the for-result queue is read here.
        assertEquals("com.lanlelio.android.ui.account.newaccount.ActivityLoginOrRegister",
                shadowOf(screen).nextStartedActivityForResult.intent.component!!.className)
    }
}
