/*
 * Drives a recharge screen: it loads payment channels, lets the user pick a preset amount or type
 * one, and asks the presenter for the payable total once both a channel and a positive amount
 * exist. It then starts either a WeChat payment or a PayPal web page. The selected channel, the
 * preset amount and the last quoted total live in fields shared by the click handlers, setBtn and
 * the presenter callbacks. setBtn is the hub: each change of channel, amount or keyboard
 * visibility runs it, and it asks for a new quote whenever the input is valid. Payment outcomes
 * arrive as EventBus events, so the registration in initView must be paired with the
 * unregistration in onDestroy.
 */
package com.lanlelio.android.mvp.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.lanlelio.android.R
import com.lanlelio.android.common.extensions.clearOtherAc
import com.lanlelio.android.mvp.base.MvpActivity
import com.lanlelio.android.mvp.contract.RechargeContract
import com.lanlelio.android.mvp.evnetbus.BaseEvent
import com.lanlelio.android.mvp.evnetbus.PayPalCallbackEvent
import com.lanlelio.android.mvp.evnetbus.UpdateMineDataEvent
import com.lanlelio.android.mvp.evnetbus.WxPayResultRechargeCallbackEvent
import com.lanlelio.android.mvp.model.bean.requestbean.GenerateOrderRequest
import com.lanlelio.android.mvp.model.bean.requestbean.RechargeConfigRequest
import com.lanlelio.android.mvp.model.bean.responsebean.CreateRechargeTradeInfoResponse
import com.lanlelio.android.mvp.model.bean.responsebean.RechargeConfigResponse
import com.lanlelio.android.mvp.model.bean.responsebean.TopUpChannelListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.WxSginResponse
import com.lanlelio.android.mvp.presenter.RechargePresenterImpl
import com.lanlelio.android.mvp.ui.adapter.RechargeAmountAdapter
import com.lanlelio.android.mvp.ui.adapter.RechargeMethodAdapter
import com.lanlelio.android.utils.BuriedPointUtil
import com.lanlelio.android.utils.PayUtils
import com.lanlelio.android.utils.RechargeWay
import com.lanlelio.android.utils.SpUtils
import com.lanlelio.android.utils.Tool
import com.lanlelio.android.view.SoftKeyBoardListener

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_recharge.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 充值页面
 */
class RechargeAc : MvpActivity<RechargePresenterImpl>(),RechargeContract.View {
    /**
     * payAmount and payAmountStr hold the last quote from setRechargeConfig. The top-up button
     * refuses to continue while either one is empty or not positive, which is why the clear icon
     * resets both.
     */
    var payAmount =0.0; //实付金额
    var mSerialNumber = "" // 订单号
    var payAmountStr = ""
    /**
     * Preset amount chosen from the grid, kept as text. getUpAmount falls back to it only when the
     * edit box is empty, and typing resets it to "0".
     */
    var topupAmount = "0"
    private val TAG = "RechargeAc"
    val topUpMethodAdapter=RechargeMethodAdapter() //充值方式
    val rechargeAmountAdapter = RechargeAmountAdapter()
    /**
     * Both setBtn and the top-up button check for the -99 sentinel. updateTopUpChannelListUi
     * replaces it with the first channel once the list loads.
     */
    var mRechargeChannelType = -99 //充值方式，-99 表示未选择
    var mRechargeChannelStr = ""
    var mRate = "" //手续费
    var mCurrencyCode = "" //支付币种
    var mTradeNo = "" //商户流水号

    /**
     * The presenter gets this activity as its view, so its results come back through the
     * overridden contract methods below.
     */
    override fun getP(): RechargePresenterImpl  = RechargePresenterImpl().apply { setView(this@RechargeAc) }

    override fun initTitle() {
        super.initTitle()
        setTitleRightTxt("充值","明细",object : View.OnClickListener{
            override fun onClick(v: View?) {
                forward(BillAc::class.java)
            }
        })
    }

