/*
 * Shows the logistics-company list by placing a LogisticsFragment in the screen's container. The
 * fragment is built from the type and name extras passed in the intent.
 */
package com.lanlelio.android.mvp.ui.activity

import android.os.Bundle

import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.MvcActivity
import com.lanlelio.android.mvp.ui.fragment.LogisticsFragment

/**
 * Description: 物流公司
 */
class LogisticsAc : MvcActivity() {
    override fun initTitle() {
        super.initTitle()
        setTitleDefaultBgWhite("物流公司")
    }

    override fun initView(savedInstanceState: Bundle?) {
        // commitAllowingStateLoss lets the replace go through even after state was saved. A
        // missing LOGISTICS_TYPE gives 0, and a missing LOGISTICS_NAME is passed as the text
        // "null" because toString is called on a null value.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.logistics_fr, LogisticsFragment.getInstance(
                    intent.getIntExtra("LOGISTICS_TYPE", 0),
                    intent.getStringExtra("LOGISTICS_NAME").toString()
                )
            )
            .commitAllowingStateLoss()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_logistics
    }
}
