/*
 * Tests the older tool screens and image helpers: picking a country from the cached list by row or
 * by the letter bar, cropping an avatar to a file, paging through a full-screen image browser,
 * running a shipping estimate and handling scanned codes. cacheCountries must run before a country
 * or estimate screen is built, so that the list can read the cache. Results are checked through
 * the shadows' result codes, result intents and started intents. The estimate screens are chained
 * by hand: the country pick is answered with receiveResult, and the result screen is built from
 * the intent the estimate started.
 */
package com.lanlelio.android.older.more

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.mine.toastText
import com.lanlelio.android.model.CountryInfo
import com.lanlelio.android.ui.widget.CountrySideBar
import com.lanlelio.android.ui.mypanli.more.tool.CountryListActivity
import com.lanlelio.android.ui.mypanli.more.tool.EstimateActicity
import com.lanlelio.android.ui.mypanli.more.tool.EstimateResultActivity
import com.lanlelio.android.ui.mypanli.more.tool.ScannerActivity
import com.lanlelio.android.ui.mypanli.usericon.UserIconCropActivity
import com.lanlelio.android.util.UiUtils
import com.lanlelio.android.util.UserManager
import com.lanlelio.android.widget.imagebrowser.ImageBrowserDialog
import com.lanlelio.android.widget.imagebrowser.ViewPagerFixed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
        // The row is found by name rather than by position because header rows sit in the adapter
        // too; the as? cast skips any row that is not a CountryInfo.
        val row = (0 until list.adapter.count).first { (list.adapter.getItem(it) as? CountryInfo)?.name == "United States" }
        list.performItemClick(list.adapter.getView(row, null, list), row, list.adapter.getItemId(row))
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val picked = shadowOf(screen).resultIntent.getSerializableExtra("CountryInfo") as CountryInfo
        // The picked country comes back whole in the result intent, and for United States the test
        // expects ship id 2.
        assertEquals(2, picked.shipCountryId)
    }

    @Test
    fun aLetterOnTheBarJumpsToItsFirstCountry() {
        cacheCountries()
        val screen = Robolectric.buildActivity(CountryListActivity::class.java).setup().get()
        val list = screen.findViewById<ListView>(R.id.country_listview)
        val bar = screen.findViewById<CountrySideBar>(R.id.country_sidebar)
        // the bar's first letter is A: Australia, after the "usual" and "all" headers and three countries
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.width / 2f, 1f, 0))
        // Idles the main looper so that any work queued by the touch runs before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("A", screen.findViewById<TextView>(R.id.country_letter).text.toString())
        // Position 5 counts from 0 past the two headers and three countries.
        assertEquals(5, list.selectedItemPosition)
        assertEquals("Australia", (list.getItemAtPosition(5) as CountryInfo).name)
    }

    @Test
    fun theAvatarIsCroppedToAFile() {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "avatar.png")
        // A 400 by 300 PNG is written to the app's cache directory and handed to the crop screen
        // through AVATAR_URI.
        file.outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val screen = Robolectric.buildActivity(UserIconCropActivity::class.java,
                Intent().putExtra("AVATAR_URI", Uri.fromFile(file))).setup().get()
        screen.findViewById<View>(R.id.user_icon_crop_ok).performClick()
        assertTrue(screen.isFinishing)
        assertEquals(1103, shadowOf(screen).resultCode)
        // The result carries the path of the cropped file, which must exist and have content.
        assertTrue(File(shadowOf(screen).resultIntent.getStringExtra("USER_IMG_PATH")!!).length() > 0)
    }

    @Test
    fun imagesArePagedFromTheTappedOne() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val images = listOf("a", "b", "c").map { server.baseUrl() + "img/$it.png" }
        // Index 1, the second image, is the tapped one. The browser's intent is taken from the
        // caller and replayed into a real build.
        UiUtils.showImagePreview(caller, 1, images)
        val browser = Robolectric.buildActivity(ImageBrowserDialog::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        val pager = browser.findViewById<ViewPagerFixed>(R.id.vpPhotos)
        // The pager's position for the tapped image is 601 and one step forward is 602, so the
        // test sets and reads items in that numbering.
        assertEquals(601, pager.currentItem)
        assertEquals(View.VISIBLE, browser.findViewById<ImageView>(R.id.pic_big_point).visibility)
        pager.currentItem = 602
        assertEquals(602, pager.currentItem)
        // a tap on the picture closes the browser
        (0 until pager.childCount).map { pager.getChildAt(it) }.first().performClick()
        assertTrue(browser.isFinishing)
    }

    /**
     * Builds an estimate screen and, when a country is named, picks it by answering the country
     * list's start with that cached CountryInfo; a null country skips the pick entirely. It then
     * types the price and weight and presses start. The screen is returned so callers can read
     * what it started or toasted.
     */
    private fun estimate(country: String?, price: String, weight: String): EstimateActicity {
        cacheCountries()
        val screen = Robolectric.buildActivity(EstimateActicity::class.java).setup().get()
        if (country != null) {
            screen.findViewById<TextView>(R.id.estimate_country).performClick()
            val pick = shadowOf(screen).nextStartedActivity
            assertEquals(CountryListActivity::class.java.name, pick.component!!.className)
            // The picked entry comes from the same cache the country list reads, so the result
            // holds an object from the list the screen was given.
            val picked = (UserManager.getCache("CountryList", false) as List<*>).map { it as CountryInfo }.first { it.name == country }
            shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, Intent().putExtra("CountryInfo", picked))
        }
        screen.findViewById<EditText>(R.id.estimate_price).setText(price)
        screen.findViewById<EditText>(R.id.estimate_weight).setText(weight)
        screen.findViewById<View>(R.id.btn_estimate_start).performClick()
        return screen
    }

    @Test
    fun anEstimateListsTheCountrysDeliveries() {
        val screen = estimate("United States", "100", "1200")
        var opened: Intent? = null
        // The result screen starts only after the server answers, so each polled intent is stored
        // until one appears.
        idleUntil("estimate answered") { opened = shadowOf(screen).nextStartedActivity; opened != null }
        val result = Robolectric.buildActivity(EstimateResultActivity::class.java, opened).setup().get()
        assertEquals("United States", result.findViewById<TextView>(R.id.title_country).text.toString())
        val rows = result.findViewById<LinearLayout>(R.id.estimateresult_listlayout)
        val shown = (0 until rows.childCount).map { rows.getChildAt(it) }.associate {
            it.findViewById<TextView>(R.id.costresult_deliveryname).text.toString() to
                    it.findViewById<TextView>(R.id.costresult_sumprice).text.toString()
        }
        // Air: 80 for the first 500 g, 2 x 40 for the next 700 g; sea: 60 for the first 1000 g, 20 for the rest
        assertEquals(mapOf("Air Standard" to "260", "Sea Economy" to "180"), shown.mapValues { it.value.substringBefore(".") })
    }

    @Test
    fun anEstimateNeedsACountryAndAWeight() {
        estimate("United States", "100", "")
        // An empty weight is refused with a toast even when a country is picked.
        assertEquals("请选择国家并输入重量", toastText())
        val screen = estimate(null, "100", "1200")
        assertEquals("请选择国家并输入重量", toastText())
        // Without a country the same toast shows and nothing is started.
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun aScannedCodeIsShownAndALinkOpened() {
        val screen = Robolectric.buildActivity(ScannerActivity::class.java).setup().get()
        screen.onDecodeCompletion("EAN_13", "6901234567892", null)
        assertEquals("格式：EAN_13\n内容：6901234567892", screen.findViewById<TextView>(R.id.scanner_result).text.toString())
        // A plain product code is only displayed; nothing is opened.
        assertNull(shadowOf(screen).nextStartedActivity)
        screen.onDecodeCompletion("QR_CODE", "https://shop.example/p/1", null)
        // A URL opens a screen and is passed to it as the Url extra.
        assertEquals("https://shop.example/p/1", shadowOf(screen).nextStartedActivity.getStringExtra("Url"))
    }
}
