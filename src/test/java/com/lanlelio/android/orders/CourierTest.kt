/*
 * Exercises the courier screens of an order against the test server. It covers entering a domestic
 * courier from the order details, viewing tracking and copying its numbers, and the server's
 * refusals of both. Each next screen is built from the intent the previous one recorded as
 * started, and idle() or idleUntil runs the main looper between steps. detailsOf opens
 * MyOrderDetailsAc and returns only once productInfo is loaded. tapAction presses an action on
 * that screen by its label.
 */
package com.lanlelio.android.orders

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.mvp.evnetbus.LogisticsEvent
import com.lanlelio.android.mvp.ui.activity.InputLogisticsAc
import com.lanlelio.android.mvp.ui.activity.LogisticsAc
import com.lanlelio.android.mvp.ui.activity.LogisticsTrackingAc
import com.lanlelio.android.mvp.ui.activity.MyOrderDetailsAc
import com.lanlelio.android.view.OrderActionTextView
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CourierTest : AppTestSupport() {

    /**
     * Runs all work queued on the main looper without moving the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun tapAction(ac: MyOrderDetailsAc, text: String) {
        // Every child of the action row is cast to TextView. first() throws when no label matches
        // exactly, which fails the test.
        val row = ac.findViewById<OrderActionTextView>(R.id.orderdetails_ll_orderaciotntextview)
        (0 until row.childCount).map { row.getChildAt(it) as TextView }.first { it.text == text }.performClick()
    }

    private fun detailsOf(orderId: String): MyOrderDetailsAc {
        val ac = Robolectric.buildActivity(MyOrderDetailsAc::class.java, Intent().putExtra("ORDER_ID", orderId)).setup().get()
        // productInfo is set once the details have loaded, so actions are tapped only after the
        // row is built.
        idleUntil("details of $orderId") { ac.productInfo != null }
        return ac
    }

    @Test
    fun fillTheDomesticCourierOfAParcel() {
        logIn("bob")
        val details = detailsOf("T9005")
        tapAction(details, "填写物流")
        // InputLogisticsAc is built from the intent the details screen started, which carries
        // T9005.
        val ac = Robolectric.buildActivity(InputLogisticsAc::class.java, shadowOf(details).nextStartedActivity).setup().get()
        val submit = ac.findViewById<TextView>(R.id.input_transfer_btn)
        // Submitting with nothing filled in is refused at once, first for the company and later,
        // at 477, for the number.
        submit.performClick()
        assertEquals("请选择物流公司", latestToast())

        ac.findViewById<TextView>(R.id.input_transfer_tv_logistics).performClick()
        idle()
        // The company picker is built from the intent InputLogisticsAc started, and idle() lets
        // its list fill.
        val picker = Robolectric.buildActivity(LogisticsAc::class.java, shadowOf(ac).nextStartedActivity).setup().get()
        idle()
        val companies = picker.findViewById<RecyclerView>(R.id.logistics_recyclerview)
        // Position 1 is the second company the server lists. The order check below expects
        // courierCode "2" for it.
        companies.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        // Choosing finishes the picker and writes the name into InputLogisticsAc. The last test
        // delivers the same kind of choice by posting a LogisticsEvent.
        assertTrue(picker.isFinishing)
        assertEquals("中通快递", ac.findViewById<TextView>(R.id.input_transfer_tv_logistics).text.toString())

        submit.performClick()
        assertEquals("请输入物流单号", latestToast())
        ac.findViewById<EditText>(R.id.input_transfer_ed_logistics_number).setText("ZT123456789")
        submit.performClick()
        // Saving finishes the screen and starts the details for T9005 again, while the server
        // stores both the code and the number.
        idleUntil("courier saved") { ac.isFinishing }
        val order = server.ordersOf("bob").first { it.orderId == "T9005" }
        assertEquals("2", order.courierCode)
        assertEquals("ZT123456789", order.courierNo)
        val next = shadowOf(ac).nextStartedActivity
        assertEquals(MyOrderDetailsAc::class.java.name, next.component?.className)
        assertEquals("T9005", next.getStringExtra("ORDER_ID"))
    }

    @Test
    fun trackAShippedParcelAndCopyItsNumbers() {
        logIn("alice")
        val details = detailsOf("O9003")
        tapAction(details, "查看物流")
        val ac = Robolectric.buildActivity(LogisticsTrackingAc::class.java, shadowOf(details).nextStartedActivity).setup().get()
        // mLnternationalLogistics is the field read to tell that tracking has loaded.
        idleUntil("tracking") { ac.mLnternationalLogistics != null }
        assertEquals("包裹号：PKO9003", ac.findViewById<TextView>(R.id.logistics_tracking_tv_logistics_packageno).text.toString())
        assertEquals("物流公司：Air Standard", ac.findViewById<TextView>(R.id.logistics_tracking_tv_logisticsname).text.toString())
        assertEquals("In transit", ac.findViewById<TextView>(R.id.logistics_tracking_tv_logisticsstatus).text.toString())
        val steps = ac.findViewById<RecyclerView>(R.id.logistics_tracking_recyclerview)
        // The server gives O9003 two tracking steps, so the list shows two rows.
        assertEquals(2, steps.adapter!!.itemCount)

        val clipboard = ac.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        ac.findViewById<TextView>(R.id.logistics_tracking_tv_trackingnumber_copy).performClick()
        assertEquals("已复制", latestToast())
        // The tracking-number copy puts the order id O9003 on the clipboard, and the package copy
        // puts PKO9003.
        assertEquals("O9003", clipboard.primaryClip!!.getItemAt(0).text.toString())
        ac.findViewById<TextView>(R.id.logistics_tracking_tv_logistics_packageno_copy).performClick()
        assertEquals("PKO9003", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun refusedCourierAndTrackingShowTheServersMessage() {
        logIn("alice")
        // The activity is only set up, not kept. The server's refusal for O9002 appears as a
        // toast.
        Robolectric.buildActivity(LogisticsTrackingAc::class.java, Intent().putExtra("deliveryId", "O9002")).setup()
        idleUntil("no tracking yet") { latestToast() == "This parcel has not left the warehouse yet" }

        val ac = Robolectric.buildActivity(InputLogisticsAc::class.java, Intent().putExtra("ORDER_ID", "O9002")).setup().get()
        // The courier choice is posted on EventBus instead of going through the picker, with code
        // "1" and its name.
        EventBus.getDefault().post(LogisticsEvent("1", "顺丰速运"))
        ac.findViewById<EditText>(R.id.input_transfer_ed_logistics_number).setText("SF1")
        ac.findViewById<TextView>(R.id.input_transfer_btn).performClick()
        idleUntil("refused courier") { latestToast() == "This order takes no courier number" }
    }
}
