/*
 * Shows one status tab of the user's orders as a paged list with pull-to-refresh, and sends each
 * row action either to the presenter or to another screen. Loading is lazy by default: setData
 * calls loadData only once initView has built the view and setUserVisibleHint has reported the tab
 * as shown, and mIsLoadOver keeps that to one call. Row taps and action buttons first copy the
 * order id, the product or order object and the title into fields. startOrderDetails and
 * startServiceImAc read those fields, and getOrderActionRequestParams wraps the id, so they must
 * be set before these are called. Checked rows feed a bulk-submit bar, and EventBus events remove
 * rows or reload the list.
 */
package com.lanlelio.android.mvp.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.classic.common.MultipleStatusView
import com.lanlelio.android.R
import com.lanlelio.android.common.extensions.startLogisticsTrackingAc
import com.lanlelio.android.mvp.base.MvpFragment
import com.lanlelio.android.mvp.contract.MyOrderListContract
import com.lanlelio.android.mvp.evnetbus.RefreshOrderEvent
import com.lanlelio.android.mvp.model.bean.requestbean.OrderActionRequest
import com.lanlelio.android.mvp.model.bean.responsebean.MyOrderDetailsResponse
import com.lanlelio.android.mvp.model.bean.responsebean.MyOrderNaviResponse
import com.lanlelio.android.mvp.presenter.MyOrderListPresenterImpl
import com.lanlelio.android.mvp.ui.activity.InputLogisticsAc
import com.lanlelio.android.mvp.ui.activity.MyOrderDetailsAc
import com.lanlelio.android.mvp.ui.activity.ServiceImAc
import com.lanlelio.android.mvp.ui.activity.SubmitTraportAc
import com.lanlelio.android.mvp.ui.adapter.MyOrderGroupAdapter
import com.lanlelio.android.rx.transformer.MultipleStatusViewTransformer
import com.lanlelio.android.rx.transformer.SmartRefreshTransformer
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import io.reactivex.ObservableTransformer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The presenter comes from getP with this fragment as its view, and it reports results back
 * through updateListUi and the three success overrides.
 */
