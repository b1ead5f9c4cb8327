/*
 * Activity screen that confirms and pays for a transport waybill. initView reads the intent extras
 * and the cached balance, then asks the presenter to load the bill. updatePaySubmitTraportList
 * fills the amount fields and views, then asks for the coupon list. updateFreightListUi builds the
 * coupon dialog from that list. onPanbiClick and onCouponClick both recompute the payable amount
 * from mInitTotalAmount, and setPayableAmount sets isPay. onClick uses isPay to open the password
 * dialog, the password setup screen or the recharge screen.
 */
package com.lanlelio.android.mvp.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Html
import android.view.View
import com.lanlelio.android.R
import com.lanlelio.android.common.extensions.clearOtherAc
import com.lanlelio.android.mvp.base.MvpActivity
import com.lanlelio.android.mvp.contract.PaySubmitTraportContract
import com.lanlelio.android.mvp.evnetbus.UpdateMineDataEvent
import com.lanlelio.android.mvp.model.bean.requestbean.PaysubmitTransportRequest
import com.lanlelio.android.mvp.model.bean.responsebean.CouponCategoryListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.PaySubmitTranportResponse
import com.lanlelio.android.mvp.presenter.PaySubmitTranportPresenterImpl
import com.lanlelio.android.mvp.ui.adapter.PaySubmitTranportAdapter
import com.lanlelio.android.rx.transformer.MultipleStatusViewTransformer
import com.lanlelio.android.utils.BuriedPointUtil
import com.lanlelio.android.utils.SpUtils
import com.lanlelio.android.view.PanbiDialog
import com.lanlelio.android.view.PayCouponDialog
import com.lanlelio.android.view.PayDialog
import io.reactivex.ObservableTransformer
import kotlinx.android.synthetic.main.activity_submittransport_pay.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.hintTextColor

/**支付确认&提交运送
 */
