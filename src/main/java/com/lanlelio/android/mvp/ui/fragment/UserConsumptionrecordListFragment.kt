/*
 * Shows a paged list of consumption records and loads it only once the fragment is both set up and
 * visible. The request bean comes in through the fragment arguments and is read back in onCreate.
 * initView and setUserVisibleHint both call setData, which runs loadData at most once. loadData
 * wires the list, its item clicks and the refresh/load-more listener, then asks the presenter for
 * page 1. The presenter answers through updateConsumptionRecordListUi. First loads and retries
 * report through the status-view transformer, pull gestures through the refresh transformer.
 */
package com.lanlelio.android.mvp.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.classic.common.MultipleStatusView
import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.MvpFragment
import com.lanlelio.android.mvp.contract.UserConsumptionrecordContract
import com.lanlelio.android.mvp.model.bean.requestbean.ConsumptionrecordRequest
import com.lanlelio.android.mvp.model.bean.responsebean.BillListResponse
import com.lanlelio.android.mvp.presenter.ConsumptionrecordPresenterImpl
import com.lanlelio.android.mvp.ui.activity.ConsumptionRecordDetailAc
import com.lanlelio.android.mvp.ui.adapter.BillAdapter
import com.lanlelio.android.rx.transformer.MultipleStatusViewTransformer
import com.lanlelio.android.rx.transformer.SmartRefreshTransformer
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

import io.reactivex.ObservableTransformer

import kotlinx.android.synthetic.main.fragment_bill.view.*

class UserConsumptionrecordListFragment : MvpFragment<ConsumptionrecordPresenterImpl>(),
    UserConsumptionrecordContract.View {
    companion object {
        /**
         * Stores the bean as a serializable under the same key that onCreate reads back.
         */
        fun getInstance(bean: ConsumptionrecordRequest): UserConsumptionrecordListFragment {
            val billListFragment = UserConsumptionrecordListFragment()
            val bundle = Bundle()
            bundle.putSerializable("LOANS_BEAN", bean)
            billListFragment.arguments = bundle
            return billListFragment
        }
    }

    var bean: ConsumptionrecordRequest? = null
    private var loadingMore = false

    // Each call builds a new presenter and binds it to this view.
    override fun getP(): ConsumptionrecordPresenterImpl {
        val consumptionrecordPresenterImpl = ConsumptionrecordPresenterImpl()
        consumptionrecordPresenterImpl.setView(this)
        return consumptionrecordPresenterImpl
    }

    override fun <VT : Any?> getMultipleStatusViewTransformer(): ObservableTransformer<VT, VT> {
        return MultipleStatusViewTransformer<VT>(mContentView?.findViewById<MultipleStatusView>(R.id.bill_multipleStatusView))
    }
    override fun <VT : Any?> getSmartRefreshTransformer(): ObservableTransformer<VT, VT> {
        return SmartRefreshTransformer<VT>(mContentView?.findViewById<SmartRefreshLayout>(R.id.bill_smartrefreshlayout))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The nullable cast yields null when there are no arguments or nothing under the key.
        bean = arguments?.getSerializable("LOANS_BEAN") as ConsumptionrecordRequest?
    }

    var mIsVisible = false
    var mIsInit = false
    // Becomes true once loadData has run against an existing view, so later visibility changes
    // don't reload.
    var mIsLoadOver = false

    // The 3 is passed to BillAdapter as given.
    val billAdapter = BillAdapter(3)
    private var pageNum: Int = 1
    var mTitle = ""

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        mIsInit = true
        setData()
    }

    // Swaps the request bean and reloads from page 1, reporting through the status-view
    // transformer.
    fun chageDate(data: ConsumptionrecordRequest) {
        bean = data
        pageNum = 1
        presenter.init(pageNum, getMultipleStatusViewTransformer())
    }

    override fun addListener() {
        super.addListener()
        // A retry from the status view restarts paging at page 1.
        mContentView?.findViewById<MultipleStatusView>(R.id.bill_multipleStatusView)?.setOnRetryClickListener(object :MultipleStatusView.OnRetryListener{
            override fun onClick(type: Int) {
                pageNum = 1
                presenter.init(pageNum, getMultipleStatusViewTransformer())
            }
        })
    }
    override fun updateConsumptionRecordListUi(bills: List<BillListResponse.Record>?) {
        // Clearing the flag lets the next load-more advance pageNum.
        loadingMore = false
        // A null or empty result shows the empty state and leaves the adapter untouched. Otherwise
        // setNewData replaces the adapter content with this list.
        if (bills.isNullOrEmpty()) {
            mContentView?.findViewById<MultipleStatusView>(R.id.bill_multipleStatusView)?.showEmpty()
        } else {
            billAdapter.setNewData(bills)
        }
    }

    // The visibility hint can arrive before initView, which is why setData checks mIsInit.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mIsVisible = isVisibleToUser
        setData()
    }

    private fun setData() {
        // All three must hold: the view is initialised, the fragment is visible and no load has
        // happened yet.
        if (!mIsInit || mIsLoadOver || !mIsVisible) {
            return
        }
        loadData()
    }

   fun loadData() {
       // If the content view is not there yet, nothing happens and mIsLoadOver stays false, so a
       // later setData can try again.
       mContentView?.run {
           mIsLoadOver = true
           bill_mRecyclerView.layoutManager = LinearLayoutManager(activity)
           bill_mRecyclerView.adapter = billAdapter.apply {
               setOnItemClickListener { _, view, position ->
                   val intent = Intent(activity, ConsumptionRecordDetailAc::class.java)
                   // Passes the tapped record to the detail screen under "MSGBEAN".
                   intent.putExtra("MSGBEAN", getItem(position))
                   forward(intent)
               }
           }

           pageNum = 1
           presenter.init(pageNum, getMultipleStatusViewTransformer())

           bill_smartrefreshlayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
               override fun onLoadmore(refreshlayout: RefreshLayout?) {
                   // Advance only if the last load-more delivered results, so a load-more after an
                   // unanswered one asks for the same page again.
                   if (!loadingMore) pageNum++
                   loadingMore = true
                   presenter.init(pageNum, getSmartRefreshTransformer())
               }
               override fun onRefresh(refreshlayout: RefreshLayout?) {
                   // A refresh resets paging. For example, after pages 1 to 3, a pull refreshes
                   // page 1, and the next load-more increments to 2.
                   pageNum = 1
                   loadingMore = false
                   presenter.init(pageNum, getSmartRefreshTransformer())
               }
           })
       }
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_bill
    }


}
