/*
 * Runs a verification step before the login password is changed, in one of two modes read from the
 * intent extra "type": mode 1 asks for the old password, mode 2 asks for an image captcha code.
 * initTitle reads the mode into mType, and initView and onResume branch on it afterwards. The
 * presenter fetches captcha data and hands it back through saveYzm, which shows the image. One
 * shared text watcher enables the next button only while the field for the current mode is
 * non-empty, and the button sends that field's input to the presenter.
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
import com.lanlelio.android.mvp.model.bean.responsebean.CaptchIdResponse
import com.lanlelio.android.mvp.presenter.UpdateLoginPwdVerificationImpl
import com.lanlelio.android.utils.DealAccountUtil
import com.lanlelio.android.utils.SpUtils

import kotlinx.android.synthetic.main.activity_update_login_pwd_verification.*

class UpdateLoginPwdVerificationAc : MvpActivity<UpdateLoginPwdVerificationImpl>() {

    var mEmail = ""
    //修改登陆密码类型（1输入旧的密码 2输入验证码）,默认是1
    var mType = 1

    override fun initTitle() {
        super.initTitle()
        // Any value other than 2 gives the old-password title, so a missing extra falls back to
        // mode 1.
        mType = intent.getIntExtra("type",1)
        val title = if(mType ==2){
            "重置登录密码"
        }else{
            "原密码验证"
        }
        setTitleDefault(title)
    }


    override fun initView(savedInstanceState: Bundle?) {
        addOtherAc()
        // The email is read from stored preferences under the key as spelled here; an absent entry
        // gives an empty string.
        mEmail = SpUtils.get("EMIAL", "").toString()
        // The label shows the account only after it passes through DealAccountUtil.dealAccount.
        updateloginpwd__ed_email.text = "邮箱账号\n"+DealAccountUtil.dealAccount(mEmail)
        if(mType==1){
            updateloginpwd__ed_old_pwd.visibility = View.VISIBLE
        }else{
            ll_captch.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        if(mType ==2){
            // Re-fetching on every resume means a new captcha is loaded each time the screen comes
            // back to the front, not only on first display.
            presenter.getYzm()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(resultCode){
            Activity.RESULT_OK->{
                // A successful result for request 100 is treated as an expired captcha: the user
                // is told and a fresh image is requested.
                if(requestCode == 100){
                    val toast = Toast.makeText(this, "图形验证码已过期,请重新获取!", Toast.LENGTH_SHORT)
                    toast.show()
                    presenter.getYzm()
                }

            }
        }
    }

    fun saveYzm(captchIdRespone: CaptchIdResponse){
        // The captcha image URL is loaded with a placeholder and a cross-fade, so the old image or
        // placeholder shows until the new one arrives.
        GlideApp.with(this).load(captchIdRespone.captchImageUrl).apply(RequestOptions().placeholder(R.drawable.placeholder_banner)).transition(DrawableTransitionOptions().crossFade()).into(iv_captchid)

    }


    override fun addListener() {
        super.addListener()
        // Both fields share one watcher, and afterTextChanged checks the field for the current
        // mode, not the one that changed, so input in the hidden field never enables the button.
        val edTextWatcherImpl = EdTextWatcherImpl()
        tv_ed_yzm.addTextChangedListener(edTextWatcherImpl)
        updateloginpwd__ed_old_pwd.getEidtTextView().addTextChangedListener(edTextWatcherImpl)
        tv_customer_service.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Logged-in users get the in-app service chat; others are sent to the help page in
                // a web view.
                if(isLogin()){
                    intentService("", "在线客服", "")

                }else{
                    startJsWebViewAc("帮助中心","https://h5.shop.example/helps/")
                }

            }
        })
        updata_next.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(mType ==1){
                    // In mode 1 the raw old password goes to the presenter's encodeBase64, which
                    // drives the next step.
                    presenter.encodeBase64(updateloginpwd__ed_old_pwd.getEidtTextView().text.toString())

                }else{
                    presenter.checkYzm()
                }

            }
        })
        iv_captchid.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                presenter.getYzm()

            }

        })
    }

    // Enabled state and background are always set together, so the red style only appears on a
    // clickable button.
    private fun setLoginBtnStyle(b: Boolean) {
        updata_next.isEnabled = b
        if (b) {
            updata_next.background =
                    resources.getDrawable(R.drawable.btn_ff6e6e_border_corners20)
        } else {
            updata_next.background =
                    resources.getDrawable(R.drawable.btn_ccc_border_corners20)
        }

    }

    inner  class EdTextWatcherImpl:TextWatcher{
        override fun afterTextChanged(s: Editable) {
            if(mType==1){
                setLoginBtnStyle(updateloginpwd__ed_old_pwd.getEidtTextView().text.toString().length>0)
            }else{
                setLoginBtnStyle(tv_ed_yzm.text.toString().length>0)
            }

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }


    }






    override fun getLayoutId(): Int = R.layout.activity_update_login_pwd_verification

    override fun getP(): UpdateLoginPwdVerificationImpl = UpdateLoginPwdVerificationImpl().apply {
        setView(this@UpdateLoginPwdVerificationAc)
    }
}
