package com.lanlelio.android.older.more

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.model.CountryInfo
import com.lanlelio.android.ui.mypanli.more.tool.CountryListActivity
import com.lanlelio.android.ui.mypanli.usericon.UserIconCropActivity
import com.lanlelio.android.util.UiUtils
import com.lanlelio.android.widget.imagebrowser.ImageBrowserDialog
import com.lanlelio.android.widget.imagebrowser.ViewPagerFixed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ToolsAndImagesTest : AppTestSupport() {

    @Test
    fun aCountryIsPickedAndReturned() {
        cacheCountries()
        val screen = Robolectric.buildActivity(CountryListActivity::class.java).setup().get()
        val list = screen.findViewById<ListView>(R.id.country_listview)
        val row = (0 until list.adapter.count).first { (list.adapter.getItem(it) as? CountryInfo)?.name == "United States" }
        list.performItemClick(list.adapter.getView(row, null, list), row, list.adapter.getItemId(row))
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val picked = shadowOf(screen).resultIntent.getSerializableExtra("CountryInfo") as CountryInfo
        assertEquals(2, picked.shipCountryId)
    }

    @Test
    fun theAvatarIsCroppedToAFile() {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "avatar.png")
        file.outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val screen = Robolectric.buildActivity(UserIconCropActivity::class.java,
                Intent().putExtra("AVATAR_URI", Uri.fromFile(file))).setup().get()
        screen.findViewById<View>(R.id.user_icon_crop_ok).performClick()
        assertTrue(screen.isFinishing)
        assertEquals(1103, shadowOf(screen).resultCode)
        assertTrue(File(shadowOf(screen).resultIntent.getStringExtra("USER_IMG_PATH")!!).length() > 0)
    }

    @Test
    fun imagesArePagedFromTheTappedOne() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val images = listOf("a", "b", "c").map { server.baseUrl() + "img/$it.png" }
        UiUtils.showImagePreview(caller, 1, images)
        val browser = Robolectric.buildActivity(ImageBrowserDialog::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        val pager = browser.findViewById<ViewPagerFixed>(R.id.vpPhotos)
        assertEquals(601, pager.currentItem)
        assertEquals(View.VISIBLE, browser.findViewById<ImageView>(R.id.pic_big_point).visibility)
        pager.currentItem = 602
        assertEquals(602, pager.currentItem)
        // a tap on the picture closes the browser
        (0 until pager.childCount).map { pager.getChildAt(it) }.first().performClick()
        assertTrue(browser.isFinishing)
    }
}
