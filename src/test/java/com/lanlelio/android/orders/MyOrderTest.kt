package com.lanlelio.android.orders

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.androidkun.xtablayout.XTabLayout
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.mvp.ui.activity.LanleLioOrderProcessesAc
import com.lanlelio.android.mvp.ui.activity.MyOrderAc
import com.lanlelio.android.mvp.ui.activity.MyOrderDetailsAc
import com.lanlelio.android.mvp.ui.activity.ServiceImAc
import com.lanlelio.android.mvp.ui.adapter.MyOrderGroupAdapter
import com.lanlelio.android.mvp.ui.fragment.MyOrderListFragment
import com.lanlelio.android.view.OrderActionTextView
import com.lanlelio.android.view.OrderFeeDetailsDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MyOrderTest : AppTestSupport() {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun tap(row: OrderActionTextView, text: String) {
        (0 until row.childCount).map { row.getChildAt(it) as TextView }.first { it.text == text }.performClick()
    }

    private fun rowOf(list: MyOrderListFragment, orderId: String): MyOrderGroupAdapter.ViewHolder {
        val rv = list.view!!.findViewById<RecyclerView>(R.id.myorder_mRecyclerView)
        val pos = list.mAdapter.data.indexOfFirst { it.OrderId == orderId }
        rv.scrollToPosition(pos)
        idle()
        return rv.findViewHolderForAdapterPosition(pos) as MyOrderGroupAdapter.ViewHolder
    }

    private fun statusOf(orderId: String) = server.ordersOf("alice").first { it.orderId == orderId }.status

    @Test
    fun orderTabsListCancelDeleteAndOpenDetails() {
        logIn("alice")
        val ac = Robolectric.buildActivity(MyOrderAc::class.java).setup().get()
        val tabs = ac.findViewById<XTabLayout>(R.id.myorder_tablayout)
        idleUntil("status tabs") { tabs.tabCount == 8 }
        fun list(status: String) = ac.supportFragmentManager.fragments.filterIsInstance<MyOrderListFragment>().first { it.bean?.Status == status }
        val all = list("")
        idleUntil("all orders") { all.mAdapter.data.size == 4 }
        assertEquals("Awaiting receipt", rowOf(all, "O9003").mTvOrderStatus.text.toString())

        tap(rowOf(all, "O9001").mLlAction, "取消订单")
        idleUntil("cancel") { latestToast() == "订单已取消" }
        assertEquals(8, statusOf("O9001"))
        tap(rowOf(all, "O9004").mLlAction, "删除订单")
        idleUntil("delete") { latestToast() == "删除订单成功" }
        assertTrue(server.ordersOf("alice").none { it.orderId == "O9004" })
        assertEquals(listOf("O9003", "O9002"), all.mAdapter.data.map { it.OrderId })

        rowOf(all, "O9003").itemView.performClick()
        val details = shadowOf(ac).nextStartedActivity
        assertEquals(MyOrderDetailsAc::class.java.name, details.component?.className)
        assertEquals("O9003", details.getStringExtra("ORDER_ID"))

        tabs.getTabAt(3)!!.select()
        idle()
        val atWarehouse = list("4")
        idleUntil("orders at the warehouse") { atWarehouse.mAdapter.data.map { it.OrderId } == listOf("O9002") }
        assertEquals(View.VISIBLE, atWarehouse.view!!.findViewById<View>(R.id.myorder_ll_checkall).visibility)
    }

    @Test
    fun orderDetailsFeesProcessesServiceConfirmAndDelete() {
        logIn("alice")
        val ac = Robolectric.buildActivity(MyOrderDetailsAc::class.java, Intent().putExtra("ORDER_ID", "O9003")).setup().get()
        idleUntil("details") { ac.productInfo != null }
        assertEquals("订单状态：Awaiting receipt", ac.findViewById<TextView>(R.id.orderdetails_tv_orderstatus).text.toString())
        assertEquals("Awaiting receipt", ac.findViewById<TextView>(R.id.orderdetails_tv_order_progress_name).text.toString())

        ac.findViewById<View>(R.id.orderdetails_ll_order_totalamount_detailed).performClick()
        assertTrue(ShadowDialog.getShownDialogs().any { it is OrderFeeDetailsDialog && it.isShowing })

        ac.findViewById<View>(R.id.orderdetails_ll_order_progress).performClick()
        val processes = shadowOf(ac).nextStartedActivity
        val processesAc = Robolectric.buildActivity(LanleLioOrderProcessesAc::class.java, processes).setup().get()
        assertEquals(3, processesAc.findViewById<RecyclerView>(R.id.lanlelio_order_processes_recyclerview).adapter!!.itemCount)

        val actions = ac.findViewById<OrderActionTextView>(R.id.orderdetails_ll_orderaciotntextview)
        tap(actions, "联系客服")
        val service = shadowOf(ac).nextStartedActivity
        assertEquals(ServiceImAc::class.java.name, service.component?.className)
        assertEquals("p2001", service.getStringExtra("SERVICE_MSG_ID"))
        assertEquals("Wireless Earphones", service.getStringExtra("SERVICE_MSG_TITLE"))

        tap(actions, "确认收货")
        idleUntil("confirm receipt") { latestToast() == "订单确认收货成功" }
        assertEquals(7, statusOf("O9003"))
        idleUntil("reloaded details") { ac.productInfo?.Order?.OrderStatus == 7 }
        tap(actions, "删除订单")
        idleUntil("delete") { ac.isFinishing }
        assertTrue(server.ordersOf("alice").none { it.orderId == "O9003" })
    }

    @Test
    fun refusedOrderActionsShowTheServersMessage() {
        logIn("alice")
        Robolectric.buildActivity(MyOrderDetailsAc::class.java, Intent().putExtra("ORDER_ID", "O0")).setup()
        idleUntil("missing order") { latestToast() == "This order does not exist" }

        val ac = Robolectric.buildActivity(MyOrderDetailsAc::class.java, Intent().putExtra("ORDER_ID", "O9001")).setup().get()
        idleUntil("details") { ac.productInfo != null }
        server.ordersOf("alice").first { it.orderId == "O9001" }.status = 8
        tap(ac.findViewById(R.id.orderdetails_ll_orderaciotntextview), "取消订单")
        idleUntil("refused cancel") { latestToast() == "Only unpaid orders can be cancelled" }
    }
}
