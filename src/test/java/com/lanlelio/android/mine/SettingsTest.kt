/*
 * Covers the settings screen and its neighbours: clearing the cache, the rows that open other
 * screens, checking for updates, a failed update download, logging out with the push alias
 * removed, the logged-out list, and dark mode. rowOf finds a settings row by its text, and remark
 * and opens read a row's remark or the screen it starts. The After method resets the saved theme
 * because the preferences outlive a single test.
 */
package com.lanlelio.android.mine

import android.content.DialogInterface
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.checkupdate.UpDateDialogFragment
import com.lanlelio.android.mvp.ui.activity.AboutAc
import com.lanlelio.android.mvp.ui.activity.AccountSafeAc
import com.lanlelio.android.mvp.ui.activity.DarkNightAc
import com.lanlelio.android.mvp.ui.activity.LoginActivity
import com.lanlelio.android.mvp.ui.activity.MainActivity
import com.lanlelio.android.mvp.ui.activity.SetAc
import com.lanlelio.android.mvp.ui.activity.UpdateUserInfoAc
import com.lanlelio.android.mvp.ui.activity.WebViewAc
import com.lanlelio.android.utils.NightModeUtils
import com.lanlelio.android.utils.SpUtils
import com.umeng.message.MessageSharedPrefs
import com.lanlelio.android.utils.ThemeMode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsTest : AppTestSupport() {

    /** The saved mode outlives the test (the preferences are opened once per run): back to day. */
    @After
    fun dayMode() {
        NightModeUtils.getInstance(RuntimeEnvironment.getApplication()).setThemeMode(ThemeMode.MODE_ALWAYS_OFF)
    }

    /**
     * Reads the remark text beside a settings row, such as the cache size.
     */
    private fun SetAc.remark(row: String) = rowOf(R.id.set_recylerview, row)!!.findViewById<TextView>(R.id.item_set_tv_remark).text.toString()

    private fun SetAc.opens(row: String): android.content.Intent {
        rowOf(R.id.set_recylerview, row)!!.performClick()
        // Consumes the started intent, so each opens call sees only its own row's screen.
        return shadowOf(this).nextStartedActivity
    }

    @Test
    fun settingsItemsWork() {
        logIn("alice")
        val set = Robolectric.buildActivity(SetAc::class.java).setup().get()
        // Writes 300 KiB into the cache dir. setNewData(getSetItemData()) then rebuilds the rows
        // so that the cache row's remark counts the new file.
        File(set.cacheDir, "pictures.bin").writeBytes(ByteArray(300 * 1024))
        set.mAdapter.setNewData(set.getSetItemData())
        assertNotEquals("0K", set.remark("清除缓存"))
        set.rowOf(R.id.set_recylerview, "清除缓存")!!.performClick()
        assertEquals("清除成功", toastText())
        // After clearing, the remark reads 0K and the file is gone.
        assertEquals("0K", set.remark("清除缓存"))
        assertFalse(File(set.cacheDir, "pictures.bin").exists())

        assertEquals(UpdateUserInfoAc::class.java.name, set.opens("个人资料").component!!.className)
        assertEquals(AccountSafeAc::class.java.name, set.opens("账户与安全").component!!.className)
        assertEquals(DarkNightAc::class.java.name, set.opens("深色模式").component!!.className)
        // The About row's intent is used to build AboutAc, which shows version 7.6.0.
        val about = Robolectric.buildActivity(AboutAc::class.java, set.opens("关于Panli")).setup().get()
        assertEquals("当前版本7.6.0", about.findViewById<TextView>(R.id.about_tv_version).text.toString())
        for ((row, page) in listOf("用户协议" to "user-agreement", "隐私政策" to "privacy")) {
            val web = set.opens(row)
            assertEquals(WebViewAc::class.java.name, web.component!!.className)
            assertTrue(web.getStringExtra("url")!!.contains(page))
        }

        // this build (7.6.0) is the stand-in's latest; then a newer one comes out
        set.rowOf(R.id.set_recylerview, "检测更新")!!.performClick()
        // When the latest version equals the running one, the check ends with a toast.
        idleUntil("version check") { toastText() == "已是最新版本!" }
        server.setLatestVersion("7.7.0")
        set.rowOf(R.id.set_recylerview, "检测更新")!!.performClick()
        // Once the server offers 7.7.0, the same row shows the update dialog under the tag update.
        idleUntil("update dialog") { set.supportFragmentManager.findFragmentByTag("update") is UpDateDialogFragment }
    }

    @Test
    fun aFailedUpdateDownloadGivesTheButtonsBack() {
        logIn("alice")
        server.setLatestVersion("7.7.0")
        val set = Robolectric.buildActivity(SetAc::class.java).setup().get()
        set.rowOf(R.id.set_recylerview, "检测更新")!!.performClick()
        // Waits until the dialog fragment has created its view, so requireView below cannot throw.
        idleUntil("update dialog") { (set.supportFragmentManager.findFragmentByTag("update") as? UpDateDialogFragment)?.view != null }
        val update = (set.supportFragmentManager.findFragmentByTag("update") as UpDateDialogFragment).requireView()
        val buttons = update.findViewById<android.view.View>(R.id.layout_bottom)
        // With write permission granted, the download path is not stopped by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // no storage mounted (Robolectric's default): the notes and buttons come back at once
        update.findViewById<android.view.View>(R.id.update_tv_fixed).performClick()
        assertEquals(android.view.View.VISIBLE, buttons.visibility)
        // storage mounted, but the stand-in's version has no download link, so the download fails
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
        update.findViewById<android.view.View>(R.id.update_tv_fixed).performClick()
        // While the download runs, the bottom buttons are hidden. The failed download then makes
        // them visible again.
        assertEquals(android.view.View.INVISIBLE, buttons.visibility)
        idleUntil("the failed download") { buttons.visibility == android.view.View.VISIBLE }
    }

    @Test
    fun logOutUnbindsThePushAliasAndOpensLogIn() {
        logIn("alice")
        // The push service registered this device: its SDK keeps the token it was handed.
        val pushState = MessageSharedPrefs.getInstance(RuntimeEnvironment.getApplication())
        pushState.setDeviceToken("device-1")
        // The token is written through the push SDK's own preferences. The test waits until it
        // reads back.
        idleUntil("the device token") { pushState.deviceToken == "device-1" }
        // The Mine tab binds the account's UUID as the device's alias when it loads the account.
        val main = Robolectric.buildActivity(MainActivity::class.java).create().start().resume().get()
        main.findViewById<android.view.View>(R.id.main_ll_mine).performClick()
        // The alias is Lanlelio Production: followed by alice's uuid. The server must hold exactly
        // that one alias once the Mine tab has loaded.
        val alias = "Lanlelio Production:" + server.user("alice").uuid
        idleUntil("the alias") { server.pushAliases() == listOf(alias) }

        val set = Robolectric.buildActivity(SetAc::class.java).setup().get()
        set.findViewById<android.view.View>(R.id.set_tv_logout).performClick()
        // Logging out asks for confirmation first.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil("log out") { set.isFinishing }
        assertEquals("已退出", toastText())
        // Logging out empties TOKEN, starts LoginActivity with LOGIN_FLAG 1, and leaves the server
        // with no push aliases.
        assertEquals("", SpUtils.get("TOKEN", ""))
        val login = shadowOf(set).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertEquals(1, login.getIntExtra("LOGIN_FLAG", -1))
        assertEquals(emptyList<String>(), server.pushAliases())
    }

    @Test
    fun loggedOutSettingsHideAccountItems() {
        logOutStored()
        val set = Robolectric.buildActivity(SetAc::class.java).setup().get()
        // When logged out, the account row is not in the list and the logout button is gone.
        assertEquals(null, set.rowOf(R.id.set_recylerview, "账户与安全"))
        assertEquals(android.view.View.GONE, set.findViewById<android.view.View>(R.id.set_tv_logout).visibility)
    }

    @Test
    fun darkModeIsKeptAcrossStarts() {
        val dark = Robolectric.buildActivity(DarkNightAc::class.java).setup().get()
        // Switching on dark mode sets MODE_NIGHT_YES at once and asks whether to restart.
        dark.findViewById<CompoundButton>(R.id.darknight_sw_mode_darknight).performClick()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals("需要重启应用才能实时生效,是否重启?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        ShadowAlertDialog.getLatestAlertDialog().dismiss()

        // a new start begins without a mode; each screen applies the saved one as it resumes
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
        NightModeUtils.getInstance(dark).applySetting()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // create alone is enough for the switch to show the saved mode as checked.
        val again = Robolectric.buildActivity(DarkNightAc::class.java).create().get()
        assertTrue(again.findViewById<CompoundButton>(R.id.darknight_sw_mode_darknight).isChecked)

        again.findViewById<CompoundButton>(R.id.darknight_sw_mode_system).performClick()
        // Following the system unchecks the dark switch. A second click turns following off and
        // leaves MODE_NIGHT_NO, the day mode.
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
        assertFalse(again.findViewById<CompoundButton>(R.id.darknight_sw_mode_darknight).isChecked)
        again.findViewById<CompoundButton>(R.id.darknight_sw_mode_system).performClick()
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }
}
