/*
 * Drives a phone-binding screen: it loads an image captcha, requests an SMS code, runs a resend
 * countdown and submits the bind request through BindPhonePresenterImpl, which calls back into
 * this activity's View methods. getP creates the presenter with this activity as its view, and
 * initView immediately asks it for the first captcha. A successful SMS send stores the returned
 * key, which getBindPhoneRequestParams later pairs with the typed SMS code. A shared TextWatcher
 * on three input fields enables the bind button only while all three are non-empty. Choosing a
 * country opens a picker activity, and its result updates the displayed area code.
 */
package com.lanlelio.android.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.textfield.TextInputEditText
import com.hazz.kotlinmvp.glide.GlideApp
import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.MvpActivity
import com.lanlelio.android.mvp.contract.BindPhoneContract
import com.lanlelio.android.mvp.evnetbus.MergeAccountEvent
import com.lanlelio.android.mvp.model.bean.requestbean.LoginMobileRequest
import com.lanlelio.android.mvp.model.bean.responsebean.AreaInfosMobileResponse
import com.lanlelio.android.mvp.model.bean.responsebean.CaptchIdResponse
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.mvp.presenter.BindPhonePresenterImpl
import com.lanlelio.android.view.ClearEditText

import org.greenrobot.eventbus.EventBus

