/*
 * Shows the account ("mine") screen and sends the user from it to account, order, coupon and
 * distribution pages. loadUserInfo checks login, then either asks the presenter to fetch user info
 * or resets the screen to its logged-out state. The caller picks the transformer: the status view
 * on first load and retry, the refresh view on pull-down, and EmptyTransformer for events. The
 * presenter answers through updateUserInfo, updateRedPackageStatus, showMsgUnReadCount and
 * updateDistributorBound, which fill the fields that onClick reads later. EventBus registration in
 * initView and unregistration in onDestroy bracket the event handler that triggers reloads.
 */
package com.lanlelio.android.mvp.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.gson.JsonObject
import com.hazz.kotlinmvp.glide.GlideApp
import com.lanlelio.android.R
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.MvpFragment
import com.lanlelio.android.mvp.contract.MineContract
import com.lanlelio.android.mvp.evnetbus.BaseEvent
import com.lanlelio.android.mvp.evnetbus.UpLoadClientLocationEevent
import com.lanlelio.android.mvp.evnetbus.UpdateAccountBalanceEvent
import com.lanlelio.android.mvp.evnetbus.UpdateMineDataEvent
import com.lanlelio.android.mvp.evnetbus.UpdateMsgUnReadCountEvent
import com.lanlelio.android.mvp.evnetbus.UpdatePhotoEvent
import com.lanlelio.android.mvp.model.bean.responsebean.DistributorBoundResponse
import com.lanlelio.android.mvp.model.bean.responsebean.UserInfoResponse
import com.lanlelio.android.mvp.presenter.MinePresenterImpl
import com.lanlelio.android.mvp.ui.activity.CouponAc
import com.lanlelio.android.mvp.ui.activity.DeliveryAddressAc
import com.lanlelio.android.mvp.ui.activity.DistributionActivity
import com.lanlelio.android.mvp.ui.activity.DistributionApplyActivity
import com.lanlelio.android.mvp.ui.activity.HouseAddressAc
import com.lanlelio.android.mvp.ui.activity.LoginActivity
import com.lanlelio.android.mvp.ui.activity.MainActivity
import com.lanlelio.android.mvp.ui.activity.MsgAc
import com.lanlelio.android.mvp.ui.activity.MyOrderAc
import com.lanlelio.android.mvp.ui.activity.MyPanbiAc
import com.lanlelio.android.mvp.ui.activity.ProductFavoriteAc
import com.lanlelio.android.mvp.ui.activity.RechargeAc
import com.lanlelio.android.mvp.ui.activity.SetAc
import com.lanlelio.android.mvp.ui.activity.UpdateUserInfoAc
import com.lanlelio.android.mvp.ui.adapter.BuyProductCategoryListAdapter
import com.lanlelio.android.rx.transformer.EmptyTransformer
import com.lanlelio.android.rx.transformer.MultipleStatusViewTransformer
import com.lanlelio.android.rx.transformer.SmartRefreshTransformer
import com.lanlelio.android.utils.BuriedPointUtil
import com.lanlelio.android.utils.SpUtils
import com.qiyukf.unicorn.api.RequestCallback
import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.YSFUserInfo
import com.umeng.message.PushAgent
import com.umeng.message.UTrack

import io.reactivex.ObservableTransformer

import kotlinx.android.synthetic.main.fragment_mine.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as MineContract.View. Presenter callbacks write fields such as mUserInfo and
 * distributorBound, and later clicks read them, so those fields depend on what the last response
 * set.
 */
open class MineFragment : MvpFragment<MinePresenterImpl>(), MineContract.View {

    /**
     * Set from fragment arguments in onCreate. Otherwise keeps its default of 0.
     */
    var mPos: Int = 0

    val mProductAdapter = BuyProductCategoryListAdapter()

    /**
     * The presenter gets this fragment as its view at creation, so its results come back through
     * the MineContract.View overrides below.
     */
    override fun getP(): MinePresenterImpl = MinePresenterImpl().apply { setView(this@MineFragment) }

    override fun <VT> getSmartRefreshTransformer(): ObservableTransformer<VT, VT> {
        // mContentView is read null-safely, so if the view is not built yet the transformer is
        // handed null.
        return SmartRefreshTransformer(mContentView?.fragment_my_smartrefresh)
    }

    override fun <VT> getMultipleStatusViewTransformer(): ObservableTransformer<VT, VT> {
        // Wraps requests so the full-page multiple-status view can show loading, content or error
        // states.
        return MultipleStatusViewTransformer(mContentView?.fragment_mine_multipleStatusView)
    }

