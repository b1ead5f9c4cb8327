/*
 * Confirms that a transfer request was submitted and offers two ways to leave. Going home calls
 * clearOtherAc, posts SwtichMainTabEvent(0) and finishes this screen. Viewing orders moves to
 * MyOrderAc and finishes this screen. The status bar colour and transparency are applied on every
 * resume.
 */
package com.lanlelio.android.mvp.ui.activity

import android.os.Bundle
import android.view.View

import com.githang.statusbar.StatusBarCompat
import com.lanlelio.android.R
import com.lanlelio.android.common.extensions.clearOtherAc
import com.lanlelio.android.mvp.base.MvcActivity
import com.lanlelio.android.mvp.evnetbus.SwtichMainTabEvent
import com.lanlelio.android.utils.BarTextColorUtils

import kotlinx.android.synthetic.main.activity_transfer_commit.*

import org.greenrobot.eventbus.EventBus

/**
 * 转运提交成功页
 */
class TransferCommitAc : MvcActivity() {
    override fun getLayoutId() = R.layout.activity_transfer_commit
    override fun initView(savedInstanceState: Bundle?) {
        transfer_commit_tv_gohome.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // clearOtherAc runs before the tab event is posted, and finish comes last.
                this@TransferCommitAc.clearOtherAc()
                EventBus.getDefault().post(SwtichMainTabEvent(0))
                finish()
            }

        })
        transfer_commit_tv_orderlist.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                forwardAndFinish(MyOrderAc::class.java)
            }

        })

    }

    override fun onResume() {
        super.onResume()
        // Sets the colour first and then calls transparentStatusBar, on every resume.
        StatusBarCompat.setStatusBarColor(this, resources.getColor(R.color.color_FF6E6E),true)
        BarTextColorUtils.transparentStatusBar(this)
    }
}
