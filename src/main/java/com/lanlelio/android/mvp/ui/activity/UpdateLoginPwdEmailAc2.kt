/*
 * Drives the screen for resetting the login password with an emailed code. initView pre-fills the
 * email from SpUtils and locks it if one is stored. A shared text watcher enables the submit
 * button only while all four inputs are non-empty. Tapping the code link starts a Handler-driven
 * 60-second countdown and calls presenter.sendEmail. Submitting checks the code, the password
 * rules and the match, then hands the password to presenter.encodeBase64. The presenter reports
 * back through sendEmailSuccess and forGetLoginPwdSuccess.
 */
package com.lanlelio.android.mvp.ui.activity

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View

import com.lanlelio.android.R
import com.lanlelio.android.common.extensions.clearOtherAc
import com.lanlelio.android.mvp.base.MvpSecondaryActivity
import com.lanlelio.android.mvp.contract.ResetLoginPwdEmailContract
import com.lanlelio.android.mvp.model.bean.responsebean.LoginResponse
import com.lanlelio.android.mvp.presenter.ResetLoginPwdEmailPresenterImpl
import com.lanlelio.android.utils.SpUtils
import com.lanlelio.android.utils.StrValidate
import com.lanlelio.android.utils.Tool
import kotlinx.android.synthetic.main.activity_updateloginpwd_email2.*

