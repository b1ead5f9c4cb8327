/*
 * Loads a distributor's orders, filtered by a status read from the launching intent, into a paged
 * list with a summary header. init attaches the adapter, a child-click handler that opens a goods
 * dialog, and the refresh/load-more listener, then fetches the first page with the transformer
 * passed in. getOrderList is the single request path: page 1 rewrites the totals header and
 * replaces the cached orders, and later pages append to them. The activity's pageNum is the shared
 * page cursor.
 */
package com.lanlelio.android.mvp.presenter

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.classic.common.MultipleStatusView
import com.lanlelio.android.R
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.DistributionOrderContract
import com.lanlelio.android.mvp.model.DistributionOrderModelImpl
import com.lanlelio.android.mvp.model.bean.requestbean.DistributionOrderListRequest
import com.lanlelio.android.mvp.model.bean.responsebean.DistributorOrderResponse
import com.lanlelio.android.mvp.ui.activity.DistributionOrderActivity
import com.lanlelio.android.mvp.ui.adapter.DistributionOrderAdapter
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import com.lanlelio.android.view.DistributionGoodsDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import io.reactivex.ObservableTransformer

class DistributionOrderPresenterImpl :
    BasePresenter<DistributionOrderActivity, DistributionOrderModelImpl>(),
    DistributionOrderContract.Presenter {
    /**
     * Orders loaded across all pages so far; the adapter is always given this whole list.
     */
    private var distributorOrderList: java.util.ArrayList<DistributorOrderResponse.DistributorOrderInfo>? =
        java.util.ArrayList()
    private val orderAdapter = DistributionOrderAdapter()
    /**
     * Holds the goods dialog built most recently; a new one is created each time the dialog is
     * opened.
     */
    private var distributionGoodsDialog: DistributionGoodsDialog? = null

    /**
     * The transformer passed here applies only to the first request. Refresh and load more use the
     * activity's getSmartRefreshTransformer().
     */
    fun init(pageNum: Int, transformer: ObservableTransformer<DistributorOrderResponse, DistributorOrderResponse>) {
        // Order status filter handed over by the launching screen
        val status = view.intent.getIntExtra("EXTRA_INFO", 0)
        view.findViewById<RecyclerView>(R.id.common_mRecyclerView).layoutManager =
            LinearLayoutManager(view)
        view.findViewById<RecyclerView>(R.id.common_mRecyclerView).adapter = orderAdapter
        // Only taps on the more icon open the goods dialog, with the goods list of the order at
        // that position; null items are ignored.
        orderAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.item_iv_sales_order_more -> {
                    if (null != adapter.getItem(position))
                        // A null GoodsList becomes an empty list, which the dialog method then
                        // ignores.
                        showDistributionGoodsDialog((adapter.getItem(position) as DistributorOrderResponse.DistributorOrderInfo).GoodsList ?: java.util.ArrayList())
                }
            }
        }
        view.findViewById<SmartRefreshLayout>(R.id.common_smartrefreshlayout).setOnRefreshLoadmoreListener(object :
            OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout?) {
                // Advanced before the request is sent; the error handler rolls it back if this
                // page fails.
                view.pageNum++
                getOrderList(status, view.pageNum, view.getSmartRefreshTransformer())
            }

            override fun onRefresh(refreshlayout: RefreshLayout?) {
                // Resetting to 1 makes the response replace the list and the totals instead of
                // appending to them.
                view.pageNum = 1
                getOrderList(status, view.pageNum, view.getSmartRefreshTransformer())
            }
        })
        getOrderList(status,pageNum,transformer)
    }

    private fun showDistributionGoodsDialog(goodsList: java.util.ArrayList<DistributorOrderResponse.DistributorOrderInfo.GoodsListInfo>) {
        // No dialog is built when the order has no goods.
        if (!goodsList.isNullOrEmpty() && goodsList.size > 0) {
            distributionGoodsDialog = DistributionGoodsDialog(view)
            if (!distributionGoodsDialog?.isShowing!!) {
                distributionGoodsDialog?.showDialog(goodsList)
            }
        }

    }

    override fun getOrderList(
        status: Int, pageNum: Int,
        transformer: ObservableTransformer<DistributorOrderResponse, DistributorOrderResponse>
    ) {
        // The request carries the status filter and the page number. The shared scheduler
        // transformer runs before the caller's transformer.
        RetrofitManager.getService()
            .getOrderList(
                DistributionOrderListRequest(
                    status,
                    DistributionOrderListRequest.PageInfo(pageNum)
                )
            )
            .compose(SchedulersCompat.commonTransformerA())
            .compose(transformer)
            .subscribe(object : RxSubscribe<DistributorOrderResponse>() {
                override fun error(e: Throwable) {
                    // This rollback has no further check. A failed page 4 sets pageNum to 3, so
                    // the next load more asks for page 4 again. A failed page 1 leaves the counter
                    // alone.
                    if (pageNum > 1) view.pageNum = pageNum - 1
                    Toast.makeText(
                        view, ExceptionHandle.handleExceptionMsg(e),
                        Toast.LENGTH_SHORT
                    ).show()
                }

                override fun call(result: DistributorOrderResponse) {
                    if (pageNum == 1) {
                        // Total and TotalCommission are read only from a page-1 response, so the
                        // header shows the figures from the latest refresh.
                        view.findViewById<TextView>(R.id.tv_order_num).text = result.Total
                        view.findViewById<TextView>(R.id.tv_total_price).text =
                            result.TotalCommission
                        distributorOrderList?.clear()
                        // A null List counts as no orders, which sends updateOrderList to the
                        // empty state.
                        distributorOrderList = result.List ?: java.util.ArrayList()
                        updateOrderList(distributorOrderList!!)
                    } else {
                        // Later pages append their orders; for example, 10 cached plus 10 new
                        // gives 20 rows in the adapter. A null or empty List adds nothing and only
                        // shows a toast.
                        distributorOrderList?.addAll(result.List ?: java.util.ArrayList())
                        if (!result.List.isNullOrEmpty()) {
                            orderAdapter.setNewData(distributorOrderList)
                        } else {
                            view.showToast("没有更多数据了")
                        }

                    }
                }

            })

    }

    /**
     * Switches between the data state and the empty state. With rows, the summary block is shown
     * and the adapter is filled; with none, the status view shows empty and the summary block is
     * hidden.
     */
    private fun updateOrderList(distributorOrderList: java.util.ArrayList<DistributorOrderResponse.DistributorOrderInfo>) {
        if (distributorOrderList.isNotEmpty()) {
            view.findViewById<RelativeLayout>(R.id.ll_order_data).visibility = View.VISIBLE
            orderAdapter.setNewData(distributorOrderList)
        } else {
            view?.findViewById<MultipleStatusView>(R.id.common_multipleStatusView)?.showEmpty()
            view.findViewById<RelativeLayout>(R.id.ll_order_data).visibility = View.GONE
        }
    }


}
