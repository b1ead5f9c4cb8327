/*
 * Shows one order's details and lets the user act on it. initView reads the order id from a
 * deep-link query or an intent extra and asks the presenter to load. The presenter calls back
 * updateOrderDetailsUi, which stores the response, derives the customer-service fields and fills
 * the header, amounts, product list, detail lists and action bar. Action taps are dispatched by
 * key, either to presenter calls (cancel, delete, confirm receipt) or to other screens that
 * receive mOrderId. Success callbacks post a RefreshOrderEvent on EventBus and then reload or
 * finish, and the shared fields stay empty until the first load returns.
 */
package com.lanlelio.android.mvp.ui.activity

import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lanlelio.android.R
import com.lanlelio.android.common.extensions.addOtherAc
import com.lanlelio.android.common.extensions.startLogisticsTrackingAc
import com.lanlelio.android.mvp.base.MvpActivity
import com.lanlelio.android.mvp.contract.MyOrderDetailsContract
import com.lanlelio.android.mvp.evnetbus.RefreshOrderEvent
import com.lanlelio.android.mvp.model.bean.requestbean.OrderActionRequest
import com.lanlelio.android.mvp.model.bean.responsebean.MyOrderDetailsResponse
import com.lanlelio.android.mvp.model.bean.responsebean.MyOrderDetailsResponse.OrderInfo
import com.lanlelio.android.mvp.model.bean.responsebean.MyOrderDetailsResponse.OrderInfo.LanlelioProcesse
import com.lanlelio.android.mvp.presenter.MyOrderDetailsPresenterImpl
import com.lanlelio.android.mvp.ui.adapter.MyOrderChildAdapter
import com.lanlelio.android.mvp.ui.adapter.OrderFlowAdapter
import com.lanlelio.android.rx.transformer.MultipleStatusViewTransformer
import com.lanlelio.android.utils.OrderTypeUtils
import com.lanlelio.android.view.OrderActionTextView
import com.lanlelio.android.view.OrderFeeDetailsDialog

import io.reactivex.ObservableTransformer

import kotlinx.android.synthetic.main.activity_orderdetails.*

import org.greenrobot.eventbus.EventBus

