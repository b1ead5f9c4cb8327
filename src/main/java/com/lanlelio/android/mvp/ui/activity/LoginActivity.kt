/*
 * Runs the login screen. The presenter fetches a captcha image, and the login button is enabled
 * only while the username, password and captcha fields are all non-empty. A tap checks the
 * agreement box first, then hands the password to the presenter's encodeBase64. loginSuccess
 * stores the token, posts refresh events on EventBus and closes or redirects according to the
 * LOGIN_FLAG extra; the ThirdLoginSuccessEvent handler from the embedded third-party login
 * fragment calls it too. EventBus registration happens in initView and ends in onDestroy, which
 * first posts whether a login happened.
 */
package com.lanlelio.android.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.hazz.kotlinmvp.glide.GlideApp
import com.lanlelio.android.R
import com.lanlelio.android.common.extensions.addOtherAc
import com.lanlelio.android.mvp.base.MvpActivity
import com.lanlelio.android.mvp.contract.IdentifyingCodeContract
import com.lanlelio.android.mvp.evnetbus.JsBridgeLoginEvent
import com.lanlelio.android.mvp.evnetbus.PushLoginEvent
import com.lanlelio.android.mvp.evnetbus.ShopCartNumEevnet
import com.lanlelio.android.mvp.evnetbus.SwtichMainTabEvent
import com.lanlelio.android.mvp.evnetbus.ThirdLoginSuccessEvent
import com.lanlelio.android.mvp.evnetbus.UpLoadClientLocationEevent
import com.lanlelio.android.mvp.evnetbus.UpdateMineDataEvent
import com.lanlelio.android.mvp.evnetbus.UpdatePItemCouponEvent
import com.lanlelio.android.mvp.evnetbus.UpdateShopCartListEvent
import com.lanlelio.android.mvp.model.bean.responsebean.CaptchIdResponse
import com.lanlelio.android.mvp.model.bean.responsebean.LoginSuccessTokenResponse
import com.lanlelio.android.mvp.presenter.LoginPresenterImpl
import com.lanlelio.android.mvp.ui.fragment.ThirdLoginFragment
import com.lanlelio.android.utils.ClickableSpanUtil
import com.lanlelio.android.utils.SpUtils

