/*
 * Binds an email address to the account in two steps through BindEmailPresenterImpl. The get-code
 * button checks the email format and asks the presenter to send a code. The presenter's
 * sendEmailCode callback starts a 60-second Handler countdown that disables that button. The bind
 * button is enabled only while both fields are non-empty; a successful bind posts refresh events
 * over EventBus and forwards the email to BindEmailSuccessAc.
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
import com.lanlelio.android.mvp.base.MvpActivity
import com.lanlelio.android.mvp.contract.BindEmailContract
import com.lanlelio.android.mvp.evnetbus.MergeAccountEvent
import com.lanlelio.android.mvp.evnetbus.UpdateMineDataEvent
import com.lanlelio.android.mvp.model.bean.responsebean.BindEmailResponse
import com.lanlelio.android.mvp.presenter.BindEmailPresenterImpl
import com.lanlelio.android.utils.Tool

import kotlinx.android.synthetic.main.activity_bindemail.*

import org.greenrobot.eventbus.EventBus

class BindEmailAc : MvpActivity<BindEmailPresenterImpl>(),
    BindEmailContract.View {
    /**
     * Message code for the countdown; onDestroy removes messages with this code.
     */
    private val INTERVAL = 1
    /**
     * Seconds left on the countdown; setSendCode resets it to 60 each time it is called.
     */
    private var curTime: Int = 0

    /**
     * Creates the presenter and gives it this activity as the view that receives its callbacks.
     */
    override fun getP(): BindEmailPresenterImpl {
        return BindEmailPresenterImpl().apply {
            setView(this@BindEmailAc)
        }
    }

    override fun initTitle() {
        super.initTitle()
        setTitleDefaultBgWhite("绑定邮箱")
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    /**
     * Called by the presenter once a code has been sent; the toast reads the email field's current
     * text.
     */
    override fun sendEmailCode() {
        showToast("验证码已发送到${bindemail_ed_email.text}邮箱,请及时查看")
        setSendCode(true)
    }

    override fun bindEmailSuccess(bindEmailRespone: BindEmailResponse) {
        // Both events are posted before this screen finishes, so listeners can refresh account
        // data while the success screen opens.
        if (bindEmailRespone.IsSuccess){
            EventBus.getDefault().post(UpdateMineDataEvent())
            EventBus.getDefault().post(MergeAccountEvent())
            var intent = Intent(this, BindEmailSuccessAc::class.java)
            intent.putExtra("BIND_EMAIL_STR",bindemail_ed_email.text.toString())
            forwardAndFinish(intent)
        }else{
            showToast("绑定失败")
        }
    }

    override fun addListener() {
        super.addListener()
        bindemail_tv_getyzm.setOnClickListener(this)
        bindemail_btn.setOnClickListener(this)
        val watcher = EdTextWatcherImpl()
        bindemail_ed_email.addTextChangedListener(watcher)
        bindemail_ed_yzm.addTextChangedListener(watcher)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bindemail
    }

    /**
     * Toggles both the enabled state and the background, so the button looks disabled whenever it
     * cannot be pressed.
     */
    private fun setLoginBtnStyle(z: Boolean) {
        bindemail_btn.run {
            isEnabled = z
            if (z) {
                background = resources.getDrawable(R.drawable.btn_ff6e6e_border_corners20)
            } else {
                background = resources.getDrawable(R.drawable.btn_ccc_border_corners20)
            }
        }
    }
    /**
     * One instance is shared by both fields; after every edit it re-checks both, so clearing
     * either field disables the bind button.
     */
    inner class EdTextWatcherImpl : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable) {
                setLoginBtnStyle(
                    (bindemail_ed_email.text.toString().isNotEmpty())&&(bindemail_ed_yzm.text.toString().isNotEmpty())
                )
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id){
            R.id.bindemail_tv_getyzm->{
                if (bindemail_ed_email.text.toString().isEmpty()){
                    showToast("请输入邮箱")
                    return
                }
                if (!Tool.isEmail(bindemail_ed_email.text.toString())) {
                    showToast("请输入正确的邮箱")
                    return
                }
                presenter.sendEmailCode(bindemail_ed_email.text.toString())
            }
            R.id.bindemail_btn->{
                // Only the email format is checked here; just the code text is passed to the
                // presenter.
                if (!Tool.isEmail(bindemail_ed_email.text.toString())) {
                    showToast("请输入正确的邮箱")
                    return
                }
                presenter.bindEmail(bindemail_ed_yzm.text.toString())
            }
        }
    }
    /**
     * Each INTERVAL message shows curTime, schedules the next message one second later, then
     * decrements. Starting at 60 the label counts 60 down to 0 (61 ticks); on the tick where
     * curTime is -1 the button is restored.
     */
    var mHandlerS: Handler? = object : Handler(){
        override fun handleMessage(msg: Message) {
            if (msg.what == INTERVAL) {
                if (curTime >= 0) {
                    bindemail_tv_getyzm.text = "${curTime}s后重新发送"
                    sendEmptyMessageDelayed(INTERVAL, 1000)
                    curTime--
                } else {
                    //倒计时结束，恢复获取按钮
                    setSendCode(false)
                }
            }
        }
    }


    /**
     * true starts the countdown right away and disables the button; false is reached when the
     * countdown ends and restores the retry label.
     */
    private fun setSendCode(isSend:Boolean) {
        curTime = 60
        if (isSend) {
            //开始计时
            mHandlerS?.sendEmptyMessage(INTERVAL)
            bindemail_tv_getyzm.run {
                setTextColor(resources.getColor(R.color.color_999))
                isClickable = false
                isEnabled = false
            }
        } else {
            //重新请求
            bindemail_tv_getyzm.run {
                setTextColor(resources.getColor(R.color.color_3B86CD))
                text = "重新获取验证码"
                isClickable = true
                isEnabled = true
            }
        }
    }



    /**
     * Removes pending countdown messages and drops the handler, so the label is no longer updated
     * once the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandlerS?.run {
            removeMessages(INTERVAL)
            mHandlerS = null
        }
    }

}
