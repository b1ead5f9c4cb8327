/*
 * Runs the launch screen. On first launch it shows a privacy dialog. Once the dialog is accepted,
 * or a stored flag says it already was, it fetches a start-up ad and shows its image with a skip
 * countdown. It then routes to a guide screen or the main screen. The countdown reads the shared
 * curTime field, and the ad tap-through depends on mLinkUrl and mTitle, which are filled in only
 * after the image loads. Navigation goes through startTargetAc, which stops the countdown before
 * finishing.
 */
package com.lanlelio.android.mvp.ui.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.hazz.kotlinmvp.glide.GlideApp
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.NewMainMenuResponse
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import com.lanlelio.android.utils.DateUtil
import com.lanlelio.android.utils.DeviceIdUtils
import com.lanlelio.android.utils.SpUtils
import com.lanlelio.android.view.PrivacyPolicyDialog
import java.util.Date

class
SplashActivity : AppCompatActivity(), PrivacyPolicyDialog.OnPrivacyPolicyListener {

    companion object {
        const val PERMISSION_CODE: Int = 0x65
    }

    val mPrivacyPolicyDialog: PrivacyPolicyDialog by lazy { PrivacyPolicyDialog(this) }
    // Carries only the privacy-dialog retry runnable, and onDestroy clears all of its callbacks.
    val mHandler: Handler = Handler() //隐私安全弹框
    // Seconds shown on the skip button. setSendCode sets it to 5, and each countdown tick
    // decrements it.
    private var curTime = 0 // 当前时间
    private var deviceId: String = ""
    private val INTERVAL = 1

    // Each INTERVAL message shows curTime, queues the next tick one second later, then decrements.
    // Starting at 5, labels 5 down to 0 appear, and the seventh message, with curTime at -1,
    // navigates about six seconds after the start. removeHandlerMsg sets this to null, so later
    // calls through the safe call do nothing.
    var mHandlerS: Handler? = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == INTERVAL) {
                if (curTime >= 0) {
                    val textView = findViewById<TextView>(R.id.splash_tv_count_down)
                    textView.text = "跳过$curTime"
                    sendEmptyMessageDelayed(INTERVAL, 1000)
                    curTime--
                } else {
                    startTargetAc()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash1)
        initView()
        addListener()
    }

    fun initView() {
        val layout = findViewById<RelativeLayout>(R.id.splash_ll_count_down)
        // The skip button stays hidden until an ad image has loaded.
        layout.visibility = View.GONE
        initData()
    }

    private fun initData() {
        // If the stored privacy flag is true, the dialog is skipped and the ad is requested at
        // once.
        if (SpUtils.get("PRIVACY_POLICY", false) == true) {
            requestSplashData()
        } else if (!isFinishing) {
            // Retry until the decor view has been laid out before showing the dialog
            mHandler.post(object : Runnable {
                override fun run() {
                    // The decor view measures zero before the first layout, so the check is
                    // retried every two seconds until it has a size.
                    if (window.decorView != null && window.decorView.width > 0 && window.decorView.height > 0) {
                        if (!mPrivacyPolicyDialog.isShowing) {
                            mPrivacyPolicyDialog.showPop(findViewById<RelativeLayout>(R.id.layout_splash1))
                        }
                        mHandler.removeCallbacks(this)
                    } else {
                        mHandler.postDelayed(this, 2000)
                    }
                }
            })
        }
    }

    private fun checkUsePermission() {
        // A new device id is generated and stored only when none is saved yet.
        deviceId = SpUtils.get("DEVICE_ID", "").toString()
        if (deviceId.isEmpty()) {
            checkData()
        }
    }

    private fun checkData() {
        val prefs = DeviceIdUtils.getUUID()
        SpUtils.put("DEVICE_ID", prefs)
    }

    private fun countDown() {
        setSendCode()
    }

    fun addListener() {
        findViewById<RelativeLayout>(R.id.splash_ll_count_down).setOnClickListener {
            startTargetAc()
        }

        findViewById<RelativeLayout>(R.id.layout_splash1).setOnClickListener(View.OnClickListener {
            // Before an ad image is ready, mLinkUrl is empty, so taps on the splash area are
            // ignored.
            if (mLinkUrl.isNotEmpty()) {
                startTargetAc(mTitle, mLinkUrl)
            }
        })
    }

    override fun onAccept() {
        // The ad is requested right away if READ_PHONE_STATE is already granted. Otherwise it is
        // requested when the result for request code 1024 arrives.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            checkUsePermission()
            requestSplashData()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_PHONE_STATE), 1024)
        }
    }

    override fun onCancel() {
        finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            // This branch continues the same way whether or not the permission was granted,
            // because grantResults is not read.
            1024 -> {
                checkUsePermission()
                requestSplashData()
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun startTargetAc(title: String = "", linkUrl: String = "") {
        // Stopping the countdown first keeps a queued tick from calling this method again after
        // navigation.
        removeHandlerMsg()
        val intent = Intent()
        // Extras are added only when a link is passed, which happens only on the ad tap.
        if (linkUrl.isNotEmpty()) {
            intent.putExtra("SPLASH_URL", linkUrl)
            intent.putExtra("title", title)
        }
        // When the flag is missing or false, the flag is written as true and the guide opens.
        // Later launches go to MainActivity.
        val isfrist = SpUtils.get("IS_FRIST", false) == true
        if (isfrist) {
            intent.setClass(this@SplashActivity, MainActivity::class.java)
            startActivity(intent)

        } else {
            SpUtils.put("IS_FRIST", true)
            intent.setClass(this@SplashActivity, GuideAc::class.java)
            startActivity(intent)
        }
        finish()
    }

    private fun setSendCode() {
        curTime = 5
        mHandlerS?.sendEmptyMessage(INTERVAL)
    }

    var mLinkUrl: String = ""
    var mTitle: String = ""

    fun requestSplashData() {
        val service = RetrofitManager.getService()

        service.getAppMenu("GetAppStartUpAdAn")
                .compose(SchedulersCompat.commonTransformerA())
                .subscribe(object : RxSubscribe<NewMainMenuResponse>() {

                    override fun call(result: NewMainMenuResponse) {
                        //请求成功
                        if (result.imageList?.size ?: 0 > 0) {
                            //延迟五秒跳转
                            showSplash(result.imageList?.get(0)!!)
                        } else {
                            showSplash(null)
                        }

                    }

                    override fun error(e: Throwable) {
                        // A failed request is handled the same way as a response with no ad.
                        showSplash(null)
                    }
                })
    }

    fun showSplash(image: NewMainMenuResponse.FrontImageDetailModel?) {
        // The response can arrive after the activity starts closing, so nothing is shown or loaded
        // in that case.
        if (isFinishing || isDestroyed) return
        if (image != null && !image.path.isNullOrEmpty()) {
            val punter = findViewById<RelativeLayout>(R.id.layout_splash1)
            punter.visibility = View.VISIBLE

            val url: String = image.path ?: ""
            var urlIm = url
            if (!image.path.isNullOrEmpty() && image.path!!.startsWith("http").not()) {
                urlIm = "https:" + image.path
            }


            GlideApp.with(this)
                    .load(urlIm)
                    .apply(RequestOptions())
                    .transition(DrawableTransitionOptions().crossFade()) //渐变
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            // If the image fails to load, navigation happens immediately.
                            // Returning false leaves Glide's normal failure handling in place.
                            startTargetAc()
                            return false
                        }

                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, source: DataSource?, isFirstResource: Boolean): Boolean {
                            // The tap-through link and title are recorded only once the image is
                            // actually displayed.
                            mLinkUrl = image.url ?: ""
                            mTitle = image.title ?: ""
                            val relativeLayout = findViewById<RelativeLayout>(R.id.splash_ll_count_down)
                            relativeLayout.visibility = View.VISIBLE
                            countDown()
                            return false
                        }

                    })
                    .into(findViewById<ImageView>(R.id.img_center))


        } else {
            // With no usable ad, navigation happens after a 1.5 second pause.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    startTargetAc()
                }
            }, 1500)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Logs the current time on every focus change, both gained and lost.
        Log.e("apptime_stop", DateUtil.simpleDateSecond(Date()))
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops countdown ticks and the privacy-dialog retry from firing on a destroyed activity.
        removeHandlerMsg()
        mHandler.removeCallbacksAndMessages(null)
    }

    private fun removeHandlerMsg() {
        // Setting the handler to null after removing its tick means setSendCode can no longer
        // restart the countdown.
        if (mHandlerS != null) {
            mHandlerS?.removeMessages(INTERVAL)
            mHandlerS = null
        }
    }
}