import kotlinx.android.synthetic.main.activity_login.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginActivity : MvpActivity<LoginPresenterImpl>(), IdentifyingCodeContract.View {

    /**
     * Created along with the activity, attached in initView to login_fr_thirdlogin, and sent every
     * onActivityResult this activity receives.
     */
    val thirdLoginFragment: ThirdLoginFragment = ThirdLoginFragment.getInstance()

    /**
     * Overwritten by each saveYzm, so it pairs with the captcha image currently displayed.
     */
    var CaptchId = ""
    /**
     * In loginSuccess, 0 selects the LOGIN_FLAG routing and 1 just finishes; any other value
     * leaves the screen open after a successful login.
     */
    var mRequestLoginType = 0
    /**
     * Stays true until loginSuccess runs, so the PushLoginEvent posted in onDestroy carries false
     * only when a login succeeded.
     */
    var mPushLoginEvent = true

    override fun getLayoutId(): Int = R.layout.activity_login

    override fun initView(savedInstanceState: Bundle?) {
        addOtherAc()
        // Must be registered before the third-party fragment can post ThirdLoginSuccessEvent;
        // onDestroy does the matching unregister.
        EventBus.getDefault().register(this)
        ClickableSpanUtil.setAgreementClick(
            this,
            "我已阅读并同意Panli代购的《用户协议》和《隐私政策》",
            login_tv_agreement
        )
        // commitAllowingStateLoss lets the transaction proceed even after state has been saved, at
        // the cost of not restoring it.
        supportFragmentManager.beginTransaction()
            .add(R.id.login_fr_thirdlogin, thirdLoginFragment)
            .commitAllowingStateLoss()

        // The captcha result comes back through saveYzm.
        presenter.getYzm()
    }

    override fun addListener() {
        super.addListener()
        login_btn_pwd.setOnClickListener(this)
        login_iv_captchid.setOnClickListener(this)
        login_tv_forgetpwd.setOnClickListener(this)
        tv_register.setOnClickListener(this)

        // One watcher serves all three fields and re-reads every field on each edit, so any change
        // re-evaluates the whole condition.
        val textWatcher = EdTextWatcherImpl()
        login_ed_username.addTextChangedListener(textWatcher)
        login_pwd_view.getEidtTextView().addTextChangedListener(textWatcher)
        login_ed_yzm.addTextChangedListener(textWatcher)
    }

    /**
     * Keeps the enabled state and the background drawable in step.
     */
    private fun setLoginBtnStyle(enable: Boolean) {
        login_btn_pwd.isEnabled = enable
        if (enable) {
            login_btn_pwd.background = resources.getDrawable(R.drawable.btn_ff6e6e_border_corners20)
        } else {
            login_btn_pwd.background = resources.getDrawable(R.drawable.btn_ccc_border_corners20)
        }
    }

    fun getAgreement(): Boolean {
        return login_cb_agreement.isChecked
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id){
            R.id.tv_register -> forward(RegisterAndFindPWActivity::class.java)
            R.id.login_tv_forgetpwd -> {
                forward(Intent().apply {
                    setClass(this@LoginActivity,RegisterAndFindPWActivity::class.java)
                    putExtra("type", 3)
                })
            }
            R.id.login_iv_captchid -> presenter.getYzm()
            R.id.login_btn_pwd -> {
                if (!getAgreement()) {
                    showToast("请先阅读并同意用户协议和隐私政策")
                    return
                }

                // Disabled before the request to block repeated taps; in the shown code it is
                // enabled again only when the text watcher sees an edit with all fields filled.
                login_btn_pwd.isEnabled = false
                presenter.encodeBase64(login_pwd_view.gEditTextStr().toString())
            }
        }
    }

    /**
     * The presenter gets this activity as its view before use.
     */
    override fun getP(): LoginPresenterImpl = LoginPresenterImpl().apply { setView(this@LoginActivity) }

    inner class EdTextWatcherImpl : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // For example, username "a", password "" and captcha "1234" give false, so the button
            // turns grey and disabled.
            setLoginBtnStyle(
                (login_ed_username.text.toString().isNotEmpty()
                        && login_pwd_view.gEditTextStr().isNotEmpty()
                        && login_ed_yzm.text.toString().isNotEmpty())
            )
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    }

    /**
     * With a null tokenInfo, an empty string is stored as TOKEN and sent in JsBridgeLoginEvent.
     */
    fun loginSuccess(loginRespone: LoginSuccessTokenResponse) {
        mPushLoginEvent = false
        SpUtils.put("TOKEN", loginRespone.tokenInfo?.getTokenValue() ?: "")
        EventBus.getDefault().post(UpLoadClientLocationEevent())
        EventBus.getDefault().post(ShopCartNumEevnet())
        EventBus.getDefault().post(UpdateMineDataEvent(loginRespone.isNewUser))
        EventBus.getDefault().post(UpdateShopCartListEvent())
        EventBus.getDefault().post(JsBridgeLoginEvent(loginRespone.tokenInfo?.getTokenValue() ?: ""))
        // Missing LOGIN_FLAG (-1) just finishes. A flag of 2 or 3 switches that main tab and a
        // flag of 4 refreshes coupons, each before finishing. Any other flag, such as 1, opens
        // MainActivity and finishes.
        if (mRequestLoginType == 0) {
            if (getIntent().getIntExtra("LOGIN_FLAG", -1) == -1)
                finish()
            else if (getIntent().getIntExtra("LOGIN_FLAG", -1) == 2) {
                EventBus.getDefault().post(SwtichMainTabEvent(2))
                finish()
            } else if (getIntent().getIntExtra("LOGIN_FLAG", -1) == 3) {
                EventBus.getDefault().post(SwtichMainTabEvent(3))
                finish()
            } else if (getIntent().getIntExtra("LOGIN_FLAG", -1) == 4) {
                EventBus.getDefault().post(UpdatePItemCouponEvent())
                finish()
            } else {
                forwardAndFinish(MainActivity::class.java)
            }
        } else if (mRequestLoginType == 1) {
            finish()
        }

    }

    override fun saveYzm(respone: CaptchIdResponse) {
        GlideApp.with(this)
            .load(respone.captchImageUrl)
            .apply(RequestOptions().placeholder(R.drawable.placeholder_banner))
            .transition(DrawableTransitionOptions().crossFade())
            .into(login_iv_captchid)

        CaptchId = respone.captchId.toString()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainThreadEvent(event: ThirdLoginSuccessEvent) {
        // A ThirdLoginSuccessEvent without a response is ignored, so the screen stays open.
        if (event.loginResponse != null) {
            loginSuccess(event.loginResponse!!)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posted before unregistering; mPushLoginEvent is still true if the screen closes without
        // a login.
        EventBus.getDefault().post(PushLoginEvent(mPushLoginEvent))
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        thirdLoginFragment.onActivityResult(requestCode, resultCode, data)
    }

}
