/*
 * Checks that ActivityOrderDetail, opened with a product from alice's orders under the "Product"
 * extra, shows that product's name and then the remark of its last status record. The expected
 * values are read through the same older request layer the screen uses, so the test follows
 * whatever the server holds for alice and not fixed text.
 */
package com.lanlelio.android.older.orders

import android.content.Intent
import android.widget.TextView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.model.OrderInfo
import com.lanlelio.android.model.ProductStatusRecord
import com.lanlelio.android.ui.mypanli.order.ActivityOrderDetail
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OrderDetailTest : AppTestSupport() {

    @Test
    fun anOrderedProductShowsItsNameAndItsLatestStatusRecord() {
        logIn("alice")
        val product = older("Order/GetUserOrders").resultAs<List<OrderInfo>>().first().products.first()
        val latest = older("order/GetProductStatusRecord", "productId" to product.userProductId)
                .resultAs<List<ProductStatusRecord>>().last().remark
        // as the order list's row opens it
        val screen = Robolectric.buildActivity(ActivityOrderDetail::class.java,
                Intent(RuntimeEnvironment.getApplication(), ActivityOrderDetail::class.java).putExtra("Product", product)).setup().get()
        assertEquals(product.productName, screen.findViewById<TextView>(R.id.orderdetail_productname).text.toString())
        val record = screen.findViewById<TextView>(R.id.orderdetail_item_handlerprocessinfo)
        // The record text arrives after its own request, so the test idles until it matches
        // instead of asserting right after setup.
        idleUntil("the status record") { record.text.toString() == latest }
    }
}
