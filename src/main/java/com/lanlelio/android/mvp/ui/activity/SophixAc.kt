/*
 * Provides an activity that only inflates activity_sophix and sets nothing up in initView.
 */
package com.lanlelio.android.mvp.ui.activity

import android.os.Bundle

import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.MvcActivity

class SophixAc : MvcActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_sophix
    }

    override fun initView(savedInstanceState: Bundle?){
    }
}
