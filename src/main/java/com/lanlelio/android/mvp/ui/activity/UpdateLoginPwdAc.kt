/*
 * Lets the user change the login password. Three password fields share one text watcher, which
 * enables the submit button only when all three are non-empty. The click handler then checks the
 * entries in order before calling the presenter. The presenter, built in getP with this activity
 * as its view, reads the request through getUpdateLoginPwdRequestParams and reports success
 * through updateLoginPwdSuccess, which opens the success screen. Two other links open the email
 * reset screen or customer-service chat.
 */
package com.lanlelio.android.mvp.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.lanlelio.android.common.extensions.addOtherAc
import com.lanlelio.android.common.extensions.clearOtherAc
import com.lanlelio.android.view.PassWordTextInputEditText
import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.MvpActivity
import com.lanlelio.android.mvp.contract.UpdateLoginPwdContract
import com.lanlelio.android.mvp.model.bean.requestbean.UpdateLoginPwdRequest
import com.lanlelio.android.mvp.model.bean.responsebean.LoginSuccessTokenResponse
import com.lanlelio.android.mvp.presenter.UpdateLoginPwdPresenterImpl
import com.lanlelio.android.utils.SpUtils
import com.lanlelio.android.utils.Tool
import kotlinx.android.synthetic.main.activity_updateloginpwd.*

/**
 *@Description: 修改登录密码 activity
 */
class UpdateLoginPwdAc:MvpActivity<UpdateLoginPwdPresenterImpl>(), UpdateLoginPwdContract.View {
    // Creates the presenter and binds this activity as its view, so the presenter's calls to
    // getUpdateLoginPwdRequestParams and updateLoginPwdSuccess reach this instance.
    override fun getP(): UpdateLoginPwdPresenterImpl {
        return UpdateLoginPwdPresenterImpl().apply {
            setView(this@UpdateLoginPwdAc)
        }
    }

    override fun initTitle() {
        super.initTitle()
        setTitleDefaultBgWhite("修改登录密码")
    }

    override fun getLayoutId(): Int =R.layout.activity_updateloginpwd

    /**
     * 更新登录密码请求参数
     */
    var mUpdateLoginPwdRequest=UpdateLoginPwdRequest()

    override fun initView(savedInstanceState: Bundle?) {
        // Pairs with clearOtherAc() in updateLoginPwdSuccess.
        addOtherAc()
        //设置邮箱显示
        updateloginpwd__ed_email.text="邮箱账号\n${SpUtils["EMIAL",""]}"
        //设置客服文字
        updateloginpwd__tv_serviceim.text=if(Tool.isDarkNightMode()){
            // Dark mode shows the prompt in grey #999999 and light mode in #cccccc, while the 联系客服
            // link stays #5299FF in both.
            Html.fromHtml("<font color=#999999>修改密码发生问题?</font>" +
                    "<font color=#5299FF>联系客服</font>")
        }else{
            Html.fromHtml("<font color=#cccccc>修改密码发生问题?</font>" +
                    "<font color=#5299FF>联系客服</font>")
        }
    }

    override fun addListener() {
        super.addListener()

        // A single watcher instance serves all three fields, so an edit in any one of them
        // re-checks all three together.
        val watcherImpl=EdTextWatcherImpl()
        updateloginpwd__ed_new_pwd1.getEidtTextView().addTextChangedListener(watcherImpl)
        updateloginpwd__ed_new_pwd2.getEidtTextView().addTextChangedListener(watcherImpl)
        updateloginpwd__ed_old_pwd.getEidtTextView().addTextChangedListener(watcherImpl)


        //点击修改登录密码
        updateloginpwd_btn.setOnClickListener {

            // The checks run in this order, and the first failure shows its toast and stops the
            // click. toString() never gives null, so isNullOrEmpty works here as a plain empty
            // check.
            if (updateloginpwd__ed_old_pwd.gEditTextStr().toString().isNullOrEmpty()){
                showToast("当前密码为空")
                return@setOnClickListener
            }

            if (updateloginpwd__ed_new_pwd1.gEditTextStr().toString().isNullOrEmpty()){
                showToast("新密码为空")
                return@setOnClickListener
            }
            // The bounds are inclusive, so 6 to 20 characters pass. For example, 5 or 21
            // characters are rejected.
            if (updateloginpwd__ed_new_pwd1.gEditTextStr().toString().length<6||updateloginpwd__ed_new_pwd1.gEditTextStr().toString().length>20){
                showToast("密码长度不得少于6位或大于20位")
                return@setOnClickListener
            }
            if (updateloginpwd__ed_new_pwd2.gEditTextStr().toString().isNullOrEmpty()){
                showToast("确认新密码为空")
                return@setOnClickListener
            }
            // Compares the two new entries as exact strings, so any difference, including letter
            // case, blocks the request.
            if (updateloginpwd__ed_new_pwd1.gEditTextStr().toString()!=updateloginpwd__ed_new_pwd2.gEditTextStr().toString()){
                showToast("两次密码不一致")
                return@setOnClickListener
            }
            // Reached only when every check above passes.
            presenter.encodeBase64("")
        }

        //点击忘记密码进入邮箱重置商家密码流程
        updateloginpwd_tv_email_resetpwd.setOnClickListener {
            forward(UpdateLoginPwdEmailAc2::class.java)
        }

        //点击在线客服联系客服
        updateloginpwd__tv_serviceim.setOnClickListener {
            startServiceIm()
        }
    }

    /**
     * 修改按钮是否可点击
     */
    private fun setBtnStyle(isEnable:Boolean){
        // Sets the enabled state and the background together, so the button's look always matches
        // whether it can be clicked.
        updateloginpwd_btn.isEnabled=isEnable
        if (isEnable){
            updateloginpwd_btn.background=resources.getDrawable(R.drawable.btn_ff6e6e_border_corners20)
        }else{
            updateloginpwd_btn.background=resources.getDrawable(R.drawable.btn_ccc_border_corners20)
        }
    }

    /**
     * 输入框文字内容发生变化监听
     */
    inner class EdTextWatcherImpl:TextWatcher{
        override fun afterTextChanged(s: Editable) {
            // The button is enabled only when all three fields are non-empty. For example, filling
            // the old and first new password but leaving the confirm field blank keeps it
            // disabled. Length and match rules are checked only on click.
            setBtnStyle((updateloginpwd__ed_new_pwd1.gEditTextStr().isNotEmpty())
                    &&(updateloginpwd__ed_new_pwd2.gEditTextStr().isNotEmpty())
                    &&(updateloginpwd__ed_old_pwd.gEditTextStr().isNotEmpty())
            )
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }

    /**
     * 获取更新登录密码请求参数
     */
    override fun getUpdateLoginPwdRequestParams(): UpdateLoginPwdRequest = mUpdateLoginPwdRequest

    /**
     * 更新登录密码成功（presenter 只在成功时回调）
     */
    override fun updateLoginPwdSuccess(responses: LoginSuccessTokenResponse.TokenInfo) {
        forwardAndFinish(UpdateLoginPwdSuccessAc::class.java)
        clearOtherAc()
    }
}
