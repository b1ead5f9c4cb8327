/*
 * Shows a login screen for account name, password and captcha, and turns a successful login into a
 * stored token, a set of EventBus posts and a choice of where to go next. initView registers for
 * EventBus, asks the presenter for a captcha and embeds ThirdLoginFragment. saveYzm then shows the
 * captcha image and keeps its id in loginRequest, which getLoginRequestParams fills with the typed
 * captcha and account name. The login button hands only the password to the presenter. Both a
 * presenter success callback and a ThirdLoginSuccessEvent from the third-party path end in
 * loginSuccess. The EventBus registration lasts from initView until onDestroy, which first posts
 * PushLoginEvent.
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
import com.lanlelio.android.common.extensions.addOtherAc
import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.MvpSecondaryActivity
import com.lanlelio.android.mvp.contract.LoginContract
import com.lanlelio.android.mvp.evnetbus.JsBridgeLoginEvent
import com.lanlelio.android.mvp.evnetbus.PushLoginEvent
import com.lanlelio.android.mvp.evnetbus.ShopCartNumEevnet
import com.lanlelio.android.mvp.evnetbus.SwtichMainTabEvent
import com.lanlelio.android.mvp.evnetbus.ThirdLoginSuccessEvent
import com.lanlelio.android.mvp.evnetbus.UpLoadClientLocationEevent
import com.lanlelio.android.mvp.evnetbus.UpdateMineDataEvent
import com.lanlelio.android.mvp.evnetbus.UpdatePItemCouponEvent
import com.lanlelio.android.mvp.evnetbus.UpdateShopCartListEvent
import com.lanlelio.android.mvp.model.bean.requestbean.LoginRequest
import com.lanlelio.android.mvp.model.bean.responsebean.CaptchIdResponse
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.mvp.model.bean.responsebean.LoginResponse
import com.lanlelio.android.mvp.model.bean.responsebean.LoginResponseInfo
import com.lanlelio.android.mvp.model.bean.responsebean.LoginSuccessTokenResponse
import com.lanlelio.android.mvp.presenter.LoginPresenterImpl
import com.lanlelio.android.mvp.ui.fragment.ThirdLoginFragment
import com.lanlelio.android.utils.SpUtils
import io.reactivex.ObservableTransformer
import kotlinx.android.synthetic.main.activity_loginpwd.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *  描述: 密码登录界面
 */
class LoginPwdActivity : MvpSecondaryActivity<LoginPresenterImpl>() ,LoginContract.View{

    /**
     * Time of the last accepted tap on either the register link or the login button. Both check
     * this one value, so a tap on one within 1000 ms of a tap on the other is refused with a
     * toast.
     */
    private var mLastClickTime: Long = 0
    var loginType=0
    override fun initTitle() {
        super.initTitle()
        // Register first asks the presenter whether a phone number is needed; the answer arrives
        // in needPhone, which picks the register screen.
        setTitleRightTxt("","注册",View.OnClickListener {
            val currentTime=System.currentTimeMillis()
            if(currentTime-mLastClickTime>1000){
                mLastClickTime=currentTime
                presenter.needPhone()
            }else{
                showToast("不要重复点击")
            }
        })
    }

    override fun getP(): LoginPresenterImpl {
        // Each call builds a new presenter that is already bound to this screen as its view.
        return LoginPresenterImpl().apply { setView(this@LoginPwdActivity) }
    }

    override fun getLayoutId(): Int {
       return R.layout.activity_loginpwd
    }

    override fun initView(savedInstanceState: Bundle?) {
        addOtherAc()
        // Registered here and unregistered in onDestroy, so a ThirdLoginSuccessEvent posted while
        // the screen exists reaches onMainThreadEvent.
        EventBus.getDefault().register(this)
        // Fetches the first captcha. Its id reaches loginRequest only once saveYzm runs.
        presenter.getYzm()
        // commitAllowingStateLoss lets the add go through even after state has been saved, but
        // then the add may not be restored.
        supportFragmentManager.beginTransaction().add(R.id.login_fr_thirdlogin,thirdLoginFragment).commitAllowingStateLoss()

    }

