/*
 * Shows the top-up success screen, which has two exits. The back text simply finishes this
 * activity. The record text passes MainActivity to forwardAndFinish, which comes from the
 * MvcActivity base class.
 */
package com.lanlelio.android.mvp.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.MvcActivity

class TopUpResultSuccessAc : MvcActivity() {
    /**
     * Unlike the failure screen, this one does not override initTitle, so it keeps whatever title
     * setup the base class provides.
     */
    override fun initView(savedInstanceState: Bundle?) {
        val tvBack = findViewById<TextView>(R.id.topup_success_tv_back)
        tvBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        val tvRecord = findViewById<TextView>(R.id.topup_success_tv_rechargerecord)
        tvRecord.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                forwardAndFinish(MainActivity::class.java)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_recharge_success
    }
}
