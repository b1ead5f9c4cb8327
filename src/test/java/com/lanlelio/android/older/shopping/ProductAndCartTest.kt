/*
 * Robolectric tests of ProductActivity and ShoppingCartActivity. The product page is opened with
 * the extras UiUtils.openProduct puts and awaited until its price shows; then favourite,
 * add-to-cart and buy-now are driven through the SKU chooser and pay-page helpers. The cart test
 * adds a line through the post helper, raises its quantity, opens it over the cart, and uses the
 * check-all box and the delete button. Each step is checked against the server's cart, orders,
 * balance or favourites, and against the toasts and visibilities the screens show.
 */
package com.lanlelio.android.older.shopping

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.model.CartProduct
import com.lanlelio.android.older.money.logInOlder
import com.lanlelio.android.older.pinyou.inUnitedStates
import com.lanlelio.android.ui.common.CartProductDetailActivity
import com.lanlelio.android.ui.common.ProductActivity
import com.lanlelio.android.ui.pay.ActivityPaySuccess
import com.lanlelio.android.ui.shoppingcart.ShoppingCartActivity
import com.lanlelio.stub.LegacyShoppingApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProductAndCartTest : AppTestSupport() {

    private val tshirt = "https://item.taobao.com/item.htm?id=1001"

    // the product page as UiUtils.openProduct opens it, once the product is shown
    private fun product(url: String = tshirt) = open(ProductActivity::class.java) {
        // Four extras are set as openProduct sets them, and the page is awaited only until its
        // price is not empty.
        putExtra("ProductUrl", url); putExtra("IS_MYPANLI", false); putExtra("SOUECE_TYPEF", "1"); putExtra("TAG", "")
    }.also { page -> idleUntil("the product") { page.findViewById<TextView>(R.id.product_detail_price).text.isNotEmpty() } }

    @Test
    fun theProductIsKeptAsFavouriteAndPutInTheCartWithTheSkuChosen() {
        logInOlder("alice")
        val page = product()
        assertEquals("Cotton House", page.findViewById<TextView>(R.id.product_shop).text.toString())
        page.findViewById<View>(R.id.layout_favorite).performClick()
        // The favourites must be exactly this one link, and after that the label switches to the
        // already-favourite text.
        idleUntil("the favourite") { LegacyShoppingApi.favouriteLinks(server, "alice") == listOf(tshirt) }
        idleUntil("shown kept") {
            page.findViewById<TextView>(R.id.product_detail_favoritetext).text == page.getString(R.string.favorite_alreadyfavorite)
        }

        page.findViewById<View>(R.id.product_detail_btn_addtocart).performClick()
        choose("Black", "M")
        // Black with M is sold out, so the chooser refuses with a toast and stays open for another
        // pick.
        assertEquals(page.getString(R.string.product_detail_sku_soldout), ShadowToast.getTextOfLatestToast())
        // Only L is clicked this time and Black stays checked, so the cart line becomes p1001-b-l
        // with a quantity of 1.
        choose("L")
        idleUntil("the cart line") { server.cartOf("alice").any { it.skuId == "p1001-b-l" && it.quantity == 1 } }
        idleUntil("shown added") { ShadowToast.getTextOfLatestToast() == page.getString(R.string.product_addtocart_success) }
    }

    @Test
    fun aProductBoughtAtOnceIsPaidFromTheBalanceAndThePaySuccessPageFollows() {
        logInOlder("alice")
        // alice lives where group shipping has a branch
        server.user("alice").country = "United States"
        inUnitedStates()
        val page = product()
        page.findViewById<View>(R.id.product_detail_btn_buy).performClick()
        choose("Black", "L")
        val success = payOnPayPage(page)!!
        // Buying at once passes product/buyProduct to the success page, where a group product
        // passes piece/pay.
        assertEquals(ActivityPaySuccess::class.java.name to "product/buyProduct", success.component!!.className to success.getStringExtra("requestUrl"))
        val order = server.ordersOf("alice").last()
        assertEquals(listOf("p1001-b-l"), order.items.map { it.skuId })
        // The balance afterwards is 500 less the order total.
        assertEquals(500.0 - order.total, server.balanceOf("alice"), 0.001)

        val shown = Robolectric.buildActivity(ActivityPaySuccess::class.java, success).setup().get()
        assertEquals("订购成功", shown.findViewById<TextView>(R.id.paysuccess_type).text.toString())
        // the branch's notice for a user who may not head a group
        val notice = shown.findViewById<ImageView>(R.id.paysuccess_noticeimg)
        // The notice is ready once its tag is set, and a tap on it opens a screen with tab 0.
        idleUntil("the notice") { notice.tag == "拼邮" }
        assertEquals(View.VISIBLE, notice.visibility)
        notice.performClick()
        assertEquals(0, shadowOf(shown).nextStartedActivity.getIntExtra("tab", -1))
    }

    @Test
    fun aGuestIsSentToLogInAndAnUnknownProductIsRefused() {
        // No user is logged in, so the favourite tap opens the login screen and no favourite is
        // kept.
        val page = product()
        page.findViewById<View>(R.id.layout_favorite).performClick()
        assertEquals("com.lanlelio.android.ui.account.newaccount.ActivityLoginOrRegister",
            shadowOf(page).nextStartedActivity.component!!.className)
        assertTrue(LegacyShoppingApi.favouriteLinks(server, "alice").isEmpty())

        // A blank ProductUrl makes the page finish with the not-exist toast.
        val none = open(ProductActivity::class.java) { putExtra("ProductUrl", " ") }
        idleUntil("refused") { none.isFinishing }
        assertEquals(none.getString(R.string.product_not_exist), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anUnknownLinkIsShownAsAnUnknownProduct() {
        val page = product("https://shop.example.com/item/42")
        assertEquals("shop.example.com/item/42", page.findViewById<TextView>(R.id.product_shop).text.toString())
    }

    @Test
    fun theCartChangesAQuantityOpensALineAndTakesTheCheckedLinesOut() {
        logInOlder("alice")
        post("cart/AddToShoppingcart", "productUrl" to tshirt, "skuCombinationId" to "p1001-w-m", "buyNum" to "1")
        val page = open(ShoppingCartActivity::class.java)
        val list = page.findViewById<ListView>(R.id.cart_list)
        // The list count must match the server's cart, and the row is then found by product name
        // rather than by position.
        idleUntil("the cart") { list.adapter.count == server.cartOf("alice").size }
        // Each row is built from the adapter with no recycled view, and the first one naming the
        // product is taken.
        val row = (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }
            .first { texts(it).contains("Cotton T-shirt") }
        assertTrue(texts(row).contains("已选：White：M"))
        // Plus on that row raises the server quantity of p1001-w-m from 1 to 2.
        row.findViewById<View>(R.id.item_cart_plus).performClick()
        idleUntil("two shirts") { server.cartOf("alice").any { it.skuId == "p1001-w-m" && it.quantity == 2 } }

        // a line tapped: its product over the cart
        row.performClick()
        // The dialog's first item opens the product, and the started intent is replayed into
        // CartProductDetailActivity.
        ShadowAlertDialog.getLatestAlertDialog().listView.performItemClick(null, 0, 0)
        val detail = shadowOf(page).nextStartedActivity
        assertEquals(tshirt, detail.getStringExtra("ProductUrl"))
        val over = Robolectric.buildActivity(CartProductDetailActivity::class.java, Intent(detail)).setup().get()
        // Over the cart, the cart bar shows and the product's buy buttons are gone.
        assertEquals(View.VISIBLE, over.findViewById<View>(R.id.product_detial_shoppingcart).visibility)
        assertEquals(View.GONE, over.findViewById<View>(R.id.layout_product_btn).visibility)

        // none checked: nothing to take out; all checked: the cart emptied
        val all = page.findViewById<CheckBox>(R.id.cart_check_all)
        // The box's starting state is not assumed: it is checked first, so the next click unchecks
        // every line.
        if (!all.isChecked) all.performClick()
        idleUntil("all checked first") { all.isChecked }
        all.performClick()
        idleUntil("none checked") { (0 until list.adapter.count).none { (list.adapter.getItem(it) as CartProduct).isChecked } }
        // With nothing checked, delete only shows a toast.
        page.findViewById<View>(R.id.cart_delete).performClick()
        assertEquals(page.getString(R.string.shoppingcart_choose), ShadowToast.getTextOfLatestToast())
        all.performClick()
        // Checking all must reach the server first, and then the rows show as checked.
        idleUntil("all checked") { server.cartOf("alice").all { it.checked } }
        idleUntil("shown checked") { (0 until list.adapter.count).all { (list.adapter.getItem(it) as CartProduct).isChecked } }
        page.findViewById<View>(R.id.cart_delete).performClick()
        // Deleting with all lines checked empties the server's cart, and the screen then shows its
        // empty view.
        idleUntil("the cart emptied") { server.cartOf("alice").isEmpty() }
        idleUntil("shown empty") { page.findViewById<View>(R.id.cart_empty).visibility == View.VISIBLE }
    }
}
