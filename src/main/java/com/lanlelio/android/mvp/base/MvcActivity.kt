/*
 * Base activity that screens extend: onCreate inflates the layout from getLayoutId, wires
 * swipe-back, the address receiver and the login-expiry broadcast, then calls initTitle, initView,
 * addListener and processLogic in that order. It also provides toast, navigation, title-bar,
 * status-bar and soft-keyboard helpers, and the navigation helpers close the keyboard before
 * starting a screen. Session helpers read and reset values kept through SpUtils. URL routing runs
 * filterUrlRule, which calls isContainsUrl and regMatch against regex rules parsed from SpUtils
 * JSON. These methods pass results through the shared fields mName, mActionType, mParamsList,
 * mParams, mPushData and b, so they must run in that order and on one thread.
 */
package com.lanlelio.android.mvp.base

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.provider.Settings
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.githang.statusbar.StatusBarCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanlelio.android.R
import com.lanlelio.android.common.extensions.NotificationIntent
import com.lanlelio.android.common.extensions.addActivity
import com.lanlelio.android.mvp.evnetbus.UpLoadClientLocationEevent
import com.lanlelio.android.mvp.evnetbus.UpdateMineDataEvent
import com.lanlelio.android.mvp.model.bean.responsebean.UrlActionRuleBean
import com.lanlelio.android.mvp.ui.activity.LoginActivity
import com.lanlelio.android.mvp.ui.activity.ProductDetailsAc
import com.lanlelio.android.mvp.ui.activity.WebViewAc
import com.lanlelio.android.rx.transformer.EmptyTransformer
import com.lanlelio.android.rx.transformer.ProgressTransformer
import com.lanlelio.android.service.FetchAddressIntentService
import com.lanlelio.android.utils.BarTextColorUtils
import com.lanlelio.android.utils.NightModeUtils
import com.lanlelio.android.utils.SpUtils
import com.lanlelio.android.utils.Tool
import com.lanlelio.android.view.TitleView
import com.parfoismeng.slidebacklib.registerSlideBack
import com.parfoismeng.slidebacklib.unregisterSlideBack
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.Unicorn
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.umeng.analytics.MobclickAgent
import com.umeng.message.PushAgent

import io.reactivex.ObservableTransformer

import java.io.File
import java.util.LinkedList
import java.util.regex.Pattern

import org.greenrobot.eventbus.EventBus

/**
 * Abstract base whose subclasses must supply getLayoutId and initView. onClick and the Google API
 * connection callbacks have empty bodies here, and subclasses may override them.
 */
