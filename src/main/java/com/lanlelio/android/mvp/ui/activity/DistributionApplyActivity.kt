/*
 * Runs the distributor application screen, which shows either an input form (ll_data) or a status
 * panel (ll_apply_state). The choice comes from the DistributorBoundResponse passed in the
 * launching intent under "EXTRA_INFO". A shared text watcher enables the apply button only while
 * name, phone and verification code are all filled. Submitting and requesting a code are handed to
 * the presenter. The status panel's one button checks FrozenOn and then PassStatus in the same
 * order initView used to draw it, so its action matches its label. A country picked on another
 * screen comes back through onActivityResult under request code 100.
 */
package com.lanlelio.android.mvp.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.MvpActivity
import com.lanlelio.android.mvp.evnetbus.UpdateMineDataEvent
import com.lanlelio.android.mvp.model.bean.responsebean.AreaInfosMobileResponse
import com.lanlelio.android.mvp.model.bean.responsebean.DistributorBoundResponse
import com.lanlelio.android.mvp.presenter.DistributionApplyPresenterImpl
import com.lanlelio.android.view.CustomCountDownTimer
import kotlinx.android.synthetic.main.activity_distribution_apply.*
import org.greenrobot.eventbus.EventBus

class DistributionApplyActivity : MvpActivity<DistributionApplyPresenterImpl>() {
    /** 分销申请信息 */
    var distributorInfo: DistributorBoundResponse? = null
    /**
     * The last country picked, handed back to the picker under "COUNTRY_BEAN" when it is opened
     * again.
     */
    var countryBean: AreaInfosMobileResponse.AreaInfosMobileBean? = null
    /**
     * Dial code without the plus sign; it starts as "86" and is replaced when a country is picked.
     */
    var mAreaCode = "86"
    /**
     * Time of the last accepted tap on the title service icon; starting at 0 lets the first tap
     * through.
     */
    var mLastClickTime: Long = 0
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.btn_apply_now -> presenter.submitApplyDistributor()
            // A new timer is built on each tap, covering 60000 ms in 1000 ms steps and bound to
            // the code button itself.
            R.id.tv_get_verification_code -> presenter.getPhoneCode(CustomCountDownTimer(60000, 1000, tv_get_verification_code))
            R.id.tv_phone_code -> {
                var intent = Intent(this, DeliveryAddressCountryActivity::class.java)
                intent.putExtra("COUNTRY_BEAN", countryBean)
                // Request code 100 must match the check in onActivityResult, or the picked country
                // is ignored.
                startActivityForResult(intent, 100)
            }
            R.id.tv_submit_state -> {
                // FrozenOn is checked before PassStatus, as in initView. The panel only becomes
                // visible after distributorInfo is set, either in initView or in
                // updateDistributorBound.
                if (distributorInfo!!.FrozenOn == 1) {
                    startServiceIm()
                } else if (distributorInfo!!.PassStatus == 1) {
                    finish()
                } else if (distributorInfo!!.PassStatus == 3) {
                    ll_data.visibility = View.VISIBLE
                    ll_apply_state.visibility = View.GONE
                    et_name.setText(null)
                    et_phone.setText(null)
                    et_verification_code.setText(null)
                }

            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitleRightIcon("分销商申请", R.drawable.icon_service_black, View.OnClickListener { v ->
            val currentTimeMillis = System.currentTimeMillis()
            // Example: with taps at 5000 ms and 5800 ms, the second is within 1000 ms, so it shows
            // the toast and mLastClickTime stays at 5000. A tap at 6100 would pass.
            if (currentTimeMillis - mLastClickTime > 1000) {
                mLastClickTime = currentTimeMillis
                startServiceIm()
            } else {
                showToast("不要重复点击")
            }
        })


        // Without this extra, distributorInfo stays null and neither ll_data nor ll_apply_state is
        // made visible here.
        distributorInfo = intent?.getSerializableExtra("EXTRA_INFO") as DistributorBoundResponse?
        if (distributorInfo != null) {
            // Any non-zero AgentOn shows the status panel. If FrozenOn is not 1 and PassStatus is
            // neither 1 nor 3, the panel keeps its layout defaults.
            if (distributorInfo!!.AgentOn != 0) {
                ll_apply_state.visibility = View.VISIBLE
                if (distributorInfo!!.FrozenOn == 1) {
                    ll_apply_state.run {
                        findViewById<ImageView>(R.id.iv_state).setImageResource(R.mipmap.pic_sales_dongjie)
                        findViewById<TextView>(R.id.tv_state).text = "您的账户异常已被被冻结\n如需帮助，请联系客服"
                        findViewById<TextView>(R.id.tv_submit_state).text = "联系客服"
                    }
                } else if (distributorInfo!!.PassStatus == 1) {
                    ll_apply_state.run {
                        findViewById<ImageView>(R.id.iv_state).setImageResource(R.mipmap.pic_sales_shenhe)
                        findViewById<TextView>(R.id.tv_state).text = "您的申请已提交\n请耐心等待"
                        findViewById<TextView>(R.id.tv_submit_state).text = "我知道了"
                    }
                } else if (distributorInfo!!.PassStatus == 3) {
                    ll_apply_state.run {
                        findViewById<ImageView>(R.id.iv_state).setImageResource(R.mipmap.pic_sales_bohui)
                        findViewById<TextView>(R.id.tv_state).text = "您的申请被驳回\n如需帮助，请联系客服"
                        findViewById<TextView>(R.id.tv_submit_state).text = "重新申请"
                    }
                }
            } else {
                ll_data.visibility = View.VISIBLE
            }
        }

    }


