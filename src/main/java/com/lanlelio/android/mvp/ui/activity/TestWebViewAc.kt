/*
 * Shows the test web view layout with a click handler that only defers to the base class. The
 * CountryCodeBean list starts empty, and initView does no setup.
 */
package com.lanlelio.android.mvp.ui.activity

import android.os.Bundle
import android.view.View
import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.MvcActivity
import com.lanlelio.android.mvp.model.bean.responsebean.CountryCodeBean

class TestWebViewAc:MvcActivity(),View.OnClickListener {
    var list:List<CountryCodeBean> = emptyList()

    override fun getLayoutId(): Int {
        return R.layout.activity_test_webview
    }

    override fun initView(savedInstanceState: Bundle?) {


    }



    override fun onClick(v: View?) {
        super.onClick(v)
    }
}
