/*
 * Shows a paged list of refund bill records, loading them through BillPresenterImpl and receiving
 * the results back through the BillListContract.View callbacks. The refund status goes in through
 * getInstance's arguments and is read back in onCreate. initView calls loadData, which binds the
 * list and its cancel control, requests page 1 and registers the refresh and load-more listener.
 * Presenter replies arrive in updateRefundBillListUi and cancelApplyRefundSuccess. The pageNum and
 * loadingMore fields are shared by the retry, refresh, load-more and cancel paths, and each path
 * resets or advances the page before it calls initRefund.
 */
package com.lanlelio.android.mvp.ui.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.classic.common.MultipleStatusView
import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.MvpFragment
import com.lanlelio.android.mvp.contract.BillListContract
import com.lanlelio.android.mvp.model.bean.responsebean.BillListResponse
import com.lanlelio.android.mvp.presenter.BillPresenterImpl
import com.lanlelio.android.mvp.ui.adapter.BillAdapter
import com.lanlelio.android.rx.transformer.MultipleStatusViewTransformer
import com.lanlelio.android.rx.transformer.SmartRefreshTransformer
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

import io.reactivex.ObservableTransformer

class RefundListFragment : MvpFragment<BillPresenterImpl>(), BillListContract.View {

    /**
     * Recharge results are only passed to the base implementation; this screen acts only on refund
     * results.
     */
    override fun updateRechargeListUi(rechargeList: List<BillListResponse.Record>?) {
        super.updateRechargeListUi(rechargeList)

    }

    /**
     * Position of the last item whose cancel control was tapped, set just before cancelApplyRefund
     * is called.
     */
    var mPos: Int = 0
    var mIsVisible = false
    var mIsLoadOver: Boolean = false
    var mIsinitRefund: Boolean = false
    /**
     * Refund status taken from the arguments, or "2" when none was given.
     */
    var status: String = "2"
    companion object {
        /**
         * Stores the status under "REFUND_STATUS", the same key that onCreate reads back.
         */
        fun getInstance(status: String):RefundListFragment{
            val f = RefundListFragment()
            val b = Bundle()
            b?.putSerializable("REFUND_STATUS", status)
            f?.arguments = b
            return f
        }
    }
    override fun getP(): BillPresenterImpl {
        // Each call makes a new presenter that has this fragment bound as its view.
        return BillPresenterImpl().apply {
            setView(this@RefundListFragment)
        }
    }
    /**
     * 获取多个状态的View传换器
     */
    override fun <VT> getMultipleStatusViewTransformer(): ObservableTransformer<VT, VT> {
        // The status view is looked up on every call, so it is null until mContentView exists.
        return MultipleStatusViewTransformer(mContentView?.findViewById(R.id.bill_multipleStatusView))
    }

    /**
     * 获取SmartRefresh传换器
     */
    override fun <VT> getSmartRefreshTransformer(): ObservableTransformer<VT, VT> {
        return SmartRefreshTransformer(mContentView?.findViewById(R.id.bill_smartrefreshlayout))
    }

    //适配器
    val billAdapter: BillAdapter = BillAdapter(2)

    override fun getLayoutId(): Int { return R.layout.fragment_bill }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        status = arguments?.getString("REFUND_STATUS") ?: "2"
    }
    /**
     * Marks the refund list as initialised and then starts the first load.
     */
    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        mIsinitRefund = true
        setData()
    }
    override fun addListener() {
        super.addListener()
        mContentView?.findViewById<MultipleStatusView>(R.id.bill_multipleStatusView)?.let {
            it.setOnRetryClickListener(object : MultipleStatusView.OnRetryListener {
                //加载失败重试
                override fun onClick(p0: Int) {
                    // Retry restarts from page 1 and sends progress and errors through the
                    // status-view transformer.
                    pageNum = 1
                    presenter.initRefund(pageNum, getMultipleStatusViewTransformer())
                }
            })
        }

    }



    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mIsVisible = isVisibleToUser

    }
    private fun setData() {
        loadData()
    }
    /**
     * Does nothing while mContentView is null; otherwise it binds the list, requests page 1 and
     * registers the listeners.
     */
    fun loadData(){
        if (mContentView != null) {
            mIsLoadOver = true
            // The layout manager is set before the adapter is attached below.
            mContentView?.findViewById<RecyclerView>(R.id.bill_mRecyclerView)?.layoutManager = LinearLayoutManager(activity)
            mContentView?.findViewById<RecyclerView>(R.id.bill_mRecyclerView)?.apply {
                //item子控件的点击监听
                billAdapter.setOnItemChildClickListener { _, view, position ->

                    when (view?.id) {
                        R.id.item_bill_tv_remark -> {
                            //撤销
                            mPos = position
                            // Cancels the tapped record's refund by its RefundRequestId, sending
                            // an empty string when the item or its id is null.
                            presenter.cancelApplyRefund(billAdapter.getItem(position)?.RefundRequestId ?:"")
                        }
                        else -> {
                        }
                    }

                }
            }?.adapter = billAdapter
            // The first load always asks for page 1 through the status-view transformer.
            pageNum = 1
            presenter.initRefund(pageNum, getMultipleStatusViewTransformer())
            mContentView?.findViewById<SmartRefreshLayout>(R.id.bill_smartrefreshlayout)?.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
                //加载更多
                override fun onLoadmore(refreshlayout: RefreshLayout?) {
                    // Advance only if the last load-more delivered results, so a load-more after an
                    // unanswered one asks for the same page again.
                    if (!loadingMore) pageNum++
                    loadingMore = true
                    // For example, from page 1 the first load-more requests page 2, and a second
                    // load-more before updateRefundBillListUi clears loadingMore requests page 2
                    // again.
                    presenter.initRefund(pageNum, getSmartRefreshTransformer())
                }
                //更新
                override fun onRefresh(refreshlayout: RefreshLayout?) {
                    // Refresh goes back to page 1 and clears loadingMore, so the next load-more
                    // advances to page 2.
                    pageNum = 1
                    loadingMore = false
                    presenter.initRefund(pageNum, getSmartRefreshTransformer())
                }
            })
        }
    }
    /**
     * Clears loadingMore so the next load-more moves on a page; a null or empty list shows the
     * status view's empty state and leaves the adapter untouched.
     */
    override fun updateRefundBillListUi(refundBill: List<BillListResponse.Record>?) {
        loadingMore = false
        if (!refundBill.isNullOrEmpty()) {
            billAdapter.setNewData(refundBill)
        } else
            mContentView?.findViewById<MultipleStatusView>(R.id.bill_multipleStatusView)?.showEmpty()
    }
    fun cancelApplyRefundSuccess(isSuccess:Boolean){
        if (isSuccess){
            // A successful cancel reloads page 1 so that the list reflects the change.
            pageNum = 1
            presenter.initRefund(pageNum, getSmartRefreshTransformer())
        } else{
            showToast("")
        }
    }
    /**
     * Page most recently requested; the retry, refresh, load-more and cancel paths all read or
     * write it.
     */
    private var pageNum: Int = 1
    /**
     * True from a load-more until updateRefundBillListUi runs.
     */
    private var loadingMore: Boolean = false
}
