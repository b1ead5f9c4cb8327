/*
 * Drives one paged list screen that shows either distributor clients or the distributor team,
 * chosen by the activity's comeType. init attaches the matching adapter and the refresh/load-more
 * listener, then getData fetches a page. The activity's pageNum is the shared page cursor: a
 * refresh resets it to 1 and load more raises it by one. Page 1 replaces the cached list, later
 * pages append to it, and the adapter is always handed the whole accumulated list.
 */
package com.lanlelio.android.mvp.presenter

import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.classic.common.MultipleStatusView
import com.lanlelio.android.R
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.DistributionCustomersOrTeamContract
import com.lanlelio.android.mvp.model.DistributionCustomersOrTeamModelImpl
import com.lanlelio.android.mvp.model.bean.requestbean.PageRequest
import com.lanlelio.android.mvp.model.bean.responsebean.DistributorClientListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.DistributorTeamListResponse
import com.lanlelio.android.mvp.ui.activity.DistributionCustomersOrTeamActivity
import com.lanlelio.android.mvp.ui.adapter.DistributionCustomersAdapter
import com.lanlelio.android.mvp.ui.adapter.DistributionTeamsAdapter
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import io.reactivex.ObservableTransformer

class DistributionCustomersOrTeamImpl : BasePresenter<DistributionCustomersOrTeamActivity, DistributionCustomersOrTeamModelImpl>(),
    DistributionCustomersOrTeamContract.Presenter {
    /**
     * Rows for the customer mode across all pages loaded so far, replaced by the page-1 response
     * and grown by later pages; teamList does the same for the team mode.
     */
    private var clientList: java.util.ArrayList<DistributorClientListResponse>? = java.util.ArrayList()
    private var teamList: java.util.ArrayList<DistributorTeamListResponse>? = java.util.ArrayList()
    /**
     * Both adapters are created up front, but init attaches only the one matching comeType, so
     * only that one is shown.
     */
    private val customersAdapter = DistributionCustomersAdapter()
    private val teamsAdapter = DistributionTeamsAdapter()

    /**
     * Call this only after the activity's views exist, since it looks them up by id; pageNum is
     * the first page to fetch.
     */
    fun init(pageNum: Int) {
        view.findViewById<RecyclerView>(R.id.common_mRecyclerView).layoutManager = LinearLayoutManager(view)
        // Any comeType other than exactly "customer" falls through to the team list.
        if ("customer" == view.comeType) {
            view.findViewById<RecyclerView>(R.id.common_mRecyclerView).adapter = customersAdapter
        } else {
            view.findViewById<RecyclerView>(R.id.common_mRecyclerView).adapter = teamsAdapter
        }
        view.findViewById<SmartRefreshLayout>(R.id.common_smartrefreshlayout).setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout?) {
                // The counter is advanced before the request is sent, so a failed request has to
                // roll it back, which the error handlers do.
                view.pageNum++
                getData(view.pageNum)
            }

            override fun onRefresh(refreshlayout: RefreshLayout?) {
                view.pageNum = 1
                getData(view.pageNum)
            }
        })
        // The first load also goes through getData, so it uses the activity's refresh transformer
        // just as pull-to-refresh does.
        getData(pageNum)
    }

    /**
     * Uses the same comeType test as init, so the data fetched always matches the adapter that is
     * attached.
     */
    private fun getData(page: Int) {
        if ("customer" == view.comeType) {
            getClientList(page, view.getSmartRefreshTransformer())
        } else {
            getTeamList(page, view.getSmartRefreshTransformer())
        }
    }

    override fun getClientList(
        page: Int,
        transformer: ObservableTransformer<java.util.ArrayList<DistributorClientListResponse>, java.util.ArrayList<DistributorClientListResponse>>
    ) {
        // The request sends only the page number. The shared scheduler transformer is applied
        // first and the caller's transformer second, before the RxSubscribe callbacks run.
        RetrofitManager.getService().getClientList(PageRequest(PageRequest.PageInfo(page))).compose(SchedulersCompat.commonTransformerA()).compose(transformer).subscribe(object :RxSubscribe<java.util.ArrayList<DistributorClientListResponse>>(){
            override fun error(e: Throwable) {
                // On failure a toast is shown, a failed later page is handed back so it can be
                // requested again, and the loaded rows stay as they were.
                if (page > 1 && view.pageNum == page) view.pageNum--
                Toast.makeText(this@DistributionCustomersOrTeamImpl.view, ExceptionHandle.handleExceptionMsg(e), Toast.LENGTH_SHORT).show()
            }

            override fun call(result: java.util.ArrayList<DistributorClientListResponse>) {
                // Page 1 means a first load or a refresh: the old rows are dropped and the
                // response list itself becomes the cache, so later pages append to it.
                if (page==1){
                    clientList?.clear()
                    clientList = result
                    updateClientList(clientList!!)
                }else{
                    // Later pages are appended first, then the adapter gets the full list; for
                    // example, 20 cached rows plus 20 new ones gives 40 rows. An empty page leaves
                    // the list unchanged and only shows a toast.
                    clientList?.addAll(result)
                    if (result.isNotEmpty()){
                        customersAdapter.setNewData(clientList)
                    }else{
                        view.showToast("没有更多数据了")
                    }
                }
            }
        })
    }

    /**
     * An empty first page switches the status view to its empty state instead of giving the
     * adapter an empty list.
     */
    private fun updateClientList(clientList: java.util.ArrayList<DistributorClientListResponse>) {
        if (clientList.isNotEmpty()) {
            customersAdapter.setNewData(clientList)
        } else {
            view?.findViewById<MultipleStatusView>(R.id.common_multipleStatusView)?.showEmpty()
        }
    }

    override fun getTeamList(
        page: Int,
        transformer: ObservableTransformer<java.util.ArrayList<DistributorTeamListResponse>, java.util.ArrayList<DistributorTeamListResponse>>
    ) {
        RetrofitManager.getService().getTeamList(PageRequest(PageRequest.PageInfo(page))).compose(SchedulersCompat.commonTransformerA()).compose(transformer).subscribe(object :RxSubscribe<java.util.ArrayList<DistributorTeamListResponse>>(){
            override fun error(e: Throwable) {
                // The counter is rolled back only if it still equals the failed page. If page 3
                // fails after a refresh has already reset pageNum to 1, it stays at 1 instead of
                // dropping to 0.
                if (page > 1 && view.pageNum == page) view.pageNum--
                Toast.makeText(this@DistributionCustomersOrTeamImpl.view, ExceptionHandle.handleExceptionMsg(e), Toast.LENGTH_SHORT).show()
            }

            // Uses the same logic as the client list, where page 1 replaces and later pages
            // append, applied here to teamList and teamsAdapter.
            override fun call(result: java.util.ArrayList<DistributorTeamListResponse>) {
                if (page==1){
                    teamList?.clear()
                    teamList = result
                    updateTeamList(teamList!!)
                }else{
                    teamList?.addAll(result)
                    if (result.isNotEmpty()){
                        teamsAdapter.setNewData(teamList)
                    }else{
                        view.showToast("没有更多数据了")
                    }
                }
            }
        })
    }
    private fun updateTeamList(teamList: java.util.ArrayList<DistributorTeamListResponse>) {
        if (teamList.isNotEmpty()) {
            teamsAdapter.setNewData(teamList)
        } else {
            view?.findViewById<MultipleStatusView>(R.id.common_multipleStatusView)?.showEmpty()
        }
    }
}
