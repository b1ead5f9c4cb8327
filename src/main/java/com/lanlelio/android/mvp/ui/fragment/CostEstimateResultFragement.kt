/*
 * Shows cost estimates for a ship-type request as a list, with a second list of tips, and opens
 * route details when an estimate is tapped. The request arrives as the "data" parcelable argument.
 * It is copied into shipTypeListRequest on the first lazy load and can later be replaced through
 * upData. The presenter's load call takes no arguments, so that field holds the request state,
 * exposed through getCostEstimateListRequestParams. Results come back through
 * updateCostEstimateList, which fills both adapters or switches the status view to empty.
 */
package com.lanlelio.android.mvp.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.classic.common.MultipleStatusView
import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.MvpFragment
import com.lanlelio.android.mvp.model.bean.requestbean.ShipTypeListRequest
import com.lanlelio.android.mvp.model.bean.responsebean.ShipTypeListResponse
import com.lanlelio.android.mvp.presenter.CostEstimateResultPresenterImpl
import com.lanlelio.android.mvp.ui.activity.RouteDetailActivity
import com.lanlelio.android.mvp.ui.adapter.CostEstimateExplainAdapter
import com.lanlelio.android.mvp.ui.adapter.ShipTypeListAdapter
import com.lanlelio.android.rx.transformer.MultipleStatusViewTransformer
import io.reactivex.ObservableTransformer
import kotlinx.android.synthetic.main.fragment_cost_estimate_result.*

class CostEstimateResultFragement : MvpFragment<CostEstimateResultPresenterImpl>() {

    val mShipTypeListAdapter = ShipTypeListAdapter()

    var shipTypeListRequest: ShipTypeListRequest? = null

    var explainAapter: CostEstimateExplainAdapter = CostEstimateExplainAdapter()

    companion object {
        // Packs the request under the "data" key that onLazyLoadOnce reads back; a fragment built
        // without it leaves shipTypeListRequest null.
        fun getInstance(request: ShipTypeListRequest): CostEstimateResultFragement {
            val fragment = CostEstimateResultFragement()
            val bundle = Bundle()
            bundle.putParcelable("data", request)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun getP(): CostEstimateResultPresenterImpl {
        return CostEstimateResultPresenterImpl().apply {
            view = this@CostEstimateResultFragement
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_cost_estimate_result
    }

    override fun <VT : Any?> getMultipleStatusViewTransformer(): ObservableTransformer<VT, VT> {
        return MultipleStatusViewTransformer(multiplestatusview)
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        cost_estimate_result_recyclerview.layoutManager = LinearLayoutManager(activity)
        cost_estimate_result_recyclerview.adapter = mShipTypeListAdapter

        mShipTypeListAdapter.setOnItemClickListener { adapter, view, position ->
            forward(Intent(activity, RouteDetailActivity::class.java).apply {
                putExtra("EXTRA_INFO",adapter.getItem(position) as ShipTypeListResponse.Estimates)
            })
        }
        explain_recyclerview.layoutManager = LinearLayoutManager(activity)
        explain_recyclerview.adapter = explainAapter
    }

    override fun addListener() {
        super.addListener()
        multiplestatusview.setOnRetryClickListener(object : MultipleStatusView.OnRetryListener {
            override fun onClick(position: Int) {
                // Retry does nothing until a request has been set by onLazyLoadOnce or upData.
                if (shipTypeListRequest != null) {
                    presenter.loadCostEstimateList()
                }
            }
        })
    }

    override fun onLazyLoadOnce() {
        super.onLazyLoadOnce()
        // Stores the request before loading, because the load call itself carries no request.
        shipTypeListRequest = arguments?.getParcelable("data")
        presenter.loadCostEstimateList()

    }

    fun upData(isResetData: Boolean, request: ShipTypeListRequest) {
        // With isResetData false, the new request is dropped and nothing reloads.
        if (isResetData) {
            shipTypeListRequest = request
            presenter.loadCostEstimateList()
        }
    }

    fun updateCostEstimateList(result: ShipTypeListResponse) {
        // Tips are replaced only together with a non-empty estimate list; on a null or empty list
        // both adapters keep their previous data and the empty state is shown instead.
        if (result.list != null && result.list.size > 0) {
            explainAapter.setNewData(result.tips)
            mShipTypeListAdapter.setNewData(result.list)
        } else {
            multiplestatusview?.showEmpty()
        }
    }

    fun getCostEstimateListRequestParams(): ShipTypeListRequest {
        // Falls back to a new default request when none is set, for example when the "data"
        // argument was missing, so callers never get null.
        return shipTypeListRequest ?: ShipTypeListRequest()
    }
}
