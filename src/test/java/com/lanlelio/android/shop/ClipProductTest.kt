/*
 * Robolectric tests of the clipboard product offer on the main screen. Each test waits for the
 * stored crawl config, puts text on the clipboard, then pauses and resumes the main screen so it
 * checks the clipboard again. A link from a host the config does not list brings no dialog. An
 * item.taobao.com link brings up mClipProductInfoDialog. Its open button starts ProductDetailsAc
 * with just the link, and its clear button closes the dialog and empties the clipboard.
 */
package com.lanlelio.android.shop

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.mvp.ui.activity.ProductDetailsAc
import com.lanlelio.android.utils.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ClipProductTest : AppTestSupport() {

    @Test
    fun copiedProductLinkIsOfferedOnceAndOpensTheProduct() {
        val controller = mainController()
        val main = controller.get()
        // Waits until the crawl config stored under SITECRAWCONFIG_LIST names item.taobao.com, so
        // the clipboard checks below run with that host already known.
        idleUntil("crawl config") { SpUtils.get("SITECRAWCONFIG_LIST", "").toString().contains("item.taobao.com") }
        val clipboard = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        clipboard.setPrimaryClip(ClipData.newPlainText("", "Look: https://www.example.com/a/1 nice"))
        // The pause then resume is what makes the main screen read the clipboard. Idling the main
        // looper runs any posted work before the dialog state is asserted.
        controller.pause().resume()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(main.mClipProductInfoDialog.isShowing)

        clipboard.setPrimaryClip(ClipData.newPlainText("", "Look: https://item.taobao.com/item.htm?id=1001 nice"))
        controller.pause().resume()
        idleUntil("offer") { main.mClipProductInfoDialog.isShowing }
        main.mClipProductInfoDialog.contentView.findViewById<android.view.View>(R.id.dialog_clip_productinfo_tv_open).performClick()
        val details = shadowOf(main).nextStartedActivity
        assertEquals(ProductDetailsAc::class.java.name, details.component!!.className)
        // Only the URL reaches the product page. The words "Look:" and "nice" around it in the
        // clip are left out.
        assertEquals("https://item.taobao.com/item.htm?id=1001", details.getStringExtra("PRODUCT_DETAILS_KEY"))

        // The same clip is still on the clipboard, and resuming again must not offer it a second
        // time.
        controller.pause().resume()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(main.mClipProductInfoDialog.isShowing)
    }

    @Test
    fun theClearLinkButtonEmptiesTheClipboard() {
        val controller = mainController()
        val main = controller.get()
        idleUntil("crawl config") { SpUtils.get("SITECRAWCONFIG_LIST", "").toString().contains("item.taobao.com") }
        val clipboard = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        clipboard.setPrimaryClip(ClipData.newPlainText("", "Look: https://item.taobao.com/item.htm?id=1001 nice"))
        controller.pause().resume()
        idleUntil("offer") { main.mClipProductInfoDialog.isShowing }
        main.mClipProductInfoDialog.contentView.findViewById<android.view.View>(R.id.dialog_clip_productinfo_tv_claer).performClick()
        assertFalse(main.mClipProductInfoDialog.isShowing)
        // Passes when the primary clip is null or its first item has no text.
        assertTrue(clipboard.primaryClip?.getItemAt(0)?.text.isNullOrEmpty())
    }
}