    /**
     * Holds the last response passed to updateUserInfo. It stays null until the first successful
     * load.
     */
    var mUserInfo: UserInfoResponse? = null

    /**
     * Written only by updateDistributorBound. When null, the distribution click shows a
     * maintenance toast instead of opening a page.
     */
    var distributorBound: DistributorBoundResponse? = null

    /**
     * Set from UpdateMineDataEvent. While true, each updateUserInfo also records a registration
     * point, because nothing here resets it to false.
     */
    var isNewUser: Boolean = false

    /** 帐户可用余额  */
    var AvailableBalance: Double = 0.0

    /** 优惠券个数  */
    var couponCount: Int = 0

    /** 免邮券个数  */
    var freightCount: Int = 0

    companion object {

        private const val ARGUMENT_POS = "pos"

        /**
         * Puts pos into the arguments Bundle so the value survives when the system recreates the
         * fragment.
         */
        fun getInstance(pos: Int): MineFragment {
            return MineFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARGUMENT_POS, pos)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt returns 0 when the key is missing. The fallback 3 applies only when no arguments
        // Bundle exists at all.
        mPos = arguments?.getInt(ARGUMENT_POS) ?: 3
    }

    var img_w_h: Int = 0

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        val display = activity?.window?.windowManager?.defaultDisplay
        // Half the screen width in pixels. For example, a 1080 px wide display gives 540, and a
        // missing activity or display gives 0.
        img_w_h = (display?.width ?: 0) / 2
        // Registers before the first load so events posted afterwards reach OnMainThreadEvent.
        // onDestroy undoes this.
        EventBus.getDefault().register(this)
        // The first load uses the status-view transformer so the whole page shows loading and
        // error states.
        loadUserInfo(getMultipleStatusViewTransformer())
    }

    override fun addListener() {
        super.addListener()
        mContentView?.apply {
            // 下拉刷新
            fragment_my_smartrefresh
                    .setOnRefreshListener {
                        // Pull-down reloads through the refresh transformer so the refresh header
                        // is closed when the request ends.
                        loadUserInfo(getSmartRefreshTransformer())
                    }
            fragment_my_iv_service.setOnClickListener(this@MineFragment) //客服
            fragment_my_ll_collect.setOnClickListener(this@MineFragment) //收藏夹
            fragment_my_tv_topup.setOnClickListener(this@MineFragment)
            fragment_mine_tv_allorder.setOnClickListener(this@MineFragment)//全部订单
            fragment_my_ll_warehouse.setOnClickListener(this@MineFragment)  //我的仓库
            fragment_my_ll_address.setOnClickListener(this@MineFragment)  //收货地址
            fragment_my_ll_wait_for_receiving.setOnClickListener(this@MineFragment)//待收货
            fragment_my_ll_submit.setOnClickListener(this@MineFragment)//已提交
            fragment_my_ll_wait_warehouse.setOnClickListener(this@MineFragment)//待入库
            fragment_my_ll_transfer.setOnClickListener(this@MineFragment)//中转中
            fragment_my_ll_issue_goods.setOnClickListener(this@MineFragment)//待发货
            fragment_my_iv_set.setOnClickListener(this@MineFragment)//设置
            fragment_my_iv_photo.setOnClickListener(this@MineFragment)  //设置用户头像
            fragment_my_tv_info.setOnClickListener(this@MineFragment)
            fragment_my_ll_coupon.setOnClickListener(this@MineFragment)  //优惠券
            fragment_my_ll_panbi.setOnClickListener(this@MineFragment)  //我的盘币
            fragment_my_iv_sign.setOnClickListener(this@MineFragment)
            fragment_my_iv_news.setOnClickListener(this@MineFragment)//消息
            fragment_my_ll_help.setOnClickListener(this@MineFragment)//帮助中心
            fragment_my_ll_share.setOnClickListener(this@MineFragment)//My Distribution
            fragment_tv_activity.setOnClickListener(this@MineFragment)//活动
            fragment_my_ll_service.setOnClickListener(this@MineFragment)//客服
            fragment_my_banner.setOnClickListener(this@MineFragment)  //点击banner
            //登录
            tv_login.setOnClickListener(this@MineFragment)
            // Retry from the error page repeats the first-load path with the status-view
            // transformer.
            fragment_mine_multipleStatusView.setOnRetryClickListener {
                loadUserInfo(getMultipleStatusViewTransformer())
            }
        }
    }

    /**
     * Routes clicks by view id. Settings, banner and login go through plain forward, while most
     * account pages use forwardIsLogin or an explicit isLogin check.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.fragment_my_iv_service, R.id.fragment_my_ll_service//联系客服(在线客服)
            -> startServiceIm(this)

            R.id.fragment_my_ll_address//收货地址
            -> forwardIsLogin(DeliveryAddressAc::class.java)

            R.id.fragment_mine_tv_allorder//全部订单
            -> forwardIsLogin(MyOrderAc::class.java)

            R.id.fragment_my_ll_collect//收藏夹
            -> forwardIsLogin(ProductFavoriteAc::class.java)

            R.id.fragment_my_tv_topup//充值
            -> forwardIsLogin(RechargeAc::class.java)

            R.id.fragment_my_tv_info, R.id.fragment_my_iv_photo//去个人信息页面
            -> forwardIsLogin(UpdateUserInfoAc::class.java)

            R.id.fragment_my_ll_coupon//优惠券
            -> forwardIsLogin(CouponAc::class.java)

            R.id.fragment_my_ll_panbi//盘币
            -> forwardIsLogin(MyPanbiAc::class.java)

            R.id.fragment_my_iv_news//消息
            -> forwardIsLogin(MsgAc::class.java)

            R.id.fragment_my_iv_set//设置
            -> forward(SetAc::class.java)

            // Each order shortcut opens the same order list. Only the tab index it passes differs.
            R.id.fragment_my_ll_wait_for_receiving// 待收货
            -> startMyOrderAc(4)

            R.id.fragment_my_ll_submit//已提交
            -> startMyOrderAc(1)

            R.id.fragment_my_ll_wait_warehouse//待入库
            -> startMyOrderAc(2)

            R.id.fragment_my_ll_transfer//中转中
            -> startMyOrderAc(3)

            R.id.fragment_my_ll_issue_goods//待发货
            -> startMyOrderAc(6)

            R.id.fragment_my_ll_warehouse //我的仓库
            -> forwardIsLogin(HouseAddressAc::class.java)

            R.id.fragment_my_iv_sign //打开帮助中心页面
            -> startJsWebViewAc("帮助中心", "https://h5.shop.example/helps/")

            // Logged-in users take one of three paths. A null distributorBound gives a toast. Only
            // AgentOn 1, PassStatus 2 and FrozenOn 0 together open DistributionActivity. Any other
            // mix, such as PassStatus 1 or FrozenOn 1, opens the apply page with the bound data
            // passed as EXTRA_INFO.
            R.id.fragment_my_ll_share -> {//My Distribution
                if (isLogin(this)) {
                    if (distributorBound == null) {
                        showToast("分销中心维护中")
                    } else if (distributorBound?.AgentOn == 1 && distributorBound?.PassStatus == 2 && distributorBound?.FrozenOn == 0) {
                        forward(DistributionActivity::class.java)
                    } else {
                        val intent = Intent(activity, DistributionApplyActivity::class.java)
                        intent.putExtra("EXTRA_INFO", distributorBound)
                        forward(intent)
                    }
                } else {
                    forward(Intent(activity, LoginActivity::class.java))
                }

            }

            R.id.fragment_my_banner -> {//点击banner去登录
                forward(LoginActivity::class.java)
            }

            R.id.tv_login -> {//登录
                forward(LoginActivity::class.java)
            }

            R.id.fragment_my_ll_help -> {// 打开签到页面
                startJsWebViewAc("签到", "https://h5.shop.example/checkin/")
            }

            // Users reach this entry only after updateRedPackageStatus made it visible with a
            // status above 1.
            R.id.fragment_tv_activity -> {// 活动页
                if (isLogin(this)) {
                    startJsWebViewAc("", "https://www.shop.example/activities/cashbackh5")
                } else {
                    forward(Intent(activity, LoginActivity::class.java))
                }
            }
        }
    }

    fun showContent() {
        // view!! throws if this is called before the view is created or after it is destroyed.
        view!!.fragment_mine_multipleStatusView?.showContent()
    }

    /**
     * The order of steps matters. Values are written to SpUtils first, then the balance is read
     * back from there, and only then is UpdateAccountBalanceEvent posted, so any subscriber
     * reading those keys sees the new values.
     */
    override fun updateUserInfo(userInfo: UserInfoResponse) {
        mUserInfo = userInfo
        if (isNewUser) {
            //用户注册
            BuriedPointUtil.register(userInfo.UserName ?: "")
        }

        SpUtils.put("EMIAL", userInfo.Email ?: "")
        SpUtils.put("PANBI_NUMBER", userInfo.PanBi.toString())
        SpUtils.put("ACCOUNT_BALANCE", userInfo.AvailableBalance.toString())
//        加载中可用余额更新
        this.AvailableBalance = SpUtils.get("ACCOUNT_BALANCE", " 0.0").toString().toDouble()
        val url = userInfo.AvatarUrl?.Small ?: ""
        SpUtils.put("USER_PHOTO", url)
        SpUtils.put("USER_NAME", userInfo.UserName ?: "")
        SpUtils.put("UUID", userInfo.UUID ?: "")

        //发送通知给充值页面
        EventBus.getDefault().post(UpdateAccountBalanceEvent())

        //七鱼IM设置用户信息
        val YYSUserInfo = YSFUserInfo()
        // Identifies the user to the customer-service SDK by UUID, with UserName and Email sent as
        // a JSON string. The callbacks only log the outcome.
        YYSUserInfo.userId = userInfo.UUID
        val jsonObject = JsonObject()
        jsonObject.addProperty("UserName", userInfo.UserName)
        jsonObject.addProperty("Email", userInfo.Email)
        YYSUserInfo.data = jsonObject.toString()
        Unicorn.setUserInfo(YYSUserInfo, object : RequestCallback<Void> {
            override fun onSuccess(aVoid: Void?) {
                Log.e("ununununonSuccess", aVoid.toString())
            }

            override fun onFailed(i: Int) {
                Log.e("unununununonFailed", i.toString())
            }

            override fun onException(throwable: Throwable?) {
                if (throwable != null) {
                    ExceptionHandle.handleExceptionMsg(throwable)?.let {
                        Log.e("ununununununonException", it)
                    }
                }
            }
        })

        //获取通知Token,添加别名
        val pushAgent = PushAgent.getInstance(activity)
        // Binds the push alias to the user's UUID. Only a successful bind posts
        // UpLoadClientLocationEevent.
        pushAgent.addAlias(userInfo.UUID, "Lanlelio Production", object : UTrack.ICallBack {
            override fun onMessage(isSuccess: Boolean, message: String?) {
                Log.e("ssssaddAlias", "$isSuccess $message")
                if (isSuccess) {
                    EventBus.getDefault().post(UpLoadClientLocationEevent())
                }
            }
        })

        mContentView?.apply {

            fragment_my_tv_name.text = userInfo.UserName
            // Skips the avatar load and the getString call when the fragment is detached from its
            // activity.
            if (activity != null) {

                setPhotoImg(userInfo.AvatarUrl?.Small)//手机加载头像

                if (null != fragment_my_tv_money) {
                    // Formats AvailableBalance into the rmb_X string resource. Html.fromHtml
                    // renders any markup that resource contains.
                    val spanned1 = Html.fromHtml("可用余额：" + activity!!.getString(R.string.rmb_X, AvailableBalance))
                    fragment_my_tv_money.text = spanned1
                }
            }

            // The stored counts include expiring coupons, but the label shows only non-expiring
            // ones. For example, CouponCount 2, ExpiringCouponCount 1, FreightCouponCount 3 and
            // ExpiringFreightCouponCount 0 give couponCount 3, freightCount 3 and a label of "5".
            couponCount = userInfo.CouponCount + userInfo.ExpiringCouponCount
            freightCount = userInfo.FreightCouponCount + userInfo.ExpiringFreightCouponCount
            fragment_my_tv_coupon.text = (userInfo.CouponCount + userInfo.FreightCouponCount).toString()

            fragment_my_tv_collect.text = userInfo.FavoritesCount.toString()
            fragment_my_tv_panbi.text = userInfo.PanBi.toString()
            //登录成功则显示所有页面
            fragment_my_ll_money.setVisibility(View.VISIBLE)
            fragment_my_iv_sign.setVisibility(View.VISIBLE)
        }
    }

    //非会员不可点击，分销中心维护,新注册用户显示申请，friend
    fun updateDistributorBound(result: DistributorBoundResponse) {
        // Saved for the distribution click in onClick. Nothing is redrawn here.
        distributorBound = result
    }

    //活动状态显示
    override fun updateRedPackageStatus(describe: String, status: Int) {
        // Only a status above 1 shows the entry and its description. For example, 0 or 1 hides
        // both views.
        if (status > 1) {
            view!!.fragment_tv_activity.visibility = View.VISIBLE
            view!!.fragment_tv_activity_state.visibility = View.VISIBLE
            view!!.fragment_tv_activity_state.text = describe
        } else {
            view!!.fragment_tv_activity.visibility = View.GONE
            view!!.fragment_tv_activity_state.visibility = View.GONE
        }
    }

    //更新消息数目
    override fun showMsgUnReadCount(msgCount: Int) {
        // Zero or less hides the badge and clears its text. Values from 1 to 99 show as they are,
        // and 100 or more shows "99+".
        if (msgCount > 0) {
            var temp: String
            if (msgCount >= 100)
                temp = "99+"
            else
                temp = msgCount.toString()
            view!!.fragment_my_tv_msgcount.visibility = View.VISIBLE
            view!!.fragment_my_tv_msgcount.text = temp
        } else {
            view!!.fragment_my_tv_msgcount.visibility = View.GONE
            view!!.fragment_my_tv_msgcount.text = ""
        }
    }

    /**
     * 设置头像
     * @param imgStr 头像地址或图片资源
     */
    fun setPhotoImg(imgStr: Any?) {

        // Takes either an image URL or a drawable resource id and crops it to a circle over a
        // placeholder. Skipping both the memory and disk caches means a changed avatar at the same
        // URL is fetched again. mContentView!! throws if the view is gone.
        GlideApp.with(this)
                .load(imgStr)
                .apply(RequestOptions.bitmapTransform(CircleCrop()).placeholder(R.drawable.pic_photo_default))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(mContentView!!.fragment_my_iv_photo)
    }

    //事件处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnMainThreadEvent(mEvent: BaseEvent) {
        // Runs on the main thread. A registration event reloads through EmptyTransformer, so no
        // loading UI appears, and a null isNewUser counts as false.
        when (mEvent) {
            is UpdateMineDataEvent -> {//注册成功
                isNewUser = mEvent.isNewUser ?: false
                loadUserInfo(EmptyTransformer())
            }

            is UpdatePhotoEvent -> {//上传头像
                setPhotoImg(mEvent.imgStr)
            }

            is UpdateMsgUnReadCountEvent -> {
                //读取消息信息
                presenter.loadMsgUnReadCount()
            }
        }
    }

    /**
     * 跳转订单列表
     */
    fun startMyOrderAc(type: Int) {
        // Passes the tab index as DEFAULTTABSELECTINDEX. Logged-out users go to login instead.
        if (isLogin(this)) {
            val intent = Intent(activity, MyOrderAc::class.java)
            intent.putExtra("DEFAULTTABSELECTINDEX", type)
            forward(intent)
        } else {
            forward(LoginActivity::class.java)
        }
    }

    /**
     * Does nothing while mContentView is null. When logged in, it starts the presenter request and
     * shows the account sections. When logged out, it shows the default avatar and login banner
     * and zeroes the MainActivity cart and message badges.
     */
    fun loadUserInfo(transformer: ObservableTransformer<UserInfoResponse, UserInfoResponse>) {
        mContentView?.apply {
            if (isLogin(this@MineFragment)) {

                presenter.init(transformer)

                fragment_login.visibility = View.GONE
                fragment_my_banner.visibility = View.GONE
                fragment_my_ll_photo.visibility = View.VISIBLE
                fragment_my_ll_.visibility = View.VISIBLE
                fragment_my_ll_money.visibility = View.VISIBLE
                fragment_my_iv_sign.visibility = View.VISIBLE

            } else {

                setPhotoImg(R.drawable.pic_photo_default_panda_small)//未登录显示默认头像

                fragment_login.visibility = View.VISIBLE
                fragment_my_banner.visibility = View.VISIBLE
                fragment_my_ll_photo.visibility = View.GONE
                fragment_my_ll_.visibility = View.GONE
                fragment_my_ll_money.visibility = View.GONE
                fragment_my_iv_sign.visibility = View.GONE

                (activity as? MainActivity)?.showShopCartNum(0)
                (activity as? MainActivity)?.refreshMsgUnReadNum(0)
                fragment_my_tv_msgcount.visibility = View.GONE
                fragment_my_tv_msgcount.text = ""

                // No request was started on this path, so the refresh and load-more states are
                // finished right away with no delay.
                fragment_my_smartrefresh?.finishRefresh(0)
                fragment_my_smartrefresh?.finishLoadmore(0)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initView so the bus stops holding this fragment.
        EventBus.getDefault().unregister(this@MineFragment)
    }
}
