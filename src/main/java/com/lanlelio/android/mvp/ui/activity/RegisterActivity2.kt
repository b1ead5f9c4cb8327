/*
 * Drives a registration screen that collects username, phone, SMS code, email and password, and
 * hands the actual requests to RegisterPresenterImpl2. Every edit and every agreement-checkbox
 * change re-runs the field check that enables or greys out the submit button. Clicking the code
 * button asks the presenter to send an SMS. On success the reply key is kept in register2Request,
 * and a 60-second countdown on a Handler locks that button. Submitting checks the password and the
 * agreement before passing the password to the presenter. A successful registration stores the
 * token, broadcasts login events and jumps to MainActivity, while the country picker answers
 * through onActivityResult with request code 434.
 */
package com.lanlelio.android.mvp.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton

import com.lanlelio.android.R
import com.lanlelio.android.common.extensions.clearOtherAc
import com.lanlelio.android.mvp.base.MvpSecondaryActivity
import com.lanlelio.android.mvp.contract.RegisterContract2
import com.lanlelio.android.mvp.evnetbus.JsBridgeLoginEvent
import com.lanlelio.android.mvp.evnetbus.ShopCartNumEevnet
import com.lanlelio.android.mvp.evnetbus.UpdateMineDataEvent
import com.lanlelio.android.mvp.model.bean.requestbean.RegisterRequestNew
import com.lanlelio.android.mvp.model.bean.responsebean.AreaInfosMobileResponse
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.mvp.model.bean.responsebean.RegisterResponse
import com.lanlelio.android.mvp.presenter.RegisterPresenterImpl2
import com.lanlelio.android.utils.BuriedPointUtil
import com.lanlelio.android.utils.ClickableSpanUtil
import com.lanlelio.android.utils.SpUtils
import com.lanlelio.android.utils.StrValidate

import io.reactivex.ObservableTransformer

import kotlinx.android.synthetic.main.activity_register_new.*

import org.greenrobot.eventbus.EventBus

/**
 * @desc: 登录注册
 */

class RegisterActivity2 : MvpSecondaryActivity<RegisterPresenterImpl2>(), RegisterContract2.View {

    /**
     * Builds a new presenter and binds this activity as its view before returning it, so presenter
     * callbacks such as registerSuccess reach this screen.
     */
    override fun getP(): RegisterPresenterImpl2 {
        val presenter = RegisterPresenterImpl2()
        presenter.setView(this)
        return presenter
    }

    override fun <T : Any?> getPrgressTransformer(): ObservableTransformer<T, T> {
        return super.getPrgressTransformer()
    }

    override fun initTitle() {
        super.initTitle()
        setTitleDefaultBgWhite("")
    }

    /**
     * Exposes the same shared register2Request instance that sendPhoneCodeSuccess fills with the
     * SMS key.
     */
    val registerRequestParams:RegisterRequestNew
        get() = register2Request

    /**
     * Sets the three plain input fields to 14sp with no background, then makes the linked terms in
     * the agreement text clickable.
     */
    override fun initView(savedInstanceState: Bundle?) {
        register2_ed_phone.setTextSize(14f)
        register2_ed_email.setTextSize(14f)
        register2_ed_username.setTextSize(14f)
        register2_ed_phone.setBackground(null)
        register2_ed_email.setBackground(null)
        register2_ed_username.setBackground(null)

        ClickableSpanUtil.setAgreementClick(
            this@RegisterActivity2, "我已阅读并同意Shopmate代购的《用户协议》和《隐私政策》",
            register2_tv_agreement
        )
    }

