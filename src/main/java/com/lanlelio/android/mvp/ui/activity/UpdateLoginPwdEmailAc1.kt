/*
 * First step of changing the login password through the email account. It shows the stored email,
 * fetches a captcha image with its id, and lets the user submit only after typing something into
 * the captcha field. The server then checks the typed text against that id. A correct answer opens
 * UpdateLoginPwdEmailAc2, and any other result loads a fresh captcha. The id of the current image
 * is held in mYzm, which both getYzm and checkYzm use.
 */
package com.lanlelio.android.mvp.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.hazz.kotlinmvp.glide.GlideApp
import com.lanlelio.android.R
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.MvcActivity
import com.lanlelio.android.mvp.model.bean.requestbean.CaptchIdRequest
import com.lanlelio.android.mvp.model.bean.requestbean.CheckCaptchRequest
import com.lanlelio.android.mvp.model.bean.responsebean.CaptchIdResponse
import com.lanlelio.android.mvp.model.bean.responsebean.CheckSuccessResponse
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import com.lanlelio.android.utils.ObjectToMapUtil
import com.lanlelio.android.utils.SpUtils
import com.lanlelio.android.utils.Tool
import kotlinx.android.synthetic.main.activity_updateloginpwd_email1.*

class UpdateLoginPwdEmailAc1 : MvcActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_updateloginpwd_email1
    }

    override fun initTitle() {
        super.initTitle()
        setTitleDefault("修改登录密码")
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The first captcha is requested as soon as the view is built, so an image is normally
        // loading before the user can type.
        getYzm()
        // Reads the key "EMIAL" with an empty-string default. checkYzm reads the same key, so
        // renaming it in one place breaks the request body.
        updateloginpwd_email1_tv_email.text = "邮箱账号\n${SpUtils.get("EMIAL", "")}"
        // Only the grey of the prompt text depends on dark mode; the link colour is the same in
        // both branches.
        if (Tool.isDarkNightMode()) {
            updateloginpwd_email1_tv_serviceim.text = Html.fromHtml("<font color=#999999>修改密码发生问题?</font><font color=#5299FF>联系客服</font>")
        } else {
            updateloginpwd_email1_tv_serviceim.text = Html.fromHtml("<font color=#cccccc>修改密码发生问题?</font><font color=#5299FF>联系客服</font>")
        }

    }

    override fun addListener() {
        super.addListener()
        updateloginpwd_email1_ed_yzm.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // This runs after every edit, so clearing the field disables the button again; one
                // character is enough to enable it.
                setLoginBtnStyle(updateloginpwd_email1_ed_yzm.text.length > 0)
            }


            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        updateloginpwd_email1_tv_pwd_resetpwd.setOnClickListener(this)
        updateloginpwd_email1_tv_serviceim.setOnClickListener(this)
        updateloginpwd_email1_iv_yzm.setOnClickListener(this)
        updateloginpwd_email1_btn.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // A null view matches no branch, so nothing happens beyond the superclass handling.
        when (v?.id) {
            R.id.updateloginpwd_email1_btn -> {
                checkYzm()
            }
            R.id.updateloginpwd_email1_tv_pwd_resetpwd -> {
                finish()
            }
            R.id.updateloginpwd_email1_iv_yzm -> {
                getYzm()
            }
            R.id.updateloginpwd_email1_tv_serviceim -> {//联系客服
                startServiceIm()
            }
        }
    }


    // Created once on first use, and the same request object is serialised for every captcha
    // fetch, including refreshes.
    val mCaptchIdRequest by lazy {
        CaptchIdRequest()
    }

    //获取验证码
    private fun getYzm() {
        RetrofitManager
                .getService()
                .getCaptch(ObjectToMapUtil.changeToMap(mCaptchIdRequest)).compose(SchedulersCompat.commonTransformerA()).subscribe(object : RxSubscribe<CaptchIdResponse>() {

                    override fun call(captchIdRespone: CaptchIdResponse) {
                        // The id of the image on screen, which checkYzm sends with the typed text.
                        mYzm = captchIdRespone.captchId.toString()
                        // The image goes into the same ImageView that refreshes the captcha when
                        // tapped. A placeholder shows until it loads, then it cross-fades in.
                        GlideApp.with(this@UpdateLoginPwdEmailAc1).load(captchIdRespone.captchImageUrl).apply(RequestOptions().placeholder(R.drawable.placeholder_banner)).transition(DrawableTransitionOptions().crossFade()).into(updateloginpwd_email1_iv_yzm)
                    }

                    override fun error(e: Throwable) {
                        showToast(ExceptionHandle.handleExceptionMsg(e))
                    }

                })
    }

    // Empty until the first captcha response arrives. A check sent before then carries an empty
    // id.
    var mYzm = ""

    // The typed captcha is checked against the image's id; only a correct one goes on to the reset
    // screen, and a wrong one loads a new image.
    private fun checkYzm() {
        // The body holds the captcha id, the typed text and the stored email, all read when the
        // button is pressed.
        RetrofitManager.getService().resetPwdCheckCaptch(ObjectToMapUtil.changeToMap(CheckCaptchRequest(mYzm,
                updateloginpwd_email1_ed_yzm.text.toString(), SpUtils.get("EMIAL", "").toString())))
                .compose(SchedulersCompat.commonTransformerA())
                .subscribe(object : RxSubscribe<CheckSuccessResponse>() {
                    override fun call(successResponse: CheckSuccessResponse) {
                        if (successResponse.isSuccess) {
                            forward(UpdateLoginPwdEmailAc2::class.java)
                        } else {
                            showToast("图形验证码不正确")
                            // A rejected answer loads a new image, and so does a failed request
                            // below. Each load replaces mYzm, so the id always follows the image
                            // on screen.
                            getYzm()
                        }
                    }

                    override fun error(e: Throwable) {
                        showToast(ExceptionHandle.handleExceptionMsg(e))
                        getYzm()
                    }
                })
    }

    //改变背景
    private fun setLoginBtnStyle(b: Boolean) {
        // Enabled state and background are set together, so the button's look matches whether it
        // can be clicked.
        updateloginpwd_email1_btn.isEnabled = b
        if (b) {
            updateloginpwd_email1_btn.background = resources.getDrawable(R.drawable.btn_ff6e6e_border_corners20)
        } else {
            updateloginpwd_email1_btn.background = resources.getDrawable(R.drawable.btn_ccc_border_corners20)
        }
    }
}
