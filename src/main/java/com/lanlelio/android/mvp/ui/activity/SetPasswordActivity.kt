/*
 * Collects a new password, plus a username for type 1, and passes the password to the presenter's
 * encodeBase64 once local checks pass. The integer extra "type" is stored in mType by initTitle.
 * It picks the title, button text, hint text and which checks run, and initView and the click
 * handler read it later. Typing in the password field switches the submit button between its
 * enabled and disabled styles. The public success callbacks show a toast, post EventBus events and
 * end the flow; registration and password reset also save the login token and open MainActivity.
 */
package com.lanlelio.android.mvp.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import com.lanlelio.android.R
import com.lanlelio.android.common.extensions.addOtherAc
import com.lanlelio.android.common.extensions.clearOtherAc
import com.lanlelio.android.common.extensions.isPayPWD
import com.lanlelio.android.common.extensions.isSpecialChar
import com.lanlelio.android.mvp.base.MvpActivity
import com.lanlelio.android.mvp.evnetbus.JsBridgeLoginEvent
import com.lanlelio.android.mvp.evnetbus.MergeAccountEvent
import com.lanlelio.android.mvp.evnetbus.ShopCartNumEevnet
import com.lanlelio.android.mvp.evnetbus.UpdateMineDataEvent
import com.lanlelio.android.mvp.model.bean.responsebean.LoginSuccessTokenResponse
import com.lanlelio.android.mvp.presenter.RegisterPresenterImpl1
import com.lanlelio.android.utils.BuriedPointUtil
import com.lanlelio.android.utils.SpUtils

import kotlinx.android.synthetic.main.activity_set_password.*

import org.greenrobot.eventbus.EventBus

/**
 * @desc     忘记密码、设置密码、修改交易密码、设置交易密码
 */
class SetPasswordActivity : MvpActivity<RegisterPresenterImpl1>() {
    override fun getP(): RegisterPresenterImpl1 = RegisterPresenterImpl1().apply { setView(this@SetPasswordActivity) }

    override fun getLayoutId(): Int = R.layout.activity_set_password
    //1、设置密码，3忘记密码，9设置交易密码 10修改交易密码
    var mType: Int = 1
    /**
     * Filled in initView for every type except 9.
     */
    var emailCode = ""
    override fun initTitle() {
        super.initTitle()
        // Without a "type" extra this falls back to 9, the set-payment-password flow, not the
        // field's initial 1.
        mType = intent.getIntExtra("type", 9)
        val title = when (mType) {
            1 -> {
                // Only type 1 prefills the username with the saved email login name and makes the
                // username row visible.
                var name = SpUtils["Email_Login_Name", ""]
                ed_username.setText(name.toString())
                ll_username.visibility = View.VISIBLE
                "设置密码"
            }
            3 -> {
                register_btn.text = "确认"
                "重置密码"
            }
            4 -> {
                register_btn.text = "确认"
                "设置密码"
            }
            9 -> {
                register_btn.text = "确认"
                "设置支付密码"
            }
            10 -> {
                register_btn.text = "确认"
                "修改支付密码"
            }
            else -> "设置密码"
        }
        setTitleDefault(title)
    }