    override fun addListener() {
        super.addListener()
        register2_btn_pwd.setOnClickListener(this)
        register2_tv_country_code.setOnClickListener(this)
        register2_tv_getyzm.setOnClickListener(this)
        val textWatcherImpl = EdTextWatcherImpl()
        register2_ed_phone.addTextChangedListener(textWatcherImpl)
        register2_ed_phoneyzm.addTextChangedListener(textWatcherImpl)
        register2_ed_email.addTextChangedListener(textWatcherImpl)
        // The password widget wraps its EditText, so the watcher is attached to the inner view it
        // returns.
        register2_ed_pwd.getEidtTextView().addTextChangedListener(textWatcherImpl)
        register2_ed_username.addTextChangedListener(textWatcherImpl)

        register2_cb_agreement.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                isButtomClick()
            }
        })
    }

    /**
     * Enables submit only when all five fields hold text, reading the password through the
     * wrapper's gEditTextStr. The agreement checkbox is not part of this test; it is checked on
     * click instead.
     */
    private fun isButtomClick() {
        var isClick =
            register2_ed_username.text.isNotEmpty() &&
                    register2_ed_phone.text.isNotEmpty() &&
                    register2_ed_phoneyzm.text.isNotEmpty() &&
                    register2_ed_email.text.isNotEmpty() &&
                    register2_ed_pwd.gEditTextStr().toString().isNotEmpty()
        setLoginBtnStyle(isClick)
    }

    inner class EdTextWatcherImpl : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            isButtomClick()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }

    /**
     * Keeps the enabled state and the background in step: the red-bordered drawable when enabled,
     * the grey one when disabled.
     */
    private fun setLoginBtnStyle(click: Boolean) {
        register2_btn_pwd.isEnabled = click
        if (click) {
            register2_btn_pwd.background = resources.getDrawable(R.drawable.btn_ff6e6e_border_corners20)
        } else {
            register2_btn_pwd.background = resources.getDrawable(R.drawable.btn_ccc_border_corners20)
        }
    }


    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.register2_tv_country_code -> {//选择国家或区域
                val intent = Intent(this, DeliveryAddressCountryActivity::class.java)
                intent.putExtra("COUNTRY_BEAN", mCountryBean)
                // 434 is the request code that onActivityResult matches to read the chosen country
                // back.
                startActivityForResult(intent, 434)
            }
            R.id.register2_tv_getyzm -> {//获取手机验证码
                // Only emptiness is checked here; the number itself is not validated before the
                // presenter call.
                if (register2_ed_phone.text.isEmpty()) {
                    showToast("请输入手机号")
                    return
                }
                presenter.sendPhoneCode()

            }
            R.id.register2_btn_pwd -> {//注册
                // Length must be 6 to 20 inclusive, so a 5- or 21-character password stops here
                // before any other check.
                if (register2_ed_pwd.gEditTextStr().toString().length < 6 || register2_ed_pwd.gEditTextStr().toString().length > 20) {
                    showToast("密码长度不得少于6位或大于20位")
                    return
                }
                if (!StrValidate.isLetterDigit(register2_ed_pwd.gEditTextStr().toString())) {
                    showToast("请输入数字和字母组成的密码")
                    return
                }
                //判断用户协议和隐私政策
                if (!register2_cb_agreement.isChecked){
                    showToast("请先阅读并同意用户协议和隐私政策")
                    return
                }
                // Reached only after the length, letter/digit and agreement checks pass in that
                // order; each failure shows its own toast and returns.
                presenter.encodeBase64(register2_ed_pwd.gEditTextStr().toString())

            }
        }
    }

    override fun registerSuccess(register2Response: RegisterResponse) {
        BuriedPointUtil.register(register2_ed_username.getText().toString())
        // Falls back to an empty string when the response carries no login info, so neither the
        // stored token nor the bridge event is ever null.
        SpUtils.put("TOKEN", register2Response.LoginResponseInfo?.getTokenValue() ?: "")
        EventBus.getDefault().post(ShopCartNumEevnet())
        EventBus.getDefault().post(UpdateMineDataEvent())
        EventBus.getDefault().post(JsBridgeLoginEvent(register2Response.LoginResponseInfo?.getTokenValue() ?: ""))
        showToast("注册成功")
        // Opens MainActivity and finishes this screen, then applies clearOtherAc to the rest of
        // the stack.
        forwardAndFinish(MainActivity::class.java)
        this@RegisterActivity2.clearOtherAc()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_register_new
    }

    //短信验证码
    private var curTime = 0
    private val INTERVAL = 1
    /**
     * Each INTERVAL message shows curTime, re-posts itself one second later and decrements.
     * Starting from 60, the label runs from 60s down to 0s over 61 ticks. When curTime reaches -1,
     * setSendCode(false) restores the button.
     */
    var mHandlerS: Handler? = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == INTERVAL) {
                if (curTime >= 0) {
                    register2_tv_getyzm.setText("${curTime}s")
                    sendEmptyMessageDelayed(INTERVAL, 1000)
                    curTime--
                } else {
                    setSendCode(false)
                }
            }
        }
    }

    /**
     * Resets curTime to 60 in both branches, so the next countdown always restarts from 60.
     * Starting locks the button and turns it grey; stopping recolors it and shows the retry text.
     */
    private fun setSendCode(start: Boolean) {
        curTime = 60
        if (start) {
            mHandlerS?.sendEmptyMessage(INTERVAL)
            register2_tv_getyzm.setTextColor(resources.getColor(R.color.color_999))
            register2_tv_getyzm.setClickable(false)
            register2_tv_getyzm.setEnabled(false)
        } else {
            register2_tv_getyzm.setTextColor(resources.getColor(R.color.color_3B86CD))
            register2_tv_getyzm.setText("重新获取验证码")
            register2_tv_getyzm.setClickable(true)
            register2_tv_getyzm.setEnabled(true)
        }
    }

    /**
     * Drops pending ticks and the Handler so that no countdown message fires after the activity is
     * gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandlerS?.let {
            mHandlerS?.removeMessages(INTERVAL)
            mHandlerS = null
        }
    }


    //请求验证码
    override fun sendPhoneCodeSuccess(result: IsSuccessResponse) {
        // A failed send leaves the button usable and the key unchanged. On success the key is kept
        // for the later registration request.
        if (result.IsSuccess) {
            setSendCode(true)
            showToast("短信验证码已发送")
            register2Request.Key = result.Key
        }
    }

    val register2Request = RegisterRequestNew()
    var mCountryBean: AreaInfosMobileResponse.AreaInfosMobileBean? = null
    /**
     * Default calling code until the country picker returns another one.
     */
    var mAreaCode = "86"

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Stores the returned bean so it is passed back to the picker next time, and shows
                // its code prefixed with "+".
                434 -> {
                    mCountryBean =
                        data?.getSerializableExtra("COUNTRY_BEAN") as AreaInfosMobileResponse.AreaInfosMobileBean
                    mAreaCode = mCountryBean!!.countryCode.toString()
                    register2_tv_country_code.setText("+$mAreaCode")
                }
            }
        }
    }

}
