/*
 * Lists withdrawal records in the shared recycler-view layout, set up like the order list. getP
 * creates and binds the presenter, and initView starts it with the page number and a status-view
 * transformer. Each transformer method looks up its view by id on every call and returns a new
 * transformer. Both therefore need those ids in activity_commom_recycleview.
 */
package com.lanlelio.android.mvp.ui.activity

import android.os.Bundle

import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.MvpActivity
import com.lanlelio.android.mvp.presenter.DistributionWithdrawalRecordImpl
import com.lanlelio.android.rx.transformer.MultipleStatusViewTransformer
import com.lanlelio.android.rx.transformer.SmartRefreshTransformer

import io.reactivex.ObservableTransformer

//提现记录
class DistributionWithdrawalRecordActivity:MvpActivity<DistributionWithdrawalRecordImpl>(){

    /**
     * The starting page handed to the presenter, beginning at 1.
     */
    var pageNum=1
    override fun initTitle() {
        super.initTitle()
        setTitleDefault("提现记录")
    }
    override fun initView(savedInstanceState: Bundle?) {
        presenter.init(pageNum,getMultipleStatusViewTransformer())
    }

    override fun getP(): DistributionWithdrawalRecordImpl {
        var p=DistributionWithdrawalRecordImpl()
        p.setView(this)
        return p
    }

    override fun <VT> getMultipleStatusViewTransformer(): ObservableTransformer<VT, VT> {
        return MultipleStatusViewTransformer<VT>(findViewById(R.id.common_multipleStatusView))
    }

    override fun <VT> getSmartRefreshTransformer(): ObservableTransformer<VT, VT> {
        return SmartRefreshTransformer<VT>(findViewById(R.id.common_smartrefreshlayout))
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_commom_recycleview
    }
}