    override fun addListener() {
        super.addListener()
        login_btn_pwd.setOnClickListener (this)
        login_iv_captchid.setOnClickListener (this)
        login_tv_forgetpwd.setOnClickListener (this)
        // One watcher instance serves all three inputs, since any change re-checks every field.
        var mEdTextWatcherImpl= EdTextWatcherImpl()
        login_ed_username.addTextChangedListener(mEdTextWatcherImpl)
        login_pwd_view.getEidtTextView().addTextChangedListener(mEdTextWatcherImpl)
        login_ed_yzm.addTextChangedListener(mEdTextWatcherImpl)
    }

    /**
     * 输入变化时更新登录按钮状态
     */
    inner class EdTextWatcherImpl:TextWatcher{
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable) {
            // Enabled only when account, password and captcha are all non-empty. For example,
            // clearing the captcha disables the button even if the other two fields are filled.
            setLoginBtnStyle(login_ed_username.text.toString().length>0&&login_pwd_view.gEditTextStr().length>0&&login_ed_yzm.text.toString().length>0)
        }

    }

    /**
     * Keeps the enabled state and the background in step: the ff6e6e drawable when enabled, the
     * ccc drawable when not.
     */
    private fun setLoginBtnStyle(check: Boolean) {
        login_btn_pwd.isEnabled=check
        if(check){
            login_btn_pwd.background=resources.getDrawable(R.drawable.btn_ff6e6e_border_corners20)
        }else{
            login_btn_pwd.background=resources.getDrawable(R.drawable.btn_ccc_border_corners20)
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id){
            R.id.login_btn_pwd->{
                /**
                 * 密码经 Base64 编码后登录
                 */
                val currentTime=System.currentTimeMillis()
                // Same 1000 ms throttle as register. Only the password is passed here; the other
                // inputs are exposed through getLoginRequestParams.
                if(currentTime-mLastClickTime>1000){
                    mLastClickTime=currentTime
                    presenter.encodeBase64(login_pwd_view.gEditTextStr().toString())
                }else{
                    showToast("不要重复点击")
                }
            }
            R.id.login_iv_captchid->{
                // Tapping the captcha image requests a new one, and saveYzm then replaces the
                // stored captcha id.
                presenter.getYzm()
            }
            R.id.login_tv_forgetpwd->{
                forward(ForGetLoginPwdActivity::class.java)
            }
        }
    }

    /**
     * Writes the typed captcha and account name into the shared loginRequest, which already
     * carries the CaptchId from the latest saveYzm. The same object is returned on every call.
     */
    override fun getLoginRequestParams(): LoginRequest {
        loginRequest.Code=login_ed_yzm.text.toString()
        loginRequest.AccountName=login_ed_username.text.toString()
        return loginRequest
    }

    override fun loginSuccess(loginRespone: LoginResponse) {
        mPushLoginEvent=false
        var tokenValue=loginRespone.LoginResponseInfo?.getTokenValue()?:""
        // A missing response info or token is stored as an empty string.
        SpUtils.put("TOKEN",tokenValue)
        EventBus.getDefault().post(UpLoadClientLocationEevent())
        EventBus.getDefault().post(ShopCartNumEevnet())
        // IsNewUser equal to 1 sends true; any other value sends false.
        EventBus.getDefault().post(UpdateMineDataEvent(loginRespone.IsNewUser == 1))
        EventBus.getDefault().post(UpdateShopCartListEvent())
        EventBus.getDefault().post(JsBridgeLoginEvent(loginRespone?.LoginResponseInfo?.getTokenValue()?:""))
        // Type 0 chooses by the LOGIN_FLAG extra. Absent (-1) just finishes. 2 and 3 first post
        // SwtichMainTabEvent with that number. 4 first posts UpdatePItemCouponEvent. Any other
        // value, e.g. 5, opens MainActivity and finishes.
        if(mRequestLoginType==0){
            if(intent.getIntExtra("LOGIN_FLAG",-1)==-1){
                finish()
            }else if(intent.getIntExtra("LOGIN_FLAG",-1)==2){
                EventBus.getDefault().post(SwtichMainTabEvent(2))
                finish()
            }else if(intent.getIntExtra("LOGIN_FLAG",-1)==3){
                EventBus.getDefault().post(SwtichMainTabEvent(3))
                finish()
            }else if(intent.getIntExtra("LOGIN_FLAG",-1)==4){
                EventBus.getDefault().post(UpdatePItemCouponEvent())
                finish()
            }else{
                forwardAndFinish(MainActivity::class.java)
            }
        }else if(mRequestLoginType==1){//未绑定邮箱时跳转绑定邮箱
            if(loginRespone.LoginResponseInfo!=null&&loginRespone.LoginResponseInfo!!.emailIsEmpty()){
                showToast("请绑定邮箱以便后续操作")
                forward(BindEmailAc::class.java)
            }else{
                finish()
            }
        }

    }

    /** The login and third-party answers come as a LoginSuccessTokenResponse; this screen reads a LoginResponse. */
    fun loginSuccess(response: LoginSuccessTokenResponse) = loginSuccess(LoginResponse(if (response.isNewUser == true) 1 else 0,
        LoginResponseInfo(ExpireTime = response.tokenInfo?.expireTime, Token = response.tokenInfo?.token, AspnetformValue = response.tokenInfo?.refreshToken)))

    /**
     * Presenter callback for the register link: NeedPhone true opens RegisterActivity2, and false
     * opens RegisterActivity1.
     */
    override fun needPhone(isSuccessResponse: IsSuccessResponse) {
        if(isSuccessResponse.NeedPhone){
            forward(RegisterActivity2::class.java)
        }else{
            forward(RegisterActivity1::class.java)
        }
    }

    /**
     * Starts true and is only cleared by loginSuccess, so onDestroy posts false only when a login
     * succeeded on this screen.
     */
    var mPushLoginEvent=true
    override fun saveYzm(captchIdRespone: CaptchIdResponse) {
        // Shows a placeholder while loading and cross-fades to the captcha image. The id is kept
        // for the next login request.
        GlideApp.with(this).load(captchIdRespone.captchImageUrl)
                .apply(RequestOptions().placeholder(R.drawable.placeholder_banner))
                .transition(DrawableTransitionOptions().crossFade())
                .into(login_iv_captchid)
        loginRequest.CaptchId=captchIdRespone.captchId
    }

    override fun <VT> getPrgressTransformer(): ObservableTransformer<VT, VT> {
        return super.getPrgressTransformer()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainThreadEvent(event: ThirdLoginSuccessEvent) {
        var loginResponse=event.loginResponse
        // Events without a response are ignored; otherwise the third-party login takes the same
        // success path as a password login.
        if(loginResponse!=null){
            loginSuccess(loginResponse)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes on to the fragment as well, whatever the request code, so the
        // third-party login it started can complete.
        thirdLoginFragment.onActivityResult(requestCode,resultCode,data)
    }
    override fun onDestroy() {
        super.onDestroy()
        // Posted before unregistering, telling listeners whether this screen ended after a login
        // (false) or without one (true).
        EventBus.getDefault().post(PushLoginEvent(mPushLoginEvent))
        EventBus.getDefault().unregister(this)
    }

    /**
     * Shared request object: saveYzm sets CaptchId, and getLoginRequestParams sets Code and
     * AccountName.
     */
    val loginRequest=LoginRequest()
     /**
      * Picks the loginSuccess branch; starts at 0.
      */
     var mRequestLoginType=0
     var mAccessToken=""
     var mOpenId=""
     var platformName=""
    /**
     * Created with the activity so that onActivityResult can reach it; initView adds it into
     * login_fr_thirdlogin.
     */
    val thirdLoginFragment=ThirdLoginFragment.getInstance()

}