    override fun getLayoutId(): Int = R.layout.activity_recharge
    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        topup_recyclerview.apply {
            adapter = topUpMethodAdapter.apply {
                setOnItemClickListener { adapter, view, position ->
                    mRechargeChannelType = topUpMethodAdapter.getItem(position)?.RechargeChannelType?: RechargeWay.RECHARGEWAY_WX.code
                    mRechargeChannelStr = topUpMethodAdapter.getItem(position)?.ChannelName?: RechargeWay.RECHARGEWAY_WX.str
                    mRate = topUpMethodAdapter.getItem(position)?.HandlingFeeDes?: ""
                    // setBtn runs only when the user taps an unchecked channel, so tapping the
                    // current one again does not request a new quote. The check reads the state
                    // from before setPosChecked.
                    if(topUpMethodAdapter.getItem(position)?.isCheck==false){
                        setBtn()
                    }
                    setPosChecked(position)
                }
            }
        }
        topUpMethodAdapter.setHeaderView(View.inflate(this,R.layout.head_topup_method,null))
        recharge_recyclerview.apply {
            layoutManager = GridLayoutManager(this@RechargeAc, 3)
            adapter = rechargeAmountAdapter.apply {
                setOnItemClickListener { adapter, view, position ->
                    val amount = rechargeAmountAdapter.getItem(position) ?: 0
                    setPosChecked(amount)
                    topupAmount = amount.toString()
                    // Clearing the typed text makes getUpAmount return the preset just stored. For
                    // empty text the watcher only hides the clear icon, so topupAmount survives.
                    topup_ed_topupamount.setText(null)
                    setBtn()
                }
            }
        }
        // The result arrives in updateTopUpChannelListUi, which pre-selects the first channel.
        presenter.loadTopUpChannelList()
    }

    override fun addListener() {
        super.addListener()
        topup_btn.setOnClickListener {//充值按钮
            when {
                // The amount check comes first. For example, with "50" typed but no quote received
                // yet, payAmount is 0 and the toast is shown.
                getUpAmount().toDouble()<=0||(payAmountStr.isNullOrEmpty() || payAmount <= 0) -> {
                    showToast("请选择或输入需充值的金额")
                    return@setOnClickListener
                }
                mRechargeChannelType== -99 -> {
                    showToast("请选择充值方式")
                    return@setOnClickListener
                }
                // The WeChat path continues in getWxPayCreateOrder. Any other channel type is
                // treated as PayPal and continues in createPaypalRechargeSuccess.
                mRechargeChannelType== RechargeWay.RECHARGEWAY_WX.code -> presenter.loadWxPayPreOrderId() //微信充值
                else -> presenter.createPaypalRecharge() //PayPal充值
            }
            // Tracking runs only after both checks pass, because the invalid cases return early.
            BuriedPointUtil.initiatePaymentOrRecharge(SpUtils.get("USER_NAME", "").toString(),payAmount)
        }
        setSoftKeyBoardListener()
        topup_ed_topupamount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val et_sth = topup_ed_topupamount.text.toString()
                if (et_sth.isNotEmpty()) {
                    iv_clear.visibility = View.VISIBLE
                    // Typed text overrides the preset: the preset is reset to "0" and the grid
                    // check is cleared, so getUpAmount uses the typed value.
                    topupAmount = "0"
                    rechargeAmountAdapter.setPosChecked(-1)
                    setBtn()
                } else {
                    iv_clear.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        iv_clear.setOnClickListener {
            topup_ed_topupamount.setText(null)
            iv_clear.visibility = View.GONE
            payAmountStr = ""
            payAmount = 0.0
            // The label stays on screen with an empty amount.
            topup_tv_totalamount.text = Html.fromHtml("实付金额：&nbsp;&nbsp;&nbsp;&nbsp;<font color=#FF6E6E>$payAmountStr</font>")
            tv_exchange_rate.visibility=  View.GONE
            tv_exchange_rate.text=  null
            setBtn()
        }
    }
    /**
     * 设置按钮状态
     */
    fun setBtn(){
        if (mRechargeChannelType== -99 // 未选择充值方式
            || (getUpAmount().toDoubleOrNull() ?: 0.0)<=0
            ){
            topup_btn.isEnabled = false
            topup_tv_totalamount.text = null
            topup_btn.setBackgroundResource(R.drawable.btn_e0_border_corners20)
        } else {
            topup_btn.isEnabled = true
            topup_btn.setBackgroundResource(R.drawable.btn_ff6e6e_border_corners20)
            // The quote comes back through setRechargeConfig and refreshes payAmount.
            presenter.getRechargeConfig() //获取充值配置
        }
    }

    /**
     * 获取生成订单参数
     */
    fun getGenerateOrderRequestParams(): GenerateOrderRequest {
        val amount = getUpAmount().toDouble()
        val infos = GenerateOrderRequest.CreateRechargeTradeInfos(Amount = amount)
        return GenerateOrderRequest(infos)
    }

    /**
     * 获取充值配置参数
     */
    fun getRechargeConfigRequestParams():RechargeConfigRequest{
        return RechargeConfigRequest().apply {
            // Money is sent as the raw string from getUpAmount, together with the current channel
            // type.
            Money=getUpAmount()
            RechargeChannel=mRechargeChannelType
        }
    }

    /**
     * 获取充值金额
     */
    fun getUpAmount():String{
        val et_sth = topup_ed_topupamount
        val text = et_sth.text.toString()
        // Typed text wins over the preset: with preset 100 and "30" typed, the result is "30".
        return if (text.isEmpty()){
            topupAmount
        }else{
            text
        }
    }

    /**
     * 更新实付金额UI
     */
    override fun setRechargeConfig(rechargeConfig: RechargeConfigResponse.ChannelConfig) {
        // The display string is the currency code followed by the R.string.rmb formatting of
        // RechargeMoney. The numeric value is kept separately for the PayPal URL and for tracking.
        payAmountStr = rechargeConfig.CurrencyCode+getString(R.string.rmb,rechargeConfig.RechargeMoney)
        payAmount = rechargeConfig.RechargeMoney
        topup_tv_totalamount.text = Html.fromHtml("实付金额：&nbsp;&nbsp;&nbsp;&nbsp;<font color=#FF6E6E>$payAmountStr</font>")
        // The exchange and fee line appears only when the selected channel has a handling-fee
        // description. The rate itself comes from the response.
        if(mRate.isEmpty()){
            tv_exchange_rate.visibility=  View.GONE
            tv_exchange_rate.text=  null
        }else{
            tv_exchange_rate.visibility=  View.VISIBLE
            tv_exchange_rate.text= "货币兑换：${rechargeConfig.Rate}${"   |    "}支付手续费：${mRate}"
        }
    }


    /**
     * 获取微信充值数据 调用微信支付
     */
    override fun getWxPayCreateOrder(wxPayCreateOrder: WxSginResponse.WxSginInfo) {
        // For WeChat, the serial number also serves as the trade number.
        mSerialNumber=wxPayCreateOrder.serialNumber?: ""
        mTradeNo=mSerialNumber
        SpUtils.put("WX_PAY_TYPE_IS_RECHARGE",true)
        PayUtils.WeChatPay(wxPayCreateOrder,this@RechargeAc)
    }


    override fun onResume() {
        super.onResume()
        // The balance is read from preferences on every resume, so it refreshes after the user
        // returns from other screens.
        topup_ed_balance.text = getString(R.string.rmb,SpUtils.get("ACCOUNT_BALANCE", "0").toString().toDouble())
    }

    /**
     * 获取充值方式列表成功
     */
    override fun updateTopUpChannelListUi(channelList: ArrayList<TopUpChannelListResponse.Channel>) {
        topUpMethodAdapter.setNewData(channelList)
        // The first channel is pre-selected so the button can enable without a tap. This requires
        // a non-empty list whose first channel type is not null.
        mRechargeChannelType = channelList[0]?.RechargeChannelType!!
        mRechargeChannelStr = channelList[0]?.ChannelName?: RechargeWay.RECHARGEWAY_WX.str
        mRate = channelList[0]?.HandlingFeeDes?: ""
        topUpMethodAdapter.setPosChecked(0)
        presenter.addRechargePriceData()
        // setBtn runs last so that it sees the channel chosen above.
        setBtn()
    }

    /**
     * 支付 成功/失败回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEventThread(event: BaseEvent) {
        // The WeChat result goes back to the presenter. The PayPal event's code goes straight to
        // wXPayBeatsResult.
        when(event){
            is WxPayResultRechargeCallbackEvent ->presenter.wxPayCallback()
            is PayPalCallbackEvent ->wXPayBeatsResult(event.code)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView, so this finished activity no longer receives
        // payment events.
        EventBus.getDefault().unregister(this)
    }
    /**
     * 充值结果回调 跳转结果页面
     */
    fun RechargeResultCallback(isSuccess: Boolean=false,cls: Class<*>) {
        // The mine-data refresh event is posted before navigating. forwardAndFinish then closes
        // this screen, and clearOtherAc runs afterwards.
        EventBus.getDefault().post(UpdateMineDataEvent())
        forwardAndFinish(cls)
        this@RechargeAc.clearOtherAc()
    }
    /**
     * 创建PayPal充值成功 打开支付页面
     */
    override fun createPaypalRechargeSuccess(result: CreateRechargeTradeInfoResponse) {
        // The PayPal invoice becomes the trade number and is passed, together with payAmount, into
        // the H5 payment URL.
        mTradeNo=result.CreateRechargeResult?.invoice?: ""
        startJsWebViewAc("PayPal", Tool.getPaypalH5Url("https://h5.shop.example/my/paypalSmartpay",payAmount, mTradeNo))
    }

    /**
     * 充值 成功/失败回调
     */
    fun wXPayBeatsResult(code: String){
        // "1" records the finished recharge and opens the success page. "7" opens the failure
        // page. Any other code is ignored, and the user stays here.
        when(code){
            "1"->{
                BuriedPointUtil.finishPaymentOrRecharge(SpUtils.get("USER_NAME", "").toString(),payAmount)
                RechargeResultCallback(true,TopUpResultSuccessAc::class.java)
            }
            "7"->RechargeResultCallback(false,TopUpResultFailureAc::class.java)
        }
    }
    private fun setSoftKeyBoardListener() {
        SoftKeyBoardListener(this).setListener(object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {}
            // When the keyboard hides, setBtn runs again, so the button state and the quote match
            // the final typed amount.
            override fun keyBoardHide(height: Int) {
                setBtn()
            }
        })
    }
}
