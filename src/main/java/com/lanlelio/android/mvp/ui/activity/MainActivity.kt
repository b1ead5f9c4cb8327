/*
 * Runs the app's main screen: a bottom bar of five tabs whose fragments are hidden and shown
 * inside one container, plus the view side of MainPresenter, which reports back through the
 * MainContract.View overrides here. initView registers the SDK on a background thread, handles a
 * deep-link "position" query parameter, starts the presenter requests and subscribes to EventBus;
 * onDestroy unregisters. Tab clicks, deep links through onNewIntent, SwtichMainTabEvent and
 * resetTab all end in switchFragment. It creates each fragment only while its field is null and
 * otherwise reuses it. Rule lists from the presenter are turned into JSON with Gson and stored
 * through SpUtils under fixed keys.
 */
package com.lanlelio.android.mvp.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import androidx.fragment.app.FragmentTransaction

import com.githang.statusbar.StatusBarCompat
import com.google.gson.Gson
import com.lanlelio.android.LanlelioApp
import com.lanlelio.android.R
import com.lanlelio.android.checkupdate.CheckUpDateManager
import com.lanlelio.android.mvp.base.MvpActivity
import com.lanlelio.android.mvp.contract.MainContract
import com.lanlelio.android.mvp.evnetbus.BaseEvent
import com.lanlelio.android.mvp.evnetbus.CollectMsgOpenEvent
import com.lanlelio.android.mvp.evnetbus.ShopCartNumEevnet
import com.lanlelio.android.mvp.evnetbus.SwtichMainTabEvent
import com.lanlelio.android.mvp.evnetbus.UpDateMainDataEvent
import com.lanlelio.android.mvp.evnetbus.UpLoadClientLocationEevent
import com.lanlelio.android.mvp.evnetbus.UpdateMineDataEvent
import com.lanlelio.android.mvp.evnetbus.UpdateMsgUnReadCountEvent
import com.lanlelio.android.mvp.evnetbus.UpdateShopCartListEvent
import com.lanlelio.android.mvp.evnetbus.UpdateShopCartQuantityEvent
import com.lanlelio.android.mvp.model.bean.requestbean.UpLoadClientInfoRequest
import com.lanlelio.android.mvp.model.bean.responsebean.BoxBannerBean
import com.lanlelio.android.mvp.model.bean.responsebean.CheckVersionResponse
import com.lanlelio.android.mvp.model.bean.responsebean.MainMenuResponse
import com.lanlelio.android.mvp.model.bean.responsebean.UrlActionRuleBean
import com.lanlelio.android.mvp.presenter.MainPresenter
import com.lanlelio.android.mvp.ui.fragment.CategoryFragment
import com.lanlelio.android.mvp.ui.fragment.HomeFragment
import com.lanlelio.android.mvp.ui.fragment.MineFragment
import com.lanlelio.android.mvp.ui.fragment.TransferFragment
import com.lanlelio.android.mvp.ui.fragment.shopcart.ShopCarFragment
import com.lanlelio.android.utils.AppUtils
import com.lanlelio.android.utils.BarTextColorUtils
import com.lanlelio.android.utils.IpUtils
import com.lanlelio.android.utils.SpUtils
import com.lanlelio.android.utils.Tool
import com.lanlelio.android.view.BoxBannerDialog
import com.ta.utdid2.device.UTDevice

import java.util.LinkedList

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/*
* 首页
* */
class MainActivity : MvpActivity<MainPresenter>(), MainContract.View {
    /**
     * Binds this activity as the presenter's view before returning it, so calls such as
     * showShopCartNum reach this instance.
     */
    override fun getP(): MainPresenter {
        val presenter = MainPresenter()
        presenter.setView(this)
        return presenter
    }

    override fun getLayoutId(): Int = R.layout.activity_main