/**
 * Marked for API 21 and up because setTvSeeOrderDetail calls resources.getDrawable with a theme
 * argument, which exists only from that level.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class MyOrderDetailsAc : MvpActivity<MyOrderDetailsPresenterImpl>(), MyOrderDetailsContract.View {

    /**
     * Title of the first product, sent to the customer-service screen; it is empty until the first
     * load.
     */
    var mTitle = ""
    var mOrderId = ""
    /**
     * Object id and type for the customer-service screen, chosen by order type in
     * updateOrderDetailsUi; before the first load both are empty.
     */
    var mObjectId = ""
    var mObjectType = ""
    /**
     * Process entries handed to the progress screen; they are replaced on each load and are never
     * null after it.
     */
    var mLanleLioProcesses = arrayListOf<LanlelioProcesse>()
    /**
     * True while the expandable detail list is open; only setTvSeeOrderDetail changes it.
     */
    var isSeeOrderDetail: Boolean = false
    /**
     * Built on the first tap of the fee-detail link with the response held at that moment, then
     * reused on later taps.
     */
    private var orderFeeDetailsDialog: OrderFeeDetailsDialog? = null
    /**
     * Latest loaded response, or null before the first load; the fee dialog and the EventBus order
     * ids read it.
     */
    var productInfo: MyOrderDetailsResponse? = null

    /**
     * Action keys compared with ActionInfo.Key from the server; ViewOrder is filtered out before
     * the action bar is filled.
     */
    companion object {
        const val ViewOrder = "ViewOrder"
        const val PayOrder = "PayOrder"
        const val FillLogistics = "FillLogistics"
        const val UpdateLogistics = "UpdateLogistics"
        const val CancelOrder = "CancelOrder"
        const val DeleteOrder = "DeleteOrder"
        const val ContactCS = "ContactCS"
        const val ViewLogistics = "ViewLogistics"
        const val ConfirmReceipt = "ConfirmReceipt"
        const val SubmitTransport = "SubmitTransport"
    }


    /**
     * After a cancel, posts a "delete" refresh for the order id and reloads, so the screen stays
     * open with the new status. The id is null if nothing has loaded yet.
     */
    override fun cancelOrderSuccess() {
        Toast.makeText(this, "订单已取消", Toast.LENGTH_SHORT).apply { show() }
        EventBus.getDefault().post(RefreshOrderEvent("delete", productInfo?.Order?.OrderId))
        presenter.loadOrderDetails()
    }

    /**
     * After receipt is confirmed, posts a "refresh" event rather than "delete" and reloads this
     * screen.
     */
    override fun confirmReceiptSuccess() {
        Toast.makeText(this, "订单确认收货成功", Toast.LENGTH_SHORT).apply { show() }
        EventBus.getDefault().post(RefreshOrderEvent("refresh", productInfo?.Order?.OrderId))
        presenter.loadOrderDetails()
    }

    /**
     * After a delete there is nothing left to show, so it posts "delete" and closes the screen
     * instead of reloading.
     */
    override fun delOrderSuccess() {
        Toast.makeText(this, "删除订单成功", Toast.LENGTH_SHORT).apply { show() }
        EventBus.getDefault().post(RefreshOrderEvent("delete", productInfo?.Order?.OrderId))
        finish()

    }

    /**
     * Binds loading, error and empty states of presenter streams to the multiple-status view in
     * this layout.
     */
    override fun <VT : Any?> getMultipleStatusViewTransformer(): ObservableTransformer<VT, VT> {
        return MultipleStatusViewTransformer<VT>(fragment_orderdetail_multipleStatusView)
    }

    override fun initTitle() {
        super.initTitle()
        setTitleDefault("订单详情")
    }

    override fun initView(savedInstanceState: Bundle?) {
        addOtherAc()
        // A deep link with data takes its OrderId query parameter; otherwise the ORDER_ID extra is
        // used. Either path falls back to an empty string, so mOrderId is never null.
        mOrderId = if (intent?.data != null) intent?.data?.getQueryParameter("OrderId") ?: "" else intent.getStringExtra("ORDER_ID")
                ?: ""
        // The load must come after mOrderId is set, because the action requests are built from it.
        presenter.loadOrderDetails()
    }

    override fun addListener() {
        super.addListener()
        orderdetails_iv_isSensitivity!!.setOnClickListener(this)
        orderdetails_ll_order_progress!!.setOnClickListener(this)
        orderdetails_ll_order_totalamount_detailed!!.setOnClickListener(this)
        tv_see_orderdetail!!.setOnClickListener(this)

        // Dispatches each action-bar tap on the item's Key. Keys with no branch here fall through
        // to the empty else and do nothing.
        orderdetails_ll_orderaciotntextview!!.setOnOrderActionTextClickListenr(object : OrderActionTextView.OnOrderActionTextClickListenr {
            override fun onTextClick(textPositio: Int, item: OrderInfo.ActionInfo) {
                when (item.Key) {
                    PayOrder -> {

                    }

                    ContactCS -> {
                        startServiceImAc()
                    }

                    CancelOrder -> {
                        presenter.cancelOrder()
                    }

                    DeleteOrder -> {
                        presenter.delOrder()
                    }

                    SubmitTransport -> {
                        // The transport screen takes a list of ids, so the single order id is
                        // wrapped in a one-element list.
                        forward(Intent(this@MyOrderDetailsAc, SubmitTraportAc::class.java).putStringArrayListExtra("ORDERIDS", arrayListOf(mOrderId)))
                    }

                    ConfirmReceipt -> {
                        presenter.confirmReceipt()
                    }
                    // Filling and updating logistics open the same input screen with the order id.
                    UpdateLogistics, FillLogistics -> {
                        forward(Intent(this@MyOrderDetailsAc, InputLogisticsAc::class.java).putExtra("ORDER_ID", mOrderId))
                    }
                    ViewLogistics -> {
                        this@MyOrderDetailsAc.startLogisticsTrackingAc(mOrderId)
                    }

                    "" -> {

                    }

                    else -> {

                    }

                }
            }

        })
    }

    /**
     * Uses the type, id and title derived in updateOrderDetailsUi, so before the first load all
     * three extras are empty strings.
     */
    private fun startServiceImAc() {
        val intent = Intent(this, ServiceImAc::class.java)
        intent.putExtra("SERVICE_MSG_TYPE", mObjectType)
        intent.putExtra("SERVICE_MSG_ID", mObjectId)
        intent.putExtra("SERVICE_MSG_TITLE", mTitle)
        forward(intent)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.orderdetails_iv_isSensitivity -> {
                showToast("由此引起的报关及国际运送风险将由您自行承担")
            }
            R.id.orderdetails_ll_order_progress -> {
                forward(Intent(this, LanleLioOrderProcessesAc::class.java).putParcelableArrayListExtra("LANLELIO_PROCESSES", mLanleLioProcesses))
            }
            R.id.orderdetails_ll_order_totalamount_detailed -> {
                // Ignores the tap until a response exists, because the dialog needs it.
                productInfo ?: return
                if (orderFeeDetailsDialog == null) {
                    orderFeeDetailsDialog = OrderFeeDetailsDialog(this, productInfo!!)
                }
                // Keeps a second tap from reopening a dialog that is already showing.
                if (orderFeeDetailsDialog?.isShowing == false) {
                    orderFeeDetailsDialog?.show()
                }
            }
            R.id.tv_see_orderdetail -> {
                // Toggle example: when closed (false), a tap calls setTvSeeOrderDetail(true, "收起",
                // up arrow) and scrolls to the bottom. A second tap passes false and restores
                // "查看完整信息" with the down arrow.
                if (isSeeOrderDetail) {
                    setTvSeeOrderDetail(!isSeeOrderDetail, "查看完整信息", R.mipmap.icon_order_arrow_an)
                } else {
                    setTvSeeOrderDetail(!isSeeOrderDetail, "收起", R.mipmap.icon_order_arrow_up)
                    // The scroll is posted so it runs after layout has measured the newly visible
                    // list; scrolling at once would stop short of the new bottom.
                    orderdetail_scrollview.post {
                        orderdetail_scrollview.fullScroll(NestedScrollView.FOCUS_DOWN)
                    }
                }

            }
        }
    }

    /**
     * Applies the open or closed state: the second detail list's visibility, the link text and its
     * trailing arrow icon.
     */
    private fun setTvSeeOrderDetail(isSee: Boolean, seeDetail: String, def: Int) {
        val mSeeO = isSee
        isSeeOrderDetail = mSeeO
        orderdetails_orderflow_recyclerview_b!!.visibility = if (isSeeOrderDetail) View.VISIBLE else View.GONE
        tv_see_orderdetail!!.text = seeDetail
        val drawable = resources.getDrawable(def, null)
        // setCompoundDrawables draws nothing without bounds, so the icon is sized to its minimum
        // size first.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        tv_see_orderdetail.setCompoundDrawables(null, null, drawable, null)
    }


    override fun getLayoutId() =
            R.layout.activity_orderdetails

    /**
     * The presenter gets this activity as its view before it is returned.
     */
    override fun getP() = MyOrderDetailsPresenterImpl().apply {
        setView(this@MyOrderDetailsAc)
    }

    /**
     * Wraps whatever mOrderId holds when called, so requests made after initView carry the loaded
     * order's id.
     */
    fun getOrderActionRequestParams(): OrderActionRequest {
        return OrderActionRequest(mOrderId)
    }


    override fun updateOrderDetailsUi(orderDetails: MyOrderDetailsResponse) {
        // The response is stored before any early return, so productInfo is set even when the
        // screen closes.
        this.productInfo = orderDetails
        val order = orderDetails.Order ?: return
        // a type-3 order without status text is closed right away
        if (order.OrderType == 3 && order.OrderStatus == 0 && (order.OrderStatusText == null || order.OrderStatusText.isEmpty())) {
            finish()
            return
        }
        // Example: a type-1 order gets object type "0" and its first product's ProductId; type 2
        // gets "0" and the order id; type 3 gets "1" and the order id. Other types keep the
        // previous values.
        when (order.OrderType) {
            1 -> {
                val productId = order.OrderProductInfo?.ProductInfos?.get(0)?.ProductId ?: ""
                mObjectType = "0"
                mObjectId = productId
            }
            2 -> {
                mObjectType = "0"
                mObjectId = order.OrderId ?: ""
            }
            3 -> {
                mObjectType = "1"
                mObjectId = order.OrderId ?: ""
            }
        }
        mTitle = order.OrderProductInfo?.ProductInfos?.get(0)?.Title ?: ""
        // The progress row is shown only when there is at least one process. This matches the
        // check on mLanleLioProcesses below.
        if (order.LanlelioProcesses != null && order.LanlelioProcesses.size > 0) {
            orderdetails_ll_order_progress!!.visibility = View.VISIBLE
        } else {
            orderdetails_ll_order_progress!!.visibility = View.GONE
        }
        // Unusual orders get the gray header gradient; all others get the red one.
        if (order.IsUnusual) {
            orderdetails_ll_head_bg.background = resources.getDrawable(R.drawable.pic_bg_gray_jianbian)
        } else {
            orderdetails_ll_head_bg.background = resources.getDrawable(R.drawable.pic_bg_red_jianbian)
        }
        orderdetails_tv_orderstatus!!.text = "订单状态：${order.OrderStatusText}"
        orderdetails_tv_orderstatus_remark!!.text = order.OrderStatusRemark
        OrderTypeUtils.setOrderIconAndText(order.OrderType, item_myorder_group_tv_ordertype!!, item_myorder_group_iv_ordertype!!)
        // Type 1 shows the amount row and the fee-detail link; type 3 shows the amount row only;
        // type 2 hides both. Each type also sets its own amount label.
        when (order.OrderType) {
            1 -> {
                orderdetail_ll_order_total_amount!!.visibility = View.VISIBLE
                orderdetails_ll_order_totalamount_detailed!!.visibility = View.VISIBLE
                orderdetails_ll_order_totalamount!!.text = "实付金额"
            }
            2 -> {
                orderdetail_ll_order_total_amount!!.visibility = View.GONE
                orderdetails_ll_order_totalamount_detailed!!.visibility = View.GONE
                orderdetails_ll_order_totalamount!!.text = "订单总额"
            }
            3 -> {
                orderdetail_ll_order_total_amount!!.visibility = View.VISIBLE
                orderdetails_ll_order_totalamount_detailed!!.visibility = View.GONE
                orderdetails_ll_order_totalamount!!.text = "实付运费"
            }
        }

        orderdetails_ll_order_totalamount_detailed!!.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        // Formats FinalAmount with the currency string resource.
        orderdetails_tv_order_totalamount!!.text = getString(R.string.rmb_X, order.OrderProductInfo?.FinalAmount)
        // orderDetailTextInfos may be null; the lists below then get no adapter and show nothing.
        tv_see_orderdetail!!.visibility = if (order.OrderDetailTextInfos != null && order.OrderDetailTextInfos.size > 2) View.VISIBLE else View.GONE
        orderdetails_recyclerview_product.layoutManager = LinearLayoutManager(this)
        orderdetails_recyclerview_product.adapter = order.OrderProductInfo?.ProductInfos?.let {
            MyOrderChildAdapter(order.OrderType, it)
        }

        // the first two entries are always shown, the rest only in the expandable list
        if (order.OrderDetailTextInfos != null && order.OrderDetailTextInfos.size > 2) {
            // Collects entries 0 and 1 for the always-visible list, skipping either one if it is
            // null.
            val orderDetailTextInfos = arrayListOf<OrderInfo.OrderDetailTextInfo>()
            order.OrderDetailTextInfos.get(0)?.let {
                orderDetailTextInfos.add(it)
            }
            order.OrderDetailTextInfos.get(1)?.let {
                orderDetailTextInfos.add(it)
            }
            setDrderdetailsAdapter(orderDetailTextInfos, orderdetails_orderflow_recyclerview_a)
            // Removes the first two entries from the response's own list. Index 0 is removed twice
            // because the list shifts after the first removal, and productInfo's list no longer
            // holds those two entries.
            order.OrderDetailTextInfos.removeAt(0)
            order.OrderDetailTextInfos.removeAt(0)
            setDrderdetailsAdapter(order.OrderDetailTextInfos, orderdetails_orderflow_recyclerview_b)
        } else {
            setDrderdetailsAdapter(order.OrderDetailTextInfos, orderdetails_orderflow_recyclerview_a)
        }

        // Passes only actions whose key is not ViewOrder; a null ActionInfos passes null.
        orderdetails_ll_orderaciotntextview.init(0, order.ActionInfos?.filter {
            it.Key != ViewOrder
        })
        mLanleLioProcesses = order.LanlelioProcesses ?: arrayListOf()
        // The header progress row shows the first process's remark and time; with no processes,
        // the texts are left as they were.
        if (mLanleLioProcesses.size > 0) {
            orderdetails_tv_order_progress_name!!.text = mLanleLioProcesses[0].Remark
            orderdetails_tv_order_progress_time!!.text = mLanleLioProcesses[0].CreateTime
        }
    }

    /**
     * Gives a detail list a vertical layout and, when there is data, an adapter whose child click
     * copies that item's Value (empty if null) and shows a toast. A null list leaves the adapter
     * null.
     */
    private fun setDrderdetailsAdapter(orderDetailTextInfos: ArrayList<OrderInfo.OrderDetailTextInfo>?, orderdetailsOrderflowRecyclerview: RecyclerView?) {
        orderdetailsOrderflowRecyclerview!!.layoutManager = LinearLayoutManager(this)
        orderdetailsOrderflowRecyclerview.adapter = orderDetailTextInfos?.let {
            OrderFlowAdapter(it).apply {
                onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { _, _, position ->
                    copyToClipboard(getItem(position)?.Value ?: "")
                    showToast("已复制")
                }
            }
        }
    }
}
