/*
 * Lists recharge records (BillListResponse.Record) from BillPresenterImpl in a RecyclerView and
 * lets the user open a refund request for a record. initView calls setData, which calls loadData
 * straight away; the visibility hint is only recorded. loadData wires the adapter and its
 * remark-tap handler, requests page 1 through the status view, and installs refresh and load-more
 * handlers that use the refresh layout's transformer. Results come back through
 * updateRechargeListUi, and a successful return from the refund screen reloads page 1 via
 * onActivityResult.
 */
package com.lanlelio.android.mvp.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.classic.common.MultipleStatusView
import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.MvpFragment
import com.lanlelio.android.mvp.contract.BillListContract
import com.lanlelio.android.mvp.model.bean.responsebean.BillListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.CouponResponse
import com.lanlelio.android.mvp.presenter.BillPresenterImpl
import com.lanlelio.android.mvp.ui.activity.ApplyRefundAc
import com.lanlelio.android.mvp.ui.adapter.BillAdapter
import com.lanlelio.android.rx.transformer.MultipleStatusViewTransformer
import com.lanlelio.android.rx.transformer.SmartRefreshTransformer
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

import io.reactivex.ObservableTransformer

class RechargeListFragment : MvpFragment<BillPresenterImpl>(), BillListContract.View {

    /**
     * 业务相关
     */
    private val billAdapter = BillAdapter(1)
    /**
     * Page last requested through initRechagre; retry, refresh, the initial load and a successful
     * refund result all reset it to 1.
     */
    private var pageNum = 1
    /**
     * Set when load-more fires and cleared when results arrive or on refresh; while it is set,
     * repeated load-mores keep the same pageNum.
     */
    private var loadingMore = false
    var mIsVisible = false
    var mIsLoadOver = false
    var mIsinitRechagre = false
    /**
     * Exposes the adapter to callers outside the fragment.
     */
    fun getBillAdapter(): BillAdapter {
        return billAdapter
    }

    override fun getP(): BillPresenterImpl {
        val mPresenter = BillPresenterImpl()
        mPresenter.setView(this)
        return mPresenter
    }

    /**
     * The status view is looked up on each call; null is handed to the transformer when
     * mContentView is missing.
     */
    override fun <VT : Any?> getMultipleStatusViewTransformer(): ObservableTransformer<VT, VT> {
        return MultipleStatusViewTransformer(mContentView?.findViewById<MultipleStatusView>(R.id.bill_multipleStatusView))
    }

    override fun <VT : Any?> getSmartRefreshTransformer(): ObservableTransformer<VT, VT> {
        return SmartRefreshTransformer(mContentView?.findViewById<SmartRefreshLayout>(R.id.bill_smartrefreshlayout))
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        mIsinitRechagre = true
        setData()
    }

    override fun addListener() {
        super.addListener()
        mContentView?.findViewById<MultipleStatusView>(R.id.bill_multipleStatusView)
            ?.setOnRetryClickListener(object : MultipleStatusView.OnRetryListener {
                override fun onClick(id: Int) {
                    pageNum = 1
                    presenter.initRechagre(pageNum, this@RechargeListFragment.getMultipleStatusViewTransformer())
                }
            })
    }

    override fun updateRechargeListUi(bills: List<BillListResponse.Record>?) {
        loadingMore = false
        // A null or empty list shows the empty state; otherwise the list replaces the adapter's
        // contents through setNewData rather than being appended.
        if (bills?.isEmpty() == false) {
            billAdapter.setNewData(bills)
        } else {
            mContentView?.findViewById<MultipleStatusView>(R.id.bill_multipleStatusView)?.showEmpty()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Only records visibility; loading in this fragment does not depend on it.
        mIsVisible = isVisibleToUser
    }

    private fun setData() {
        // Calls loadData every time, without checking mIsVisible or mIsLoadOver.
        loadData()
    }

    fun loadData() {
        // Does nothing when the content view is absent.
        mContentView?.let {
            mIsLoadOver = true
            it.findViewById<RecyclerView>(R.id.bill_mRecyclerView).layoutManager = LinearLayoutManager(activity)
            it.findViewById<RecyclerView>(R.id.bill_mRecyclerView).adapter = billAdapter
            // Only taps on item_bill_tv_remark are handled; the tapped row's ID goes to
            // ApplyRefundAc as "RECORDID" with request code 1, which onActivityResult matches, and
            // the extra is null if getItem returns null.
            billAdapter.setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.item_bill_tv_remark -> {
                        // 申请退款
                        startActivityForResult(
                            Intent(activity, ApplyRefundAc::class.java).putExtra(
                                "RECORDID",
                                billAdapter.getItem(
                                    position
                                )?.ID
                            ), 1
                        )
                    }
                }
            }
            // The initial load always starts at page 1 behind the status view.
            pageNum = 1
            presenter.initRechagre(pageNum, getMultipleStatusViewTransformer())
            it.findViewById<SmartRefreshLayout>(R.id.bill_smartrefreshlayout)
                .setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
                    override fun onLoadmore(refreshlayout: RefreshLayout?) {
                        // Advance only if the last load-more delivered results, so a load-more after an
                        // unanswered one asks for the same page again.
                        if (!loadingMore) pageNum++
                        loadingMore = true
                        presenter.initRechagre(pageNum, getSmartRefreshTransformer())
                    }

                    // Refresh goes back to page 1 and clears loadingMore, so the next load-more
                    // requests page 2.
                    override fun onRefresh(refreshlayout: RefreshLayout?) {
                        pageNum = 1
                        loadingMore = false
                        presenter.initRechagre(pageNum, getSmartRefreshTransformer())
                    }
                })
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_bill
    }

    companion object {

        /**
         * 参数列表
         */
        fun getInstance(bean: CouponResponse): RechargeListFragment {
            val fragment = RechargeListFragment()
            val bundle = Bundle()
            // Stores the coupon bean in the fragment arguments under "LOANS_BEAN".
            bundle.putSerializable("LOANS_BEAN", bean)
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK for request code 1 triggers a reload; a cancelled return leaves the list
        // as it is.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Example: the user submits a refund, ApplyRefundAc returns RESULT_OK, pageNum
                // drops from, say, 3 to 1, and page 1 is fetched again behind the status view.
                1 -> {
                    pageNum = 1
                    presenter.initRechagre(pageNum, getMultipleStatusViewTransformer())
                }
            }
        }
    }
}