    /**
     * If bean.data is null the apply block is skipped and the request is returned unfilled.
     * Location is filled only when LocationFlag is set, as "longitude,latitude": longitude 113.2
     * and latitude 23.1 give "113.2,23.1"; otherwise it is set to the empty string. A null pushReg
     * leaves upsId unset.
     */
    fun getUpLoadClientInfoRequestParams(): UpLoadClientInfoRequest {
        val bean = UpLoadClientInfoRequest()
        bean.data?.apply {
            userId = SpUtils["UUID", ""].toString()
            deviceCode = UTDevice.getUtdid(this@MainActivity)
            loginOn = isLogin()
            address = locationAddress
            clientVersion = AppUtils.getVerName(this@MainActivity)
            clientIp = IpUtils.getIPAddress(this@MainActivity)
            if (LocationFlag) {
                location = "$mLongitude,$mLatitude"
            } else {
                location = ""
            }
            pushReg?.apply {
                upsId = SpUtils["UM_DEVICETOKEN", ""].toString()
            }
        }
        return bean
    }

    override fun locationSuccess() {
        isUpLoadClientInfo = true

    }

    companion object {
        //获取首页菜单 （底部  右侧  启动）
        const val BUTTOM_MENU_TYPE = "GetAppTabbarIcon"
        const val HOME_BANNER_TYPE = "GetAppBanner"
        const val RIGHT_MENU_TYPE = "GetAppSuspAd"
        const val SPLASH_MENU_TYPE = "GetAppStartUpAdAn"
        const val MINE_MENU_TYPE = "GetAppMyAdvert"
        const val ONE_DAY = 28800000
    }

    /**
     * Each fragment field stays null until its tab is first shown; hideFragments skips the null
     * ones.
     */
    private var mTransferFragment: TransferFragment? = null//包裹
    private var mHomeFragment: HomeFragment? = null//首页
    private var mCategoryFragment: CategoryFragment? = null//分类
    private var mShopCarFragment: ShopCarFragment? = null//购物车
    private var mMineFragment: MineFragment? = null//我的
    /**
     * Tab clicks write this value, onSaveInstanceState saves it as "currTabIndex" and initView
     * restores it; the tab actually on screen is tracked in oldIndex.
     */
    private var mCurrentIndex = 0//当前选择fragment
    var isUpLoadClientInfo = false
    var mBoxBannerDialog: BoxBannerDialog? = null
    var mCheckUpDateManager: CheckUpDateManager? = null
    override fun initView(savedInstanceState: Bundle?) {
        //注册sdk
        Thread(Runnable { (application as LanlelioApp).registerSDK() }).start()
        mCheckUpDateManager = CheckUpDateManager(this)
        // A deep link such as ?position=1 opens tab 1 at once. A missing or non-numeric value
        // opens tab 0.
        uri = intent?.data
        uri?.apply {
            switchFragment(this.getQueryParameter("position")?.toIntOrNull() ?: 0)
        }
        //检查版本号
        presenter.checkVersion()
        // This is read after the deep-link switch, so it does not change which tab initView shows.
        if (savedInstanceState != null) {
            mCurrentIndex = savedInstanceState.getInt("currTabIndex")
        }
        //注册事件订阅
        EventBus.getDefault().register(this)
        //初始化购物车数量
        if (isLogin()) {
            presenter.loadShopCartNum()
            EventBus.getDefault().post(UpdateMineDataEvent())
        }
        presenter.initData()
        // This shows home unless a deep link already left oldIndex at 1 to 4. Example: position=3
        // while logged out forwards to login and leaves oldIndex at 0, so home is still shown
        // underneath.
        if (oldIndex !in 1..4) switchFragment(0)
        // A non-empty SPLASH_URL extra opens a web page with the "title" extra, or "" if it is
        // missing, on top of the main tabs.
        val splashUrl = intent?.getStringExtra("SPLASH_URL") ?: ""
        if (splashUrl.isNotEmpty()) {
            val title = intent?.getStringExtra("title") ?: ""
            val url = intent?.getStringExtra("SPLASH_URL") ?: ""
            startJsWebViewAc(title, url)
        }
        upLoadClientInfo()


    }