class MyOrderListFragment : MvpFragment<MyOrderListPresenterImpl>(), MyOrderListContract.View {
    companion object {
        /**
         * Packs the status and the lazy flag into the arguments Bundle, so they are kept when the
         * fragment is re-created; onCreate reads them back under the same keys.
         */
        fun getInstance(bean: MyOrderNaviResponse.Status, mIsLazy: Boolean = true): MyOrderListFragment {
            val fragment = MyOrderListFragment()
            val bundle = Bundle()
            bundle.putSerializable("LOANS_BEAN", bean)
            bundle.putBoolean("IS_LAZY", mIsLazy)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Null until onCreate. Its Status string picks tab-specific behaviour: "4" shows the check-all
     * bar, "2" shows the hint above a non-empty list, and "5" removes a row in place after receipt
     * is confirmed instead of reloading.
     */
    var bean: MyOrderNaviResponse.Status? =null

    /**
     * Adapter position of the last action button pressed; notifyAdapterData removes the row at
     * this position when the presenter reports success.
     */
    var currentPos: Int = 0//当前的pos
    /**
     * True from a load-more request until updateListUi runs, and cleared on refresh.
     */
    private var loadingMore: Boolean = false

    /**
     * mIsInit (view built), mIsVisible (tab shown) and mIsLoadOver (loadData already ran) together
     * gate the first lazy load in setData.
     */
    var mIsInit = false
    var mIsLoadOver = false
    var mIsVisible = false

    /**
     * Id of the order last tapped or acted on; it is empty when the item has no id. It is sent as
     * ORDER_ID and wrapped by getOrderActionRequestParams.
     */
    var mOrderId: String =""
    var mIsLazy:Boolean=true
    val mAdapter: MyOrderGroupAdapter = MyOrderGroupAdapter()

    private var pageNum =1//页数
    var mTitle: String = "" //客服聊天标题
    var mObjectId: String = ""//ID
    var mObjectType: String = ""//类型标识

    /**
     * Rebuilt from the checked rows on every setCheckAllChecked call and sent by the commit
     * button; an order without an id adds an empty string.
     */
    var mOrderIds: ArrayList<String> = arrayListOf()//订单id

    /**
     * Registers this fragment as the presenter's view at the moment the presenter is created.
     */
    override fun getP() = MyOrderListPresenterImpl().apply { setView(this@MyOrderListFragment) }

    /**
     * Ties a request to the multiple status view; it is used for the first page and for retry.
     */
    override fun <VT : Any?> getMultipleStatusViewTransformer(): ObservableTransformer<VT, VT> =
        MultipleStatusViewTransformer<VT>(mContentView?.findViewById(R.id.myorder_multipleStatusView))

    /**
     * Ties a request to the refresh layout; it is used for pull-to-refresh and load-more requests.
     */
    override fun <VT : Any?> getSmartRefreshTransformer(): ObservableTransformer<VT, VT> =
        SmartRefreshTransformer<VT>(mContentView?.findViewById(R.id.myorder_smartrefreshlayout))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to lazy loading and a null bean.
        mIsLazy = arguments?.getBoolean("IS_LAZY")?:true
        bean = arguments?.getSerializable("LOANS_BEAN") as MyOrderNaviResponse.Status?
    }

    override fun initView(savedInstanceState: Bundle?,  rootView: View) {
        // Registered here and unregistered in onDestroyView, so the subscription lasts only as
        // long as the view.
        EventBus.getDefault().register(this)
        // Set before setData, so a tab that is already visible loads at once.
        mIsInit = true
        setData()
        // Only status "4" shows the check-all bar for bulk submission.
        if (bean?.Status=="4"){
            rootView.findViewById<LinearLayout>(R.id.myorder_ll_checkall).visibility=View.VISIBLE
        }else{
            rootView.findViewById<LinearLayout>(R.id.myorder_ll_checkall).visibility=View.GONE
        }
    }

    override fun addListener() {
        super.addListener()
        mContentView?.let {
            it.findViewById<CheckBox>(R.id.myorder_cb_checkall).setOnClickListener { _ ->
                //点击全选CheckBox
                val cb = it.findViewById<CheckBox>(R.id.myorder_cb_checkall)
                // Applies the check-all box's new state to the rows; the count and the id list are
                // rebuilt in setCheckAllChecked.
                mAdapter.setCheckAll(cb.isChecked)
            }

            // Opens bulk transport submission with the ids gathered by setCheckAllChecked; that
            // method disables this button while no order is checked.
            it.findViewById<Button>(R.id.myorder_btn_commit).setOnClickListener(object :View.OnClickListener{
                override fun onClick(p0: View?) {
                    forward(Intent(activity, SubmitTraportAc::class.java).apply {
                        putStringArrayListExtra("ORDERIDS",mOrderIds)
                    })
                }
            })

            it.findViewById<MultipleStatusView>(R.id.myorder_multipleStatusView).setOnRetryClickListener(object :MultipleStatusView.OnRetryListener{
                override fun onClick(i: Int) {
                    // Retry always reloads page 1 through the status view, whatever pageNum holds.
                    presenter.init(1,getMultipleStatusViewTransformer())
                }
            })

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_myorder
    }

    override fun updateListUi(categorys: MutableList<MyOrderDetailsResponse.OrderInfo>) {
       mContentView?.let{
           // Clears the flag, so the next load-more moves pageNum forward.
           loadingMore=false
           if (categorys.isNotEmpty()) {
               if (bean?.Status == "2"){
                   mContentView?.findViewById<TextView>(R.id.myorder_tv_hint)?.visibility=View.VISIBLE
               }else{
                   mContentView?.findViewById<TextView>(R.id.myorder_tv_hint)?.visibility=View.GONE
               }
               mAdapter.setNewData(categorys)
           } else {
               mContentView?.findViewById<TextView>(R.id.myorder_tv_hint)?.visibility=View.GONE
               mContentView?.findViewById<MultipleStatusView>(R.id.myorder_multipleStatusView)?.showEmpty()
           }
       }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The pager calls this when the tab is shown or hidden, and each change tries the lazy
        // load again.
        mIsVisible = isVisibleToUser
        setData()
    }

    /**
     * Lazy mode loads once, on the first call where the view exists and the tab is visible.
     * Non-lazy mode calls loadData on every call, including every visibility change, although
     * loadData does nothing until mContentView exists.
     */
    private fun setData() {
        if (mIsLazy) {
            if (mIsInit && !mIsLoadOver && mIsVisible) {
                loadData()
            }
        } else {
            loadData()
        }
    }

    fun loadData() {
        mContentView?.let {
            // Marked first, so setData never starts a second lazy load.
            mIsLoadOver = true
            it.findViewById<RecyclerView>(R.id.myorder_mRecyclerView).layoutManager=LinearLayoutManager(activity)

            mAdapter.setEmptyView(View.inflate(activity, R.layout.layout_empty_view, null))
            mAdapter.setOnItemClickListener { adapter, view, position ->//item点击事件
                        run{
                            // An item tap copies the id and the object fields, then opens the
                            // detail screen.
                            mOrderId = mAdapter.getItem(position)?.OrderId?:""
                        }
                        // These fields are read by startOrderDetails.
                        setOrderObject(mAdapter.getItem(position))
                run {
                    startOrderDetails()
                }
            }

            // The row checkbox toggles that row's checked flag in the adapter.
            mAdapter.setOnItemChildClickListener { _, _, position ->//checkBox点击事件
                mAdapter.setPosChecked(position)
            }

            // onOrderCheck recounts the selection. onOrderActionClick picks a case by the action's
            // Key string, and any key not listed does nothing.
            mAdapter.setOnOrderCheckAndOrderActionListener(object :MyOrderGroupAdapter.OnOrderCheckAndActionListener{
                override fun onOrderCheck() {
                    setCheckAllChecked()
                }
                @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
                override fun onOrderActionClick(pos:Int,orderActionInfo: MyOrderDetailsResponse.OrderInfo.ActionInfo) {
                    // Stored before the dispatch, so notifyAdapterData can remove this row once
                    // cancel, delete or confirm succeeds.
                    currentPos = pos
                    run { mOrderId = mAdapter?.getItem(pos)?.OrderId?:"" }
                    when(orderActionInfo.Key){
                        "ViewOrder"->{ //跳详情
                            setOrderObject(mAdapter.getItem(pos))
                            startOrderDetails()
                        }
                        "CancelOrder"->{//取消订单
                            // No argument is passed here; the mOrderId set above is what
                            // getOrderActionRequestParams returns.
                            presenter.cancelOrder()
                        }
                        "DeleteOrder"->{ //删除订单
                             presenter.delOrder()
                        }
                        "ContactCS"->{//联系客服
                            startServiceImAc(mAdapter.getItem(pos))
                        }
                        "FillLogistics","UpdateLogistics"->{  //填写物流
                            forward(Intent(activity,InputLogisticsAc::class.java).apply {
                                putExtra("ORDER_ID",mOrderId)
                            })
                        }
                        "SubmitTransport"->{//提交运输
                            // Submits only this one order, unlike the bulk button, which sends
                            // mOrderIds.
                            forward(Intent(activity,SubmitTraportAc::class.java).apply {
                                putStringArrayListExtra("ORDERIDS",arrayListOf(mAdapter?.getItem(pos)?.OrderId?:""))
                            })
                        }
                        "ViewLogistics"->{  //查看物流
                            it.context.startLogisticsTrackingAc(mOrderId)
                        }
                        "ConfirmReceipt"->{ //确认收货
                            presenter.confirmReceipt()
                        }
                    }
                }
            })
            it.findViewById<RecyclerView>(R.id.myorder_mRecyclerView).let {
                it.adapter = mAdapter
            }
            // The first page goes through the status view, so loading, empty and error states are
            // shown.
            presenter.init(1,getMultipleStatusViewTransformer())
            it.findViewById<SmartRefreshLayout>(R.id.myorder_smartrefreshlayout).let {
                it.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener{
                    override fun onLoadmore(refreshlayout: RefreshLayout?) {
                        // Advance only if the last load-more delivered results, so a load-more after an
                        // unanswered one asks for the same page again.
                        if (!loadingMore) pageNum++
                        loadingMore = true
                        presenter.init(pageNum,getSmartRefreshTransformer())
                    }
                    override fun onRefresh(refreshlayout: RefreshLayout?) {
                        // Refresh restarts at page 1 and clears loadingMore. For example, with
                        // pageNum at 3, a refresh sets it to 1, and the next load-more asks for
                        // page 2.
                        pageNum=1
                        loadingMore = false
                        presenter.init(pageNum,getSmartRefreshTransformer())
                    }
                })
            }
        }
    }

    //客服
    private fun startServiceImAc(bean:MyOrderDetailsResponse.OrderInfo?){
        // Refreshes the object fields from this item before the intent is built.
        setOrderObject(bean)
        forward(Intent(activity, ServiceImAc::class.java).apply {
            putExtra("SERVICE_MSG_TYPE",mObjectType)
            putExtra("SERVICE_MSG_ID",mObjectId)
            putExtra("SERVICE_MSG_TITLE",mTitle)
        })
    }

    /**
     * Sets the object (product or order) and the title that the detail and service screens are
     * opened with. For orderType 1 the object is the first product, which assumes productInfos
     * has at least one entry.
     */
    private fun setOrderObject(bean:MyOrderDetailsResponse.OrderInfo?){
        when(bean?.OrderType){
            1 -> {  //1-关联商品,2-采购下单,3-拼单
                mObjectType="0"
                mObjectId=bean?.OrderProductInfo?.ProductInfos?.get(0)?.ProductId?:""
            }
            2->{
                mObjectId=bean?.OrderId?:""
                mObjectType="0"
            }
            3->{
                mObjectId=bean?.OrderId?:""
                mObjectType="1"
            }
        }
        // The title always comes from the first product, whatever the order type. An OrderType
        // other than 1 to 3 keeps the previous mObjectId and mObjectType.
        mTitle= bean?.OrderProductInfo?.ProductInfos?.get(0)?.Title?:""
    }

    //订单详情
    private fun startOrderDetails(){
         // Reads mOrderId, mObjectType, mObjectId and mTitle as they stand, so callers set them
         // first.
         forward(Intent(activity, MyOrderDetailsAc::class.java).apply {
             putExtra("ORDER_ID",mOrderId)
             putExtra("SERVICE_MSG_TYPE",mObjectType)
             putExtra("SERVICE_MSG_ID",mObjectId)
             putExtra("SERVICE_MSG_TITLE",mTitle)
         })
    }

    /////////////////////////////////////////批量操作////////////////////////////////////////////////
    @SuppressLint("SetTextI18n")
    fun setCheckAllChecked() {
        // Recounts from the adapter's data on every call: num2 is the number of checked orders and
        // num the number of products across them. For example, two of three orders checked,
        // holding 1 and 3 products, give num=4, num2=2, the label "已选(2)" and an unchecked
        // check-all box.
        var num = 0//计算商品数量
        var num2=0//计算选中的订单
        mOrderIds.clear()//订单id
        for (info in mAdapter.data) {
            if (info.isChecked) { //判断订单是否被选中,是则累加

                num2++
                num += info.OrderProductInfo?.ProductInfos?.size?:0

                mOrderIds.add(info.OrderId?:"")
            }
        }

        mContentView?.let {
            // Shows all-selected only when every row is checked. With an empty list, 0 == 0 counts
            // as all selected, so the label reads "全选(0)".
            if (num2 == mAdapter.data.size) { //判断item是否全部被选中,是则改变全选CheckBox的文字和状态
                it.findViewById<CheckBox>(R.id.myorder_cb_checkall).text = "全选($num2)"
            } else {
                it.findViewById<CheckBox>(R.id.myorder_cb_checkall).text = "已选($num2)"
            }
            if (num2 != 0) { //判断是否有选中的订单
                it.findViewById<TextView>(R.id.myorder_tv_productnum).visibility=View.VISIBLE
                it.findViewById<TextView>(R.id.myorder_tv_productnum).text = Html.fromHtml("共<font color=#ff6e6e>$num</font>件商品，<font color=#ff6e6e>$num2</font>项订单")
                it.findViewById<Button>(R.id.myorder_btn_commit).setBackgroundResource(R.drawable.btn_ff6e6e_border_corners20)
                it.findViewById<Button>(R.id.myorder_btn_commit).isEnabled=true
            } else {
                // With nothing checked, the commit button is disabled and greyed, and the count
                // line is blanked but keeps its space in the layout (INVISIBLE).
                it.findViewById<Button>(R.id.myorder_btn_commit).isEnabled=false
                it.findViewById<Button>(R.id.myorder_btn_commit).setBackgroundResource(R.drawable.btn_e0_border_corners20)
                with(it.findViewById<TextView>(R.id.myorder_tv_productnum)) {
                    text = null
                    visibility=View.INVISIBLE
                }
            }
            it.findViewById<CheckBox>(R.id.myorder_cb_checkall).isChecked = num2 == mAdapter.data.size
        }
    }

    override fun cancelOrderSuccess() {
        // Each success callback removes the row at currentPos and shows a toast.
        notifyAdapterData("订单已取消")
    }

    override fun delOrderSuccess() {
        notifyAdapterData("删除订单成功")
    }

    override fun confirmReceiptSuccess() {
        // Status "5" removes only this row; any other tab resets pageNum and reloads page 1 with
        // the progress transformer.
        if (bean?.Status == "5"){
            notifyAdapterData("订单确认收货成功")
        }else{
            pageNum=1
            presenter.init(1,getProgressTransformer())
            showToast("订单确认收货成功")
        }

    }

    fun getOrderActionRequestParams(): OrderActionRequest {
        // Wraps mOrderId, the id set by the last item tap or action click.
        return OrderActionRequest(mOrderId)
    }

    fun notifyAdapterData(msg:String){
        if (mAdapter!=null){
            mAdapter.data.removeAt(currentPos)
            mAdapter.notifyItemRemoved(currentPos)
            // Rebinds the rows that shifted up after the removal, so handlers that take a position
            // get their new indexes.
            mAdapter.notifyItemRangeChanged(currentPos, mAdapter.data.size)
        }
        showToast(msg)
    }

    /**
     * Runs on the main thread and matches rows by OrderId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deleteOrderEventEvent(event: RefreshOrderEvent) {

        if (mAdapter!=null){
            mAdapter.data.forEachIndexed { index, orderInfo ->
                if (event.id.equals(orderInfo.OrderId)) {
                    // A "delete" event removes the matching row and returns at once, so the loop
                    // does not go on over the changed list.
                    if ("delete" == event.type) {
                        //从adapter中移除，然后刷新列表
                        mAdapter.data.remove(orderInfo)
                        mAdapter.notifyItemRemoved(index)
                        mAdapter.notifyItemRangeChanged(index, mAdapter.data.size)
                        return
                    } else {
                        // For any other event type, status "5" removes the row as delete does, and
                        // any other tab resets pageNum and reloads page 1.
                        if (bean?.Status=="5"){
                            mAdapter.data.remove(orderInfo)
                            mAdapter.notifyItemRemoved(index)
                            mAdapter.notifyItemRangeChanged(index, mAdapter.data.size)
                            return
                        }else{
                            pageNum=1
                            presenter.init(1,getProgressTransformer())
                        }
                    }
                }
            }
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this)
    }
}