class UpdateLoginPwdEmailAc2: MvpSecondaryActivity<ResetLoginPwdEmailPresenterImpl>(),
    ResetLoginPwdEmailContract.View {
    // Holds the value passed to sendEmailSuccess; it stays empty until that callback runs and is
    // not read anywhere else in this class.
    var mEmailCode: String = ""
    // Creates a new presenter on each call and registers this activity as its view before
    // returning it.
    override fun getP(): ResetLoginPwdEmailPresenterImpl {
        var lp :ResetLoginPwdEmailPresenterImpl = ResetLoginPwdEmailPresenterImpl()
        lp.setView(this)
        return lp
    }

    override fun initTitle() {
        super.initTitle()
        setTitleDefault("重置登录密码")
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Only the grey of the question text changes with dark mode; the trailing link part uses
        // #5299FF in both branches.
        if (Tool.isDarkNightMode()){
            updateloginpwd_email2_tv_serviceim.text = Html.fromHtml(
                "<font color=#999999>修改密码发生问题?</font><font color=#5299FF>联系客服</font>")
        }
        else{
            updateloginpwd_email2_tv_serviceim.text = Html.fromHtml(
                "<font color=#cccccc>修改密码发生问题?</font><font color=#5299FF>联系客服</font>")
        }
        // A stored address under the "EMIAL" key is shown and locked against editing; an empty
        // stored value leaves the field blank and editable.
        if (SpUtils.get("EMIAL", "").toString().length == 0) {
            updateloginpwd_email2_ed_email.isEnabled = true
            updateloginpwd_email2_ed_email.setText("")
        } else {
            updateloginpwd_email2_ed_email.isEnabled = false
            updateloginpwd_email2_ed_email.setText(SpUtils.get("EMIAL", "").toString())
        }
    }

    override fun addListener() {
        super.addListener()
        // One watcher instance serves all four inputs, so typing in any one of them re-checks
        // every field.
        var mEdTextWatcherImpl: EdTextWatcherImpl = EdTextWatcherImpl()
        updateloginpwd_email2_ed_pwd1.getEidtTextView().addTextChangedListener(mEdTextWatcherImpl)
        updateloginpwd_email2_ed_pwd2.getEidtTextView().addTextChangedListener(mEdTextWatcherImpl)
        updateloginpwd_email2_ed_yzm.addTextChangedListener(mEdTextWatcherImpl)
        updateloginpwd_email2_ed_email!!.addTextChangedListener(mEdTextWatcherImpl)
        updateloginpwd_email2_tv_get_yzm.setOnClickListener(this)
        updateloginpwd_email2_btn.setOnClickListener(this)
        updateloginpwd_email2_tv_pwd_resetpwd.setOnClickListener(this)
        updateloginpwd_email2_tv_serviceim.setOnClickListener(this)
    }

    // Keeps the enabled flag and the background in step: btn_ff6e6e when usable, btn_ccc when not.
    private fun setBtnStyle(isSet: Boolean) {
        updateloginpwd_email2_btn.isEnabled = isSet
        if (isSet) {
            updateloginpwd_email2_btn.background = resources.getDrawable(R.drawable.btn_ff6e6e_border_corners20)
        } else {
            updateloginpwd_email2_btn.background = resources.getDrawable(R.drawable.btn_ccc_border_corners20)
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        val vId: Int? = v?.id
        when (vId) {
            R.id.updateloginpwd_email2_tv_get_yzm -> {
                // Only emptiness is checked here; the countdown starts before the request so the
                // link is disabled at once.
                if (updateloginpwd_email2_ed_email.text.length == 0) {
                    showToast("请输入邮箱")
                    return
                }
                setSendCode(true)
                presenter.sendEmail()
            }
            R.id.updateloginpwd_email2_tv_pwd_resetpwd -> {
                finish()
            }
            R.id.updateloginpwd_email2_tv_serviceim -> {
                startServiceIm()
            }
            R.id.updateloginpwd_email2_btn -> {
                // Checks run in order and stop at the first failure: code, new password present,
                // length, letters and digits, confirmation present, match.
                if (updateloginpwd_email2_ed_yzm.text.length == 0) {
                    showToast("请输入验证码")
                    return
                }
                if (updateloginpwd_email2_ed_pwd1!!.gEditTextStr().length==0) {
                    showToast("请输入新密码")
                    return
                }
                // A 5- or 21-character password fails here, while 6 to 20 inclusive go on to the
                // letter-and-digit check.
                if (updateloginpwd_email2_ed_pwd1!!.gEditTextStr()?.length!! < 6 ||
                    updateloginpwd_email2_ed_pwd1!!.gEditTextStr()?.length!! > 20
                ) {
                    showToast("密码长度不得少于6位或大于20位")
                    return
                }
                if (!StrValidate.isLetterDigit(updateloginpwd_email2_ed_pwd1!!.gEditTextStr()?.toString())) {
                    showToast("请输入数字和字母组成的密码")
                    return
                }
                if (updateloginpwd_email2_ed_pwd2.gEditTextStr().length==0) {
                    showToast("请输入确认新密码")
                    return
                }
                if (updateloginpwd_email2_ed_pwd2.gEditTextStr()?.toString() != updateloginpwd_email2_ed_pwd1.gEditTextStr()?.toString()) {
                    showToast("两次密码不一致")
                    return
                }
                // Both fields hold the same text by now, so this passes the new password to the
                // presenter rather than sending anything itself.
                presenter.encodeBase64(updateloginpwd_email2_ed_pwd2!!.gEditTextStr().toString())
            }
        }
    }

    override fun forGetLoginPwdSuccess(loginRespone: LoginResponse) {
        forwardAndFinish(UpdateLoginPwdSuccessAc::class.java)
        clearOtherAc()
    }

    override fun sendEmailSuccess(emailCode: String) {
        this.mEmailCode = emailCode
    }

    /*
验证码倒计时
 */
    private val INTERVAL = 1
    private var curTime = 0
    // Resets curTime to 60 on both paths; the false path sends no message, so the reset only
    // primes the next countdown.
    private fun setSendCode(send: Boolean) {
        curTime = 60
        if (send) {
            // The first tick is posted with no delay, so the label shows 60s right after the tap.
            mHandlerS?.sendEmptyMessage(INTERVAL)
            updateloginpwd_email2_tv_get_yzm.setTextColor(resources.getColor(R.color.color_999))
            updateloginpwd_email2_tv_get_yzm.setClickable(false)
            updateloginpwd_email2_tv_get_yzm.setEnabled(false)
        } else {
            updateloginpwd_email2_tv_get_yzm.setTextColor(resources.getColor(R.color.color_3B86CD))
            updateloginpwd_email2_tv_get_yzm.setText("重新获取验证码")
            updateloginpwd_email2_tv_get_yzm.setClickable(true)
            updateloginpwd_email2_tv_get_yzm.setEnabled(true)
        }
    }

    var mHandlerS: Handler? = object : Handler() {
        override fun handleMessage(msg: Message) {
            // From 60 the label runs 60s down to 0s, once per second. The tick after 0s sees -1
            // and calls setSendCode(false), which restores the link and posts nothing more, ending
            // the loop.
            if (msg.what == INTERVAL) {
                if (curTime >= 0) {
                    updateloginpwd_email2_tv_get_yzm.setText(curTime.toString() + "s后重新发送")
                    sendEmptyMessageDelayed(INTERVAL, 1000.toLong())
                    curTime--
                } else {
                    setSendCode(false)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping pending ticks and nulling the handler stops the countdown from touching views
        // after destruction.
        if (null != mHandlerS) {
            mHandlerS!!.removeMessages(INTERVAL)
            mHandlerS = null
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_updateloginpwd_email2
    }

    inner class EdTextWatcherImpl : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // Enables the button only when all four inputs are non-empty; whether the content is
            // valid is checked only in onClick.
            setBtnStyle(updateloginpwd_email2_ed_pwd1!!.gEditTextStr().length>0&&
                updateloginpwd_email2_ed_pwd2!!.gEditTextStr().length > 0&&updateloginpwd_email2_ed_yzm!!.text.length > 0
            && updateloginpwd_email2_ed_email!!.text.length > 0)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }
}
