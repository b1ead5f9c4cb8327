/*
 * A static screen explaining how to earn money: it sets the title and inflates a fixed layout,
 * with no view setup or data loading.
 */
package com.lanlelio.android.mvp.ui.activity

import android.os.Bundle

import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.MvcActivity

//怎样赚钱
class DistributionHowToMakeMoneyActivity:MvcActivity(){
    override fun initTitle() {
        super.initTitle()
        setTitleDefault("如何赚钱")
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_distribution_how_to_make_money
    }

    override fun initView(savedInstanceState: Bundle?) {
    }
}
