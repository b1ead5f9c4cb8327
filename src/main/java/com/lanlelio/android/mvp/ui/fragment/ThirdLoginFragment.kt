/*
 * Shows WeChat, Facebook and phone login buttons, and turns a third-party sign-in into a backend
 * login. A WeChat or Facebook click sets loginType and, if the host's agreement check passes,
 * starts that SDK's auth flow. Facebook results reach thridLoginEvent through the listener
 * registered in onCreate. thridLoginEvent is also an EventBus subscriber, registered in initView
 * and unregistered in onDestroy. It stores the token and id, then thirdLoginRequest picks the
 * endpoint by loginType, so loginType must still hold the clicked provider when the event arrives.
 * A successful response is rebroadcast as ThirdLoginSuccessEvent.
 */
package com.lanlelio.android.mvp.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.lanlelio.android.R
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.MvcFragment
import com.lanlelio.android.mvp.evnetbus.ThirdLoginEvent
import com.lanlelio.android.mvp.evnetbus.ThirdLoginSuccessEvent
import com.lanlelio.android.mvp.model.bean.requestbean.ThirdPartyLoginRequest
import com.lanlelio.android.mvp.model.bean.responsebean.LoginSuccessTokenResponse
import com.lanlelio.android.mvp.ui.activity.LoginActivity
import com.lanlelio.android.mvp.ui.activity.LoginMobileOneAc
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import com.lanlelio.android.utils.FaceBookLoginManager
import com.lanlelio.android.utils.ObjectToMapUtil
import com.lanlelio.android.utils.SpUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description:第三方登录
 */
class ThirdLoginFragment : MvcFragment() {

    /**
     * 1 selects WeChat; any other value sends the request to the Facebook endpoint.
     */
    var loginType: Int = 0
    /**
     * Both start empty; a request sent before any ThirdLoginEvent carries empty strings.
     */
    var mAccessToken: String = ""
    var mOpenId: String = ""


    /**
     * Any message handled here fires thirdLoginRequest with whatever token and id are currently
     * stored.
     */
    val mHandler = object :  Handler() {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            thirdLoginRequest()
        }
    }

    companion object {
        /**
         * Puts isShowPhone, default true, into the fragment arguments.
         */
        fun getInstance(isShowPhone: Boolean = true): ThirdLoginFragment {
            val fragment = ThirdLoginFragment()
            val bundle = Bundle()
            bundle.putBoolean("isShowPhone", isShowPhone)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * 获取获取第三方登录请求参数
     */
    fun getThirdPartyLoginRequestParams(): ThirdPartyLoginRequest {
        var requestBean = ThirdPartyLoginRequest()
        requestBean.AccessToken = mAccessToken
        // The id from the event goes into Code, so for Facebook the server receives the Facebook
        // user id here.
        requestBean.Code = mOpenId
        return requestBean
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate so the success listener exists before any button can be clicked.
        faceBookLoginInit()
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        EventBus.getDefault().register(this)
    }

    override fun addListener() {
        super.addListener()
        if (mContentView != null) {
            // All three buttons share this fragment's onClick.
            view!!.findViewById<ImageView>(R.id.login_tv_wechatlogin).setOnClickListener(this)
            view!!.findViewById<ImageView>(R.id.login_tv_facebooklogin).setOnClickListener(this)
            view!!.findViewById<ImageView>(R.id.login_tv_phonelogin).setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.login_tv_wechatlogin -> { //微信登录
                loginType = 1
                thirdPartyLogin()
            }
            R.id.login_tv_facebooklogin -> { //face book登录
                loginType = 0
                thirdPartyLogin()
            }
            R.id.login_tv_phonelogin -> {  //手机号登录
                // LoginPwdActivity, the other host, has no agreement box.
                if ((activity as? LoginActivity)?.getAgreement() != false) {
                    forward(LoginMobileOneAc::class.java)
                } else {
                    showToast("请先阅读并同意用户协议和隐私政策")
                }
            }
        }
    }

    private fun thirdLoginRequest() {
        // WeChat gets the bean converted with ObjectToMapUtil.changeToMap, while Facebook gets the
        // bean object itself.
        val httpRequest = if (loginType == 1) {
             RetrofitManager.getService().wechatLogin(ObjectToMapUtil.changeToMap(getThirdPartyLoginRequestParams()))
        }  else{
            RetrofitManager.getService().facebookLogin(getThirdPartyLoginRequestParams())
        }

       // On success the response is posted as ThirdLoginSuccessEvent. On failure the toast shows
       // the message from ExceptionHandle.
       httpRequest.compose(SchedulersCompat.commonTransformerA())
           .compose(getProgressTransformer())
            .subscribe(object : RxSubscribe<LoginSuccessTokenResponse>() {
                override fun call(loginRespone: LoginSuccessTokenResponse) {
                    EventBus.getDefault().post(ThirdLoginSuccessEvent(loginRespone))
                }

                override fun error(e: Throwable) {
                    showToast(ExceptionHandle.handleExceptionMsg(e))
                }
            })
    }

    private fun thirdPartyLogin() {
        // Same agreement rule as the phone button: only an explicit false blocks login.
        if ((activity as? LoginActivity)?.getAgreement() != false) {
            if (loginType == 1) //微信登录
                WxLogin()
            else //Facebook 登录
                FaceBookLoginManager.getInstance().faceBookLogin(context)
        } else {
            showToast("请先阅读并同意用户协议和隐私政策")
        }
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards activity results to FaceBookLoginManager so the Facebook login result can reach
        // its listener.
        FaceBookLoginManager.getInstance().setOnActivityResult(requestCode, resultCode, data)
    }


    /**
     * Face book 登录初始化
     */
    fun faceBookLoginInit() {
        FaceBookLoginManager.getInstance().initFaceBook(context, object : FaceBookLoginManager.OnLoginSuccessListener {
            override fun onSuccess(result: LoginResult) {
                // The access token becomes mAccessToken and the Facebook userId becomes mOpenId
                // via thridLoginEvent.
                thridLoginEvent(ThirdLoginEvent(result.accessToken.token, result.accessToken.userId))
                Log.e("fffffffffffff", "onSuccess")
            }

            override fun onError(ex: FacebookException) {
                Log.e("fffffffffffff", "onError$ex")
                showToast(ex.toString())
            }

            override fun onCancel() {
                Log.e("fffffffffffff", "onCancel")
                showToast("用户取消")
            }
        })
    }

    /**
     * 微信登录
     */
    private fun WxLogin() {
        val APP_ID = "YOUR_WECHAT_APP_ID"
        val api = WXAPIFactory.createWXAPI(context, APP_ID, true)
        api.registerApp(APP_ID)
        // If the WeChat client is missing, only a toast is shown and no auth request is sent.
        if (!api.isWXAppInstalled) {
            Toast.makeText(context, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show()
        } else {
            // Written only when WeChat is installed, just before the auth request is sent.
            SpUtils.put("WX_TYPE", "2")
            // send oauth request
            val req = SendAuth.Req()
            // snsapi_userinfo asks WeChat for user-info authorisation. The state value is echoed
            // back by WeChat with the auth response.
            req.scope = "snsapi_userinfo"
            req.state = "wechat_sdk_demo_test"
            api.sendReq(req)
        }
    }

    /**
     * MAIN mode delivers the event on the main thread, where the fields are written and the
     * request is started.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun thridLoginEvent(event: ThirdLoginEvent) {
        mAccessToken = event.token
        mOpenId = event.id
        thirdLoginRequest()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_thirdlogin
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
