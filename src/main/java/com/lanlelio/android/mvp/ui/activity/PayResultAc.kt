/*
 * Shows the payment-success screen and decides whether to show the cashback dialog. Both buttons
 * call clearOtherAc, then forward to the home screen or the order list and finish. When the stored
 * ORDER_TYPE is "1", a true ISACTIVE flag shows the dialog at once and resets the flag. Otherwise
 * the cashback status request supplies activateStatus. The dialog is posted through mHandler,
 * which retries until the window is laid out, and onDestroy drops every callback still pending on
 * that handler.
 */
package com.lanlelio.android.mvp.ui.activity

import android.os.Bundle
import android.os.Handler

import com.lanlelio.android.R
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.common.extensions.clearOtherAc
import com.lanlelio.android.mvp.base.MvcActivity
import com.lanlelio.android.mvp.model.bean.responsebean.ReturnMoneyPackgeListResponse
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import com.lanlelio.android.utils.SpUtils
import com.lanlelio.android.view.ReturnMoneyDialog

import kotlinx.android.synthetic.main.activity_pay_result.*

/**
 * 下单支付成功界面
 */
class PayResultAc : MvcActivity() {

    // Handler for the dialog's wait-for-layout loop; onDestroy removes all of its callbacks and
    // messages, so no retry runs after the screen is gone.
    val mHandler = Handler()
    // Built on first access, so the dialog exists only once the posted runnable checks or shows
    // it.
    val mReturnMoneyDialog by lazy {
        ReturnMoneyDialog(this)
    }

    override fun initTitle() {
        super.initTitle()
        setTitleDefault("支付成功")
    }

    override fun initView(savedInstanceState: Bundle?) {
        pay_result_tv_gohome.setOnClickListener {
            clearOtherAc()
            forwardAndFinish(MainActivity::class.java)
        }
        pay_result_tv_orderlist.setOnClickListener {
            clearOtherAc()
            forwardAndFinish(MyOrderAc::class.java)
        }

        // 返现活动弹框
        if (SpUtils.get("ORDER_TYPE", "1") == "1") {
            // A true ISACTIVE shows the dialog with status 1 and skips the request; writing false
            // right after makes the flag apply only once, so the next result screen goes through
            // getPackgeList instead.
            if (SpUtils.get("ISACTIVE", false) == true) {
                showReturnMoneyDialog(1)
                SpUtils.put("ISACTIVE", false)
            } else {
                // 调getPackage接口返回activateStatus判断是否弹返现活动弹框
                getPackgeList()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pay_result
    }

    override fun onDestroy() {
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * 查询返现礼包状态
     */
    fun getPackgeList() {
        // The scheduler transformer is applied before the progress transformer. On success
        // activateStatus is handed on, and 0 means no dialog; on failure only a toast with the
        // handled message appears.
        RetrofitManager.getService()
                .getReturnMoneyStatus()
                .compose(SchedulersCompat.commonTransformerA())
                .compose(getPrgressTransformer())
                .subscribe(object : RxSubscribe<ReturnMoneyPackgeListResponse>() {
                    override fun call(result: ReturnMoneyPackgeListResponse) {
                        showReturnMoneyDialog(result.activateStatus)
                        return
                    }

                    override fun error(e: Throwable) {
                        showToast(ExceptionHandle.handleExceptionMsg(e))
                        return
                    }
                })
    }

    /**
     * 显示返现活动弹框
     */
    fun showReturnMoneyDialog(activateStatus: Int) {
        // A finishing activity gets no dialog and posts no runnable.
        if (isFinishing) {
            return
        }
        mHandler.post(object : Runnable {
            override fun run() {
                // Until the decor view has a positive width and height, the same runnable re-posts
                // itself every 3000 ms; e.g. if layout completes at 1 s, the dialog appears on the
                // second run at about 3 s.
                if (window.decorView == null || window.decorView.width <= 0 || window.decorView.height <= 0) {
                    mHandler.postDelayed(this, 3000)
                } else {
                    // Status 0 shows nothing but still ends the loop, and the isShowing check
                    // stops a second call from opening the dialog twice.
                    if (!mReturnMoneyDialog.isShowing && activateStatus != 0) {
                        mReturnMoneyDialog.showPop(pay_result_ll, object : ReturnMoneyDialog.OnListener {
                            override fun startH5() {
                                startJsWebViewAc("返现礼包", "https://www.shop.example/activities/cashbackh5")
                                return
                            }
                        })
                    }
                    // Drops any other queued copy of this runnable, ending the retry loop once the
                    // view has a size.
                    mHandler.removeCallbacks(this)
                }
            }
        })
    }

}
