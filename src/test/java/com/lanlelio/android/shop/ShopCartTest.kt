/*
 * Robolectric tests of the shopping cart, both as the Cart tab of the main screen and as
 * ShopCartAc. Lines are added on the server through Retrofit before the screen opens. Each product
 * then shows as a shop or coupon group row followed by its line row, so n products give 2n rows.
 * Taps on checkboxes, quantity, coupons, favourites and delete are checked against the server cart
 * and the displayed total. In edit mode the pay button deletes the checked lines instead of
 * checking out.
 */
package com.lanlelio.android.shop

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.requestbean.AddShopCartRequest
import com.lanlelio.android.mvp.ui.activity.MainActivity
import com.lanlelio.android.mvp.ui.activity.PreOrderAc
import com.lanlelio.android.mvp.ui.activity.ShopCartAc
import org.robolectric.Robolectric
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.mvp.ui.fragment.shopcart.ShopCartAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ShopCartTest : AppTestSupport() {

    /**
     * Blocks until the server answers, so the cart holds the line before the screen loads it.
     */
    private fun addToCart(productId: String, skuId: String, quantity: Int) {
        RetrofitManager.getService().addShopCart(AddShopCartRequest(ProductId = productId, SkuId = skuId, Quantity = quantity)).blockingFirst()
    }

    /** The Cart tab of the main screen, once its list has [rows] rows. */
    private fun openCartTab(rows: Int): Pair<android.app.Activity, RecyclerView> {
        val main = startMain()
        main.findViewById<View>(R.id.main_ll_shopcart).performClick()
        // A lambda is used so the list is looked up again after the tab switch, rather than read
        // once before the fragment's views exist.
        val list = { main.findViewById<RecyclerView>(R.id.fragment_shopcart_recycler) }
        // Counts the adapter's rows, groups included, not the cart lines.
        idleUntil("cart rows") { (list()?.adapter as? ShopCartAdapter)?.getData()?.size == rows }
        return main to list()
    }

    private fun total(main: android.app.Activity) = main.findViewById<TextView>(R.id.fragment_shopcart_tv_total_price).text.toString()

    @Test
    fun cartTabChecksChangesMovesAndChecksOut() {
        logIn("alice")
        addToCart("p2001", "p2001-std", 1)
        addToCart("p3001", "p3001-250", 2)
        addToCart("p1001", "p1001-w-m", 1)
        // earphones' shop, tea's shop, then the coupon group of the T-shirt
        val (main, list) = openCartTab(6)
        // The title counts the 3 lines, not the 6 rows.
        assertEquals("购物车(3)", main.findViewById<TextView>(R.id.fragment_shopcart_tv_title).text.toString())
        // The total of 460 is earphones 299 plus tea 2 × 48 plus T-shirt 65. This comes from 460 −
        // 96 = 364 once the tea is unchecked, and 364 + 299 = 663 once a second pair of earphones
        // is added.
        idleUntil("totals") { total(main).startsWith("合计：￥460") }

        // Row 3 is the tea line (rows: 0 earphones group, 1 earphones, 2 tea group, 3 tea, 4
        // T-shirt coupon group, 5 T-shirt). The server cart keeps the order lines were added, so
        // the tea is index 1.
        list.holderAt(3).itemView.findViewById<View>(R.id.item_shopcart_child_checkbox).performClick()
        idleUntil("tea unchecked") { !server.cartOf("alice")[1].checked && total(main).startsWith("合计：￥364") }

        list.holderAt(1).itemView.findViewById<View>(R.id.item_shopcart_child_tv_plus).performClick()
        idleUntil("two earphones") { server.cartOf("alice")[0].quantity == 2 && total(main).startsWith("合计：￥663") }

        // The freight view on the T-shirt's group row opens that shop's coupon dialog. Its first
        // coupon is TEE8.
        list.holderAt(4).itemView.findViewById<View>(R.id.item_shopcart_group_tv_freight).performClick()
        idleUntil("shop coupons") { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.dialog_pay_coupon_recyclerview)
                .holderAt(0).itemView.findViewById<View>(R.id.item_pay_coupon_tv_receive_coupon).performClick()
        idleUntil("coupon taken") { "TEE8" in server.couponCodesOf("alice") }

        // Moving the earphones line to favourites files it under its product title.
        list.holderAt(1).itemView.findViewById<View>(R.id.item_shopcart_child_tv_collect).performClick()
        idleUntil("moved to favourites") { server.favouritesOf("alice").map { it.title } == listOf("Wireless Earphones") }

        // Outside edit mode the bottom button checks out and opens PreOrderAc.
        main.findViewById<View>(R.id.fragment_shopcart_btn_go_to_pay).performClick()
        idleUntil("pre-order") { shadowOf(main).peekNextStartedActivity()?.component?.className == PreOrderAc::class.java.name }
    }

    @Test
    fun deletingLinesEndsInTheEmptyCart() {
        logIn("alice")
        addToCart("p2001", "p2001-std", 1)
        addToCart("p3001", "p3001-250", 2)
        val (main, list) = openCartTab(4)

        // Deleting a line asks first. Only the positive button of the alert goes on to delete it.
        list.holderAt(1).itemView.findViewById<View>(R.id.item_shopcart_child_tv_del).performClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil("one line deleted") { server.cartOf("alice").map { it.productId } == listOf("p3001") }

        // Edit mode turns the bottom button into a delete for the checked lines.
        main.findViewById<View>(R.id.fragment_shopcart_tv_edit).performClick()
        val all = main.findViewById<CheckBox>(R.id.fragment_shopcart_checkbox_all)
        // A click flips select all, so it is clicked only when already checked. This leaves every
        // line unchecked.
        if (all.isChecked) all.performClick()
        idleUntil("unchecked") { !server.cartOf("alice")[0].checked }
        main.findViewById<View>(R.id.fragment_shopcart_btn_go_to_pay).performClick()
        // With nothing checked, delete only shows a toast.
        assertEquals("请勾选你要删除的商品", toastText())
        all.performClick()
        idleUntil("checked") { server.cartOf("alice")[0].checked }
        main.findViewById<View>(R.id.fragment_shopcart_btn_go_to_pay).performClick()
        idleUntil("cart emptied") { server.cartOf("alice").isEmpty() }
        // Once the cart is empty, row 0 is the empty view with its go shopping link.
        idleUntil("empty view") { list.holderAt(0).itemView.findViewById<View>(R.id.item_shopcart_empty_tv_go_shopping) != null }

        main.findViewById<View>(R.id.fragment_shopcart_tv_edit).performClick()
        // Tapping edit and then the bottom button on an empty cart gives a different toast and
        // deletes nothing.
        main.findViewById<View>(R.id.fragment_shopcart_btn_go_to_pay).performClick()
        assertEquals("你还没有选择任何商品", toastText())
        assertTrue(server.cartOf("alice").isEmpty())
    }

    @Test
    fun deleteAfterUncheckingALineDeletesTheCheckedOnes() {
        logIn("alice")
        addToCart("p2001", "p2001-std", 1)
        addToCart("p3001", "p3001-250", 2)
        val (main, list) = openCartTab(4)
        // Unchecking the earphones leaves only the tea checked, so the delete in edit mode removes
        // just the tea.
        list.holderAt(1).itemView.findViewById<View>(R.id.item_shopcart_child_checkbox).performClick()
        idleUntil("earphones unchecked") { !server.cartOf("alice")[0].checked }
        main.findViewById<View>(R.id.fragment_shopcart_tv_edit).performClick()
        main.findViewById<View>(R.id.fragment_shopcart_btn_go_to_pay).performClick()
        idleUntil("tea deleted") { server.cartOf("alice").map { it.productId } == listOf("p2001") }
    }

    @Test
    fun cartScreenFromProductPage() {
        logIn("alice")
        addToCart("p3001", "p3001-250", 1)
        // The standalone cart screen shows the same list with a back arrow. One product gives 2
        // rows.
        val screen = Robolectric.buildActivity(ShopCartAc::class.java).setup().get()
        val list = { screen.findViewById<RecyclerView>(R.id.fragment_shopcart_recycler) }
        idleUntil("cart rows") { (list()?.adapter as? ShopCartAdapter)?.getData()?.size == 2 }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.fragment_shopcart_iv_back).visibility)
        list().holderAt(1).itemView.findViewById<View>(R.id.item_shopcart_child_tv_del).performClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil("empty cart") { server.cartOf("alice").isEmpty() && (list().adapter as ShopCartAdapter).getData().isEmpty() }
        // The empty view's go shopping link starts MainActivity.
        list().holderAt(0).itemView.findViewById<View>(R.id.item_shopcart_empty_tv_go_shopping).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
