/*
 * Registration screen that keeps its submit button disabled until the email, password and
 * verification-code fields all hold text. A tap on the button checks the password's length and
 * characters and that the agreement box is ticked. Only then does it pass the password to the
 * presenter's encodeBase64. On registerSuccess it stores the returned token, posts three EventBus
 * events, opens MainActivity and clears the other activities.
 */
package com.lanlelio.android.mvp.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton

import com.lanlelio.android.R
import com.lanlelio.android.common.extensions.clearOtherAc
import com.lanlelio.android.mvp.base.MvpSecondaryActivity
import com.lanlelio.android.mvp.contract.RegisterContract1
import com.lanlelio.android.mvp.evnetbus.JsBridgeLoginEvent
import com.lanlelio.android.mvp.evnetbus.ShopCartNumEevnet
import com.lanlelio.android.mvp.evnetbus.UpdateMineDataEvent
import com.lanlelio.android.mvp.model.bean.requestbean.RegisterRequestOld
import com.lanlelio.android.mvp.model.bean.responsebean.RegisterResponse
import com.lanlelio.android.mvp.presenter.RegisterPresenterImpl1
import com.lanlelio.android.utils.BuriedPointUtil
import com.lanlelio.android.utils.ClickableSpanUtil
import com.lanlelio.android.utils.SpUtils
import com.lanlelio.android.utils.StrValidate

import io.reactivex.ObservableTransformer

import kotlinx.android.synthetic.main.activity_register_old.*

import org.greenrobot.eventbus.EventBus

class RegisterActivity1 : MvpSecondaryActivity<RegisterPresenterImpl1>(), RegisterContract1.View {
    override fun getP(): RegisterPresenterImpl1 {
        return RegisterPresenterImpl1()
    }

    /**
     * Adds nothing and returns the superclass transformer unchanged.
     */
    override fun <VT : Any?> getPrgressTransformer () : ObservableTransformer<VT, VT> {

        return super.getPrgressTransformer()

    }

    override fun initTitle() {
        super.initTitle()
        setTitleDefaultBgWhite("")
    }


    override fun initView(savedInstanceState: Bundle?) {
        // Makes parts of the agreement text view clickable through ClickableSpanUtil.
        ClickableSpanUtil.setAgreementClick(this,"我已阅读并同意Panli代购的《用户协议》和《隐私政策》",register_tv_agreement)
    }

    override fun addListener() {
        super.addListener()
        register_btn_pwd.setOnClickListener(this)
        register_iv_captchid.setOnClickListener(this)
        // One watcher instance is shared by all three fields, so an edit in any of them re-checks
        // all three.
        val impl = EdTextWatcherImpl()
        register_ed_email.addTextChangedListener(impl)
        register_pwd_view.getEidtTextView().addTextChangedListener(impl)
        register_ed_yzm.addTextChangedListener(impl)
        // Ticking or unticking recomputes the same non-empty condition, but the checkbox itself is
        // not part of it. The button can therefore be enabled while the box is unticked, and
        // onClick checks the box separately.
        register_cb_agreement.setOnCheckedChangeListener(object :CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                setLoginBtnStyle(register_ed_email.text.toString().length>0&&register_pwd_view.gEditTextStr().length>0&&register_ed_yzm.text.toString().length>0)
            }

        })
    }



     inner class EdTextWatcherImpl : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            setLoginBtnStyle(register_ed_email.text.toString().length>0&&register_pwd_view.gEditTextStr().length>0&&register_ed_yzm.text.toString().length>0)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }

    /**
     * Sets the enabled flag and the background together so the button's look matches whether it
     * can be pressed.
     */
    private fun setLoginBtnStyle(clickable: Boolean) {
        register_btn_pwd.isEnabled = clickable
        if (clickable) {
            register_btn_pwd.background = resources.getDrawable(R.drawable.btn_ff6e6e_border_corners20)
        } else {
            register_btn_pwd.background = resources.getDrawable(R.drawable.btn_ccc_border_corners20)
        }
    }
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.register_btn_pwd -> {
                // Both bounds are inclusive: a 6- or 20-character password passes, while 5 or 21
                // characters shows the length toast.
                if (register_pwd_view.gEditTextStr().toString().length >= 6 && register_pwd_view.gEditTextStr().toString().length <= 20) {
                    if (StrValidate.isLetterDigit(register_pwd_view.gEditTextStr().toString())) {
                        // Checks run in order: length, then letters-and-digits, then agreement.
                        // The first one that fails shows its toast and stops.
                        if (!register_cb_agreement.isChecked) {
                            showToast("请先阅读并同意用户协议和隐私政策")
                            return
                        }
                        // In this class, the password reaches the presenter only here, after all
                        // three checks pass.
                        presenter.encodeBase64(register_pwd_view.gEditTextStr().toString())

                    } else {
                        showToast("请输入数字和字母组成的密码")
                    }
                } else {
                    showToast("密码长度不得少于6位或大于20位")
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_register_old
    }

    /**
     * A single instance is created with the activity, and the getter below returns that same
     * object each time.
     */
    val  registerRequest = RegisterRequestOld() //注册请求参数
    fun getRegisterRequestParams(): RegisterRequestOld {
        return registerRequest
    }

    override fun registerSuccess(registerResponse: RegisterResponse) {
        // Reads the username field, not the email field the button logic checks.
        BuriedPointUtil.register(register_ed_username.text.toString())
        // A missing response info or token is stored as an empty string instead of failing.
        SpUtils.put("TOKEN", registerResponse.LoginResponseInfo?.getTokenValue() ?: "")
        //发送更新购物车请求
        EventBus.getDefault().post(ShopCartNumEevnet())
        EventBus.getDefault().post(UpdateMineDataEvent()) //刷新我的界面
        EventBus.getDefault().post(JsBridgeLoginEvent(registerResponse.LoginResponseInfo?.getTokenValue() ?: ""))
        showToast("注册成功")
        forwardAndFinish(MainActivity::class.java)
        clearOtherAc()
    }
}
