/*
 * Shows one coupon category's coupons in a paged, pull-to-refresh list, and loads it only once the
 * fragment is both laid out and visible. initView and setUserVisibleHint each record their half of
 * that condition and call setData, so whichever comes last triggers loadData. After that,
 * mIsLoadOver blocks any further call. loadData wires the RecyclerView, requests page 1 and
 * installs the refresh and load-more handlers. The presenter answers through updateListUi, which
 * also clears the flag that decides whether the next load-more advances pageNum.
 */
package com.lanlelio.android.mvp.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.classic.common.MultipleStatusView
import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.MvpFragment
import com.lanlelio.android.mvp.contract.CouponCategoryListContract
import com.lanlelio.android.mvp.model.bean.responsebean.CouponCategoryListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.CouponResponse
import com.lanlelio.android.mvp.presenter.CouponListPresenterImpl
import com.lanlelio.android.mvp.ui.adapter.PayCouponAdapter
import com.lanlelio.android.rx.transformer.MultipleStatusViewTransformer
import com.lanlelio.android.rx.transformer.SmartRefreshTransformer
import com.lanlelio.android.view.LinearLayoutDividerItemDecorationTop
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import io.reactivex.ObservableTransformer

/**
 * 优惠券-券种
 */
class CouponCategoryListFragment : MvpFragment<CouponListPresenterImpl>(),
    CouponCategoryListContract.View {
    var mIsVisible: Boolean = false//当前Fragment是否可见
    var mIsInit: Boolean = false//是否与View建立起映射关系
    /**
     * Set at the start of loadData, so the one-time setup and the first request never run twice,
     * even when visibility toggles again.
     */
    var mIsLoadOver: Boolean = false
    /**
     * True from a load-more request until updateListUi delivers a result; onRefresh also clears
     * it.
     */
    private var loadingMore = false
    val payCouponAdapter = PayCouponAdapter()
    /**
     * Page index for the next request, starting at 1.
     */
    private var pageNum: Int = 1


    companion object {

        fun getInstance(bean: CouponResponse): CouponCategoryListFragment {
            val fragment = CouponCategoryListFragment()
            val bundle = Bundle()
            bundle.putSerializable("LOANS_BEAN", bean)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getP(): CouponListPresenterImpl {
        return CouponListPresenterImpl().apply {
            view = this@CouponCategoryListFragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_couponcategory
    }

    /**
     * Looks the status view up in mContentView on every call; with no content view the transformer
     * receives null.
     */
    override fun <VT : Any?> getMultipleStatusViewTransformer(): ObservableTransformer<VT, VT> {
        return MultipleStatusViewTransformer(
            mContentView?.findViewById<MultipleStatusView>(R.id.couponcategory_multipleStatusView)
        )
    }

    override fun <VT : Any?> getSmartRefreshTransformer(): ObservableTransformer<VT, VT> {
        return SmartRefreshTransformer(
            mContentView?.findViewById<SmartRefreshLayout>(R.id.couponcategory_smartrefreshlayout)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        mIsInit = true
        setData()
    }

    override fun addListener() {
        super.addListener()
        mContentView?.findViewById<MultipleStatusView>(R.id.couponcategory_multipleStatusView)
            ?.setOnRetryClickListener(object : MultipleStatusView.OnRetryListener{
                override fun onClick(position: Int) {
                    // Retry always asks for page 1 through the status-view transformer, the same
                    // call loadData makes first.
                    presenter.init(1, getMultipleStatusViewTransformer())
                }
            })
    }

    override fun updateListUi(categorys: List<CouponCategoryListResponse.CouponInfo>) {
        loadingMore = false
        // An empty or null answer shows the empty state and leaves the adapter's earlier items in
        // place.
        if (!categorys.isNullOrEmpty()) {
            payCouponAdapter.setNewData(categorys)
        } else {
            mContentView?.findViewById<MultipleStatusView>(R.id.couponcategory_multipleStatusView)?.showEmpty()
        }
    }

    /**
     * This may run before initView; setData then does nothing, and initView's own setData call
     * starts the load later.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mIsVisible = isVisibleToUser
        setData()
    }

    private fun setData() {
        if (mIsInit && !mIsLoadOver && mIsVisible) {
            loadData()
        }
    }

    fun loadData() {
        mIsLoadOver = true
        // With no content view nothing is set up, but mIsLoadOver is already true, so later
        // setData calls do not start it again.
        mContentView?.let { contentView ->
            contentView.findViewById<RecyclerView>(R.id.couponcategory_mRecyclerView).layoutManager =
                LinearLayoutManager(activity)
            contentView.findViewById<RecyclerView>(R.id.couponcategory_mRecyclerView).adapter = payCouponAdapter
            //recyclerView 添加分割线
            contentView.findViewById<RecyclerView>(R.id.couponcategory_mRecyclerView).addItemDecoration(
                LinearLayoutDividerItemDecorationTop(
                    activity, null, 10f,
                    contentView.resources.getColor(R.color.color_home_bg)
                )
            )
            // The first page goes through the status-view transformer; requests from the refresh
            // listener below go through the refresh-layout transformer instead.
            presenter.init(1, getMultipleStatusViewTransformer())
            contentView.findViewById<SmartRefreshLayout>(R.id.couponcategory_smartrefreshlayout)
                .setOnRefreshLoadmoreListener(object :
                    OnRefreshLoadmoreListener {
                    override fun onLoadmore(refreshlayout: RefreshLayout?) {
                        // Advance only if the last load-more delivered results, so a load-more after an
                        // unanswered one asks for the same page again.
                        if (!loadingMore) pageNum++
                        loadingMore = true
                        presenter.init(pageNum, getSmartRefreshTransformer())
                    }

                    override fun onRefresh(refreshlayout: RefreshLayout?) {
                        // A refresh restarts at page 1 and clears loadingMore, so the next
                        // load-more moves pageNum from 1 to 2.
                        pageNum = 1
                        loadingMore = false
                        presenter.init(pageNum, getSmartRefreshTransformer())
                    }

                })
        }
    }

}
