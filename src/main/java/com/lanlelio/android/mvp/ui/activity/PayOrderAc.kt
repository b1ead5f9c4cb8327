/*
 * Runs the order payment screen: it reads the order total, freight, payable amount and pre-order
 * id from the intent, shows them, and starts the presenter. Presenter callbacks fill in the
 * balance through initAccountInfo, which calls setView, and the coupon list through
 * updateCouponListUi, which builds the coupon dialog. Picking a coupon recomputes payableAmount.
 * The pay button then either sends the user to recharge or goes through the password check to
 * presenter.encodeBase64, and on success the cart-update event is posted and the result screen
 * opens. EventBus registration in initView is paired with unregistration in onDestroy.
 */
package com.lanlelio.android.mvp.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View

import androidx.annotation.RequiresApi

import com.lanlelio.android.R
import com.lanlelio.android.common.extensions.addOtherAc
import com.lanlelio.android.common.extensions.clearOtherAc
import com.lanlelio.android.mvp.base.MvpActivity
import com.lanlelio.android.mvp.contract.PayContract
import com.lanlelio.android.mvp.evnetbus.CheckPayPwdEvent
import com.lanlelio.android.mvp.evnetbus.UpdateShopCartListEvent
import com.lanlelio.android.mvp.model.bean.responsebean.AccountInfoResponse
import com.lanlelio.android.mvp.model.bean.responsebean.CouponCategoryListResponse
import com.lanlelio.android.mvp.presenter.PayPresenterImpl
import com.lanlelio.android.rx.transformer.MultipleStatusViewTransformer
import com.lanlelio.android.utils.SpUtils
import com.lanlelio.android.utils.Tool
import com.lanlelio.android.view.PayCouponDialog
import com.lanlelio.android.view.PayDialog

