/*
 * Drives an order-confirmation screen that asks the presenter for the pending cart and shows it
 * either as a single-product list or as a three-column strip of up to three product images. It
 * then asks for coupons and keeps the payable amount in fields. A coupon picked in PayCouponDialog
 * recomputes that amount as goods minus coupon, floored at zero, plus freight. Submitting has the
 * presenter send a modify request built from that amount and the chosen code; on success the
 * screen posts an event and forwards to CashierDeskAc. onResume checks phone binding, and only
 * when none is needed does it reveal the content and reload the cart.
 */
package com.lanlelio.android.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import java.text.NumberFormat

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.lanlelio.android.R
import com.lanlelio.android.common.extensions.addOtherAc
import com.lanlelio.android.mvp.base.MvpActivity
import com.lanlelio.android.mvp.contract.PreOrderContract
import com.lanlelio.android.mvp.evnetbus.UpdateMineDataEvent
import com.lanlelio.android.mvp.model.bean.requestbean.PreorderModeifyRequest
import com.lanlelio.android.mvp.model.bean.responsebean.CouponCategoryListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.PreOrderListResponse
import com.lanlelio.android.mvp.presenter.PreOrderPresenterImpl
import com.lanlelio.android.mvp.ui.adapter.PreOrderGroupAdapter
import com.lanlelio.android.mvp.ui.adapter.PreOrderMoreGroupAdapter
import com.lanlelio.android.rx.transformer.MultipleStatusViewTransformer
import com.lanlelio.android.utils.BuriedPointUtil
import com.lanlelio.android.utils.SpUtils
import com.lanlelio.android.view.BindPhoneDialog
import com.lanlelio.android.view.PayCouponDialog
import com.lanlelio.android.view.PreOrderSeeMoreDialog

import io.reactivex.ObservableTransformer

import kotlinx.android.synthetic.main.activity_preorder.*

import org.greenrobot.eventbus.EventBus

/**
 *@Description
 * 待下单页面
 */
class PreOrderAc : MvpActivity<PreOrderPresenterImpl>(), PreOrderContract.View, PayCouponDialog.OnPayCouponClickListenr {

    /**
     * Used only when the cart has exactly one seller with exactly one product; mAdapterMore
     * receives image URLs in every other case.
     */
    val mAdapter:PreOrderGroupAdapter = PreOrderGroupAdapter()
    val mAdapterMore:PreOrderMoreGroupAdapter = PreOrderMoreGroupAdapter()
    /**
     * Read in initView and later sent both in the modify request and to the cashier screen.
     */
    lateinit var preOrderId:String
    var seeMoreDialog: PreOrderSeeMoreDialog? = null
    /**
     * An empty code means no coupon is chosen; it decides whether a reload reapplies the discount,
     * whether the coupon text is cleared, and whether this screen finishes after forwarding.
     */
    var  mCouponCode:String = ""
    /**
     * Created only when the coupon list is non-empty, so onClick checks isInitialized before
     * showing it.
     */
    lateinit var payCouponDialog: PayCouponDialog
    /**
     * Starts as the server's TotalFee, then becomes max(goods − coupon, 0) + freight once a coupon
     * is chosen; e.g. goods 30, coupon 50, freight 6 gives 6.
     */
    var  payableAmount = 0.0
    /**
     * Holds the coupon's full face value, not capped at the goods amount.
     */
    var  mCouponCodeAmount = 0.0
    //运费
    var freight = 0.0
    //是否展示返款弹框
    var  mIsShowReturnMoneyDialog = false

    var  productAmount =0.0

    /**
     * Must be assigned by updatePreOrderListUi before the see-more click or preorderModeifySuccess
     * reads it.
     */
    lateinit var shoppingcartInfo:PreOrderListResponse.ShoppingcartInfo

