/*
 * Shows a paged list of MyPanbiResponse.Integral entries in a RecyclerView, fetched through
 * MyPanbiListPresenterImpl and loaded lazily once the fragment both has its view and is visible to
 * the user. initView and setUserVisibleHint each record one of these conditions and then call
 * setData, which starts loadData once both hold and no load has started. loadData wires the
 * adapter, requests page 1 behind the status view, and installs refresh and load-more handlers
 * that use the refresh layout's transformer instead. The presenter answers through updateListUi,
 * which appends or replaces rows depending on pageNum.
 */
package com.lanlelio.android.mvp.ui.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.classic.common.MultipleStatusView
import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.MvpFragment
import com.lanlelio.android.mvp.contract.PanbiListContract
import com.lanlelio.android.mvp.model.bean.requestbean.MyPanbiListRequest
import com.lanlelio.android.mvp.model.bean.responsebean.MyPanbiResponse
import com.lanlelio.android.mvp.presenter.MyPanbiListPresenterImpl
import com.lanlelio.android.mvp.ui.adapter.MyPanbiAdapter
import com.lanlelio.android.rx.transformer.MultipleStatusViewTransformer
import com.lanlelio.android.rx.transformer.SmartRefreshTransformer
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

import io.reactivex.ObservableTransformer

class MyPanbiListFragment : MvpFragment<MyPanbiListPresenterImpl>(), PanbiListContract.View {

    /**
     * Page last requested; while it is 1, updateListUi replaces rows instead of appending them.
     */
    private var pageNum = 1
    /**
     * Set when a load-more request is sent and cleared by updateListUi or a refresh; while it is
     * set, the next load-more repeats the same page rather than advancing.
     */
    private var loadingMore = false
    var mIsVisible = false
    val mMyPanbiAdapter = MyPanbiAdapter()
    /**
     * Becomes true only once loadData finds a content view, so setData triggers at most one
     * initial load even if visibility toggles repeatedly.
     */
    var mIsLoadOver = false
    var mIsInit = false

    /**
     * Creates a fresh presenter and binds it to this view before returning it.
     */
    override fun getP(): MyPanbiListPresenterImpl {
        val mPresenter = MyPanbiListPresenterImpl()
        mPresenter.setView(this)
        return mPresenter
    }

    /**
     * Looks up the status view on every call; if mContentView is not set yet, null is passed to
     * the transformer.
     */
    override fun <VT : Any?> getMultipleStatusViewTransformer(): ObservableTransformer<VT, VT> {
        return MultipleStatusViewTransformer(mContentView?.findViewById<MultipleStatusView>(R.id.panbi_multipleStatusView))
    }

    override fun <VT : Any?> getSmartRefreshTransformer(): ObservableTransformer<VT, VT> {
        return SmartRefreshTransformer(mContentView?.findViewById<SmartRefreshLayout>(R.id.panbi_smartrefreshlayout))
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
        mContentView?.findViewById<MultipleStatusView>(R.id.panbi_multipleStatusView)?.setOnRetryClickListener(object :
            MultipleStatusView.OnRetryListener {
            override fun onClick(id: Int) {
                // Retry asks for page 1 with the status-view transformer, whatever the current
                // pageNum is.
                presenter.init(1, this@MyPanbiListFragment.getMultipleStatusViewTransformer())
            }
        })
    }

    /**
     * Example: with pageNum at 2, any list, even an empty one, is appended; on page 1 an empty
     * list shows the empty state and leaves the adapter's rows untouched.
     */
    override fun updateListUi(categorys: List<MyPanbiResponse.Integral>) {
        loadingMore = false
        if (pageNum > 1) {
            mMyPanbiAdapter.addData(categorys)
        } else if (!categorys.isEmpty()) {
            mMyPanbiAdapter.setNewData(categorys)
        } else {
            mContentView?.findViewById<MultipleStatusView>(R.id.panbi_multipleStatusView)?.showEmpty()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mIsVisible = isVisibleToUser
        setData()
    }

    private fun setData() {
        // If any condition is missing, no request is made; for example, a visibility hint arriving
        // before initView does nothing, and initView then performs the load.
        if (mIsInit && !mIsLoadOver && mIsVisible) {
            loadData()
        }
    }

    fun loadData() {
        // If the view does not exist yet, nothing happens and mIsLoadOver stays false, so a later
        // setData call can try again.
        mContentView?.let {
            mIsLoadOver = true
            it.findViewById<RecyclerView>(R.id.panbi_mRecyclerView).layoutManager = LinearLayoutManager(activity)
            it.findViewById<RecyclerView>(R.id.panbi_mRecyclerView).adapter = mMyPanbiAdapter
            presenter.init(1, getMultipleStatusViewTransformer())
            it.findViewById<SmartRefreshLayout>(R.id.panbi_smartrefreshlayout).setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
                override fun onLoadmore(refreshlayout: RefreshLayout?) {
                    // Advance only if the last load-more delivered results, so from page 1 the first
                    // load-more asks for page 2 and a load-more after an unanswered one asks again.
                    if (!loadingMore) pageNum++
                    loadingMore = true
                    presenter.init(pageNum, getSmartRefreshTransformer())
                }

                override fun onRefresh(refreshlayout: RefreshLayout?) {
                    // Refresh restarts from page 1 and clears the pending load-more, so the next
                    // load-more asks for page 2.
                    pageNum = 1
                    loadingMore = false
                    presenter.init(pageNum, getSmartRefreshTransformer())
                }
            })
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_panbilist
    }

    companion object {

        /**
         * 参数列表
         */
        fun getInstance(bean: MyPanbiListRequest): MyPanbiListFragment {
            val fragment = MyPanbiListFragment()
            val bundle = Bundle()
            // Stores the request bean in the fragment arguments under "LOANS_BEAN".
            bundle.putSerializable("LOANS_BEAN", bean)
            fragment.arguments = bundle

            return fragment
        }
    }

}
