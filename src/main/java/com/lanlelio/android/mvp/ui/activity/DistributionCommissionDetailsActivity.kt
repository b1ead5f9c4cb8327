/*
 * Shows commission statistics and routes to related screens. The statistics request is started
 * from initTitle, right after the title is set, because initView is empty. All six buttons send
 * taps to onClick. One asks the presenter to submit a withdrawal, and the other five open
 * DistributionOrderActivity or DistributionWithdrawalRecordActivity, each with an integer under
 * "EXTRA_INFO".
 */
package com.lanlelio.android.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.MvpActivity
import com.lanlelio.android.mvp.presenter.DistributionCommissionDetailsImpl
import kotlinx.android.synthetic.main.activity_distribution_commission_details.*

/**
 *佣金详情
 */
class DistributionCommissionDetailsActivity : MvpActivity<DistributionCommissionDetailsImpl>() {

    override fun initTitle() {
        super.initTitle()
        setTitleDefault("佣金明细")
        // The statistics are requested every time initTitle runs.
        presenter.getCommissionStatistics()
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_distribution_commission_details
    }

    override fun getP(): DistributionCommissionDetailsImpl {
        return DistributionCommissionDetailsImpl().apply {
            setView(this@DistributionCommissionDetailsActivity)
        }
    }

    override fun addListener() {
        super.addListener()
        tv_submit_withdrawal.setOnClickListener(this)
        tv_submit_ke.setOnClickListener(this)
        tv_submit_ti.setOnClickListener(this)
        tv_submit_shen.setOnClickListener(this)
        tv_submit_dai.setOnClickListener(this)
        tv_submit_wei.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_submit_withdrawal -> {
                presenter.submitWithdrawal()
            }
            // Opens the order list with commission status 2, while tv_submit_wei passes 1.
            R.id.tv_submit_ke -> {
                forwardOrder(2)
            }
            // Opens the withdrawal record screen with status 1.
            R.id.tv_submit_ti -> {
                forward(1)
            }
            // This button and tv_submit_dai both pass 99, so they open the same list with the same
            // value.
            R.id.tv_submit_shen -> {
                forward(99)
            }
            R.id.tv_submit_dai -> {
                forward(99)
            }
            R.id.tv_submit_wei -> {
                forwardOrder(1)
            }
        }

    }

    // Commission status is stored under "EXTRA_INFO", the same key the withdrawal record screen
    // gets in forward.
    private fun forwardOrder(commissionStatus: Int) {
        var intent = Intent(this, DistributionOrderActivity::class.java)
        intent.putExtra("EXTRA_INFO", commissionStatus)
        forward(intent)
    }

    // Overloads the inherited forward(Intent): an Int argument opens the withdrawal record screen.
    private fun forward(status: Int) {
        var intent = Intent(this, DistributionWithdrawalRecordActivity::class.java)
        intent.putExtra("EXTRA_INFO", status)
        forward(intent)
    }
}