    val mBindPhoneDialog: BindPhoneDialog by lazy {
        BindPhoneDialog(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_preorder
    }


    override fun getP(): PreOrderPresenterImpl {
        return PreOrderPresenterImpl().also {
            it.setView(this)
        }
    }

    /**
     * Ties each request's loading, error and content states to preorder_MultipleStatusView, whose
     * retry reloads the cart.
     */
    override fun <VT> getMultipleStatusViewTransformer(): ObservableTransformer<VT, VT> {
        return MultipleStatusViewTransformer(preorder_MultipleStatusView)
    }

    override fun initTitle() {
        super.initTitle()
        setTitleDefault("确认订单")
        titleV.setBackgroundColor(resources.getColor(R.color.color_white))
    }



    override fun initView(savedInstanceState: Bundle?) {
        addOtherAc()
        preOrderId = intent.getStringExtra("PREORDER_ID").toString()
        presenter.loadPreOrderList()
    }

    override fun onResume() {
        super.onResume()
        presenter.needBindPhone()
    }
    //待下单列表UI更新
    override fun updatePreOrderListUi(data: PreOrderListResponse.ShoppingcartInfo) {
        // Stored before the size check, so even an empty cart is kept; with zero sellers nothing
        // else is updated, including amounts and coupons.
        shoppingcartInfo = data
        if (data.Sellers!!.size == 0) {
            return
        }
        if (data.Sellers!!.size == 1 &&data.Sellers!![0].Products!!.size == 1){
            preorder_recyclerview.visibility = View.VISIBLE
            ll_preorder_recyclerview_more.visibility = View.GONE
            preorder_recyclerview.layoutManager = LinearLayoutManager(this)
            preorder_recyclerview.adapter = mAdapter
            mAdapter.setNewData(data.Sellers)
        }else{
            ll_preorder_recyclerview_more.visibility = View.VISIBLE
            preorder_recyclerview.visibility = View.GONE
            // Three columns match the at-most-three images collected below.
            preorder_recyclerview_more.layoutManager = GridLayoutManager(this,3)
            preorder_recyclerview_more.adapter = mAdapterMore
            val list = ArrayList<String>()
            //最多取3张商品图片
            outer@ for (seller in data.Sellers!!) {
                if (seller.Products!=null){
                    for (item in seller.Products!!){
                        if (item.ImageUrl !=null){
                            list.add(item.ImageUrl!!)
                        }
                        if (list.size >= 3){
                            break@outer
                        }
                    }
                }
            }
            preorder_see_more.text = "共"+data.ProductCount+"件"
            mAdapterMore.setNewData(list)
        }
        //有商品金额不小于1时展示返款弹框
        outer@ for (seller in data.Sellers!!) {
            if (seller.Products!=null){
                for (item in seller.Products!!){
                    if (item.SkuPrice * item.Quantity >=1){
                        mIsShowReturnMoneyDialog = true
                        break@outer
                    }
                    mIsShowReturnMoneyDialog = false
                }
            }
        }
        Log.e("fffffffffffffff",SpUtils.get("ORDER_TYPE","-4").toString())
        // Resetting from server values drops any earlier coupon discount until it is reapplied
        // below.
        productAmount = shoppingcartInfo.TotalAmount!!
        payableAmount = shoppingcartInfo.TotalFee!!
        freight = shoppingcartInfo.TotalFreight!!
        //获取优惠券列表。
        presenter.loadCouponList()
        // The list above is asked for with totalFee. A coupon chosen before this reload stays
        // chosen, so it is taken off again as in onCouponClick.
        if (mCouponCode.isNotEmpty()) payableAmount = maxOf(productAmount - mCouponCodeAmount, 0.0) + freight
        // Goods and freight come straight from the server, while both totals use the possibly
        // discounted payableAmount.
        preorder_product_amount.text = getString(R.string.rmb_X, data.TotalAmount)
        preorder_product_freight.text = getString(R.string.rmb_X, data.TotalFreight)
        preorder_tv_totalamount.text = "订单合计：${getString(R.string.rmb_X, payableAmount)}"
        preorder_tv_payable_amount.text =
            Html.fromHtml("<font color=#4d4d4d>待支付：</font>&nbsp;" + getString(R.string.rmb_X, payableAmount))
    }
    override fun preorderModeifySuccess(isSuccess: Boolean) {
        //请求预下单修改
        if (isSuccess) {
            //通知更新我的页面
            val bus = EventBus.getDefault()
            bus.post(UpdateMineDataEvent())
            val intent = Intent(this, CashierDeskAc::class.java)
            // The amount is formatted with the two_decimal resource and parsed back with the
            // default-locale NumberFormat, so it matches the PayMoney sent in the request.
            intent.putExtra("PAYABLEAMOUNT",
                NumberFormat.getInstance().parse(getString(R.string.two_decimal,payableAmount))!!
                    .toDouble())
            intent.putExtra("PREORDER_ID", preOrderId)
            intent.putExtra("FREIGHT", shoppingcartInfo.TotalFreight!!)
            intent.putExtra("COUPONCODE",  mCouponCode)
            intent.putExtra("COUPONAMOUNT", mCouponCodeAmount)
            intent.putExtra("mIsShowReturnMoneyDialog", mIsShowReturnMoneyDialog)
            forward(intent)
            // Only with a coupon does this screen close; without one it stays behind the cashier
            // screen.
            if (mCouponCode.isNotEmpty()){
                finish()
            }
        }

    }
    //优惠券列表更新
    override fun updateCouponListUi(payCoupons: ArrayList<CouponCategoryListResponse.CouponInfo>) {
        //初始化优惠券dialog
        if (payCoupons.size > 0) {
            // Each coupon reload builds a new dialog that replaces the previous one.
            payCouponDialog = PayCouponDialog(this, payCoupons, "我的优惠券")
            payCouponDialog.setOnPayCouponClickListenr(this)
            preorder_tv_select_coupon.isEnabled = true
            // A chosen coupon's discount text survives a reload; it is cleared only when no code
            // is held.
            if (mCouponCode.isEmpty()) preorder_tv_select_coupon.text = null
            preorder_tv_coupon_number.visibility = View.VISIBLE
            preorder_tv_coupon_number.text = "${payCoupons.size}张可用"
        } else {
            //优惠券为空不可点击
            preorder_tv_select_coupon.isEnabled = false
            preorder_tv_select_coupon.text = "暂无可用"
        }
    }

    override fun addListener() {
        super.addListener()
        preorder_MultipleStatusView.setOnRetryClickListener {
            presenter.loadPreOrderList()
        }
        preorder_btn.setOnClickListener(this)
        preorder_tv_select_coupon.setOnClickListener(this)
        preorder_see_more.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            //提交
            R.id.preorder_btn -> {
                //提交预下单
                BuriedPointUtil.submitOrder(SpUtils.get("USER_NAME","").toString())
                presenter.preorderModeify()
            }
            //优惠券提示框
            R.id.preorder_tv_select_coupon -> {
                if (::payCouponDialog.isInitialized) {
                    payCouponDialog.show()
                }
            }
            R.id.preorder_see_more ->{
                // Built once from the cart at the first click; later cart reloads do not rebuild
                // it.
                if (seeMoreDialog == null) {
                    seeMoreDialog = PreOrderSeeMoreDialog(this, shoppingcartInfo)
                }

                if (!seeMoreDialog!!.isShowing) {
                    seeMoreDialog?.show()
                }
            }

        }
    }
    //是否需要绑定手机号
    override fun neendBindPhoneCallBack(bol: Boolean) {
        // The cart content stays hidden and unreloaded while binding is required.
        if (bol) {
            mBindPhoneDialog.showPop(preorder_MultipleStatusView)
        } else {
            preorder_ll_content.visibility = View.VISIBLE
            presenter.loadPreOrderList()
        }
    }
    //优惠券点击选中
    override fun onCouponClick(couponInfo:CouponCategoryListResponse.CouponInfo) {
        // isCheck true means select and false means deselect; the shown discount is capped at the
        // goods amount, so goods 30 with coupon 50 shows −30.
        if (couponInfo.isCheck!!) {
            mCouponCode = couponInfo.CouponCode?:""
            mCouponCodeAmount = couponInfo.Amount!!
            preorder_tv_select_coupon.text = "-" + getString(R.string.rmb_X, minOf(couponInfo.Amount, productAmount))
            payableAmount = productAmount- couponInfo.Amount!!
            if (payableAmount< 0) {
                payableAmount = 0.0
            }
            payableAmount += freight
            preorder_tv_totalamount.text = "订单合计：${getString(R.string.rmb_X, payableAmount)}"
            preorder_tv_payable_amount.text = Html.fromHtml(
                "<font color=#4d4d4d>待支付：</font>&nbsp;" + getString(
                    R.string.rmb_X,
                    payableAmount
                )
            )
        } else {
            // Deselecting restores goods plus freight and clears the code, so the request carries
            // no coupon.
            payableAmount = productAmount + freight
            mCouponCode = ""
            mCouponCodeAmount = 0.0
            preorder_tv_select_coupon.text = null
            preorder_tv_totalamount.text = "订单合计：${getString(R.string.rmb_X, payableAmount)}"
            preorder_tv_payable_amount.text = Html.fromHtml(
                "<font color=#4d4d4d>待支付：</font>&nbsp;" + getString(
                    R.string.rmb_X,
                    payableAmount
                )
            )
        }
    }

    /**
     * Called when the presenter builds the modify request; PayMoney uses the same rounding as the
     * amount passed to the cashier screen.
     */
    fun getPreorderModeifyRequestParams(): PreorderModeifyRequest {
        return PreorderModeifyRequest().also {
            it.CouponCode = mCouponCode
            it.PreOrderId = preOrderId
            it.PayMoney = NumberFormat.getInstance().parse(getString(R.string.two_decimal,payableAmount))!!.toDouble()
        }
    }

}
