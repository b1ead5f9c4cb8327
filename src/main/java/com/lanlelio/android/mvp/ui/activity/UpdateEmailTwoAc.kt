/*
 * Final step of changing an email: the user enters the new address, requests a code for it, and
 * submits with the bind button. It uses the same per-second countdown as the first step: curTime
 * and INTERVAL messages on mHandlerS. A watcher over just the email and code fields switches the
 * bind button between its enabled and disabled looks. The bind button checks only the address
 * format before showing its toast. The presenter's sendEmailSuccess and updateEmailSuccess
 * callbacks land in empty bodies here.
 */
package com.lanlelio.android.mvp.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.MvpActivity
import com.lanlelio.android.mvp.contract.UpdateEmailTwoContract
import com.lanlelio.android.mvp.presenter.UpdateEmailTwoPresenterImpl
import com.lanlelio.android.utils.Tool
import kotlinx.android.synthetic.main.activity_updateemail_two.*

/**
 *@描述：邮箱绑定第二步
 */
class UpdateEmailTwoAc : MvpActivity<UpdateEmailTwoPresenterImpl>(), UpdateEmailTwoContract.View {

    override fun getP(): UpdateEmailTwoPresenterImpl {
        val presenter = UpdateEmailTwoPresenterImpl()
        presenter.setView(this)
        return presenter
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initTitle() {
        super.initTitle()
        setTitleDefaultBgWhite("修改邮箱")
    }


    override fun addListener() {
        super.addListener()
        updateemail_two_tv_getyzm.setOnClickListener(this)
        updateemail_two_btn.setOnClickListener(this)
        // Both fields share one watcher, because its check rereads both fields whatever changed.
        val textWatcherImpl = EdTextWatcherImpl()
        updateemail_two_ed_email.addTextChangedListener(textWatcherImpl)
        updateemail_two_ed_yzm.addTextChangedListener(textWatcherImpl)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            //获取验证码
            R.id.updateemail_two_tv_getyzm -> {
                // An empty field and a malformed address get different toasts. Only an address
                // that passes Tool.isEmail starts the countdown.
                if (updateemail_two_ed_email.text.toString().isEmpty()) {
                    showToast("请输入邮箱")
                } else if (!Tool.isEmail(updateemail_two_ed_email.text.toString())) {
                    showToast("邮箱格式错误")
                } else {
                    showToast("验证码已发送到${updateemail_two_ed_email.text}邮箱,请及时查看")
                    setSendCode(true)
                }

            }
            //绑定邮箱
            R.id.updateemail_two_btn -> {
                if (!Tool.isEmail(updateemail_two_ed_email.text.toString())) {
                    showToast("邮箱格式错误")
                } else {
                    showToast("绑定邮箱")
                }
            }

        }
    }

    /**
     * @description 邮箱获取验证码倒计时监听
     */
    private var curTime = 0
    private val INTERVAL = 0x001

    // Each tick shows the remaining seconds, reposts one second later and decrements curTime. From
    // 60 it shows 60s through 0s, and when curTime reaches -1 setSendCode(false) re-enables the
    // get-code text.
    var mHandlerS: Handler? = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == INTERVAL) {
                if (curTime >= 0) {
                    updateemail_two_tv_getyzm.text = curTime.toString() + "s后重新发送"
                    sendEmptyMessageDelayed(INTERVAL, 1000)
                    curTime--
                } else {
                    setSendCode(false)
                }
            }
        }
    }

    @SuppressLint("ResourceAsColor")
    private fun setSendCode(send: Boolean) {
        // curTime is reset on both paths, so it already holds 60 when the text becomes clickable
        // again.
        curTime = 60
        if (send) {
            // Posting without delay shows the first count at once. The text view stays disabled
            // until the countdown ends, so taps cannot start parallel chains.
            mHandlerS?.sendEmptyMessage(INTERVAL)
            updateemail_two_tv_getyzm.setTextColor(resources.getColor(R.color.color_999))
            updateemail_two_tv_getyzm.isClickable = false
            updateemail_two_tv_getyzm.isEnabled = false
        } else {
            updateemail_two_tv_getyzm.setTextColor(resources.getColor(R.color.color_3B86CD))
            updateemail_two_tv_getyzm.text = "重新获取验证码"
            updateemail_two_tv_getyzm.isClickable = true
            updateemail_two_tv_getyzm.isEnabled = true
        }
    }


    // The enabled flag and the background drawable always change together, so the button never
    // looks pressable while disabled.
    private fun setLoginBtnStyle(isStyle: Boolean) {
        updateemail_two_btn.isEnabled = isStyle
        if (isStyle) {
            updateemail_two_btn.background = resources.getDrawable(R.drawable.btn_ff6e6e_border_corners20)
        } else {
            updateemail_two_btn.background = resources.getDrawable(R.drawable.btn_ccc_border_corners20)
        }

    }


    inner class EdTextWatcherImpl : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // The bind button is on only while both the address and the code are non-empty.
            setLoginBtnStyle("${updateemail_two_ed_email.text}".isNotEmpty()
                    && "${updateemail_two_ed_yzm.text}".isNotEmpty())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    override fun getLayoutId() = R.layout.activity_updateemail_two


    override fun sendEmailSuccess(emailCode: String) {
    }

    override fun updateEmailSuccess() {
    }


    override fun onDestroy() {
        super.onDestroy()
        // Clearing the pending message and the reference stops the countdown from running against
        // a destroyed activity.
        if (mHandlerS != null) {
            mHandlerS?.removeMessages(INTERVAL)
            mHandlerS = null
        }
    }

}