@SuppressLint("WrongViewCast")
abstract class MvcActivity : RxAppCompatActivity(), View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private val TAG = MvcActivity::class.java.simpleName
    /**
     * Of these location fields, the shown code writes only locationAddress and LocationFlag, both
     * from AddressResultReceiver when the address service answers.
     */
    protected var locationAddress = ""
    protected var mLatitude = 0.0
    protected var mLongitude = 0.0
    protected var LocationFlag = false
    private var mAddressRequested: Boolean = false
    /**
     * The first child of android.R.id.content. It is looked up on first use by setFitSystemWindow
     * or setDrawerLayoutFitSystemWindow and then reused.
     */
    private var contentViewGroup: View? = null
    /**
     * Reset to an empty string by clearClipboard.
     */
    var clipText = ""
    /**
     * Created in onCreate and handed to FetchAddressIntentService as an intent extra, so the
     * service's reply reaches this activity's handler.
     */
    private var resultReceiver: AddressResultReceiver? = null
    private val REQUEST_PERMISSIONS_REQUEST_CODE = 34
    /**
     * Set to true when the user taps the settings button in showPermissionDialog.
     */
    var permissionFlag = false
    /**
     * Assigned only by the set-title helpers. Reading it before one of them has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var titleView: TitleView
    /**
     * The toast view and the Toast are created together on the first non-empty showToast call,
     * then reused for later messages.
     */
    var mToastView: View? = null
    private var myToast: Toast? = null
    /**
     * Result of the last isContainsUrl call: true when a URL action rule's path regex matched.
     */
    var b = false//是否匹配成功
    /**
     * Routing state shared by filterUrlRule and isContainsUrl. mParams is built from mParamsList,
     * and mPushData is built from mActionType, mName and mParams.
     */
    var mName = ""
    var mPushData = ""
    var mParams = ""
    var mParamsList = ArrayList<String>()
    var mActionType = ""//action （匹配移动链接跳转规则）


    /**
     * Read once in onCreate by setContentView, before any init hook runs.
     */
    @LayoutRes
    protected abstract fun getLayoutId(): Int

    /**
     * Called after initTitle and before addListener, so the views looked up here exist when
     * listeners are attached.
     */
    abstract fun initView(savedInstanceState: Bundle?)

    /**
     * The last step of onCreate. It runs after views and listeners are set up.
     */
    open fun processLogic(savedInstanceState: Bundle?) {

    }

    /**
     * Runs right after setContentView, so findViewById already works inside it.
     */
    open fun initTitle() {

    }

    /**
     * Runs after initView, so listeners can reference the views initView created.
     */
    open fun addListener() {

    }

    /**
     * Holds the action the login-expiry receiver filters on. oldCopyText lives in the companion,
     * so every instance of every subclass shares one value.
     */
    companion object {
        const val LOGINEXPIRATIONBROADCASTACTION = "com.lanlelio.android.loginexpiration"
        var oldCopyText = ""
    }

    /**
     * Any broadcast with the login-expiry action ends the session through LogOut in each live
     * activity that registered it. It is registered in onCreate and unregistered in onDestroy.
     */
    private var mLoginExpirationBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            LogOut()
        }
    }

    /**
     * Resolved on first access only, so activities that never touch the clipboard never look up
     * the service.
     */
    val cm by lazy {
        //获取ClipboardManager系统服务
        getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    /**
     * Parsed once per activity instance on first access. The default "[]" gives an empty list, so
     * no URL action rule matches. A later change to the stored JSON is not seen by this instance.
     * If the stored value is not a String, the cast throws ClassCastException.
     */
    val mUrlActionRules by lazy {
        var gson = Gson()
        var string = SpUtils.get("URLACTIONRULE_LIST", "[]")
        gson.fromJson<Any>(
                string as String,
                object : TypeToken<LinkedList<UrlActionRuleBean>>() {
                }.getType()) as LinkedList<UrlActionRuleBean>
    }

    /**
     * Each entry is a regular expression that filterUrlRule compiles and tests against a URL. An
     * empty stored list means no website rule ever matches.
     */
    val mWebSiteRules by lazy {
        var gson = Gson()
        var string = SpUtils.get("WEBSITE_RULE_LIST", "[]")
        gson.fromJson<Any>(
                string as String, object : TypeToken<LinkedList<String>>() {
        }.getType()) as LinkedList<String>
    }

    /**
     * Action types for which filterUrlRule puts mName between the action and the parameters in the
     * push data.
     */
    val senceNames = arrayListOf("productTopic", "productCategory", "webView", "purchasingPlatform")

    /**
     * The order matters: setContentView must run before the init hooks so their findViewById calls
     * succeed, and resultReceiver exists before subclasses could start the address service.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // A swipe-back gesture finishes the activity. onDestroy unregisters it.
        registerSlideBack { finish() }
        resultReceiver = AddressResultReceiver(Handler())
        PushAgent.getInstance(this).onAppStart()
        // Paired with unregisterReceiver in onDestroy. Registering twice or skipping this would
        // break that pairing.
        registerBroadcastReceiver()
        addActivity()
        initTitle()
        initView(savedInstanceState)
        addListener()
        processLogic(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    open fun recheckPermissions() {
    }

    override fun onClick(v: View?) {
    }

    override fun onConnectionFailed(result: ConnectionResult) {
    }

    override fun onConnectionSuspended(cause: Int) {
    }


    /**
     * Resolves the string resource and uses the String overload, so the same empty-message rule
     * applies.
     */
    fun showToast(resId: Int) {
        val msg=getString(resId)
        showToast(msg)
    }

    /**
     * An empty message shows nothing. Because one Toast and view are reused, a new message
     * replaces the text in the existing view. Exceptions are printed, not rethrown.
     */
    fun showToast(msg: String) {
        try {
            if (msg.isNotEmpty()){
            if (myToast==null){
                myToast = Toast(this)
                mToastView = View.inflate(this, R.layout.dialog_toast, null)
            }
                // The text is set on the TextView inside dialog_toast on each call, and the toast
                // is centred with no offset.
                myToast?.let {
                    (mToastView?.findViewById<TextView>(R.id.dialog_toast_tv) as TextView).text = msg
                    it.duration=Toast.LENGTH_SHORT
                    it.view = mToastView
                    it.setGravity(Gravity.CENTER, 0, 0)
                    it.show()
                }
        }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * forward(cls) closes the keyboard and then calls forward(intent), which closes it again
     * before starting the activity.
     */
    fun forward(cls: Class<*>) {
        closeKeyBoard()
        forward(Intent(this, cls))
    }

    fun forward(intent: Intent) {
        closeKeyBoard()
        startActivity(intent)
    }

    /**
     * Starts the target first and then finishes this activity, so the new screen replaces this one
     * on the back stack.
     */
    fun forwardAndFinish(cls: Class<*>) {
        forward(cls)
        finish()
    }

    fun forwardAndFinish(intent: Intent) {
        forward(intent)
        finish()
    }

    fun backward() {
        closeKeyBoard()
        finish()
    }

    /**
     * The dialog cannot be cancelled and has only the settings button. That button opens this
     * app's system details page, built from a "package:" URI with packageName.
     */
    fun showPermissionDialog(permission: String) {
        AlertDialog.Builder(this).setCancelable(false).setMessage(permission).setTitle(getString(R.string.string_help_text, permission)).setPositiveButton("设置", DialogInterface.OnClickListener { di, i ->
            permissionFlag = true
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.parse("package:" + packageName)
            forward(intent)
        }).create().show()
    }

    /**
     * By default, the progress transformer is bound to this activity, and the refresh and
     * multiple-status transformers are EmptyTransformer. Subclasses override them to supply their
     * own.
     */
    open fun <VT> getPrgressTransformer(): ObservableTransformer<VT, VT> {
        return ProgressTransformer<VT>(this)
    }

    open fun <VT> getSmartRefreshTransformer(): ObservableTransformer<VT, VT> {
        return EmptyTransformer<VT>()
    }

    open fun <VT> getMultipleStatusViewTransformer(): ObservableTransformer<VT, VT> {
        return EmptyTransformer<VT>()
    }

    /**
     * Binds titleV with black title text and a back arrow that finishes the activity. When b is
     * true, it also stretches the bar under the status bar through initToolBar.
     */
    protected fun setTitleDefault(title: String, b:Boolean=false){
        titleView = findViewById<View>(R.id.titleV) as TitleView
        titleView.setTitle(title)
        titleView.setTColor(resources.getColor(R.color.color_black))
        titleView.setLeftImageButton(R.drawable.icon_arrow_left_black)
        titleView.showLeftButton {
            finish()
        }
        if (b){
            initToolBar()
        }
    }

    /**
     * Does nothing when the layout has no titleV. The work is posted so it runs after layout, when
     * height is measured.
     */
    protected  fun initToolBar(){
        var toolBar:TitleView? = findViewById(R.id.titleV)
        if (toolBar!=null){
            findViewById<TitleView>(R.id.titleV).post(Runnable {
                BarTextColorUtils.transparentStatusBar(this)
                var params = findViewById<TitleView>(R.id.titleV).layoutParams
                // Adds the status bar height to the bar and pads its top by the same amount. For
                // example, a 48px bar with a 24px status bar becomes 72px tall with 24px top
                // padding, so its content stays below the status bar.
                params.height = findViewById<TitleView>(R.id.titleV).height + getStatusBarHeight()
                findViewById<TitleView>(R.id.titleV).layoutParams = params
                findViewById<TitleView>(R.id.titleV).setPadding(0,getStatusBarHeight(),0,0)
            })
        }

    }

    /**
     * Returns the bar set by the last title helper. It throws if none has run.
     */
    fun getTitleView1():TitleView{
        return titleView
    }


    /**
     * Same as setTitleDefault without the toolbar option, plus a white background.
     */
    protected fun setTitleDefaultBgWhite(title:String) {
        titleView = findViewById<View>(R.id.titleV) as TitleView
        titleView.setTitle(title)
        titleView.setTColor(resources.getColor(R.color.color_black))
        titleView.setBackgroundColor(resources.getColor(R.color.color_white))
        titleView.setLeftImageButton(R.drawable.icon_arrow_left_black)
        titleView.showLeftButton {
            finish()
        }
    }

    /**
     * The back button runs the given listener instead of finishing, so the caller decides what
     * leaving does.
     */
    protected fun setTitleDefaultBgWhite(title:String,listener: View.OnClickListener) {
        titleView = findViewById<View>(R.id.titleV) as TitleView
        titleView.setTitle(title)
        titleView.setTColor(resources.getColor(R.color.color_black))
        titleView.setBackgroundColor(resources.getColor(R.color.color_white))
        titleView.setLeftImageButton(R.drawable.icon_arrow_left_black)
        titleView.showLeftButton(listener)
    }

    /**
     * Both title buttons run the caller's listeners. Nothing here finishes the activity.
     */
    protected fun setLeftIconTitleRightTxt(leftIcon:Int,title:String,rightTxt:String,leftClickListener: View.OnClickListener, rightClickListener: View.OnClickListener){
        titleView = findViewById<View>(R.id.titleV) as TitleView
        titleView.setTitle(title)
        titleView.setRightTextButton(rightTxt)
        titleView.setLeftImageButton(R.drawable.icon_arrow_left_black)
        titleView.showLeftButton (leftClickListener)
        titleView.showRightButton(rightClickListener)
    }

    /**
     * The back button closes the keyboard before finishing.
     */
    protected fun setTitleRightTxt(title:String,rightTxt:String,rightClickListener: View.OnClickListener){
        titleView = findViewById<View>(R.id.titleV) as TitleView
        titleView.setTitle(title)
        findViewById<TitleView>(R.id.titleV).setTColor(resources.getColor(R.color.color_black))
        titleView.setRightTextButton(rightTxt)
        titleView.setLeftImageButton(R.drawable.icon_arrow_left_black)
        titleView.showLeftButton {
            closeKeyBoard()
            finish()
        }
        titleView.showRightButton(rightClickListener)
    }


    /**
     * A rightImageId of 0 leaves the right image unset, but the right click listener is still
     * attached.
     */
    protected  fun setTitleRightIcon(title:String,rightImageId:Int,rightClickListener: View.OnClickListener ){
        titleView = findViewById<View>(R.id.titleV) as TitleView
        titleView.setTitle(title)
        if (rightImageId!=0){
            titleView.setRightImageButton(rightImageId)
        }
        titleView.setLeftImageButton(R.drawable.icon_arrow_left_black)
        titleView.showLeftButton {
            closeKeyBoard()
            finish()
        }
        titleView.showRightButton(rightClickListener)
    }

    /**
     * When a view has focus, a touch that reaches the activity hides the keyboard. The method then
     * returns the result of that hide call, and super.onTouchEvent is not called.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (currentFocus != null) {
            val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            return manager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)        }
        return super.onTouchEvent(event)
    }

    /**
     * Hides the keyboard when a touch lands outside the focused EditText
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Checked only on ACTION_DOWN, so once per gesture. The event is always passed on to super
        // afterwards, so views still receive it.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isShouldHideKeyboard(v, ev)) {
                closeKeyBoard()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    // 判断触摸点是否在获得焦点的EditText之外
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        // Only a focused EditText can return true. The box comes from its window location and
        // size, and the comparisons are strict. Example: an EditText at (0,100) sized 200x50 spans
        // x 0..200 and y 100..150. A touch at y 160, or exactly at y 100, counts as outside and
        // returns true.
        if (v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.height
            val right = left + v.width
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
        }
        return false
    }

    /**
     * On API 21 and above, content is laid out behind a fully transparent status bar. On 19 and 20
     * it falls back to the translucent-status flag.
     */
    protected fun setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= 21) {//21表示5.0
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * On API 21 and above, this keeps the translucent flag instead of a transparent colour, so the
     * system's tinted scrim stays over the content.
     */
    protected fun setHalfTransparent() {
        if (Build.VERSION.SDK_INT >= 21) {

            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * The cached view is used on later calls. If the content view has no child, getChildAt returns
     * null and the !! throws.
     */
    protected fun setFitSystemWindow(fitSystemWindow: Boolean) {
        if (contentViewGroup == null) {
            contentViewGroup = (findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)
        }
        contentViewGroup!!.fitsSystemWindows = fitSystemWindow
    }

    /**
     * Acts only on API 19 and only when the root is a DrawerLayout. Each drawer child gets top
     * padding equal to the status bar height, so content starts below the status bar.
     */
    protected fun setDrawerLayoutFitSystemWindow() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            val statusBarHeight = getStatusBarHeight()
            if (contentViewGroup == null) {
                contentViewGroup = (findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)
            }
            if (contentViewGroup is DrawerLayout) {
                val contentViewGroup = this.contentViewGroup as DrawerLayout?
                contentViewGroup!!.setClipToPadding(true)
                contentViewGroup!!.setFitsSystemWindows(false)
                val cCount = contentViewGroup!!.childCount
                for (i in 0 until cCount) {
                    val childView = contentViewGroup!!.getChildAt(i)
                    childView.fitsSystemWindows = false
                    childView.setPadding(0, statusBarHeight, 0, 0)
                }
            }
        }
    }

    /**
     * Reads the platform status_bar_height dimension.
     */
    fun getStatusBarHeight(): Int {

        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        var height = 0
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId)
        } else {
            // The fallback is 24dp converted with the system display metrics. For example, density
            // 3.0 gives 72px.
            height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24F, Resources.getSystem().displayMetrics).toInt()
        }

        return height
    }


    /**
     * Same effect as setStatusBarFullTransparent but for any given activity. Below API 21 it only
     * adds the translucent-status flag.
     */
    @TargetApi(19)
    protected fun transparentStatusBar(activity: Activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = activity.getWindow().decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = option
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT)
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    private fun registerBroadcastReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(LOGINEXPIRATIONBROADCASTACTION)
        // From API 33, the receiver is registered as not exported, so other apps cannot deliver
        // the login-expiry action to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mLoginExpirationBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(mLoginExpirationBroadcastReceiver, intentFilter)
        }
    }

    /**
     * Runs every time the screen returns to the foreground, so night-mode and status-bar changes
     * made elsewhere are reapplied.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        setNightMode()
        NightModeUtils.getInstance(this).applySetting()
        checkIsGooglePlayConn()
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)

    }

    /**
     * Undoes both registrations made in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(mLoginExpirationBroadcastReceiver)
        unregisterSlideBack()
    }

    /**
     * Dark mode gets a #181818 status bar and light mode a white one. The boolean passed with each
     * colour differs so the icon style suits that background.
     */
    protected fun setNightMode() {
        Log.e("ssssDefaultNightMode", AppCompatDelegate.getDefaultNightMode().toString())
        Log.e("ssssDefaultNightMode", delegate.applyDayNight().toString())


        if (Tool.isDarkNightMode()){
            StatusBarCompat.setStatusBarColor(this, Color.parseColor("#181818"),false)
        }else{
            StatusBarCompat.setStatusBarColor(this, resources.getColor(android.R.color.white),true)
        }
    }

    private fun checkIsGooglePlayConn() {
    }

    /**
     * 清空复制板内容
     */
    fun clearClipboard(){
        try {
                cm.primaryClip?.let {
                    cm.setPrimaryClip(it)
                }
            // Empties the clipboard text and resets clipText to match. Errors are printed instead
            // of thrown.
            cm.setText(null)
            clipText = ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Copies plain text with no label into the primary clip.
     */
    fun copyToClipboard(text:String){
            val mClipData = ClipData.newPlainText(null, text)
            cm.setPrimaryClip(mClipData)
    }

    /**
     * The service receives resultReceiver under this extra key and replies through
     * AddressResultReceiver.onReceiveResult.
     */
    private fun startIntentService() {
        val intent = Intent(this, FetchAddressIntentService::class.java)
        intent.putExtra("com.lanlelio.android.RECEIVER", resultReceiver)
        startService(intent)
    }

    /**
     * True only when fine location is granted. Coarse location alone gives false.
     */
    private fun checkPermissions() =ContextCompat.checkSelfPermission(this,
            Manifest.permission.ACCESS_FINE_LOCATION)==PackageManager.PERMISSION_GRANTED

    private fun requestPermissions() {
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                             grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


    /**
     * An indefinite Snackbar stays on screen until its action is tapped or it is dismissed.
     */
    private fun showSnackbar(mainTextStringId: Int, actionStringId: Int,
                             listener: View.OnClickListener) {
        Snackbar.make(
                findViewById(android.R.id.content),
                getString(mainTextStringId),
                Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(actionStringId), listener).show()
    }

    @SuppressLint("MissingPermission")
    override fun onConnected(bundle: Bundle?) {
        Log.i("MapsActivity", "--onConnected--")
        if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {


        }
    }

    /**
     * Receiver for data sent from FetchAddressIntentService.
     */
    private inner class AddressResultReceiver(handler: Handler) : ResultReceiver(handler) {

        /**
         * Stores the received address and notifies subscribers.
         */
        override fun onReceiveResult(resultCode: Int, resultData: Bundle) {
            locationAddress = resultData.getString("com.lanlelio.android.RESULT_DATA_KEY").toString()
            // LocationFlag is raised before the event is posted, so subscribers reacting to the
            // event already see it as true.
            LocationFlag=true
            EventBus.getDefault().post(UpLoadClientLocationEevent())
        }
    }


    /**
     * Wraps an HTML fragment in a full page with a no-zoom viewport, images capped at screen width
     * and the text inside span #sp. Dark mode gives white text on #1f1f1f. Light mode gives #333
     * text at 0.8125rem on white.
     */
    fun loadHtmlData(htmlData: String): String {
        Log.e("llllllllllold", htmlData)
        return if (Tool.isDarkNightMode()) {
            ("<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%!important; width:auto; height:auto!important;}#sp{color:#FFF}</style></head><body style=\"background:#1f1f1f;margin: 0;\"><span id=\"sp\">" + htmlData +
                    "</span></body></html>")
        } else {
            ("<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{" +
                    "max-width:100%!important; width:auto; height:auto!important;" +
                    "}#sp{font-size:0.8125rem;color:#333}</style></head><body style=\"background:#ffffff;margin: 0;\"><span id=\"sp\">" + htmlData +
                    "</span></body></html>")
        }

    }

    /**
     * In light mode, the colour is masked to RGB and the size is written in rem. For example,
     * color 0xFF3366CC and textSize 0.875 give "#3366CC" and "0.875rem". In dark mode, both
     * arguments are ignored.
     */
    fun loadHtmlData(htmlData: String,color:Int,  textSize:Double): String {
        Log.e("llllllllllold", htmlData)
        return if (Tool.isDarkNightMode()) {
            ("<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto!important;}#sp{color:#FFF}</style></head><body bgcolor=\"#1f1f1f\"><span id=\"sp\">" + htmlData +
                    "</span></body></html>")
        } else {
            ("<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{" +
                    "max-width: 100%; width:auto; height:auto!important;" +
                    "}#sp{font-size:"+textSize+"rem;color:"+String.format("#%06X", 0xFFFFFF and color)+"}</style></head><body bgcolor=\"#ffffff\"><span id=\"sp\">" + htmlData +
                    "</span></body></html>")
        }

    }



    /**
     * Requests the keyboard for the given EditText and then toggles forced input.
     */
    fun openKeyBoard(mEditText: EditText) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED)
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    /**
     * Uses the EditText's window token, so it works even when another view holds focus.
     */
    fun closeKeyBoard(mEditText: EditText) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(mEditText.windowToken, 0)
    }

    /**
     * Uses the decor view's token, so it hides the keyboard whichever view has focus. It does
     * nothing if the window has no decor view yet.
     */
    fun closeKeyBoard() {
        val view = window.peekDecorView()
        if (view != null) {
            val inputmanger = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputmanger.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Needs both a focused view and its window token. HIDE_NOT_ALWAYS leaves a keyboard the user
     * opened explicitly on screen.
     */
    fun hideKeyDown(){
        if (currentFocus != null) {
            if (currentFocus!!.windowToken != null) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    /**
     * Files that do not exist are skipped. The result of delete is not checked.
     */
    fun clearFileImg(files: List<File>) {
        for (file in files) {
            if (file.exists()) {
                file.delete()
            }
        }
    }

    /**
     * Logged in means the stored TOKEN is non-empty.
     */
    fun isLogin(): Boolean {
        return SpUtils.get("TOKEN", "").toString().length > 0
    }

    /**
     * Logs out of the customer-service SDK, resets the same stored session values as
     * LogOutClearCaheData, posts UpdateMineDataEvent, then opens LoginActivity with LOGIN_FLAG 1.
     * This activity is not finished.
     */
    fun LogOut(){
        Unicorn.logout()
        SpUtils.put("TOKEN_EXPIRE_TIME", 0L)
        SpUtils.put("TOKEN", "")
        SpUtils.put("EMIAL", "")
        SpUtils.put("PAYPWD", false)
        SpUtils.put("PANBI_NUMBER", "0.0")
        SpUtils.put("ACCOUNT_BALANCE", "0.0")
        SpUtils.put("USER_PHOTO", "")
        SpUtils.put("USER_NAME", "")
        SpUtils.put("UUID", "")
        EventBus.getDefault().post(UpdateMineDataEvent())
        val intent = Intent(this, LoginActivity::class.java)
        intent.putExtra("LOGIN_FLAG",1)
        forward(intent)
        showToast("已退出")
    }

    /**
     * Resets the stored session and notifies subscribers, with no SDK logout, no navigation and no
     * toast.
     */
    fun LogOutClearCaheData() {
        SpUtils.put("TOKEN_EXPIRE_TIME", 0L)
        SpUtils.put("TOKEN", "")
        SpUtils.put("EMIAL", "")
        SpUtils.put("PAYPWD", false)
        SpUtils.put("PANBI_NUMBER", "0.0")
        SpUtils.put("ACCOUNT_BALANCE", "0.0")
        SpUtils.put("USER_PHOTO", "")
        SpUtils.put("USER_NAME", "")
        SpUtils.put("UUID", "")
        EventBus.getDefault().post(UpdateMineDataEvent())
    }

    fun startLogin() {
        forward(LoginActivity::class.java)
    }


    /**
     * The key travels to ProductDetailsAc as the PRODUCT_DETAILS_KEY extra.
     */
    fun  startProductDetails(key: String) {
        val intent = Intent(this, ProductDetailsAc::class.java)
        intent.putExtra("PRODUCT_DETAILS_KEY", key)
        forward(intent)
    }

    /**
     * Null arguments become empty strings. If the service is unavailable, nothing opens and
     * nothing is reported.
     */
    fun intentService(url: String?, name: String?, custom: String?){
        val source = ConsultSource(url ?: "", name ?: "", custom ?: "")
        if(Unicorn.isServiceAvailable()){
            Unicorn.openServiceActivity(this, "联系客服", source)
        }
    }

    /**
     * A logged-out user is sent to LoginActivity instead of cls.
     */
    fun forwardIsLogin(cls: Class<*>){
        if(isLogin()){
            forward(Intent(this, cls))
        }else{
            forward(Intent(this, LoginActivity ::class.java))
        }
    }

    /**
     * 启动webviewAc
     */
    fun startJsWebViewAc(title: String, url: String, type:Int = 0){
        // An empty url does nothing. type defaults to 0 and is always passed as an extra.
        if (url.isNotEmpty() && url.length > 0) {
            val intent = Intent(this, WebViewAc::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            intent.putExtra("type", type)
            forward(intent)
        }
    }

    /**
     * 过滤url
     */
    fun filterUrlRule(name: String, url: String,isWebViewUrl:Boolean = false): Boolean {
        // Returns false when it opened a screen: a native screen through NotificationIntent,
        // ProductDetailsAc for a website rule, or WebViewAc. Returns true only when nothing
        // matched and isWebViewUrl is set, leaving the caller to load the URL itself.
        mName = name
        mPushData = ""
        mParams = ""
        // Must run before building mPushData because it sets mActionType and mParams, and may fill
        // an empty mName from the rule's remark. Example: action "productCategory", name "Shoes"
        // and params "/12" give "productCategory/Shoes/12". An action not in senceNames gives
        // action plus "/12".
        if (isContainsUrl(url)) {
            val contains = senceNames.any { it == mActionType }
            if (contains) {
                mPushData = mActionType + "/" + mName + mParams
            } else {
                mPushData = mActionType + mParams
            }
            NotificationIntent(this,mPushData)
            return false
        } else {//不跳转原生界面
            // The first website regex found in the URL wins. The ad-removal script stored in
            // SpUtils goes to ProductDetailsAc with the URL and an empty title.
            for (webSiteRule in mWebSiteRules) {
                // An invalid stored pattern makes Pattern.compile throw PatternSyntaxException.
                val pattern = Pattern.compile(webSiteRule)
                //从传入的url中得到匹配器
                val matcher = pattern.matcher(url)
                if (matcher.find()) {
                    val intent = Intent(this, ProductDetailsAc::class.java)
                    intent.putExtra("url", url);
                    intent.putExtra("title", "");
                    intent.putExtra("AD_JS_INTPUTSTREAM",SpUtils.get("REMOVEWEBSITEADJS","").toString())
                    startActivity(intent);
                    return false
                }
            }
            if (!isWebViewUrl){
                startJsWebViewAc(mName, url)
                return false
            }else{
                return true
            }
        }

    }

    /**
     * 匹配url内容
     */
    fun isContainsUrl(clickUrl: String): Boolean {
        // Resets the result fields so values from a previous URL cannot leak into this match.
        b = false//是否匹配成功
        mActionType = ""//action （匹配移动链接跳转规则）
        mParamsList.clear()//param  （匹配移动链接跳转规则）
        // The first rule whose path regex is found anywhere in the URL is chosen. Later matching
        // rules are ignored.
        var bean=mUrlActionRules.firstOrNull {
            val pattern = Pattern.compile(it.path)
            //从传入的url中得到匹配器
            val matcher = pattern.matcher(clickUrl)
            matcher.find()
        }
        bean?.let {
            if (!it.params.isNullOrEmpty()) {
                // Values captured by every param regex are appended in order into one list.
                for (param in it.params) {
                    //获取对象中params里面的regex字段 对匹配规则进行提取
                    mParamsList.addAll(regMatch(clickUrl, param))
                }
            }
            b = true
            mActionType = it.senceName?:""
            if (mName.isEmpty()) {
                mName = it.remark?:""
            }
        }
        //判断匹配出商品规则时数据的匹配
        if (b && mParamsList.size > 0) {
            // Finds the same first matching rule again and appends each captured value as "/value"
            // when that rule has at least one alias. For example, ["123","red"] gives "/123/red".
            // It starts from the current mParams, which filterUrlRule clears beforehand. With null
            // or empty aliases, nothing is appended.
            var ruleIterator=mUrlActionRules.iterator()
            while (ruleIterator.hasNext()){
                var rule=ruleIterator.next()
                var pattern = Pattern.compile(rule.path)
                var matcher = pattern.matcher(clickUrl)
                if(matcher.find()){
                    var iterator=mParamsList.iterator()
                    while (iterator.hasNext()){
                        var params=iterator.next()
                        var iteratorAlias=rule.alias?.iterator()
                        if (iteratorAlias?.hasNext() == true) {
                            if (rule.convert_type != null && rule.convert_type == 1) {
                                mParams += "/" + params
                            } else {
                                if (mParams.length > 0) {
                                    mParams += "/" + params
                                } else {
                                    mParams = "/" + params
                                }
                            }
                        }
                    }
                    // Stops at the first matching rule, the same one chosen by firstOrNull above.
                    break
                }
            }

        } else {
            // No matched rule, or no captured values, leaves mParams empty, so the push data is
            // the action alone or the action plus name.
            mParams = ""
        }
        return b
    }

    /**
     * Returns every capture group of every match, in order. For example, reg "id=(\\d+)" on
     * "a?id=5&id=7" gives ["5","7"]. No match gives an empty list.
     */
    fun regMatch(withinText: String?, paramsBean: UrlActionRuleBean.Param?): ArrayList<String> {
        val list = ArrayList<String>()
        val pattern = Pattern.compile(paramsBean?.reg)
        //从传入的文本中得到匹配器
        val matcher = pattern.matcher(withinText)
        if (matcher.find()) {
            // The first find only tests for any match. reset rewinds the matcher so the loop
            // collects from the start, including that first match.
            matcher.reset()
            while (matcher.find()) {
                var i = 1
                while (i <= matcher.groupCount()) {
                    list.add(matcher.group(i))
                    i++
                }
            }
        }
        return list
    }

   /**
    * A logged-in user opens customer service with the "在线客服" name. Others go to LoginActivity.
    */
   fun startServiceIm(){
        if (isLogin()) {
            intentService("","在线客服","")
        } else {
            forward(LoginActivity::class.java)
        }
   }


}