import io.reactivex.ObservableTransformer

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_pay.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PayOrderAc : MvpActivity<PayPresenterImpl>(), PayContract.View, PayDialog.OnPayListener, PayCouponDialog.OnPayCouponClickListenr {

    /**
     * Set from the chosen coupon in onCouponClick and reset to 0.0 and "" when the coupon is
     * deselected.
     */
    var mCouponCodeAmount = 0.0
    var mCouponCode = ""
    var accountAmount = 0.0 //帐户余额
    var orderAmount = 0.0// 订单总额
    var preOrderId = ""
    var freight = 0.0// 运费
    /**
     * Starts as the intent value and is recomputed on each coupon click. For example, order 100,
     * freight 10 and coupon 120 give 100 - 120 = -20, clamped to 0, plus 10 = 10.
     */
    var payableAmount = 0.0//应付金额  订单总额+运费- 优惠券金额 = 应付金额

    /**
     * Each call of getP() builds a new PayPresenterImpl bound to this view.
     */
    override fun getP(): PayPresenterImpl {
            val payPresenterImpl = PayPresenterImpl()
            payPresenterImpl.view = this
            return payPresenterImpl
        }

    override fun <VT> getMultipleStatusViewTransformer(): ObservableTransformer<VT, VT> {
        return MultipleStatusViewTransformer(pay_MultipleStatusView)
    }

    override fun getLayoutId() = R.layout.activity_pay

    override fun initTitle() {
        super.initTitle()
        setTitleDefault("支付")
    }

    override fun initView(savedInstanceState: Bundle?) {
        addOtherAc()
        // Needed so OnMainThreadEvent receives CheckPayPwdEvent while this screen is alive.
        EventBus.getDefault().register(this)
        intent?.let {
            orderAmount = it.getDoubleExtra("ORDERAMOUNT", 0.0)
            freight = it.getDoubleExtra("FREIGHT", 0.0)
            payableAmount = it.getDoubleExtra("PAYABLEAMOUNT", 0.0)
            // A missing extra leaves the id as an empty string instead of null.
            preOrderId = it.getStringExtra("PREORDER_ID") ?: ""
            //设置UI
            pay_tv_order_amount.text = getString(R.string.rmb_X, orderAmount)
            pay_tv_order_freight.text = getString(R.string.rmb_X, freight)
            if (Tool.isDarkNightMode()) {
                pay_tv_payable_amount.text = Html.fromHtml("<font color=#cccccc>应付金额：</font>&nbsp;" +
                        getString(R.string.rmb_X, payableAmount))
            } else {
                pay_tv_payable_amount.text = Html.fromHtml("<font color=#4d4d4d>应付金额：</font>&nbsp;" +
                        getString(R.string.rmb_X, payableAmount))
            }
        }
        presenter.init()
    }

    override fun addListener() {
        super.addListener()
        pay_tv_select_coupon.setOnClickListener(this)
        pay_btn.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.pay_tv_select_coupon -> {
                // The dialog exists only after updateCouponListUi got a non-empty list. The
                // isInitialized check keeps early taps, or taps with no coupons, from throwing.
                if (::payCouponDialog.isInitialized) payCouponDialog.show()
            }
            R.id.pay_btn -> {
                // Until initAccountInfo arrives, accountAmount is still 0.0, so any positive
                // payable amount routes to recharge. Equal amounts count as enough.
                if (payableAmount > accountAmount)
                    forward(RechargeAc::class.java)//充值
                else
                    showDialog(SpUtils.get("PAYPWD", false) as Boolean)
            }
        }
    }

    /**
     * 初始化优惠券弹窗控件
     */
    lateinit var payCouponDialog: PayCouponDialog

    @SuppressLint("SetTextI18n")
    override fun updateCouponListUi(payCoupons: ArrayList<CouponCategoryListResponse.CouponInfo>) {
        //界面赋值
        if (payCoupons.size > 0) {
            // Each non-empty list builds a new dialog that replaces any earlier one, with this
            // activity as its click listener.
            payCouponDialog = PayCouponDialog(this, payCoupons, "我的优惠券")
            payCouponDialog.setOnPayCouponClickListenr(this)
            pay_tv_coupon_number.run {
                visibility = View.VISIBLE
                text = payCoupons.size.toString() + "张可用"
            }
        } else {
            pay_tv_select_coupon.run {
                isEnabled = false
                text = "暂无可用"
            }
        }
    }

    override fun initAccountInfo(accountInfoResponse: AccountInfoResponse) {
        this.accountAmount = accountInfoResponse.Balance
        pay_tv_account_balance.text = getString(R.string.rmb_X, accountAmount)
        setView()
    }

    fun setView() {
        // Uses the same comparison as the pay button, so the label and colour match what a tap
        // will do.
        if (payableAmount > accountAmount) {
            pay_btn.text = "去充值"
            pay_tv_account_balance_str.text = "账户余额不足，请充值"
            pay_tv_account_balance.setTextColor(resources.getColor(R.color.color_999))
        } else {
            pay_btn.text = "确认支付"
            pay_tv_account_balance_str.text = "账户余额："
            pay_tv_account_balance.setTextColor(resources.getColor(R.color.color_FF6E6E))
        }
    }

    /**
     * Created on first use, either the first showDialog(true) or onDestroy.
     */
    val payDialog by lazy { PayDialog(this) }
    /**
     * 显示支付弹窗
     */
    fun showDialog(isExist: Boolean) {
        if (isExist) {
            // Skipping when already showing keeps repeated taps from reopening the popup.
            if (!payDialog.isShowing) {
                payDialog.showPop(pay_MultipleStatusView, payableAmount)
            }
        } else {
            forward(SetPasswordActivity::class.java)
        }
    }

    override fun checkIsPayPwd(b: Boolean) {
        // The presenter reports whether a pay password exists, and the normal dialog path decides
        // from that.
        showDialog(b)
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun onPay(paypwd: String) {
        // The entered password goes to the presenter, whose success ends in
        // generateOrderAndPaySuccess.
        presenter.encodeBase64(paypwd)
    }

    override fun generateOrderAndPaySuccess(z: Boolean) {
        // Posted before this screen finishes so the shopping cart list can refresh.
        EventBus.getDefault().post(UpdateShopCartListEvent())
        val intent = Intent(this@PayOrderAc, PayResultAc::class.java)
        intent.putExtra("ISACTIVE", z)
        forwardAndFinish(intent)
        // Clears the screens recorded by addOtherAc in initView once the result screen is opened.
        clearOtherAc()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnMainThreadEvent(checkPayPwdEvent: CheckPayPwdEvent) {
        // Re-checks the pay password through the presenter, and the answer returns through
        // checkIsPayPwd.
        presenter.checkPayPwd()
    }

    override fun onCouponClick(couponInfo: CouponCategoryListResponse.CouponInfo) {
        if (couponInfo.isCheck) {
            mCouponCode = couponInfo.CouponCode ?: ""
            mCouponCodeAmount = couponInfo.Amount
            // The shown discount is capped at the order total: a 120 coupon on a 100 order
            // displays -100.
            pay_tv_select_coupon.text = "-" + getString(R.string.rmb_X, minOf(couponInfo.Amount, orderAmount))
            payableAmount = orderAmount - couponInfo.Amount //订单金额总和 - 优惠金额
            // Clamping before adding freight means a large coupon never cancels the freight.
            if (payableAmount < 0) payableAmount = 0.0

            payableAmount += freight

            pay_tv_payable_amount.text = Html.fromHtml("<font color=" + (if (Tool.isDarkNightMode()) "#cccccc" else "#4d4d4d") + ">应付金额：</font>&nbsp;" +
                    getString(R.string.rmb_X, payableAmount))
            setView()
        } else {
            // Deselecting restores the full amount, order total plus freight, without any
            // discount.
            payableAmount = orderAmount + freight
            mCouponCode = ""
            mCouponCodeAmount = 0.0
            pay_tv_select_coupon.text = null
            pay_tv_payable_amount.text = Html.fromHtml("<font color=" + (if (Tool.isDarkNightMode()) "#cccccc" else "#4d4d4d") + ">应付金额：</font>&nbsp;" +
                    getString(R.string.rmb_X, payableAmount))
            setView()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        payDialog.windowNull()
    }

    var mNumberOfScreen: Int = 1
    val mPageName: String = "PreOrder"
    val mPageLinkUrl: String = "PreOrder"
    var mRefere: String = ""
    /**
     * Holds System.currentTimeMillis() taken when the activity object is created, a value in
     * milliseconds.
     */
    val mStartSeconds: Long = System.currentTimeMillis()
}
