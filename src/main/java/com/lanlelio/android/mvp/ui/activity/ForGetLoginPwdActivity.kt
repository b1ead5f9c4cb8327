/*
 * Drives the forgot-login-password screen: the user enters an email, requests a verification code,
 * then types a new password twice before submitting. Requesting a code starts a Handler countdown
 * that locks the resend label for about a minute. Meanwhile a shared text watcher enables the
 * submit button only when the code and both password fields are filled. Submission runs a chain of
 * local checks and hands the confirmed password to the presenter. On success the app opens the
 * login screen and clears the other activities.
 */
package com.lanlelio.android.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.lanlelio.android.R
import com.lanlelio.android.common.extensions.addOtherAc
import com.lanlelio.android.common.extensions.clearAllActivity
import com.lanlelio.android.mvp.base.MvpSecondaryActivity
import com.lanlelio.android.mvp.contract.ForGetLoginPwdContract
import com.lanlelio.android.mvp.model.bean.responsebean.LoginResponse
import com.lanlelio.android.mvp.presenter.ForGetLoginPwdPresenterImpl
import com.lanlelio.android.utils.SpUtils
import com.lanlelio.android.utils.StrValidate

import kotlinx.android.synthetic.main.activity_forgetloginpwd.*

class ForGetLoginPwdActivity :
    MvpSecondaryActivity<ForGetLoginPwdPresenterImpl>(),
    ForGetLoginPwdContract.View{
    private val INTERVAL: Int = 1
    private var curTime:Int=0
    var mEmailCode =""
    // Each INTERVAL message shows the remaining seconds, reposts itself one second later and
    // decrements curTime. Starting from 60 it shows 60 down to 0, and on the tick after 0 (curTime
    // is -1) it calls setSendCode(false) to restore the resend label.
    var mHandlerS: Handler? = object:Handler(){
        override fun handleMessage(msg: Message) {
            if(msg.what==INTERVAL){
                if(curTime>=0){
                    forgetloginpwd_tv_getyzm.text = "${curTime}s后重新发送"
                    sendEmptyMessageDelayed(INTERVAL, 1000)
                    curTime--
                }else{
                    setSendCode(false)
                }
            }
        }
    }
    override fun getLayoutId(): Int = R.layout.activity_forgetloginpwd
    // Builds a new presenter and attaches this activity as its view before returning it.
    override fun getP(): ForGetLoginPwdPresenterImpl {
        val p = ForGetLoginPwdPresenterImpl()
        p.setView(this)
        return p
    }

    override fun initTitle() {
        super.initTitle()
        // The title comes from the FORGET_LOGIN_PWD extra, falling back to the default text when
        // the intent or the extra is missing.
        setTitleDefaultBgWhite(intent?.getStringExtra("FORGET_LOGIN_PWD")?:"找回登录密码")
    }

    override fun initView(savedInstanceState: Bundle?) {
        addOtherAc()
        // When logged in with an email stored under the "EMIAL" key, the field is prefilled and
        // disabled, because that value is non-empty in this branch. Otherwise the user types the
        // email.
        if(isLogin()&&"${SpUtils["EMIAL",""]}".isNotEmpty()){
            forgetloginpwd_ed_email.setText("${SpUtils["EMIAL",""]}")
            forgetloginpwd_ed_email.isEnabled ="${SpUtils["EMIAL",""]}".isEmpty()
        }else{
            forgetloginpwd_ed_email.isEnabled = true
        }
    }


    override fun addListener() {
        super.addListener()
        forgetloginpwd_tv_getyzm.setOnClickListener(this)
        forgetloginpwd_btn.setOnClickListener(this)
        val mEdTextWatcherImpl = EdTextWatcherImpl()
        forgetloginpwd_ed_yzm.addTextChangedListener(mEdTextWatcherImpl)
        forgetloginpwd_ed_pwd1.getEidtTextView().addTextChangedListener(mEdTextWatcherImpl)
        forgetloginpwd_ed_pwd2.getEidtTextView().addTextChangedListener(mEdTextWatcherImpl)
    }

    // Keeps the enabled state and the background drawable in step, so a disabled button also shows
    // the grey style.
    private fun setLoginBtnStyle(bool:Boolean){
        forgetloginpwd_btn.isEnabled = bool
        if(bool){
            forgetloginpwd_btn.background = resources.getDrawable(R.drawable.btn_ff6e6e_border_corners20)
        }else{
            forgetloginpwd_btn.background = resources.getDrawable(R.drawable.btn_ccc_border_corners20)
        }
    }
    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id){
            R.id.forgetloginpwd_tv_getyzm->{
                // Only emptiness is checked here, and the countdown starts before the presenter's
                // request returns.
                if(forgetloginpwd_ed_email.text.toString().isEmpty()){
                    showToast("请输入邮箱")
                    return
                }
                setSendCode(true)
                presenter.sendEmail()
            }
            R.id.forgetloginpwd_btn->{
                if(forgetloginpwd_ed_yzm.text.toString().isEmpty()){
                    showToast("请输入验证码")
                    return
                }
                if(forgetloginpwd_ed_pwd1.gEditTextStr().isEmpty()){
                    showToast("请输入新密码")
                    return
                }
                // The allowed length is 6 to 20 characters inclusive, so "abc123" passes and
                // "abc12" fails.
                if(forgetloginpwd_ed_pwd1.gEditTextStr().toString().length<6||forgetloginpwd_ed_pwd1.gEditTextStr().toString().length>20){
                    showToast("密码长度不得少于6位或大于20位")
                    return
                }
                if(!StrValidate.isLetterDigit(forgetloginpwd_ed_pwd1.gEditTextStr().toString())){
                    showToast("请输入数字和字母组成的密码")
                    return
                }
                if(forgetloginpwd_ed_pwd2.gEditTextStr().isEmpty()){
                    showToast("请输入确认新密码")
                    return
                }
                // The checks run in a fixed order and stop at the first failure, so each tap shows
                // at most one toast.
                if(forgetloginpwd_ed_pwd2.gEditTextStr().toString()!=forgetloginpwd_ed_pwd1.gEditTextStr().toString()){
                    showToast("两次密码不一致")
                    return
                }
                presenter.encodeBase64(forgetloginpwd_ed_pwd2.gEditTextStr().toString())
            }
        }
    }

    // Passes LOGIN_FLAG 1 to the login screen, then clears the activity stack so the user cannot
    // go back to this flow.
    override fun forGetLoginPwdSuccess(loginRespone: LoginResponse) {
        showToast("密码已修改，请去登录")
        val mIntent = Intent(this, LoginActivity::class.java)
        mIntent.putExtra("LOGIN_FLAG", 1)
        forward(mIntent)
        clearAllActivity()
    }

    override fun sendEmailSuccess(emailCode: String) {
        mEmailCode = emailCode
    }

    /**
     * 设置获取验证码的按钮状态
     */
    private fun setSendCode(bool:Boolean){
        // curTime is reset on both paths, so the next request always counts down from 60.
        curTime = 60
        if(bool){
            mHandlerS?.sendEmptyMessage(INTERVAL)
            forgetloginpwd_tv_getyzm.setTextColor(resources.getColor(R.color.color_999))
            forgetloginpwd_tv_getyzm.isClickable = false
            forgetloginpwd_tv_getyzm.isEnabled = false
        }else{
            forgetloginpwd_tv_getyzm.setTextColor(resources.getColor(R.color.color_3B86CD))
            forgetloginpwd_tv_getyzm.text = "重新获取验证码"
            forgetloginpwd_tv_getyzm.isClickable = true
            forgetloginpwd_tv_getyzm.isEnabled = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing pending INTERVAL messages stops the countdown from updating views after
        // destruction. Nulling the field turns later ?. calls into no-ops.
        if(mHandlerS!=null){
            mHandlerS?.removeMessages(INTERVAL)
            mHandlerS = null
        }
    }
    // A single instance watches the code field and both password fields. The email field does not
    // affect the submit button.
    inner class EdTextWatcherImpl:TextWatcher{
        override fun afterTextChanged(s: Editable) {
            setLoginBtnStyle(forgetloginpwd_ed_yzm.text.toString().isNotEmpty()&&
                    forgetloginpwd_ed_pwd1.gEditTextStr().isNotEmpty()&&
                    forgetloginpwd_ed_pwd2.gEditTextStr().isNotEmpty())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

    }
}