    /**
     * Exceptions thrown synchronously by loadLocationInfo are printed and swallowed, so neither
     * initView nor the event handler is interrupted.
     */
    private fun upLoadClientInfo() {
        try {
            presenter.loadLocationInfo()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStart() {
        super.onStart()
        // The flag limits UpdateMsgUnReadCountEvent to one post per activity instance, on the
        // first onStart where the user is logged in. If the user logs in later, a later onStart
        // still posts it once.
        if (isLogin() && !isLoadOneMine) {
            isLoadOneMine = true
            EventBus.getDefault().post(UpdateMsgUnReadCountEvent())
        }
    }

    var isLoadOneMine = false

    /**
     * 切换fragment
     * @param position 选择的 Fragment
     */
    private var oldIndex = 0
    /**
     * Tabs 2 and 3 need a login. When logged out, the method opens LoginActivity with LOGIN_FLAG
     * set to the position and leaves oldIndex and the visible fragment unchanged. Otherwise a
     * single transaction hides every existing fragment, resets the bar's icons and colours,
     * highlights the chosen tab, shows or adds its fragment and sets the status bar.
     */
    private fun switchFragment(position: Int) {
        if ((!isLogin() && position == 2) || (!isLogin() && position == 3)) {
            showToast("请先登录")
            val intent = Intent(this, LoginActivity::class.java)
            intent.putExtra("LOGIN_FLAG", position)
            forward(intent)
        } else {
            oldIndex = position
            val transaction = supportFragmentManager.beginTransaction()
            hideFragments(transaction)
            //主页
            when (oldIndex) {
                //首页
                0 -> {
                    initTextColorAndIcon()
                    main_iv_home.setImageResource(R.drawable.icon_home_selected)
                    main_tv_home.setTextColor(resources.getColor(R.color.color_main_tab_select_text))
                    val homeFragment = mHomeFragment
                    if (homeFragment == null || (transaction.show(homeFragment) == null)) {
                        mHomeFragment = HomeFragment.getInstance()
                        transaction.add(R.id.fl_container, mHomeFragment!!, "home")
                    }
                    // Home and the tabs that call setBarMode(true) use the transparent status bar;
                    // category and cart use a solid light-grey one.
                    BarTextColorUtils.transparentStatusBar(this)
                }

                //分类
                1 -> {
                    initTextColorAndIcon()
                    main_iv_site.setImageResource(R.drawable.icon_classes_selected)
                    main_tv_site.setTextColor(resources.getColor(R.color.color_main_tab_select_text))
                    val categoryFragment = mCategoryFragment
                    if (categoryFragment == null || (transaction.show(categoryFragment) == null)) {
                        mCategoryFragment = CategoryFragment.getInstance()
                        transaction.add(R.id.fl_container, mCategoryFragment!!, "shop")
                    }
                    // The third argument sets the light-status-bar flag, so status icons are drawn
                    // dark on the light grey.
                    StatusBarCompat.setStatusBarColor(this, Color.parseColor("#f5f5f5"), true)
                }

                //我的包裹
                2 -> {
                    initTextColorAndIcon()
                    main_iv_transfer.setImageResource(R.drawable.icon_transport_selected)
                    main_tv_transfer.setTextColor(resources.getColor(R.color.color_main_tab_select_text))
                    val transferFragment = mTransferFragment
                    if (transferFragment == null || (transaction.show(transferFragment) == null)) {
                        mTransferFragment = TransferFragment.getInstance()
                        transaction.add(R.id.fl_container, mTransferFragment!!, "transfer")
                    }
                    setBarMode(true)
                }

                //购物车
                3 -> {
                    initTextColorAndIcon()
                    main_iv_shopcart.setImageResource(R.drawable.icon_shopbags_selected)
                    main_tv_shopcart.setTextColor(resources.getColor(R.color.color_main_tab_select_text))
                    val shopCarFragment = mShopCarFragment
                    // Unlike the other tabs, revisiting an existing cart fragment posts
                    // UpdateShopCartListEvent so its list refreshes; a newly created cart fragment
                    // gets no event here.
                    if (shopCarFragment != null) {
                        transaction.show(shopCarFragment)
                        EventBus.getDefault().post(UpdateShopCartListEvent())
                    } else {
                        mShopCarFragment = ShopCarFragment.getInstance("")
                        transaction.add(R.id.fl_container, mShopCarFragment!!, "shopcart")
                    }
                    StatusBarCompat.setStatusBarColor(this, Color.parseColor("#f5f5f5"), true)
                }

                //我的
                4 -> {
                    initTextColorAndIcon()
                    main_iv_mine.setImageResource(R.drawable.icon_my_selected)
                    main_tv_mine.setTextColor(resources.getColor(R.color.color_main_tab_select_text))
                    val mineFragment = mMineFragment
                    if (mineFragment == null || (transaction.show(mineFragment) == null)) {
                        // Only this branch passes the position, which here is always 4.
                        mMineFragment = MineFragment.getInstance(position)
                        transaction.add(R.id.fl_container, mMineFragment!!, "mine")
                    }
                    setBarMode(true)
                }

            }
            // Commits even after the activity state has been saved, for example when an event
            // switches tabs in the background, instead of throwing IllegalStateException; such a
            // change can be lost if the state is later restored.
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * true gives the transparent status bar. false picks #181818 without the light flag in dark
     * night mode, or white with the light flag otherwise. Every call in this class passes true.
     */
    private fun setBarMode(boolean: Boolean) {
        if (boolean) {
            BarTextColorUtils.transparentStatusBar(this@MainActivity)
        } else if (Tool.isDarkNightMode()) {
            StatusBarCompat.setStatusBarColor(this@MainActivity, Color.parseColor("#181818"), false)
        } else {
            StatusBarCompat.setStatusBarColor(this@MainActivity, resources.getColor(R.color.color_white), true)
        }
    }

    /**
     * 隐藏fragment
     */
    private fun hideFragments(transaction: FragmentTransaction?) {
        if (mHomeFragment != null) {
            transaction?.hide(mHomeFragment!!)
        }
        if (mCategoryFragment != null) {
            transaction?.hide(mCategoryFragment!!)
        }
        if (mTransferFragment != null) {
            transaction?.hide(mTransferFragment!!)
        }

        if (mShopCarFragment != null) {
            transaction?.hide(mShopCarFragment!!)
        }

        if (mMineFragment != null) {
            transaction?.hide(mMineFragment!!)
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        // The cart adapter's state goes into the same bundle that onRestoreInstanceState later
        // hands back to it.
        outState.putInt("currTabIndex", mCurrentIndex)
        mShopCarFragment?.mAdapter?.saveStates(outState)
    }

    private var mExitTime = 0L
    /**
     * A second back press within 2000 ms of the last one finishes the activity. Presses at 10000
     * and 11500 ms are 1500 apart, so the activity closes. Presses at 10000 and 13000 ms are 3000
     * apart, so the timer restarts and the toast shows again. mExitTime starts at 0, so the first
     * press always shows the toast. Returning true consumes the key, so the default back handling
     * never runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - mExitTime <= 2000) {
                finish()
            } else {
                mExitTime = System.currentTimeMillis()
                showToast("再按一次退出程序")
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     *重置
     */
    fun resetTab() {
        // Re-runs switchFragment for the tab on screen, which reapplies its highlight and status
        // bar, and for the cart posts a list refresh.
        switchFragment(oldIndex)
    }

    /**
     * 购物车数量
     */
    override fun showShopCartNum(num: Int) {
        // A count of zero or below clears the badge text and hides it.
        if (num > 0) {
            main_shopcart_tv_num.visibility = View.VISIBLE
            main_shopcart_tv_num.text = num.toString()
        } else {
            main_shopcart_tv_num.text = ""
            main_shopcart_tv_num.visibility = View.GONE
        }
    }

    /**
     * 刷新消息-未读
     */
    fun refreshMsgUnReadNum(num: Int) {
        // The count is dropped if the home fragment has not been created yet.
        mHomeFragment?.showMsgUnReadCount(num)
    }


    //接受事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnMainEventThread(event: BaseEvent) {
        if (event is UpdateShopCartQuantityEvent) {
            //更新购物车数量
            showShopCartNum((event).quantity)
        } else if (event is ShopCartNumEevnet) {
            presenter.loadShopCartNum()
        } else if (event is SwtichMainTabEvent) {
            // Re-selecting the tab already shown is skipped, so no transaction is run and no cart
            // refresh is posted.
            if (event.index != oldIndex) {
                switchFragment(event.index)
            }
        } else if (event is CollectMsgOpenEvent) {
            //打开收藏消息
            presenter.CollectMsgOpen(event.mMsg)
        } else if (event is UpDateMainDataEvent) {
            //更新首页数据
            presenter.initData()
        } else if (event is UpLoadClientLocationEevent) {
            upLoadClientInfo()
        }
    }

    /**
     * 系统回收
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Nothing is restored if the cart fragment or its adapter does not exist yet.
        mShopCarFragment?.mAdapter?.restoreStates(savedInstanceState)
    }

    //左上角显示礼盒
    private var isBoxBanner = false
    fun isBoxBanner(): Boolean {
        return isBoxBanner
    }

    fun setBoxBanner(boxBanner: Boolean) {
        this.isBoxBanner = boxBanner
    }

    var uri: Uri? = null
    /**
     * Handles the same "position" deep link as initView. An intent without data sets uri to null
     * and leaves the tab unchanged.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        uri = intent?.data
        uri?.apply {
            var position = this.getQueryParameter("position") ?: "0"
            switchFragment(position.toIntOrNull() ?: 0)
        }
    }

    /**
     * 滚球
     */
    override fun showBoxBanner(boxBannerBean: BoxBannerBean) {
        // The dialog is built only once the root layout exists, and the root layout is passed to
        // it.
        if (main_layout != null) {
            mBoxBannerDialog = BoxBannerDialog(this, boxBannerBean, main_layout)
        }
    }

    override fun onResume() {
        super.onResume()
        // The expiry time is stored as epoch milliseconds, and 0 means none is stored. A stored
        // 1000 with a current time of 2000 counts as expired, so the toast and the broadcast
        // follow. The check runs on every resume and repeats each time while the user stays logged
        // in with an expired time.
        val tokenExpiredTime = SpUtils.get("TOKEN_EXPIRE_TIME", 0L) as Long
        if (isLogin() == true && tokenExpiredTime != 0L
                && tokenExpiredTime < System.currentTimeMillis()) {
            showToast("登录过期，请重新登录")
            val intent = Intent("com.lanlelio.android.loginexpiration")
            sendBroadcast(intent)
        }
        // Every resume resets the status bar to the transparent mode.
        setBarMode(true)
    }

    /**
     * 保存urlActionRule
     */
    override fun saveUrlActionRule(urlActionRuleBean: LinkedList<UrlActionRuleBean>) {
        // A null or empty list leaves the previously stored value in place.
        if (!urlActionRuleBean.isNullOrEmpty()) {
            val list = Gson().toJson(urlActionRuleBean)
            SpUtils.put("URLACTIONRULE_LIST", list)
        }
    }

    /**
     * main_ll_bar gets this listener too, but onClick has no branch for it, so a click there only
     * reaches super.onClick.
     */
    override fun addListener() {
        super.addListener()
        main_ll_home.setOnClickListener(this)
        main_ll_site.setOnClickListener(this)
        main_ll_transfer.setOnClickListener(this)
        main_ll_shopcart.setOnClickListener(this)
        main_ll_mine.setOnClickListener(this)
        main_ll_bar.setOnClickListener(this)
    }

    //重置icon 和字体颜色
    fun initTextColorAndIcon() {
        // Resets all five tabs to unselected, so switchFragment then needs to highlight only the
        // chosen one.
        main_iv_home.setImageResource(R.drawable.icon_home_unselected)
        main_iv_site.setImageResource(R.drawable.icon_classes_unselected)
        main_iv_shopcart.setImageResource(R.drawable.icon_shopbags_unselected)
        main_iv_mine.setImageResource(R.drawable.icon_my_unselected)
        main_iv_transfer.setImageResource(R.drawable.icon_transport_unselected)
        main_tv_home.setTextColor(resources.getColor(R.color.color_main_tab_unselect_text))
        main_tv_site.setTextColor(resources.getColor(R.color.color_main_tab_unselect_text))
        main_tv_transfer.setTextColor(resources.getColor(R.color.color_main_tab_unselect_text))
        main_tv_shopcart.setTextColor(resources.getColor(R.color.color_main_tab_unselect_text))
        main_tv_mine.setTextColor(resources.getColor(R.color.color_main_tab_unselect_text))
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.main_ll_home -> {
                // Each branch records the index before switching, even when switchFragment then
                // blocks tabs 2 or 3 for a login.
                mCurrentIndex = 0
                switchFragment(0)

            }
            R.id.main_ll_site -> {
                mCurrentIndex = 1
                switchFragment(1)

            }
            R.id.main_ll_transfer -> {
                mCurrentIndex = 2
                switchFragment(2)
            }
            R.id.main_ll_shopcart -> {
                mCurrentIndex = 3
                switchFragment(3)

            }
            R.id.main_ll_mine -> {
                mCurrentIndex = 4
                switchFragment(4)

            }

        }
    }

    private var mMainMenuLinkUrl = ""
    private var mMainMenuTitle = ""
    /**
     * A non-empty Path stores the menu's Url and Title, with null turned into "". An empty or null
     * Path hides both the bar and its divider view.
     */
    override fun showMainMenu(mMainMenuResponse: MainMenuResponse.DataListInfo.FrontImageDetailModel) {
        if (!mMainMenuResponse.Path.isNullOrEmpty()) {
            mMainMenuLinkUrl = mMainMenuResponse?.Url ?: ""
            mMainMenuTitle = mMainMenuResponse?.Title ?: ""

        } else {

            val view = findViewById<View>(R.id.main_ll_v_bar)
            view.visibility = View.GONE
            val linearLayout = findViewById<View>(R.id.main_ll_bar)
            linearLayout.visibility = View.GONE
        }
    }


    /**
     * 模板规则
     */
    override fun updateSiteDetailsCrawConfig(mCrawlSites: LinkedList<String>) {
        // Unlike the other two savers, this has no empty check, so an empty list overwrites the
        // stored value with "[]".
        val list = Gson().toJson(mCrawlSites)
        SpUtils.put("SITECRAWCONFIG_LIST", list)
    }

    /**
     * 网站链接地址规则
     */
    override fun saveWebSiteReg(webSiteRegs: LinkedList<String>) {
        if (!webSiteRegs.isNullOrEmpty()) {
            val list = Gson().toJson(webSiteRegs)
            SpUtils.put("WEBSITE_RULE_LIST", list)
        }
    }

    /**
     * 提示版本更新
     */
    override fun updateVersionDialog(version: CheckVersionResponse) {
        // freshenUpdate runs only when Version is present and its IsNewVersion is false.
        val mVersion = version.Version
        if (mVersion != null) {
            if (!mVersion.IsNewVersion) {
                mCheckUpDateManager?.freshenUpdate(version.Version)

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView, so the destroyed activity gets no further
        // events.
        EventBus.getDefault().unregister(this)
    }
}