    override fun initView(savedInstanceState: Bundle?) {
        addOtherAc()
        // Payment-password types 9 and 10 get the looser hint; all other types get the stricter
        // login-password rule text.
        val string = when (mType) {
            9, 10 -> "6-20位,字母 或数字或字母数字组合，不允许有空格"
            else -> "6-20位 ,必须以字母或数字开头 且至少是字母 ,数字, 特殊符号的两种组合，不允许有空格"
        }
        tv_describe.text = "密码格式为 $string"
        if (mType != 9) {
            emailCode = intent.getStringExtra("emailCode").toString()
        }
        // The button is enabled only while the field is non-empty, so the click handler is not
        // reached with an empty password.
        set_pwd.getEidtTextView().addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                setLoginBtnStyle(set_pwd.getEidtTextView().text.toString().isNotEmpty())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        register_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The flag passed to isPayPWD is true only for the two payment-password types,
                // matching the hint chosen in initView.
                val type = (mType == 9 || mType == 10)
                if (!set_pwd.getEidtTextView().text.toString().isPayPWD(type)) {
                    val toast = Toast.makeText(this@SetPasswordActivity, "密码格式不正确", Toast.LENGTH_SHORT)
                    toast.show()
                    return
                }
                // Checks run in a fixed order and stop at the first failure with one toast:
                // password format, then, for type 1 only, empty username, fewer than 4 characters,
                // more than 16, and special characters. For example, username "abc" passes the
                // empty check and stops at the length toast.
                if (1 == mType) {
                    if (ed_username.text.toString()?.length == 0) {
                        val toast = Toast.makeText(this@SetPasswordActivity, "请输入用户名", Toast.LENGTH_SHORT)
                        toast.show()
                        return
                    }
                }

                when (mType) {
                    1 -> {
                        if ((ed_username.text?.length ?: throw NullPointerException()) < 4) {
                            val toast = Toast.makeText(this@SetPasswordActivity, "用户名长度为4-16个字符", Toast.LENGTH_SHORT)
                            toast.show()
                            return
                        }
                    }
                }

                when (mType) {
                    1 -> {
                        if ((ed_username.text?.length ?: throw NullPointerException()) > 16) {
                            val toast = Toast.makeText(this@SetPasswordActivity, "用户名长度为4-16个字符", Toast.LENGTH_SHORT)
                            toast.show()
                            return
                        }
                    }
                }
                when (mType) {
                    1 -> {
                        if (isSpecialChar(ed_username.text.toString())) {
                            val toast = Toast.makeText(this@SetPasswordActivity, "请不要使用特殊字符", Toast.LENGTH_SHORT)
                            toast.show()
                            return
                        }
                    }
                }

                // Reached only when every check passes; only the password text is handed to the
                // presenter here.
                presenter.encodeBase64(set_pwd.getEidtTextView().text.toString())
            }
        })


    }

    /**
     * Shows a toast, posts MergeAccountEvent and calls clearOtherAc, without saving any token or
     * opening another screen.
     */
    fun bindMobileSuccess(id: String) {
        val toast = Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT)
        toast.show()
        EventBus.getDefault().post(MergeAccountEvent())
        clearOtherAc()
        return
    }

    fun registerSuccess(loginRespone: LoginSuccessTokenResponse) {
        BuriedPointUtil.register("")
        showToast("注册成功")
        getMainData(loginRespone)
    }

    /**
     * Saves the token first, then posts cart, profile and web-bridge events, the last carrying the
     * same token. A null tokenInfo saves and sends an empty string. It then opens MainActivity
     * while finishing this screen and calls clearOtherAc.
     */
    private fun getMainData(loginRespone:LoginSuccessTokenResponse) {
        SpUtils.put("TOKEN", loginRespone.tokenInfo?.getTokenValue() ?: "")
        EventBus.getDefault().post(ShopCartNumEevnet())
        EventBus.getDefault().post(UpdateMineDataEvent())
        EventBus.getDefault().post( JsBridgeLoginEvent(loginRespone.tokenInfo?.getTokenValue() ?: ""))
        forwardAndFinish(MainActivity::class.java)
        clearOtherAc()
    }

    fun findPwdSuccess(loginRespone:LoginSuccessTokenResponse) {
        showToast("重置密码成功")
        getMainData(loginRespone)
    }

    /**
     * Keeps the enabled state and background in step: true gives the highlighted drawable, false
     * the grey one.
     */
    private fun setLoginBtnStyle(isStyle: Boolean) {
        register_btn.isEnabled = isStyle
        if (isStyle) {
            register_btn.background = resources.getDrawable(R.drawable.btn_ff6e6e_border_corners20)
        } else {
            register_btn.background = resources.getDrawable(R.drawable.btn_ccc_border_corners20)
        }
    }
}
