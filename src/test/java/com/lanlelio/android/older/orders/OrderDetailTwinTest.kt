/*
 * Drives OrderDetailActivity, which takes its product under the lower-case "product" extra,
 * through a pending product of alice's and a parcel of bob's that is on its way. Each test opens
 * the screen through open, waits through loaded until both progress bars are gone, and then taps
 * and types as a user would. Effects are checked against the server's order records through memo
 * and ordersOf, or against the order list fetched again. The third test deletes the product behind
 * the open screen, so the screen's remark and delete both get failed answers.
 */
package com.lanlelio.android.older.orders

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.model.OrderInfo
import com.lanlelio.android.model.Product
import com.lanlelio.android.older.start.tap
import com.lanlelio.android.older.start.textOf
import com.lanlelio.android.older.start.toast
import com.lanlelio.android.older.start.type
import com.lanlelio.android.ui.mypanli.order.OrderDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OrderDetailTwinTest : AppTestSupport() {

    /** Opens the product [id] of the user's orders as the orders screen's row does: the product under "product". */
    private fun open(id: String): OrderDetailActivity {
        // Products of all orders are flattened and single throws unless exactly one has the id, so
        // a product id must be unique among a user's orders.
        val product = older("Order/GetUserOrders").resultAs<List<OrderInfo>>().flatMap { it.products }.single { it.userProductId == id }
        val intent = Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity::class.java).putExtra("product", product)
        return Robolectric.buildActivity(OrderDetailActivity::class.java, intent).setup().get()
    }

    /**
     * Both the progress-record request and the courier request must finish before the texts can be
     * read; loaded is true only when neither bar is visible.
     */
    private fun OrderDetailActivity.loaded() =
            findViewById<View>(R.id.productdetail_progress_pb).visibility != View.VISIBLE && findViewById<View>(R.id.productdetail_express_pb).visibility != View.VISIBLE

    /**
     * A product id such as "O9001-0" is matched to its order by the part before the dash, "O9001",
     * and the memo is read from that order's first item.
     */
    private fun memo(id: String) = server.ordersOf("alice").single { it.orderId == id.substringBefore('-') }.items[0].memo

    @Test
    fun aPendingProductShowsItsRecordsItsRemarkIsSavedAndItIsDeleted() {
        logIn("alice")
        val screen = open("O9001-0")
        idleUntil("the records") { screen.loaded() }
        assertEquals("ID:O9001-0", screen.textOf(R.id.freight_id_num))
        assertEquals(listOf("订单已提交", "暂无物流信息", "删除商品"),
                listOf(screen.textOf(R.id.productdetail_progress_text), screen.textOf(R.id.productdetail_express_text), screen.textOf(R.id.deliverydetail_message_btn)))
        screen.tap(R.id.productdetail_progress_titlelayout)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.productdetail_progress_layout).visibility)

        screen.type(R.id.productdetail_remark_et, "blue, size M")
        screen.tap(R.id.productdetail_remark_btn)
        idleUntil("the remark") { toast() == "备注修改成功" }
        assertEquals("blue, size M", memo("O9001-0"))

        screen.tap(R.id.deliverydetail_message_btn)
        confirmDialog()
        idleUntil("the delete") { screen.isFinishing }
        assertEquals("删除成功", toast())
        assertEquals(listOf("O9002"), older("Order/GetUserOrders").resultAs<List<OrderInfo>>().map { it.orderId })
    }

    @Test
    fun aParcelOnItsWayShowsItsCourierAndItsMessageButtonOpensItsThread() {
        logIn("bob")
        // Giving the parcel courier code "1" and a tracking number first is what makes the screen
        // show one courier record, lock the remark and offer a message button in place of delete.
        older("SelfPurchase/EditSelfProduct", "proID" to "T9005", "logisticsNum" to "1", "trackingNo" to "SF1234567", "remark" to "")
        val screen = open("T9005-0")
        idleUntil("the records") { screen.loaded() }
        assertEquals("顺丰速运已揽件", screen.textOf(R.id.productdetail_express_text))
        assertEquals(1, screen.findViewById<LinearLayout>(R.id.productdetail_express_layout).childCount)
        assertFalse(screen.findViewById<View>(R.id.productdetail_remark_et).isEnabled)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.productdetail_remark_btn).visibility)
        assertEquals("发送留言", screen.textOf(R.id.deliverydetail_message_btn))
        screen.tap(R.id.deliverydetail_message_btn)
        val thread = shadowOf(screen).nextStartedActivity
        // A default of -1 for object_detail makes a missing extra fail the assert instead of
        // passing as 0.
        assertEquals(listOf("com.lanlelio.android.ui.mypanli.message.MessageDetialActivity", "T9005-0", 0),
                listOf(thread.component!!.className, thread.getStringExtra("object_id"), thread.getIntExtra("object_detail", -1)))
    }

    @Test
    fun aProductGoneMeanwhileIsNeitherRemarkedNorDeleted() {
        logIn("alice")
        val screen = open("O9001-0")
        idleUntil("the records") { screen.loaded() }
        // The delete goes straight to the server, so the screen still shows a product the server
        // no longer has.
        older("Order/deleteProduct", "proID" to "O9001-0")
        screen.type(R.id.productdetail_remark_et, "too late")
        val remark = screen.findViewById<TextView>(R.id.productdetail_remark_btn)
        remark.performClick()
        // The button stops taking clicks while the remark request runs and takes them again once
        // the failed answer comes back, which the next idle waits for.
        assertFalse(remark.isClickable)
        idleUntil("the failed remark") { remark.isClickable }
        screen.tap(R.id.deliverydetail_message_btn)
        confirmDialog()
        idleUntil("the failed delete") { toast() == "删除失败" }
        // A failed delete leaves the screen open.
        assertFalse(screen.isFinishing)
    }
}
