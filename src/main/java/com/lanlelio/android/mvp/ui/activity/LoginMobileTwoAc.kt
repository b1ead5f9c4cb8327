/*
 * Runs the second step of phone login: it shows where the SMS code was sent, runs a 60-second
 * resend countdown, and submits the typed code with the key it received from the previous screen.
 * Phone, country code and key arrive as intent extras in initView, which also starts the
 * countdown. A Handler re-posts itself every second to update the resend label and unlocks the
 * button when the count runs out. On success the token is saved and clearOtherAc is called.
 */
package com.lanlelio.android.mvp.ui.activity

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.lanlelio.android.R
import com.lanlelio.android.common.extensions.addOtherAc
import com.lanlelio.android.common.extensions.clearOtherAc
import com.lanlelio.android.mvp.base.MvpActivity
import com.lanlelio.android.mvp.contract.LoginMobileContract
import com.lanlelio.android.mvp.model.bean.requestbean.LoginMobileRequest
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.mvp.model.bean.responsebean.LoginResponse
import com.lanlelio.android.mvp.presenter.LoginMobilePresenterImpl
import com.lanlelio.android.utils.SpUtils
import com.lanlelio.android.utils.Tool

import kotlinx.android.synthetic.main.activity_loginmobile_two.*

/**
 * Description: 短信验证码 登录/注册
 */
class LoginMobileTwoAc : MvpActivity<LoginMobilePresenterImpl>(), LoginMobileContract.View {
    // Only passes the call on to the interface's default handling; this screen does nothing extra
    // when a code is sent.
    override fun sendPhoneCodeSuccess(result: IsSuccessResponse) {
        super.sendPhoneCodeSuccess(result)
    }

    var phoneStr = ""

    var phoneCode: String = ""

    // Key sent with the typed code at login, from the "PHON_CODE" extra, or "-1" when that extra
    // is missing.
    var phoneCodeKey: String = "-1"

    override fun getP(): LoginMobilePresenterImpl {
        val presenterImpl = LoginMobilePresenterImpl()
        presenterImpl.setView(this)
        return presenterImpl
    }

    override fun initTitle() {
        super.initTitle()
        setTitleRightTxt("", "注册", View.OnClickListener {
            // The right title action opens RegisterActivity1 and leaves this screen on the stack.
            forward(RegisterActivity1::class.java)
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        addOtherAc()
        phoneStr = intent?.getStringExtra("PHONE") ?: ""
        phoneCode = intent?.getStringExtra("country_code") ?: ""
        phoneCodeKey = intent?.getStringExtra("PHON_CODE") ?: "-1"
        // The number is shown as returned by Tool.changeMobile, after the +countrycode prefix.
        loginmobiletwo_tv_phoneremak.text = "短信验证码已发送至 +$phoneCode ${Tool.changeMobile(phoneStr)}"
        // The code was already sent before this screen opened, so resending is locked at once.
        setSendCode(true)
    }

    override fun addListener() {
        super.addListener()
        loginmobiletwo_ed_yzm.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Enabling and the red/grey background both depend only on whether the code field
                // is non-empty.
                loginmobiletwo_btn.isEnabled = s?.toString().orEmpty().isNotEmpty()
                if (s.toString().isNotEmpty()) {
                    loginmobiletwo_btn.background =
                        resources.getDrawable(R.drawable.btn_ff6e6e_border_corners20)
                } else {
                    loginmobiletwo_btn.background =
                        resources.getDrawable(R.drawable.btn_ccc_border_corners20)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        loginmobiletwo_tv_getyzm.setOnClickListener(this)
        loginmobiletwo_btn.setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_loginmobile_two
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.loginmobiletwo_tv_getyzm -> {//获取短信验证码
                // Resending is not done here: the screen returns RESULT_OK and closes, and the
                // caller decides what to do with it.
                setResult(Activity.RESULT_OK)
                finish()
            }
            R.id.loginmobiletwo_btn -> {//下一步
                val yzmCode = loginmobiletwo_ed_yzm.text
                if (yzmCode.isNullOrEmpty()) {
                    showToast("请输入验证码")
                    return
                }
                // The presenter gets its data through getLoginMobileRequestParams below.
                presenter.loginMobile()

            }
        }
    }

    private val INTERVAL = 1//倒计时更新界面
    private var curTime = 0
    // Both branches reset curTime to 60. With send true the first tick is posted at once; with
    // false the label is restored and the button is unlocked.
    private fun setSendCode(send: Boolean) {
        curTime = 60
        if (send) {
            // A safe call, because after onDestroy the handler is null and no countdown starts.
            mHandlerS?.sendEmptyMessage(INTERVAL)
            loginmobiletwo_tv_getyzm.setTextColor(resources.getColor(R.color.color_999))
            loginmobiletwo_tv_getyzm.isClickable = false
            loginmobiletwo_tv_getyzm.isEnabled = false
        } else {
            loginmobiletwo_tv_getyzm.setTextColor(resources.getColor(R.color.color_3B86CD))
            loginmobiletwo_tv_getyzm.text = "获取验证码"
            loginmobiletwo_tv_getyzm.isClickable = true
            loginmobiletwo_tv_getyzm.isEnabled = true
        }
    }

    /**
     * 验证码重发倒计时
     */
    var mHandlerS: Handler? = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == INTERVAL) {
                // Each tick shows the count and then lowers it, so the label goes 60s…0s over 61
                // ticks (about 61 seconds). At -1 it stops posting and unlocks resend.
                if (curTime >= 0) {
                    loginmobiletwo_tv_getyzm.text = "${curTime}s后重新发送"
                    sendEmptyMessageDelayed(INTERVAL, 1000)
                    curTime--
                } else {
                    setSendCode(false)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mHandlerS != null) {
            // Removing pending ticks and dropping the handler stops any later tick from updating
            // the views of a destroyed activity.
            mHandlerS?.removeMessages(INTERVAL)
            mHandlerS = null
        }
    }

    override fun getLoginMobileRequestParams(): LoginMobileRequest {
        val req = LoginMobileRequest()
        // Key comes from the previous screen and Code is the raw text in the field, both taken
        // when the presenter asks for them.
        req.Key = phoneCodeKey
        req.Code = loginmobiletwo_ed_yzm.text.toString()
        return req
    }

    override fun loginMobileSuccess(loginResponse: LoginResponse) {
        // A missing LoginResponseInfo stores an empty token under "TOKEN".
        SpUtils.put("TOKEN", loginResponse.LoginResponseInfo?.getTokenValue() ?: "")
        clearOtherAc()
    }


}
