/*
 * Shows either a customer list or a team list in one shared recycler-view layout, and picks the
 * title from the "EXTRA_INFO" intent extra. getP creates the presenter and binds it back to this
 * activity. initView then starts it with the page number. The two transformer methods wrap the
 * layout's status view and refresh layout for reactive streams.
 */
package com.lanlelio.android.mvp.ui.activity

import android.os.Bundle

import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.MvpActivity
import com.lanlelio.android.mvp.presenter.DistributionCustomersOrTeamImpl
import com.lanlelio.android.rx.transformer.MultipleStatusViewTransformer
import com.lanlelio.android.rx.transformer.SmartRefreshTransformer

import io.reactivex.ObservableTransformer

//我的团队和我的客户
class DistributionCustomersOrTeamActivity:MvpActivity<DistributionCustomersOrTeamImpl>(){
    var comeType:String="customer"
    var pageNum=1
    override fun initTitle() {
        super.initTitle()
        // Kotlin's toString on a missing extra gives "null". That is not "customer", so the team
        // title is shown.
        comeType=intent.getStringExtra("EXTRA_INFO").toString()
        if ("customer"==comeType){
            setTitleDefault("我的客户")
        }else{
            setTitleDefault("我的团队")
        }
    }
    override fun initView(savedInstanceState: Bundle?) {
        presenter.init(pageNum)
    }

    override fun getP(): DistributionCustomersOrTeamImpl {
        var p=DistributionCustomersOrTeamImpl()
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
