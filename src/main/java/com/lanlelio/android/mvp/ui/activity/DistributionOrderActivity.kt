/*
 * Lists distribution orders. getP builds the presenter and binds this activity to it. initView
 * starts the presenter with the page number and a transformer over the status view. The refresh
 * transformer wraps the refresh layout the same way. Both methods look up their views by id on
 * every call, so the layout must contain those ids.
 */
package com.lanlelio.android.mvp.ui.activity

import android.os.Bundle

import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.MvpActivity
import com.lanlelio.android.mvp.presenter.DistributionOrderPresenterImpl
import com.lanlelio.android.rx.transformer.MultipleStatusViewTransformer
import com.lanlelio.android.rx.transformer.SmartRefreshTransformer

import io.reactivex.ObservableTransformer

//分销订单
class DistributionOrderActivity:MvpActivity<DistributionOrderPresenterImpl>(){
    /**
     * The page passed to the presenter when the screen starts, beginning at 1.
     */
    var pageNum=1

    override fun getP(): DistributionOrderPresenterImpl {
        var p=DistributionOrderPresenterImpl()
        p.setView(this)
        return p
    }

    override fun <VT> getMultipleStatusViewTransformer(): ObservableTransformer<VT, VT> {
        return MultipleStatusViewTransformer<VT>(findViewById(R.id.common_multipleStatusView))
    }

    override fun <VT> getSmartRefreshTransformer(): ObservableTransformer<VT, VT> {
        return SmartRefreshTransformer<VT>(findViewById(R.id.common_smartrefreshlayout))
    }

    override fun initTitle() {
        super.initTitle()
        setTitleDefault("分销订单")
    }
    override fun initView(savedInstanceState: Bundle?) {
        presenter.init(pageNum,getMultipleStatusViewTransformer())
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_distribution_order
    }
}