    override fun getLayoutId(): Int {
        return R.layout.activity_distribution_apply
    }

    override fun getP(): DistributionApplyPresenterImpl {
        return DistributionApplyPresenterImpl().apply {
            setView(this@DistributionApplyActivity)
        }
    }

    override fun addListener() {
        super.addListener()
        btn_apply_now.setOnClickListener(this)
        tv_phone_code.setOnClickListener(this)
        tv_get_verification_code.setOnClickListener(this)
        // The status button is found inside ll_apply_state, the same view initView writes its
        // label into.
        ll_apply_state.findViewById<TextView>(R.id.tv_submit_state).setOnClickListener(this)
        // One watcher is shared by all three fields, so an edit to any of them rechecks all three.
        var edTextWatcherImpl = EdTextWatcherImpl()
        et_name.addTextChangedListener(edTextWatcherImpl)
        et_phone.addTextChangedListener(edTextWatcherImpl)
        et_verification_code.addTextChangedListener(edTextWatcherImpl)
    }

    fun updateDistributorBound(result: DistributorBoundResponse) {
        distributorInfo = result
        // PassStatus is forced to 1 whatever the result held, so the status button then just
        // closes the screen.
        distributorInfo?.PassStatus = 1
        ll_data.visibility = View.GONE
        ll_apply_state.run {
            visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_state).setImageResource(R.mipmap.pic_sales_shenhe)
            findViewById<TextView>(R.id.tv_state).text = "您的申请已提交\n请耐心等待"
            findViewById<TextView>(R.id.tv_submit_state).text = "我知道了"
        }
        // Tells any EventBus subscribers to reload their mine-page data.
        EventBus.getDefault().post(UpdateMineDataEvent())
    }

    private fun isButtomClick() {
        // Example: name and phone filled but code empty gives false, so the button is disabled
        // with the grey background.
        setBtnStyle(et_name.text.isNotEmpty() && et_phone.text.isNotEmpty() && et_verification_code.text.isNotEmpty())
    }

    private fun setBtnStyle(b: Boolean) {
        btn_apply_now.isEnabled = b
        if (b) {
            btn_apply_now.setBackgroundResource(R.drawable.btn_ff6e6e_border_corners20)
        } else {
            btn_apply_now.setBackgroundResource(R.drawable.btn_ccc_border_corners20)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            // Replaces the stored bean so the picker shows this country next time it opens.
            countryBean = data?.getSerializableExtra("COUNTRY_BEAN") as AreaInfosMobileResponse.AreaInfosMobileBean
            mAreaCode = countryBean?.countryCode.toString()
            tv_phone_code.text = "+$mAreaCode"
        }
    }

    /**
     * Inner class so it can call the activity's isButtomClick after each edit.
     */
    inner class EdTextWatcherImpl : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            isButtomClick()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }


}
