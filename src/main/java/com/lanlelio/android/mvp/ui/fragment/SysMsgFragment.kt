/*
 * Shows a paged list of station letters, which it fetches directly through RetrofitManager instead
 * of through a presenter. loadData binds the adapter and the click-to-detail handler, requests
 * page 1 and registers the refresh and load-more listeners. Every load path ends in
 * initSysMsgData, which merges each page into mStationLetterList and pushes the whole accumulated
 * list to updateSysMsgList. The pageNum field tracks the last requested page. Load-more raises it
 * before the request, and an empty or failed later page lowers it again.
 */
package com.lanlelio.android.mvp.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.classic.common.MultipleStatusView
import com.lanlelio.android.R
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.MvcFragment
import com.lanlelio.android.mvp.model.bean.requestbean.BaseRequest
import com.lanlelio.android.mvp.model.bean.responsebean.SysMsgResponse
import com.lanlelio.android.mvp.ui.activity.MsgDetailAc
import com.lanlelio.android.mvp.ui.adapter.SysMsgAdapter
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import com.lanlelio.android.rx.transformer.MultipleStatusViewTransformer
import com.lanlelio.android.rx.transformer.SmartRefreshTransformer
import com.lanlelio.android.utils.ObjectToMapUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

import io.reactivex.ObservableTransformer

class SysMsgFragment : MvcFragment() {

    /**
     * The status view is looked up on each call, so it is null until mContentView is set.
     */
    override fun <VT> getMultipleStatusViewTransformer(): ObservableTransformer<VT, VT> {
        return MultipleStatusViewTransformer(mContentView?.findViewById(R.id.bill_multipleStatusView))
    }

    /**
     * 获取SmartRefresh传换器
     */
    override fun <VT> getSmartRefreshTransformer(): ObservableTransformer<VT, VT> {
        return SmartRefreshTransformer(mContentView?.findViewById(R.id.bill_smartrefreshlayout))
    }

    /**
     * Letters accumulated across all loaded pages; this is the list handed to updateSysMsgList.
     */
    var mStationLetterList = ArrayList<SysMsgResponse.StationLetter>()

    //适配器
    val sysMsgAdapter: SysMsgAdapter = SysMsgAdapter()
    /**
     * initSysMsgData's parameter shadows this field, so its callbacks write the field through
     * this@SysMsgFragment.
     */
    private var pageNum: Int = 1
    private var loadingMore: Boolean = false
    override fun initView(savedInstanceState: Bundle?, rootView: View) { loadData() }
    override fun addListener() {
        super.addListener()
        mContentView?.findViewById<MultipleStatusView>(R.id.bill_multipleStatusView)?.let {
            it.setOnRetryClickListener(object : MultipleStatusView.OnRetryListener {
                override fun onClick(p0: Int) {
                    // Retry asks for page 1 through the status-view transformer.
                    initSysMsgData(1, getMultipleStatusViewTransformer())
                }
            })
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_msg
    }
    /**
     * A non-empty list goes to the adapter; a null or empty one shows the status view's empty
     * state.
     */
    fun updateSysMsgList(sysMsg: MutableList<SysMsgResponse.StationLetter>?) {
        loadingMore = false
        if (!sysMsg.isNullOrEmpty()) {
            sysMsgAdapter.setNewData(sysMsg)
        } else
            mContentView?.findViewById<MultipleStatusView>(R.id.bill_multipleStatusView)?.showEmpty()
    }
    fun loadData() {
        if (mContentView != null) {
            //初始化适配器
            mContentView?.findViewById<RecyclerView>(R.id.bill_mRecyclerView)?.layoutManager = LinearLayoutManager(activity)
            mContentView?.findViewById<RecyclerView>(R.id.bill_mRecyclerView)?.apply {
                // Marks the tapped letter as read, then opens MsgDetailAc with that item under
                // "MSGBEAN".
                sysMsgAdapter.setOnItemClickListener { _, _, position ->
                    sysMsgAdapter?.setIsRead(position)
                    forward(Intent(activity, MsgDetailAc::class.java).apply {
                        putExtra("MSGBEAN", sysMsgAdapter.getItem(position)
                        )
                    })
                }

            }?.adapter = sysMsgAdapter
            // The first page goes through the status-view transformer, and later loads use the
            // refresh layout's transformer.
            initSysMsgData(1, getMultipleStatusViewTransformer())

            mContentView?.findViewById<SmartRefreshLayout>(R.id.bill_smartrefreshlayout)?.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
                //加载更多
                override fun onLoadmore(refreshlayout: RefreshLayout?) {
                    // The prefix increment raises the field first, so a field of 1 becomes 2 and
                    // page 2 is requested.
                    initSysMsgData(++pageNum, getSmartRefreshTransformer())
                }

                //更新
                override fun onRefresh(refreshlayout: RefreshLayout?) {
                    pageNum = 1
                    initSysMsgData(pageNum, getSmartRefreshTransformer())
                }
            })
        }
    }

    fun initSysMsgData(pageNum: Int = 1, transformer: ObservableTransformer<SysMsgResponse, SysMsgResponse>) {
        // The request body is BaseRequest(pageNum) converted to a map, and commonTransformerA is
        // applied before the caller's transformer.
        RetrofitManager.getService().getSysMsgList(
                ObjectToMapUtil.changeToMap(BaseRequest(pageNum))
        ).compose(SchedulersCompat.commonTransformerA()).compose(transformer).subscribe(object : RxSubscribe<SysMsgResponse>() {
            override fun call(result: SysMsgResponse) {
                // An empty later page steps the field back; for example, an empty page 3 leaves it
                // at 2, so the next load-more asks for page 3 again.
                if (pageNum > 1 && result.StationLetterList.isNullOrEmpty()) this@SysMsgFragment.pageNum = pageNum - 1
                if (pageNum == 1) {
                    // Page 1 clears the old list and notifies the adapter, then the field takes
                    // the response's own list object, or a new empty list when that is null.
                    mStationLetterList.clear()
                    sysMsgAdapter.notifyDataSetChanged()
                    mStationLetterList = result!!.StationLetterList ?: ArrayList()
                } else {
                    // Later pages are appended to the accumulated list.
                    mStationLetterList.addAll(result!!.StationLetterList ?: ArrayList())
                }
                // A non-null result, even an empty one, pushes the whole accumulated list; a null
                // list on page 1 shows the empty state, and on a later page it only shows a toast.
                if (result.StationLetterList != null) {
                    updateSysMsgList(mStationLetterList)
                } else {
                    if (pageNum == 1) {
                        updateSysMsgList(ArrayList())
                    } else {
                        showToast("没有更多数据了")
                    }
                }
            }
            override fun error(e: Throwable) {
                // Failures show the message from ExceptionHandle and step a load-more's page back,
                // and the list is left as it was.
                if (pageNum > 1) this@SysMsgFragment.pageNum = pageNum - 1
                showToast(ExceptionHandle.handleExceptionMsg(e))
            }
        })
    }

}
