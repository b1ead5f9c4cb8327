/*
 * Screen where the user types a verification code sent to a phone or an email address, with a
 * resend countdown shown on the action button. The type extra picks phone wording (2, 5, 10) or
 * email wording. initView then shows the masked address and starts the countdown through
 * mHandlerS, which ticks once a second. When the countdown ends, the button becomes a resend
 * button that returns RESULT_OK to the caller. Entering four characters stops the countdown and
 * turns the button into a confirm button that asks the presenter to check the code, and
 * loginMobileSuccess posts the login response on EventBus.
 */
package com.lanlelio.android.mvp.ui.activity

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Message
import com.lanlelio.android.R
import com.lanlelio.android.common.extensions.addOtherAc
import com.lanlelio.android.common.extensions.clearOtherAc
import com.lanlelio.android.mvp.base.MvpActivity
import com.lanlelio.android.mvp.evnetbus.ThirdLoginSuccessEvent
import com.lanlelio.android.mvp.model.bean.responsebean.LoginSuccessTokenResponse
import com.lanlelio.android.mvp.presenter.VerificationCodePresenterImpl
import com.lanlelio.android.utils.DealAccountUtil
import com.lanlelio.android.view.MsgInputLayout
import kotlinx.android.synthetic.main.activity_verification_code.*
import org.greenrobot.eventbus.EventBus

/**
 * 类说明 ：手机/邮箱验证码输入
 *
 */
class VerificationCodeActivity : MvpActivity<VerificationCodePresenterImpl>() {

    /**
     * Channel type from the intent; 2, 5 and 10 select the phone texts and the phone check, and
     * any other value selects email.
     */
    var mType = 1

    /**
     * Account shown, masked through DealAccountUtil, in the sent-to line.
     */
    var showContent = ""

    var graphicCode = ""

    /**
     * Seconds left in the resend countdown; setSendCode sets it to 60 and the handler decrements
     * it, so it runs from 60 down to 0 and the tick that sees -1 ends the countdown.
     */
    private var curTime = 0

    /**
     * Message code used for every countdown tick, so removeMessages(INTERVAL) cancels any pending
     * tick.
     */
    private val INTERVAL = 1

    override fun getP(): VerificationCodePresenterImpl {
        return VerificationCodePresenterImpl().apply {
            setView(this@VerificationCodeActivity)
        }
    }

    override fun initTitle() {
        super.initTitle()
        // The default 1 falls into the email branch here, in initView and in the confirm click.
        mType = intent.getIntExtra("type", 1)
        val title = when (mType) {
            2,5,10 -> "手机验证码"
            else -> "邮箱验证码"
        }
        setTitleDefault(title)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_verification_code
    }

    override fun initView(savedInstanceState: Bundle?) {
        addOtherAc()
        // A missing extra yields null, whose toString() is the text "null", not an empty string.
        graphicCode = intent.getStringExtra("graphicCode").toString()
        showContent = intent.getStringExtra("showContent").toString()
        // Starts the countdown and disables the button until the count runs out or four characters
        // are entered.
        setSendCode(true)
        when(mType){
            2,5,10 ->{   tv_content.text = "已发送至手机 ${DealAccountUtil.dealAccount(showContent)}"
                tv_content2.text = "没有收到短信？"
            }
            else -> {
                tv_content.text = "已发送至邮箱 ${DealAccountUtil.dealAccount(showContent)}"
                tv_content2.text = "没有收到邮箱？"

            }
        }

    }

    override fun addListener() {
        super.addListener()
        // Logged-in users get the online service screen; others get the help-center web page.
        tv_customer.setOnClickListener {
            if (isLogin()) {
                intentService("", "在线客服", "")
            } else {
                startJsWebViewAc("帮助中心", "https://h5.shop.example/helps/")
            }
        }
        tv_input_send.setOnClickListener {

            // The button text acts as its state: it is enabled only as "确认" after four characters
            // or as the resend text after the countdown.
            when (tv_input_send.text.toString()) {
                "确认" -> {
                    when(mType){
                        2,5,10 -> {
                            presenter.phoneCheck()
                        }
                        else -> {
                            presenter.emailCheck()
                        }
                    }
                }
                else -> {
                    // Resend state: returns RESULT_OK to the caller and closes.
                    setResult(Activity.RESULT_OK)
                    finish()

                }
            }

        }
        msg_input.setOnMessageInputListener(object :
            MsgInputLayout.OnMessageInputListener {
            override fun onMessageComplete(message: String) {
               when{
                   // Four characters complete the code: pending ticks are removed and the handler
                   // is set to null, so setSendCode(true) can no longer restart the countdown in
                   // this instance.
                   message.length == 4->{
                       if (mHandlerS != null) {
                           mHandlerS?.removeMessages(INTERVAL)
                           mHandlerS = null
                       }
                       tv_input_send.apply {
                           setBackgroundResource(R.drawable.btn_ff6e6e_border_corners20)
                           text = "确认"
                           isClickable = true
                           isEnabled = true
                       }

                   }
                   // Clearing the input disables the button again but leaves its text unchanged.
                   message.isEmpty()->{
                       tv_input_send.apply {
                           setBackgroundResource(R.drawable.btn_ccc_border_corners20)
                           isClickable = false
                           isEnabled = false
                       }
                   }
               }
            }
        })


    }

    /**
     * Both paths reset curTime to 60. True starts ticking and disables the button; false is called
     * by the handler when the count runs out and enables the button as a resend button.
     */
    private fun setSendCode(flag: Boolean) {
        curTime = 60
        if (flag) {
            mHandlerS?.sendEmptyMessage(INTERVAL)
            tv_input_send.apply {
                setBackgroundResource(R.drawable.btn_ccc_border_corners20)
                isClickable = false
                isEnabled = false
            }
        } else {
            tv_input_send.apply {
                setBackgroundResource(R.drawable.btn_ff6e6e_border_corners20)
                text = "重新获取"
                isClickable = true
                isEnabled = true
            }

        }
    }

    /**
     * Built when the activity is constructed, so it already exists when initView calls
     * setSendCode(true).
     */
    var mHandlerS: Handler? = object : Handler() {

        override fun handleMessage(msg: Message) {
            if (msg.what == INTERVAL) {
                // Example: starting from 60, the texts "60s" through "0s" are shown over about 61
                // seconds. The next tick sees -1 and switches to the resend state without
                // scheduling another tick.
                if (curTime >= 0) {
                    tv_input_send.text = curTime.toString() + "s后重新发送"
                    sendEmptyMessageDelayed(INTERVAL, 1000)
                    curTime--
                } else {
                    setSendCode(false)
                }
            }
        }
    }

    /**
     * Posts the token response as a ThirdLoginSuccessEvent on the default EventBus, then calls
     * clearOtherAc.
     */
    fun loginMobileSuccess(loginResponse: LoginSuccessTokenResponse) {
        EventBus.getDefault().post(ThirdLoginSuccessEvent(loginResponse))
        clearOtherAc()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes pending ticks so that no delayed message updates views after the activity is
        // destroyed.
        if (mHandlerS != null) {
            mHandlerS?.removeMessages(INTERVAL)
            mHandlerS = null
        }
    }


}
