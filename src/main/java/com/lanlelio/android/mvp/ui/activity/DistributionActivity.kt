/*
 * Distribution centre screen that delegates data loading and several actions to
 * DistributionPresenterImpl. initView registers with EventBus and asks the presenter for the
 * merged distributor data. Each ChangePriceEvent repeats that request, and onDestroy unregisters.
 * Button taps go through onClick, either to presenter calls or to other activities.
 */
package com.lanlelio.android.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.MvpActivity
import com.lanlelio.android.mvp.evnetbus.ChangePriceEvent
import com.lanlelio.android.mvp.presenter.DistributionPresenterImpl

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DistributionActivity : MvpActivity<DistributionPresenterImpl>() {

    /**
     * Builds a new presenter and attaches this activity as its view.
     */
    override fun getP(): DistributionPresenterImpl {
        var p = DistributionPresenterImpl()
        p.setView(this)
        return p
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_distribution
    }

    override fun initTitle() {
        super.initTitle()
        setTitleDefault("分销中心")
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Registering requires at least one @Subscribe method, which updateDataEvent provides. It
        // must be paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)//注册
        presenter.getDistributorMerge()
    }

    override fun addListener() {
        super.addListener()
        // All seven views share this activity's onClick, which dispatches on the view id.
        findViewById<TextView>(R.id.tv_withdrawal_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_see_order).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_see_customer).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_see_team).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_commission).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_withdrawal_record).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_invitation_poster).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_withdrawal_btn -> {//提现
                presenter.submitWithdrawal()

            }
            R.id.tv_see_order -> {
                forward(DistributionOrderActivity::class.java)

            }
            // The customer and team lists open the same activity, which is told apart only by the
            // EXTRA_INFO string.
            R.id.tv_see_customer -> {
                startActivity("customer")
            }
            R.id.tv_see_team -> {
                startActivity("team")
            }
            R.id.tv_commission -> {
                presenter.commissionDetails()
            }
            R.id.tv_withdrawal_record -> {
                forward(DistributionWithdrawalRecordActivity::class.java)
            }
            R.id.tv_invitation_poster -> {
                presenter.invitationPoster()
            }
        }

    }

    /**
     * This is an overload taking a String, distinct from Activity.startActivity(Intent). It wraps
     * the type in an intent and opens it with forward.
     */
    fun startActivity(type: String) {
        var intent = Intent(this, DistributionCustomersOrTeamActivity::class.java)
        intent.putExtra("EXTRA_INFO", type)
        forward(intent)
    }

    /**
     * MAIN delivery runs the reload on the UI thread whatever thread posts the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateDataEvent(event: ChangePriceEvent) {
        presenter.getDistributorMerge()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops delivery of events to this finished activity.
        EventBus.getDefault().unregister(this)
    }
}
