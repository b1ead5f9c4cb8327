/*
 * Runs one email screen in three modes picked by the "type" extra: registration by default,
 * forgotten password for 3 and email binding for 4. The presenter fetches a picture captcha on
 * every resume and whenever the image is tapped, then hands it back through saveYzm, which shows
 * it with Glide. One shared text watcher keeps the next button enabled only while both the email
 * and captcha fields hold text. Pressing next checks the email format, and in mode 1 only the
 * agreement box, before asking the presenter to verify the captcha.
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
import com.lanlelio.android.common.extensions.isEmail
import com.lanlelio.android.mvp.base.MvpActivity
import com.lanlelio.android.mvp.model.bean.responsebean.CaptchIdResponse
import com.lanlelio.android.mvp.presenter.RegisterPresenterImpl
import com.lanlelio.android.utils.ClickableSpanUtil
import kotlinx.android.synthetic.main.activity_register.*

class RegisterAndFindPWActivity : MvpActivity<RegisterPresenterImpl>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_register
    }

    override fun getP(): RegisterPresenterImpl {
        return RegisterPresenterImpl().apply {
            setView(this@RegisterAndFindPWActivity)
        }
    }

    //默认是注册 1 注册
    var mType = 1//3 是忘记密码,4 是绑定邮箱

    override fun initView(savedInstanceState: Bundle?) {
        addOtherAc()
        // A missing extra falls back to 1. Any value other than 3 or 4 gets the registration
        // title, yet only exactly 1 enforces the agreement check in onClick.
        mType = intent.getIntExtra("type", 1)
        val mTitle = when (mType) {
            3 -> {
                // Modes 3 and 4 hide the agreement row and blank and disable the login link before
                // the title is chosen.
                setLogin_Tv()
                "忘记密码"
            }
            4 -> {
                setLogin_Tv()
                "绑定邮箱"
            }
            else -> {
                "邮箱注册"
            }
        }
        setTitleDefault(mTitle)
        ClickableSpanUtil.setAgreementClick(this, "我已阅读并同意Panli代购的《用户协议》和《隐私政策》", register_tv_agreement!!)
    }

    override fun onResume() {
        super.onResume()
        // This runs on the first resume after initView and on every return from another screen, so
        // each visit asks for a fresh captcha.
        presenter.getYzm()
    }
    /*
    * 不需要注册的时候的view
    * */
    private fun setLogin_Tv() {
        ll_register_cb_agreement!!.visibility = View.GONE
        tv_has_account!!.text = ""
        login_tv!!.text = ""
        login_tv!!.isEnabled = false
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        // Request code 200 with RESULT_OK means the captcha has expired: the user is told and a
        // new image is fetched.
        if (requestCode == 200) {
            val toast = Toast.makeText(this, "图形验证码已过期,请重新获取!", Toast.LENGTH_SHORT)
            toast.show()
            presenter.getYzm()
        }
    }

    // The presenter calls this with its captcha response. The placeholder shows until the image at
    // captchImageUrl has loaded.
    fun saveYzm(captchIdRespone: CaptchIdResponse) {
        GlideApp.with(this).load(captchIdRespone.captchImageUrl)
            .apply(RequestOptions().placeholder(R.drawable.placeholder_banner))
            .transition(DrawableTransitionOptions().crossFade()) //设置渐现
            .into(register_iv_captchid!!)
    }


    override fun addListener() {
        super.addListener()
        register_next!!.setOnClickListener(this)
        register_iv_captchid!!.setOnClickListener(this)
        login_tv!!.setOnClickListener(this)
        // One watcher instance serves both fields because it reads both fields' text itself and
        // ignores the edited Editable.
        val edTextWatcherImpl = EdTextWatcherImpl()
        register_ed_emil!!.addTextChangedListener(edTextWatcherImpl)
        register_ed_yzm!!.addTextChangedListener(edTextWatcherImpl)
    }
    inner class EdTextWatcherImpl : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            setLoginBtnStyle(register_ed_emil!!.text.toString().isNotEmpty() && register_ed_yzm!!.text.toString().isNotEmpty())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

    }

    // Enabled state and background change together, using one of two drawables, so the button
    // never looks active while disabled.
    private fun setLoginBtnStyle(isEnable: Boolean) {
        register_next!!.isEnabled = isEnable
        if (isEnable) {
            register_next!!.background = resources.getDrawable(R.drawable.btn_ff6e6e_border_corners20)
        } else {
            register_next!!.background = resources.getDrawable(R.drawable.btn_ccc_border_corners20)
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.register_iv_captchid -> {
                presenter.getYzm()
            }
            R.id.register_next -> {
                //检查验证码
                if (!isEmail(register_ed_emil!!.text.toString())) {
                    showToast("邮箱格式错误")
                    return
                }
                // The agreement box is required only in mode 1, because modes 3 and 4 hide it.
                if (mType == 1 && !register_cb_agreement.isChecked) {
                    showToast("请先阅读并同意用户协议和隐私政策")
                    return
                }
                presenter.checkYzm()

            }

            R.id.activity_title_back -> finish()
        }
    }

}
