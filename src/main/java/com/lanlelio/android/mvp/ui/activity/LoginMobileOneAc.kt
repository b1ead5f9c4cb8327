/*
 * Runs the first step of phone login or phone binding: the user enters a phone number and a
 * picture captcha, can pick a country code, and then asks the presenter to check the captcha. The
 * captcha image and its captchId come back through saveYzm, and a fresh one is requested on every
 * onResume and on a tap on the image. The country picker returns its bean through
 * onActivityResult, which updates mAreaCode and the "+code" label. One shared text watcher keeps
 * the submit button enabled only while both fields have text.
 */
package com.lanlelio.android.mvp.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.hazz.kotlinmvp.glide.GlideApp
import com.lanlelio.android.R
import com.lanlelio.android.common.extensions.addOtherAc
import com.lanlelio.android.mvp.base.MvpActivity
import com.lanlelio.android.mvp.model.bean.responsebean.AreaInfosMobileResponse
import com.lanlelio.android.mvp.model.bean.responsebean.CaptchIdResponse
import com.lanlelio.android.mvp.presenter.LoginMobileOnePresenterImpl

import kotlinx.android.synthetic.main.activity_loginmobile_one.*

/**
 * Description: 手机号登录
 */
class LoginMobileOneAc : MvpActivity<LoginMobileOnePresenterImpl>() {
    // Last country picked in the picker. It is passed back to the picker so the picker can show
    // the current choice, and it stays null until a result arrives.
    var mCountryBean: AreaInfosMobileResponse.AreaInfosMobileBean? = null

    // Country code without the plus sign. It stays "86" until the picker returns, and its label is
    // set to "+" followed by this value.
    var mAreaCode: String = "86"

    // Empty until saveYzm stores the id from the latest captcha response, and each new image
    // replaces it.
    var captchId: String = ""//图形验证码返回的captchId

    // Mode read from the "type" extra, 2 when the extra is absent. In initTitle only the value 5
    // counts; any other value gets the login title.
    var mType = 2
    override fun initTitle() {
        super.initTitle()
        // In bind mode (5) the link back to password login is hidden as well, so that screen
        // cannot be reached from here.
        mType = intent.getIntExtra("type", 2)
        var value: String
        //2是手机号登录 5是绑定手机号
        if (mType == 5) {
            value = "绑定手机号"
            loginmobile_tv_pwdlogin.visibility = View.GONE
        } else {
            value = "手机号登录"
        }
        setTitleDefault("$value")
    }

    override fun initView(savedInstanceState: Bundle?) {
        // addOtherAc is the same extension that LoginMobileTwoAc calls in its initView.
        addOtherAc()
        loginmobile_ed_phone.textSize = 13f
    }

    override fun onResume() {
        super.onResume()
        //获取验证图片
        presenter.getYzm()
    }

    override fun addListener() {
        super.addListener()
        // One watcher instance on both fields, because enabling depends on the two texts together
        // and not on the field that changed.
        val watcher = EdTextWatcherImpl()
        login_ed_yzm.addTextChangedListener(watcher)
        loginmobile_ed_phone.addTextChangedListener(watcher)
        login_iv_captchid.setOnClickListener(this)
        loginmobile_tv_country_code.setOnClickListener(this)
        loginmobile_tv_pwdlogin.setOnClickListener(this)
        loginmobile_btn.setOnClickListener(this)
    }

    override fun getP(): LoginMobileOnePresenterImpl {
        val presenterImpl = LoginMobileOnePresenterImpl()
        presenterImpl.setView(this)
        return presenterImpl
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_loginmobile_one
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.login_iv_captchid -> {//获取图形验证码
                presenter.getYzm()
            }
            R.id.loginmobile_tv_pwdlogin -> {
                // Closing this screen returns to the activity below it; no result is set.
                finish()
            }
            R.id.loginmobile_tv_country_code -> {//选择国家区号
                val intent = Intent(this, DeliveryAddressCountryActivity::class.java)
                intent.putExtra("COUNTRY_BEAN", mCountryBean)
                // The reply comes back to onActivityResult under COUNTRY_CODE_TPYE (434).
                startActivityForResult(intent, COUNTRY_CODE_TPYE)
            }
            R.id.loginmobile_btn -> {
                val edphone = loginmobile_ed_phone.text
                // The button is normally disabled while a field is empty; these checks guard the
                // click anyway and stop with a toast before any request.
                if (edphone.isNullOrEmpty()) {
                    showToast("请输入手机号")
                    return
                }
                val yzmCode = login_ed_yzm.text
                if (yzmCode.isNullOrEmpty()) {
                    showToast("请输入图形验证码")
                    return
                }
                // No arguments are passed, so the presenter must collect the phone, code, area
                // code and captchId from this screen by other calls.
                presenter.phoneRegisterCheckCaptch()
            }
        }
    }

    /**
     *保存验证码  as成员变量
     */
    fun saveYzm(captchIdRespone: CaptchIdResponse) {
        // Shows a placeholder until the image loads and cross-fades it in; the load does not block
        // storing the id below.
        GlideApp.with(this).load(captchIdRespone.captchImageUrl)
            .apply(RequestOptions().placeholder(R.drawable.placeholder_banner))
            .transition(DrawableTransitionOptions().crossFade())
            .into(login_iv_captchid)
        // A null id is stored as "", which replaces any earlier id.
        captchId = captchIdRespone.captchId.orEmpty()
    }

    // Enables the button and switches its background between the red drawable (enabled) and the
    // grey one (disabled).
    private fun setBtnStyle(bntEnable: Boolean) {
        loginmobile_btn.isEnabled = bntEnable
        if (bntEnable) {
            loginmobile_btn.background = resources.getDrawable(R.drawable.btn_ff6e6e_border_corners20)
        } else {
            loginmobile_btn.background = resources.getDrawable(R.drawable.btn_ccc_border_corners20)
        }
    }

    /**
     * 接收国家code  +86
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed reply is ignored, so the earlier country and captcha stay as they
        // were.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            COUNTRY_CODE_TPYE -> {//国家编码
                mCountryBean = data?.getSerializableExtra("COUNTRY_BEAN") as AreaInfosMobileResponse.AreaInfosMobileBean
                // For example, a bean with countryCode 1 sets mAreaCode to "1" and the label to
                // "+1".
                mAreaCode = "${mCountryBean!!.countryCode}"
                loginmobile_tv_country_code.text = "+$mAreaCode"
            }
            // A RESULT_OK reply under request code 100 means the captcha expired, so a new one is
            // fetched. onResume then fetches again.
            100 -> {//图形验证码已过期，重新获取
                Toast.makeText(this, "图形验证码已过期,请重新获取!", Toast.LENGTH_SHORT).show()
                presenter.getYzm()
            }
        }

    }

    //edittext监听
    inner class EdTextWatcherImpl : TextWatcher {


        override fun afterTextChanged(s: Editable) {

            var enable = false
            // Enabled only when both fields are non-empty; clearing either one disables and greys
            // the button again.
            if (!loginmobile_ed_phone.text.isNullOrEmpty() && !login_ed_yzm.text.isNullOrEmpty()) {
                enable = true
            }
            setBtnStyle(enable)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }


    companion object {
        /**
         * Request code that pairs the country picker launch with its result branch.
         */
        const val COUNTRY_CODE_TPYE = 434
    }
}
