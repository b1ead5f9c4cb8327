/*
 * Robolectric tests of the product page, which opens with a link in PRODUCT_DETAILS_KEY and is
 * checked against the test server's cart, favourites and coupons. open starts the SDKs, builds the
 * page and waits for isInit before any view is touched. submitSku fills in and submits whichever
 * dialog is the latest, so it must follow the tap that opens the SKU dialog. The tests cover
 * adding to the cart, the favourite toggle, taking a coupon and buy now. They also cover quantity
 * checks, manual entry for a link the server cannot read, answers missing their lists, and the
 * price change dialog.
 */
package com.lanlelio.android.shop

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.mvp.ui.activity.PreOrderAc
import com.lanlelio.android.mvp.ui.activity.ProductDetailsAc
import com.lanlelio.android.view.EditProductPriceDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ProductDetailsTest : AppTestSupport() {

    private val tee = "https://item.taobao.com/item.htm?id=1001"

    /**
     * sdksStarted comes first because the page relies on the SDKs that the launch would normally
     * have started.
     */
    private fun open(link: String): ProductDetailsAc {
        sdksStarted()
        val page = Robolectric.buildActivity(ProductDetailsAc::class.java, Intent().putExtra("PRODUCT_DETAILS_KEY", link)).setup().get()
        idleUntil("product details") { page.isInit }
        return page
    }

    /**
     * Works on ShadowDialog.getLatestDialog(), so it only fills in the SKU dialog if that dialog
     * was the last one shown.
     */
    private fun submitSku(quantity: String, remark: String = "") {
        val sku = ShadowDialog.getLatestDialog()
        sku.findViewById<EditText>(R.id.dialog_product_sku_tv_num).setText(quantity)
        sku.findViewById<EditText>(R.id.dialog_product_sku_ed_remark).setText(remark)
        sku.findViewById<View>(R.id.btn_submit).performClick()
    }

    @Test
    fun addToCartFavouriteCouponAndBuyNow() {
        logIn("alice")
        val page = open(tee)
        assertTrue(page.findViewById<TextView>(R.id.productdetails_tv_title).text.contains("Cotton T-shirt"))

        page.findViewById<View>(R.id.productdetails_tv_addshopcart).performClick()
        // Picks the size "L" in the SKU dialog. Together with the default choices this gives the
        // SKU id p1001-w-l checked below.
        viewWithText(ShadowDialog.getLatestDialog().window!!.decorView, "L")!!.performClick()
        submitSku("2", "gift wrap")
        idleUntil("cart line") { server.cartOf("alice").isNotEmpty() }
        val line = server.cartOf("alice")[0]
        // Quantity 2 and the remark typed in the dialog reach the server unchanged on the one cart
        // line.
        assertEquals(listOf("p1001-w-l", "2", "gift wrap"), listOf(line.skuId, line.quantity.toString(), line.memo))
        // The badge reads "1" although the line holds 2 items, so here it counts cart lines rather
        // than units.
        idleUntil("cart badge") { page.findViewById<TextView>(R.id.productdetails_tv_shopcart_num).text.toString() == "1" }

        val collect = page.findViewById<View>(R.id.productdetails_ll_product_collect)
        collect.performClick()
        // The same control both adds and removes the favourite. Each wait checks the server list
        // and page.isCollect together.
        idleUntil("favourite") { server.favouritesOf("alice").size == 1 && page.isCollect }
        collect.performClick()
        idleUntil("unfavourite") { server.favouritesOf("alice").isEmpty() && !page.isCollect }

        // The coupon strip only becomes visible once the coupon answer has arrived, so the test
        // waits before tapping it.
        idleUntil("coupon offer") { page.findViewById<View>(R.id.productdetail_ll_double_eleven).visibility == View.VISIBLE }
        page.findViewById<View>(R.id.productdetail_ll_double_eleven).performClick()
        ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.dialog_pay_coupon_recyclerview)
                .holderAt(0).itemView.findViewById<View>(R.id.item_pay_coupon_tv_receive_coupon).performClick()
        // The success toast comes before the check that coupon code TEE8 is held for alice.
        idleUntil("coupon taken") { toastText() == "领取成功" }
        assertTrue("TEE8" in server.couponCodesOf("alice"))

        page.findViewById<View>(R.id.productdetails_tv_buy).performClick()
        submitSku("1")
        idleUntil("pre-order") { shadowOf(page).peekNextStartedActivity()?.component?.className == PreOrderAc::class.java.name }
        // Buy now opens PreOrderAc without adding a line, so the cart still holds only the line
        // added earlier.
        assertEquals(1, server.cartOf("alice").size)
    }

    @Test
    fun skuQuantityAndManualProductRules() {
        logIn("alice")
        val page = open(tee)
        page.findViewById<View>(R.id.productdetails_tv_addshopcart).performClick()
        // 21 is refused as over stock and 0 as zero, each with its own toast. Neither request
        // reaches the cart.
        submitSku("21")
        assertEquals("商品数量超出库存，请修改数量", toastText())
        submitSku("0")
        assertEquals("商品数量不能为0，请修改数量", toastText())
        assertTrue(server.cartOf("alice").isEmpty())

        // a link the server cannot read: the page asks for the product by hand
        val manual = open("https://shop.example/unknown")
        // On the manual form the name is checked first. The tap is refused until a name is typed.
        manual.findViewById<View>(R.id.productdetails_tv_addshopcart).performClick()
        assertEquals("请输入商品名称", toastText())
        manual.findViewById<EditText>(R.id.productdetails_et_input_name).setText("Blue mug")
        manual.findViewById<EditText>(R.id.productdetails_et_input_price).setText("0")
        manual.findViewById<View>(R.id.productdetails_tv_addshopcart).performClick()
        // A price of 0 counts as invalid. 12.5 is then accepted along with a free text SKU.
        assertEquals("请输入正确的商品价格", toastText())
        manual.findViewById<EditText>(R.id.productdetails_et_input_price).setText("12.5")
        manual.findViewById<EditText>(R.id.productdetails_et_input_sku).setText("blue, large")
        manual.findViewById<View>(R.id.productdetails_tv_addshopcart).performClick()
        idleUntil("manual cart line") { server.cartOf("alice").isNotEmpty() }
        // The cart line stores the typed title and the price parsed from the typed text.
        assertEquals(listOf("Blue mug", "12.5"), server.cartOf("alice").map { it.title }.plus(server.cartOf("alice")[0].price.toString()))
    }

    @Test
    fun detailsAndCouponsWithoutTheirListsStillShow() {
        val page = open(tee)
        // Copies the answer the page already loaded. The !! calls rely on that answer carrying
        // product info, image info and description info.
        val info = page.mProductDetailsInfo!!.productInfo!!
        // details answered without the picture list and without the description pictures
        page.updateProductDetailsUi(com.lanlelio.android.mvp.model.bean.responsebean.ProductDetailsResponse(info.copy(
                productImageInfo = info.productImageInfo!!.copy(images = null),
                productDescInfo = info.productDescInfo!!.copy(descImages = null))))
        // Null picture and description lists still leave the title filled and the description
        // section shown.
        assertTrue(page.findViewById<TextView>(R.id.productdetails_tv_title).text.contains("Cotton T-shirt"))
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.productdetails_tv_productdescribe).visibility)
        // a coupon answer without its list
        page.updateCouponDetail(com.lanlelio.android.mvp.model.bean.responsebean.CouponListResponse(CouponList = null))
        // With CouponList null the coupon strip stays hidden, where a real list made it visible in
        // the first test.
        assertEquals(View.GONE, page.findViewById<View>(R.id.productdetail_ll_double_eleven).visibility)
    }

    @Test
    fun priceChangeNeedsAPrice() {
        val page = open(tee)
        page.findViewById<View>(R.id.productdetails_tv_change_price).performClick()
        // The price dialog is held in a private field, so it is read by reflection.
        val dialog = ProductDetailsAc::class.java.getDeclaredField("editProductPriceDialog").apply { isAccessible = true }.get(page) as EditProductPriceDialog
        assertTrue(dialog.isShowing)
        val reasons = dialog.contentView.findViewById<RecyclerView>(R.id.dialog_editproductprice_recyclerview)
        assertTrue(reasons.adapter!!.itemCount > 0)
        dialog.contentView.findViewById<View>(R.id.dialog_editproductprice_tv_confirm).performClick()
        // An empty price is refused with a toast before anything is sent.
        assertEquals("价格不能为空", toastText())
        dialog.contentView.findViewById<EditText>(R.id.dialog_editproductprice_ed).setText("50")
        dialog.contentView.findViewById<View>(R.id.dialog_editproductprice_tv_confirm).performClick()
        // The typed "50" is shown through rmb_X formatted as the double 50.0, so the expected text
        // is built the same way.
        idleUntil("new price") { page.findViewById<TextView>(R.id.productdetails_tv_price).text.toString() == page.getString(R.string.rmb_X, 50.0) }
    }
}
