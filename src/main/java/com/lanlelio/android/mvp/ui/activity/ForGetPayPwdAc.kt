/*
 * Resets the payment password through an emailed verification code, acting as the View of
 * ForGetPayPwdContract while ForGetPayPwdPresenterImpl does the sending and submitting. Tapping
 * the code label starts a 60-second countdown driven by mHandlerS and asks the presenter to send
 * the email. The presenter reports back through sendEmailSuccess and forGetPayPwdSuccess. One
 * shared TextWatcher keeps the submit button enabled only while all three inputs hold text. The
 * submit click validates the input before passing the confirmed password to
 * presenter.encodeBase64, and onDestroy drops any pending countdown messages.
 */
package com.lanlelio.android.mvp.ui.activity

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
import com.lanlelio.android.mvp.contract.ForGetPayPwdContract
import com.lanlelio.android.mvp.presenter.ForGetPayPwdPresenterImpl
import com.lanlelio.android.utils.SpUtils
import com.lanlelio.android.utils.StrValidate
import com.lanlelio.android.view.PassWordTextInputEditText
import kotlinx.android.synthetic.main.activity_forgetpaypwd.*

/**
 * 找回支付密码
 */
class ForGetPayPwdAc : MvpActivity<ForGetPayPwdPresenterImpl>(), ForGetPayPwdContract.View {