class PaySubmitTranportAc : MvpActivity<PaySubmitTranportPresenterImpl>(), PaySubmitTraportContract.View,
    PanbiDialog.OnLanlelioClickListenr, PayDialog.OnPayListener,PayCouponDialog.OnPayCouponClickListenr {

    /**
     * Each call builds a fresh presenter and attaches this activity as its view before returning
     * it.
     */
    override fun getP(): PaySubmitTranportPresenterImpl {
        val mPresenter = PaySubmitTranportPresenterImpl()
        mPresenter.setView(this)
        return mPresenter
    }

    //总运费
    var mTotalShipAmount = 0.0
    //总价
    var mTotalAmount = 0.0
    //总运费折后价
    var mShipAmountAfterDiscount = 0.0
    //总运费
    var mShipAmount = 0.0
    //商品总金额
    var mTotalProductsAmount = 0.0
    //商品保管费用
    var mCustodyAmount = 0.0
    var mServiceAmountAfterDiscount = 0.0//服务费折后价
    /**
     * Full service fee before discount; this, not the discounted fee, is the figure handed to the
     * panbi dialog when it opens.
     */
    var mServiceAmount = 0.0//服务费
    //潘币
    var mLanlelioAmount = 0.0//潘币
    //应付金额
    var mPayableAmount = 0.0
    //明细金额合计
    var mEntryAmount = 0.0
    //账户余额
    var mAccountAmount = 0.0
    //初始化总计应付金额
    var mInitTotalAmount = 0.0
    //是否达到金额
    var isPay = false
    //是否免服务费
    var mIsFreeService:Boolean = false

    //运单solutionId
    var mSolutionId = ""
    /**
     * Taken from the "MEMO" intent extra, or empty when absent, and copied into the submit
     * request.
     */
    var mMemo: String = ""

    var mDeliverySolutionIndex: Int = 0

    /**
     * Each call returns a new transformer bound to this layout's multiple status view.
     */
    override fun <VT> getMultipleStatusViewTransformer(): ObservableTransformer<VT, VT> {
        return MultipleStatusViewTransformer(pay_submittransport_multipleStatusView)
    }

    override fun getLayoutId(): Int{
        return R.layout.activity_submittransport_pay
    }

    override fun initTitle() {
        super.initTitle()
        setTitleDefaultBgWhite("提交运送")
    }

    /**
     * Missing extras become empty strings or index 0. Loading is started last so the memo,
     * solution id and balance are set before any response arrives.
     */
    override fun initView(savedInstanceState: Bundle?) {
        val mIntentMemo = intent?.getStringExtra("MEMO")
        mMemo = mIntentMemo?:""

        mAccountAmount = SpUtils.get("ACCOUNT_BALANCE","0.0").toString().toDouble()
        val mIntentSolutionId = intent?.getStringExtra("SOLUTION_ID")
        mSolutionId = mIntentSolutionId?:""

        mDeliverySolutionIndex = intent?.getIntExtra("DELIVERYSOLUTIONINDEX",0)?:0

        presenter.loadPaySubmitTraportList()
    }


    /**
     * Touching mPanbiDialog here creates the lazy dialog, so it exists before any click can reach
     * onClick.
     */
    override fun addListener() {
        super.addListener()
        mPanbiDialog.setOnLanlelioClickListenr(this)
        pay_submittransport_tv_panbi.setOnClickListener(this)
        pay_submittraprot_btn.setOnClickListener(this)
        pay_submittransport_tv_freight.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.pay_submittransport_tv_panbi -> if (!mPanbiDialog.isShowing){
                // The dialog receives the undiscounted service fee as its reference amount.
                mPanbiDialog.showDialog(mServiceAmount)
            }
            // payCouponDialog is only assigned when a non-empty coupon list arrives, so the
            // isInitialized check also covers an empty list, not just one still loading.
            R.id.pay_submittransport_tv_freight ->{
                 //优惠券列表未加载时没有弹窗
                 if (::payCouponDialog.isInitialized && !payCouponDialog.isShowing){
                     payCouponDialog.show()
                 }
            }
            R.id.pay_submittraprot_btn ->{
                // isPay comes from the last setPayableAmount call. When the PAYPWD flag is not
                // true, the user is sent to set a password instead of seeing the pay dialog.
                if(isPay) {
                    if (SpUtils.get("PAYPWD",false) == true) {
                        payDialog.showPop(pay_submittransport_multipleStatusView,mPayableAmount)
                    } else {
                        forward(SetPasswordActivity::class.java)
                    }
                }else{
                    forward(RechargeAc::class.java)
                }
            }
        }

    }

    @SuppressLint("ResourceType")
    override fun updatePaySubmitTraportList(paySubmitTranportInfo: PaySubmitTranportResponse.WaybillDeliveryInfos) {
        // Each EntryAmount is added into mEntryAmount while the adapter is built; a null detail
        // list leaves the adapter null and adds nothing.
        pay_submittransport_mRecyclerView.adapter = paySubmitTranportInfo.WaybillDeliveryDetails?.let {
            it.forEach { item ->mEntryAmount+=item.EntryAmount}
            PaySubmitTranportAdapter( it) }
        mIsFreeService = paySubmitTranportInfo.IsFreeService
        mTotalProductsAmount=paySubmitTranportInfo.TotalProductsAmount
        mTotalShipAmount=paySubmitTranportInfo.TotalShipAmount
        mTotalAmount=paySubmitTranportInfo.TotalAmount
        mShipAmountAfterDiscount=paySubmitTranportInfo.ShipAmountAfterDiscount
        mShipAmount=paySubmitTranportInfo.ShipAmount
        // ShipDiscount is a fraction shown as a Chinese discount figure, e.g. 0.8 × 10 = 8
        // formatted with first_decimal plus 折. A value of 0 or 1 and above counts as no discount
        // and hides the label.
        if (paySubmitTranportInfo.ShipDiscount > 0 && paySubmitTranportInfo.ShipDiscount < 1) {
            pay_submittransport_tv_shipamount.setTextColor(resources.getColor(R.color.color_999))
            // The <s> tag, rendered by Html.fromHtml, strikes through the original freight beside
            // the discounted one.
            pay_submittransport_tv_shipamount.text = Html.fromHtml("<s>"+getString(R.string.rmb_X, paySubmitTranportInfo.ShipAmount)+"</s>")
            pay_submittransport_tv_ShipAmountAfterDiscount.text =getString(R.string.rmb_X, paySubmitTranportInfo.ShipAmountAfterDiscount)
            pay_submittransport_tv_ShipDiscount.visibility = View.VISIBLE
            pay_submittransport_tv_ShipDiscount.text =getString(R.string.first_decimal, paySubmitTranportInfo.ShipDiscount * 10)+"折"
        } else {
            pay_submittransport_tv_shipamount.text = getString(R.string.rmb_X, paySubmitTranportInfo.ShipAmount)
            pay_submittransport_tv_ShipDiscount.visibility = View.GONE
        }
        mServiceAmountAfterDiscount=paySubmitTranportInfo.ServiceAmountAfterDiscount
        mServiceAmount=paySubmitTranportInfo.ServiceAmount
        // The panbi row is shown only when the service fee has no discount; otherwise it is hidden
        // and the original fee is struck through.
        if (paySubmitTranportInfo.ServiceAmountAfterDiscount == paySubmitTranportInfo.ServiceAmount){
            submittransport_pay_ll_lanlelio.visibility = View.VISIBLE
            pay_submittransport_tv_ServiceAmount.text = getString(R.string.rmb_X, paySubmitTranportInfo.ServiceAmount)
        }else{
            submittransport_pay_ll_lanlelio.visibility = View.GONE
            pay_submittransport_tv_ServiceAmountAfterDiscount.text =getString(R.string.rmb_X, paySubmitTranportInfo.ServiceAmountAfterDiscount)
            pay_submittransport_tv_ServiceAmount.setTextColor(resources.getColor(R.color.color_999))
            pay_submittransport_tv_ServiceAmount.text = Html.fromHtml("<s>"+getString(R.string.rmb_X, paySubmitTranportInfo.ServiceAmount)+"</s>")
        }

        mCustodyAmount=paySubmitTranportInfo.CustodyAmount
        pay_submittransport_tv_CustodyAmount.text = getString(R.string.rmb_X, mCustodyAmount)
        // mInitTotalAmount is the fixed baseline: every later panbi or coupon change subtracts
        // from it again, so deductions never compound.
        mInitTotalAmount = paySubmitTranportInfo.TotalAmount
        mPayableAmount = mInitTotalAmount
        setPayableAmount(mPayableAmount)

        pay_submittraprot_tv_balance.text = getString(R.string.rmb_X, mAccountAmount)

        // Reports the start of a payment to the tracking helper with the stored user name and the
        // initial payable amount.
        BuriedPointUtil.initiatePaymentOrRecharge(SpUtils.get("USER_NAME", "").toString(),mPayableAmount)

        // Coupons are requested only after mShipAmount is set, because onCouponClick caps the
        // coupon at that value.
        presenter.getFreightList()
  }

    /**
     * mPanbi is sent as its raw count in text form, and CouponCode stays empty when no coupon is
     * chosen.
     */
    fun getPaySubmitBillRequestParams(): PaysubmitTransportRequest {
        val request = PaysubmitTransportRequest()
        request.SolutionId = mSolutionId
        request.Panbi = mPanbi.toString()
        request.CouponCode = mFreightCouponCode
        request.Memo = mMemo
        return request
    }

    /**
     * Clears other activities, reports the finished payment, tells listeners to refresh the mine
     * page, stores ORDER_TYPE "2" and moves to the result screen.
     */
    override fun payWaybillSuccess(isSuccess: Boolean) {
        clearOtherAc()
        BuriedPointUtil.finishPaymentOrRecharge(SpUtils.get("USER_NAME","").toString(), mPayableAmount)
        //更新我的页面数据
        EventBus.getDefault().post(UpdateMineDataEvent())
        SpUtils.put("ORDER_TYPE","2")
        forwardAndFinish(PayResultAc::class.java)

    }

    /**
     * 100 panbi are worth one currency unit: 250 panbi gives 2.50 off. For example, a total of
     * 30.00 with a 5.00 coupon becomes 30.00 − 2.50 − 5.00 = 22.50.
     */
    override fun onPanbiClick(panbiNumber: Long) {
        mPanbi = panbiNumber
        if (panbiNumber > 0) {
            pay_submittransport_tv_panbi.text = "- " + getString(R.string.rmb_X, (panbiNumber / 100.0))
        } else {
            pay_submittransport_tv_panbi.text = null
        }
        mLanlelioAmount = (panbiNumber / 100.0)
        mPayableAmount = mInitTotalAmount - mLanlelioAmount-mFreightCouponAmount
        setPayableAmount(mPayableAmount)
    }

    /**
     * Panbi count last chosen in the dialog; 0 means none is applied.
     */
    var mPanbi: Long = 0
    val mPanbiDialog: PanbiDialog by lazy {
        PanbiDialog(this)
    }


    val payDialog: PayDialog by lazy { PayDialog(this) }
    /**
     * The entered password is passed to the presenter's encodeBase64; this activity keeps no copy.
     */
    override fun onPay(paypwd: String) {
        presenter.encodeBase64(paypwd)
    }

    lateinit var payCouponDialog: PayCouponDialog
    var mFreightCouponAmount = 0.0
    /**
     * A checked coupon is capped at the undiscounted freight: a 20.00 coupon against 15.00 freight
     * deducts 15.00. Unchecking clears both the amount and the code before the total is
     * recomputed.
     */
    override fun onCouponClick(couponInfo: CouponCategoryListResponse.CouponInfo) {
        if (couponInfo.isCheck){
            mFreightCouponAmount = couponInfo.Amount
            if (mFreightCouponAmount>mShipAmount){
                mFreightCouponAmount = mShipAmount
            }
            mFreightCouponCode = couponInfo.CouponCode?:""
            pay_submittransport_tv_freight.text = "- " + getString(R.string.rmb_X, mFreightCouponAmount)
        }else{
            mFreightCouponAmount = 0.0
            mFreightCouponCode = ""
            pay_submittransport_tv_freight.text = null
        }

        mPayableAmount = mInitTotalAmount - mLanlelioAmount-mFreightCouponAmount
        setPayableAmount(mPayableAmount)
    }


    /**
     * Each non-empty list replaces the dialog and enables the freight field. An empty list
     * disables the field, so the field can't be clicked while it is empty.
     */
    override fun updateFreightListUi(payCoupons: List<CouponCategoryListResponse.CouponInfo>) {
        if (payCoupons.isNotEmpty()){
            payCouponDialog = PayCouponDialog(this,payCoupons,"我的优惠券")
            payCouponDialog.setOnPayCouponClickListenr(this)
            pay_submittransport_tv_freight.isEnabled = true
            pay_submittransport_tv_freight.hint = payCoupons.size.toString()+"张可用"
            pay_submittransport_tv_freight.hintTextColor = resources.getColor(R.color.color_FF6E6E)
        }else{
            pay_submittransport_tv_freight.isEnabled = false
            pay_submittransport_tv_freight.hint = "暂无可用"
            pay_submittransport_tv_freight.hintTextColor = resources.getColor(R.color.color_999)
        }
    }

    var mFreightCouponCode = ""

    /**
     * A negative result is clamped to 0 in both the field and the display: 30 − 20 − 15 = −5 shows
     * 0.00. The balance check reads the parameter, which shadows the field, so a negative value
     * never exceeds a non-negative balance. With a balance of 10, a payable of 30 sets isPay false
     * and the button offers recharge.
     */
    fun setPayableAmount(mPayableAmount:Double = 0.0){
        if (mPayableAmount <0){
            this.mPayableAmount = 0.0
            pay_submittraprot_tv_totalamount.text = Html.fromHtml("应付金额：<font color=#ff6e6e>${getString(R.string.rmb_X, 0.0)}</font>")
        }else{
            pay_submittraprot_tv_totalamount.text = Html.fromHtml("应付金额：<font color=#ff6e6e>${getString(R.string.rmb_X, mPayableAmount)}</font>")

        }
        if(mPayableAmount > mAccountAmount){
            isPay = false
            pay_submittraprot_btn.text = "去充值"
            pay_submittraprot_tv_balance_str.text = "账户余额不足，请充值"
            pay_submittraprot_tv_balance.setTextColor(resources.getColor(R.color.color_999_80))
        }else{
            isPay = true
            pay_submittraprot_btn.text = "确认支付"
            pay_submittraprot_tv_balance_str.text = "账户余额："
            pay_submittraprot_tv_balance.setTextColor(resources.getColor(R.color.color_4d_fff))
        }
    }

}
