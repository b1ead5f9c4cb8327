/*
 * Tests shopping inside a shop site's pages: the product of the page on show is kept, put in the
 * cart or bought, and a guest or a page with no product is turned back. Every action works on the
 * page the web view last loaded, so browse() has to come before the taps. Outcomes are read from
 * the page's texts, the latest toast and dialog, and the stub server's cart, orders and kept
 * links.
 */
package com.lanlelio.android.older.shopping

import android.view.View
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.older.money.logInOlder
import com.lanlelio.android.older.money.tap
import com.lanlelio.android.older.money.textOf
import com.lanlelio.android.ui.common.ShoppingWebActivity
import com.lanlelio.android.ui.widget.ProgressWebView
import com.lanlelio.stub.LegacyShoppingApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Shopping in a shop site's pages: the product of the page on show kept, put in the cart or bought. */
@RunWith(RobolectricTestRunner::class)
class ShoppingWebTest : AppTestSupport() {

    /**
     * A product page; the SKU ids asserted below belong to the product it shows.
     */
    private val tshirt = "https://item.taobao.com/item.htm?id=1001"

    private fun site() = open(ShoppingWebActivity::class.java) { putExtra("siteurl", "https://www.taobao.com/"); putExtra("siteurlname", "Taobao") }

    // the user follows a link of the site to [url]
    private fun ShoppingWebActivity.browse(url: String) = findViewById<ProgressWebView>(R.id.url_webview).webView.loadUrl(url)

    /**
     * True only while the latest dialog is showing and holds the SKU types view, so other dialogs
     * or a closed chooser don't count; ?. and == true give false when no dialog has been shown.
     */
    private fun chooserShown() = ShadowDialog.getLatestDialog()?.run { isShowing && findViewById<View>(R.id.sku_types) != null } == true

    @Test
    fun theProductOnShowIsKeptPutInTheCartAndBought() {
        logInOlder("alice")
        val page = site()
        assertEquals("Taobao", page.textOf(R.id.base_title_text))
        // Keep, cart and buy below all act on the page loaded here.
        page.browse(tshirt)
        page.tap(R.id.shopweb_layoutfavorite)
        idleUntil("kept") { page.textOf(R.id.shopweb_favoritetext) == "已收藏" }
        // The server keeps the page address itself.
        assertEquals(listOf(tshirt), LegacyShoppingApi.favouriteLinks(server, "alice"))
        // The same control toggles, so a second tap lets the product go.
        page.tap(R.id.shopweb_layoutfavorite)
        idleUntil("let go") { page.textOf(R.id.shopweb_favoritetext) == "收藏" }
        assertTrue(LegacyShoppingApi.favouriteLinks(server, "alice").isEmpty())

        page.tap(R.id.shopweb_btnaddtocart)
        idleUntil("the SKU chooser") { chooserShown() }
        // The colour and size picked decide which SKU id the cart and the order hold.
        choose("White", "L")
        idleUntil("shown added") { ShadowToast.getTextOfLatestToast() == page.getString(R.string.product_addtocart_success) }
        assertTrue(server.cartOf("alice").any { it.skuId == "p1001-w-l" && it.quantity == 1 })

        page.tap(R.id.shopweb_btnbuy)
        idleUntil("the SKU chooser again") { chooserShown() }
        choose("Black", "L")
        payOnPayPage(page)
        // last() takes the order this purchase made, whatever older orders the account has.
        assertEquals(listOf("p1001-b-l"), server.ordersOf("alice").last().items.map { it.skuId })
    }

    @Test
    fun theServersScriptRunsInThePagesAndAGuestOrAPageWithoutProductIsTurnedBack() {
        val guest = site()
        val view = guest.findViewById<ProgressWebView>(R.id.url_webview).webView
        idleUntil("the script run in the page") {
            // onPageFinished is called by hand on each check, since the shadow web view finishes
            // no loads itself; the wait ends once the server's script has arrived and been loaded
            // into the page.
            shadowOf(view).webViewClient.onPageFinished(view, "https://www.taobao.com/")
            shadowOf(view).lastLoadedUrl == "javascript:document.title = document.title;"
        }
        guest.tap(R.id.shopweb_btnaddtocart)
        // A guest's tap on add-to-cart starts the log-in for a result and adds nothing.
        assertEquals("com.lanlelio.android.ui.account.newaccount.ActivityLoginOrRegister",
            shadowOf(guest).nextStartedActivityForResult.intent.component!!.className)

        logInOlder("alice")
        val page = site()
        // A blank address leaves the page with no product, so buy must refuse.
        page.browse(" ")
        page.tap(R.id.shopweb_btnbuy)
        // The page closes itself, the toast names the missing product, and nothing reaches the
        // cart.
        idleUntil("left") { page.isFinishing }
        assertEquals(page.getString(R.string.product_not_exist), ShadowToast.getTextOfLatestToast())
        assertTrue(server.cartOf("alice").isEmpty())
    }
}