    // Filled by sendEmailSuccess with the code the presenter received; it starts as an empty
    // string.
    var mEmailCode = ""
    // Seconds left on the countdown: setSendCode resets it to 60 and each tick decrements it, so
    // the label reads 60s down to 0s and is restored on the tick where the value reaches -1.
    private var curTime: Int = 0
    // Message what-code for one countdown tick, and also the code that onDestroy removes.
    private val INTERVAL = 1
    var mHandlerS: Handler? = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Each tick shows the current value, schedules the next tick one second later,
                // then decrements. Once curTime is negative no new tick is posted, so the loop
                // stops and the label is reset.
                INTERVAL -> if (curTime >= 0) {
                    forgetpaypwd_tv_getyzm.text = "${curTime}s后重新发送"
                    sendEmptyMessageDelayed(INTERVAL, 1000)
                    curTime--
                } else {
                    setSendCode(false)
                }
            }
        }
    }

    // Builds the presenter and binds this activity as its view before handing it to the base
    // class.
    override fun getP(): ForGetPayPwdPresenterImpl {
        val p=ForGetPayPwdPresenterImpl()
        p.setView(this)
        return p
    }

    override fun initTitle() {
        super.initTitle()
        setTitleDefaultBgWhite("找回支付密码")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_forgetpaypwd

    }

    override fun initView(savedInstanceState: Bundle?) {
        addOtherAc()
        // Prefills the email from the stored "EMIAL" value; the field stays editable only when
        // nothing is stored there.
        forgetpaypwd_ed_email.setText(SpUtils["EMIAL", ""].toString())
        forgetpaypwd_ed_email.isEnabled = SpUtils["EMIAL", ""].toString().isEmpty()

    }

    override fun addListener() {
        super.addListener()
        // One watcher instance serves all three inputs, because each change re-checks every field.
        var mEdTextWatcher=EdTextWatcherImpl()
        forgetpaypwd_ed_yzm.addTextChangedListener(mEdTextWatcher)
        forgetpaypwd_ed_pwd1.getEidtTextView().addTextChangedListener(mEdTextWatcher)
        forgetpaypwd_ed_pwd2.getEidtTextView().addTextChangedListener(mEdTextWatcher)
        //获取验证码
        forgetpaypwd_tv_getyzm.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                // Locks the label and starts the countdown before the request goes out, so
                // repeated taps cannot resend while waiting.
                setSendCode(true)
                //发送邮箱验证码
                presenter.sendEmail()
            }
        })
        //找回密码
        forgetpaypwd_btn.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                // The checks run in order, and the first failure shows a toast and returns; only
                // input that passes all of them reaches the presenter.
                val strEmailCode = forgetpaypwd_ed_yzm.text.toString()
                //判断验证码
                if (strEmailCode.isEmpty()) {
                    showToast("请输入验证码")
                    return
                }
                if (forgetpaypwd_ed_pwd1.gEditTextStr().isEmpty()) {
                    showToast("请输入新密码")
                    return
                }
                // The bounds are inclusive: 6 to 20 characters pass, while a 5-character or
                // 21-character password is rejected.
                if (forgetpaypwd_ed_pwd1.gEditTextStr().toString().length < 6 || forgetpaypwd_ed_pwd1.gEditTextStr().toString().length > 20) {
                    showToast("密码长度不得少于6位或大于20位")
                    return
                }

                //判断是否为数字或字母组成的密码
                if (!StrValidate.isLetterDigit(forgetpaypwd_ed_pwd1.gEditTextStr().toString())) {
                    showToast("请输入数字和字母组成的密码")
                    return
                }
                if (forgetpaypwd_ed_pwd2.gEditTextStr().isEmpty()) {
                    showToast("请输入确认新密码")
                    return
                }
                // The confirmation is compared only after the first password has passed its
                // checks, so a match guarantees the submitted value is valid.
                if (forgetpaypwd_ed_pwd2.gEditTextStr().toString() != forgetpaypwd_ed_pwd1.gEditTextStr().toString()) {
                    showToast("两次密码不一致")
                    return
                }
                presenter.encodeBase64(forgetpaypwd_ed_pwd2.gEditTextStr().toString())
            }
        })
    }
    /**
     * @param send
     * 设置获取验证码是否发送状态
     */
    private fun setSendCode(send: Boolean) {
        // Both branches reset curTime to 60, including the reset reached at the end of a
        // countdown, so the next send starts from a full minute.
        curTime = 60
        if (send) {
            // Sent without delay so the first label update appears immediately.
            mHandlerS?.sendEmptyMessage(INTERVAL)
            forgetpaypwd_tv_getyzm.setTextColor(resources.getColor(R.color.color_999))
            forgetpaypwd_tv_getyzm.isClickable = false
            forgetpaypwd_tv_getyzm.isEnabled = false
        } else {
            forgetpaypwd_tv_getyzm.setTextColor(resources.getColor(R.color.color_3B86CD))
            forgetpaypwd_tv_getyzm.text = "重新获取验证码"
            forgetpaypwd_tv_getyzm.isClickable = true
            forgetpaypwd_tv_getyzm.isEnabled = true
        }
    }
    private fun setLoginBtnStyle(b: Boolean) {
        forgetpaypwd_btn.isEnabled = b
        if (b) { //按钮可点状态
            forgetpaypwd_btn.background = resources.getDrawable(R.drawable.btn_ff6e6e_border_corners20)
        } else {
            forgetpaypwd_btn.background = resources.getDrawable(R.drawable.btn_ccc_border_corners20)
        }
    }
    inner class EdTextWatcherImpl :TextWatcher{
        override fun afterTextChanged(s: Editable) {
            // Enabled only while the code and both passwords are non-empty; length and character
            // rules are left to the click handler.
            setLoginBtnStyle(forgetpaypwd_ed_yzm.text.toString().length > 0 && forgetpaypwd_ed_pwd1.gEditTextStr().length > 0 && forgetpaypwd_ed_pwd2.gEditTextStr().length > 0)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    // Reached through the contract View once the presenter reports success; clearOtherAc pairs
    // with the addOtherAc call in initView.
    override fun forGetPayPwdSuccess() {
        showToast("修改成功")
        clearOtherAc()
        finish()
    }

    override fun sendEmailSuccess(emailCode:String) {
        mEmailCode = emailCode
    }
    override fun onDestroy() {
        super.onDestroy()
        // Removes pending ticks and drops the handler so no delayed message updates the label
        // after the activity is gone.
        if (mHandlerS != null) {
            mHandlerS?.removeMessages(INTERVAL)
            mHandlerS = null
        }
    }
}
