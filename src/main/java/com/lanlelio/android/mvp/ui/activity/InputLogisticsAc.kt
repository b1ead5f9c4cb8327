/*
 * Lets the user pick a logistics company and enter a tracking number for an order, then submits
 * both. The order id comes from the ORDER_ID intent extra. The company is chosen through
 * showLogisticsList, and the choice returns as a LogisticsEvent on the EventBus, which sets the
 * company id, name and label. The confirm button checks that the label and the number field are
 * non-empty before fillLogistics fills the shared request and sends it. On success it opens
 * MyOrderDetailsAc for the same order and finishes. EventBus registration in initView is paired
 * with unregistration in onDestroy.
 */
package com.lanlelio.android.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.lanlelio.android.R
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.common.extensions.clearOtherAc
import com.lanlelio.android.common.extensions.showLogisticsList
import com.lanlelio.android.mvp.base.MvcActivity
import com.lanlelio.android.mvp.evnetbus.LogisticsEvent
import com.lanlelio.android.mvp.model.bean.requestbean.FillLogisticsRequest
import com.lanlelio.android.mvp.model.bean.responsebean.LogisticsResponse
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InputLogisticsAc :  MvcActivity() {
    /**
     * One request object is reused for every submit; fillLogistics overwrites its three fields
     * each time.
     */
    val fillLogisticsRequest = FillLogisticsRequest()
    var logisticsName = "" //物流公司名字
    var mOrderId = "" //订单Id
    var mLogisticsCompanyId = "" //物流公司Id
    companion object {
        const  val  START_LOGISTICS_REQUEST_CODE = 34


    }
    var logisticsInfos = ArrayList<LogisticsResponse.LogisticsCompanyInfo>()
    override fun initTitle() {
        super.initTitle()
        setTitleDefault("填写物流")
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Registration must be in place before the picker posts its event; otherwise the chosen
        // company never reaches this screen.
        EventBus.getDefault().register(this)
        val intent = intent
        // Falls back to an empty string when the extra is missing, and that empty id is then sent
        // as is.
        mOrderId  = intent?.getStringExtra("ORDER_ID") ?: ""
    }

    override fun addListener() {
        super.addListener()
        findViewById<TextView>(R.id.input_transfer_tv_logistics).setOnClickListener(this)
        findViewById<TextView>(R.id.input_transfer_btn).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id){
            R.id.input_transfer_tv_logistics ->{
                //选择物流
                startLogisticsAc()
            }

            R.id.input_transfer_btn ->{
                //确定
                val textView = findViewById<TextView>(R.id.input_transfer_tv_logistics)
                val logisticName  = textView.text
                // Validation reads the label text, which the event handler sets together with
                // mLogisticsCompanyId.
                if (logisticName.isEmpty()){
                    showToast("请选择物流公司")
                    return
                }
                val editText  = findViewById<EditText>(R.id.input_transfer_ed_logistics_number)
                val logisticsNumber = editText.text
                if (logisticsNumber.isEmpty()){
                    showToast("请输入物流单号")
                    return
                }
                //确定
                fillLogistics()
            }
        }
    }


    private fun startLogisticsAc() {
        showLogisticsList(0,logisticsName)
    }


    /**
     * MAIN mode makes the label update run on the UI thread, whichever thread posts the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateLogisticsNameEvent(logisticsEvent : LogisticsEvent){
        mLogisticsCompanyId = logisticsEvent.mLogisticsId
        logisticsName = logisticsEvent.mLogisticsName
        val textView = findViewById<TextView>(R.id.input_transfer_tv_logistics)
        textView.text = logisticsName
        // Only entries whose companyName equals the chosen name end up selected; every other entry
        // is cleared.
        logisticsInfos.forEach {
            if (it.companyName == logisticsName){
                it.isSelect = true
            }else {
                it.isSelect = false
            }
        }

    }


    fun fillLogistics(){
        fillLogisticsRequest.LogisticsCompanyId = mLogisticsCompanyId
        fillLogisticsRequest.OrderId = mOrderId
        val editText = findViewById<EditText>(R.id.input_transfer_ed_logistics_number)
        // The number is read as typed at submit time and is not trimmed.
        fillLogisticsRequest.PackageNumber = editText.text.toString()
        RetrofitManager.getService().fillLogistics(fillLogisticsRequest).compose(SchedulersCompat.commonTransformerA())
                .compose(getPrgressTransformer()).subscribe(object : RxSubscribe<Any>(){
                    override fun call(result: Any) {
                        // On success, the details screen is opened with the same order id that was
                        // submitted.
                        val intent =  Intent(this@InputLogisticsAc,MyOrderDetailsAc::class.java)
                        intent.putExtra("ORDER_ID",mOrderId)
                        forwardAndFinish(intent)
                        this@InputLogisticsAc.clearOtherAc()
                    }

                    override fun error(e: Throwable) {
                        // On failure the screen stays open so the user can retry; the next submit
                        // rewrites the request fields.
                        showToast(ExceptionHandle.handleExceptionMsg(e))
                    }

                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here matches the registration in initView, so events are no longer
        // delivered to a destroyed activity.
        EventBus.getDefault().unregister(this)
    }
    override fun getLayoutId(): Int {

        return R.layout.activity_input_logisticsinfo
    }

}