class BindPhoneAc : MvpActivity<BindPhonePresenterImpl>(),
        BindPhoneContract.View {

    /**
     * Set from the key returned by a successful SMS send. It stays "-1" until then and is sent as
     * Key in the bind request.
     */
    var phoneCodeKey: String = "-1"
    var mAreaCode: String = "86"
    var captchId: String = ""

    /**
     * Last country picked. It is passed back to the picker so the current choice can be shown, and
     * it is replaced when the picker returns.
     */
    var mCountryBean: AreaInfosMobileResponse.AreaInfosMobileBean? = null


    /**
     * Message code that the countdown handler reacts to and that onDestroy removes.
     */
    private val INTERVAL = 1
    // Counts down the resend timer once per second
    var mHandlerS: Handler? = object : Handler() {

        // Each INTERVAL message shows curTime, schedules the next message one second later and
        // then decrements. Starting from 60, the label runs from 60s down to 0s, which is 61
        // ticks, before the negative value triggers setSendCode(false).
        override fun handleMessage(msg: Message) {
            if (msg.what == INTERVAL) {
                if (curTime >= 0) {
                    val tvTime = findViewById<TextView>(R.id.bindphone_tv_getyzm)
                    tvTime.text = curTime.toString() + "s"
                    sendEmptyMessageDelayed(INTERVAL, 1000)
                    curTime--
                } else {
                    setSendCode(false)
                }
            }

        }
    }

    /**
     * Seconds left in the countdown. setSendCode sets it to 60, and the handler counts it down.
     */
    private var curTime: Int = 0

    override fun getLayoutId(): Int = R.layout.activity_bindphone

    override fun getP(): BindPhonePresenterImpl {
        val presenter = BindPhonePresenterImpl()
        presenter.setView(this)
        return presenter
    }

    override fun initTitle() {
        super.initTitle()
        setTitleDefaultBgWhite("绑定手机")
    }

    /**
     * Requests the first image captcha; the presenter is expected to deliver it through saveYzm.
     */
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ClearEditText>(R.id.bindphone_ed_phone).setTextSize(13.3f)
        presenter.getYzm()
    }

    override fun addListener() {
        super.addListener()
        val abTv: TextView = findViewById(R.id.bindphone_tv_getyzm)
        abTv.setOnClickListener(this)
        val bindBtn: Button = findViewById(R.id.bindphone_btn)
        bindBtn.setOnClickListener(this)
        val codeIv: ImageView = findViewById(R.id.login_iv_captchid)
        codeIv.setOnClickListener(this)
        val countryCodeTv: TextView = findViewById(R.id.bindphone_tv_country_code)
        countryCodeTv.setOnClickListener(this)

        val textWatcher: TextWatcher = EdTextWatcherImpl()
        findViewById<TextInputEditText>(R.id.login_ed_yzm).addTextChangedListener(textWatcher)
        findViewById<ClearEditText>(R.id.bindphone_ed_phone).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.bindphone_ed_yzm).addTextChangedListener(textWatcher)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.bindphone_tv_getyzm -> {
                val phoneEt: ClearEditText = findViewById(R.id.bindphone_ed_phone)
                // The SMS code is requested only when both the phone number and the image captcha
                // field have text; otherwise a toast is shown and nothing is sent.
                if (phoneEt.text == null || phoneEt.text.isEmpty()) {
                    showToast("请输入手机号")
                    return
                }
                val yzmEt: TextInputEditText = findViewById(R.id.login_ed_yzm)
                if (yzmEt.text.isNullOrEmpty()) {
                    showToast("请输入图形验证码")
                    return
                }
                // The outcome comes back through sendPhoneCodeSuccess, which starts the countdown.
                presenter.sendPhoneCode()
            }
            R.id.bindphone_btn -> {
                presenter.bindPhone()
            }
            R.id.login_iv_captchid -> {
                presenter.getYzm()
            }
            R.id.bindphone_tv_country_code -> {
                val intent = Intent(this@BindPhoneAc, DeliveryAddressCountryActivity::class.java)
                intent.putExtra("COUNTRY_BEAN", mCountryBean)
                // 434 is the request code that onActivityResult checks before reading the picked
                // country.
                startActivityForResult(intent, 434)
            }

        }
    }

    /**
     * Both branches reset curTime to 60. With isSend true, the countdown starts and the label is
     * greyed and disabled; with false, the label is restored and made clickable again.
     */
    private fun setSendCode(isSend: Boolean) {
        curTime = 60
        if (isSend) {
            mHandlerS?.sendEmptyMessage(INTERVAL)

            findViewById<TextView>(R.id.bindphone_tv_getyzm).
                    setTextColor(resources.getColor(R.color.color_999))
            val contentTv: TextView = findViewById(R.id.bindphone_tv_getyzm)
            contentTv.isClickable = false
            contentTv.isEnabled = false
        } else {
            val btnGetYzm = findViewById<TextView>(R.id.bindphone_tv_getyzm)
            btnGetYzm.setTextColor(resources.getColor(R.color.color_3B86CD))
            btnGetYzm.text = "重新获取验证码"
            btnGetYzm.isClickable = true
            btnGetYzm.isEnabled = true
            // Once the countdown ends, a fresh image captcha is fetched along with the re-enabled
            // label.
            presenter.getYzm()
        }

    }

    /**
     * Besides enabling or disabling the bind button, this swaps its background drawable to match
     * the state.
     */
    private fun setBtnStyle(isCanOperate: Boolean) {
        val showBtn = findViewById<Button>(R.id.bindphone_btn)
        showBtn.isEnabled = isCanOperate
        if (isCanOperate)
            showBtn.background =
                    resources.getDrawable(R.drawable.btn_ff6e6e_border_corners20)
        else
            showBtn.background = resources.getDrawable(R.drawable.btn_ccc_border_corners20)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending ticks are removed so that no countdown message runs after the activity is
        // destroyed; the handler reference is then cleared.
        if (mHandlerS != null) {
            mHandlerS?.removeMessages(INTERVAL)
            mHandlerS = null
        }
    }


    /**
     * Builds the bind request from the stored SMS key and the contents of the SMS code field.
     */
    override fun getBindPhoneRequestParams(): LoginMobileRequest {
        val loginMobileRequest: LoginMobileRequest = LoginMobileRequest()
        loginMobileRequest.Key = phoneCodeKey
        val yzmEt = findViewById<EditText>(R.id.bindphone_ed_yzm)
        loginMobileRequest.Code = yzmEt.text.toString()
        return loginMobileRequest
    }

    override fun bindPhoneSuccess() {
        // Posts MergeAccountEvent to the default EventBus, shows a toast and then closes the
        // screen.
        EventBus.getDefault().post(MergeAccountEvent())
        showToast("手机号绑定成功")
        finish()
    }

    override fun sendPhoneCodeSuccess(result: IsSuccessResponse) {
        // A response with IsSuccess false leaves the label, timer and key unchanged.
        if (result.IsSuccess){
            setSendCode(true)
            showToast("短信验证码已发送")
            phoneCodeKey = result.Key
        }

    }


    /**
     * Shows the captcha image with a placeholder and a cross-fade. It also stores its id, using ""
     * when the response has none.
     */
    fun saveYzm(captchIdRespone: CaptchIdResponse) {
        GlideApp.with(this)
                .load(captchIdRespone.captchImageUrl)
                .apply(RequestOptions().placeholder(R.drawable.placeholder_banner))
                .transition(DrawableTransitionOptions().crossFade())
                .into(findViewById<ImageView>(R.id.login_iv_captchid))
        captchId = captchIdRespone.captchId ?: ""
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request code 434 updates the country. Other results leave
        // mCountryBean and mAreaCode as they were.
        if (resultCode == RESULT_OK && requestCode == 434) {
            mCountryBean = data?.getSerializableExtra("COUNTRY_BEAN")
                    as AreaInfosMobileResponse.AreaInfosMobileBean?
            mAreaCode = mCountryBean?.countryCode.toString()
            val tv = findViewById<TextView>(R.id.bindphone_tv_country_code)
            tv.text = "+$mAreaCode"
        }
    }

    inner class EdTextWatcherImpl : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

        }

        /**
         * Runs after an edit to any of the three watched fields, so the button state always
         * reflects all three fields together.
         */
        override fun afterTextChanged(editable: Editable) {
            val phoneEt: ClearEditText = findViewById(R.id.bindphone_ed_phone)
            val yzmEt: EditText = findViewById(R.id.bindphone_ed_yzm)
            val imageYzmEt: TextInputEditText = findViewById(R.id.login_ed_yzm)
            setBtnStyle(phoneEt.text.isNotEmpty()
                    && yzmEt.text.isNotEmpty()
                    && !imageYzmEt.text.isNullOrEmpty())

        }
    }
}
