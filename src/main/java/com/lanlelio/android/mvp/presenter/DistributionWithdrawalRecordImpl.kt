/*
 * Shows a paged list of withdrawal records in the activity's RecyclerView, with pull-to-refresh
 * and load-more. The status filter comes from the launching intent and is reused for every
 * request. Page 1 replaces the list, and later pages are appended. An empty first page switches
 * the status view to its empty state, while an empty later page only shows a toast. The activity
 * owns the page counter, and this presenter resets it to 1 on refresh.
 */
package com.lanlelio.android.mvp.presenter

import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.classic.common.MultipleStatusView
import com.lanlelio.android.R
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.DistributionWithdrawalRecordContract
import com.lanlelio.android.mvp.model.DistributionWithdrawalRecordModelImpl
import com.lanlelio.android.mvp.model.bean.responsebean.DistributorDrawResponse
import com.lanlelio.android.mvp.ui.activity.DistributionWithdrawalRecordActivity
import com.lanlelio.android.mvp.ui.adapter.DistributionDrawAdapter
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

import io.reactivex.ObservableTransformer

import java.util.ArrayList

class DistributionWithdrawalRecordImpl :
    BasePresenter<DistributionWithdrawalRecordActivity, DistributionWithdrawalRecordModelImpl>(),
    DistributionWithdrawalRecordContract.Presenter {

    /**
     * A var because a page-1 response swaps in the server's list instead of copying into this one.
     */
    private var drawList: ArrayList<DistributorDrawResponse.DrawInfo> = arrayListOf()
    private val drawAdapter = DistributionDrawAdapter()

    fun init(
        pageNum: Int, transformer: ObservableTransformer<DistributorDrawResponse, DistributorDrawResponse>
    ) {
        // -1 when the extra is absent; the value is passed straight to the service as the status
        // filter.
        val status = view.intent.getIntExtra("EXTRA_INFO", -1)
        view.findViewById<RecyclerView>(R.id.common_mRecyclerView).layoutManager = LinearLayoutManager(view)
        view.findViewById<RecyclerView>(R.id.common_mRecyclerView).adapter = drawAdapter
        view.findViewById<SmartRefreshLayout>(R.id.common_smartrefreshlayout).setOnRefreshLoadmoreListener(object :
            OnRefreshLoadmoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout?) {
                // Refresh resets the activity's counter so the response takes the page-1 replace
                // path.
                view.pageNum = 1
                getDrawList(view.pageNum, status, view.getSmartRefreshTransformer())
            }

            override fun onLoadmore(refreshlayout: RefreshLayout?) {
                // Requests whatever page number view.pageNum currently holds.
                getDrawList(view.pageNum, status, view.getSmartRefreshTransformer())
            }

        })
        // The first load uses the caller's page and transformer; later refreshes use the
        // activity's smart-refresh transformer.
        getDrawList(pageNum, status, transformer)
    }

    override fun getDrawList(
        page: Int, status: Int, transformer: ObservableTransformer<DistributorDrawResponse, DistributorDrawResponse>
    ) {
        // Page size is fixed at 20. The scheduler transformer is applied before the caller's
        // transformer.
        RetrofitManager.getService().getDrawList(page, 20, status)
            .compose(SchedulersCompat.commonTransformerA())
            .compose(transformer)
            .subscribe(object : RxSubscribe<DistributorDrawResponse>() {
                override fun call(result: DistributorDrawResponse) {
                    // For example, page 1 returning 20 items replaces the list; page 2 returning 5
                    // items grows it to 25 and rebinds; page 3 returning an empty or null list
                    // leaves 25 and shows a toast.
                    if (page == 1) {
                        drawList.clear()
                        drawList = result.List ?: arrayListOf()
                        updateList(drawList)
                    } else {
                        drawList.addAll(result.List ?: arrayListOf())
                        if (!result.List.isNullOrEmpty()) drawAdapter.setNewData(drawList)
                        else view.showToast("没有更多数据了")
                    }
                }

                override fun error(e: Throwable) {
                    Toast.makeText(view, ExceptionHandle.handleExceptionMsg(e), Toast.LENGTH_SHORT).show()
                }
            })
    }

    private fun updateList(list: ArrayList<DistributorDrawResponse.DrawInfo>) {
        // Empty data switches the MultipleStatusView to its empty state instead of binding an
        // empty adapter.
        if (list.isNotEmpty()) drawAdapter.setNewData(list)
        else view?.findViewById<MultipleStatusView>(R.id.common_multipleStatusView)?.showEmpty()
    }
}
