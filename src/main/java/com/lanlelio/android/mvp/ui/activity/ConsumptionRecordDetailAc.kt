/*
 * Shows the details of one consumption record passed in by the caller. initView reads the record
 * from the intent, and getDataInfo asks the server for its detail by ID. The reply fills the
 * remark, balance and time views, and its record type picks the arguments for setData, which fills
 * the amount, the number row and the coupon row. The copy button in addListener reads back
 * whatever setData put in the number view, so it has nothing to copy until the detail has loaded.
 */
package com.lanlelio.android.mvp.ui.activity

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lanlelio.android.R
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.MvcActivity
import com.lanlelio.android.mvp.model.bean.responsebean.BillListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.RecordDetailResponse
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat

/**
 *交易详情
 */
class ConsumptionRecordDetailAc : MvcActivity() {
    override fun initTitle() {
        super.initTitle()
        setTitleDefault("消费详情")
    }

    override fun initView(savedInstanceState: Bundle?) {
        // If the intent has no "MSGBEAN" extra, no request is made and the screen keeps its layout
        // defaults.
        var msgBean: BillListResponse.Record? = intent?.getParcelableExtra("MSGBEAN")
        msgBean?.let {
            getDataInfo(it)
        }
    }

    /**
     * 根据记录类型获取不同类型数据
     */
    private fun getDataInfo(msgBean: BillListResponse.Record) {
        RetrofitManager.getService()
            .getUserConsumptionrecordDetail(msgBean.ID)
            .compose(SchedulersCompat.commonTransformerA())
            .subscribe(object : RxSubscribe<RecordDetailResponse>() {
                override fun call(t: RecordDetailResponse) {
                    // A reply with a null Detail changes no view.
                    t.Detail?.also {
                        // Remark is parsed as HTML, so its markup is rendered rather than shown as
                        // text.
                        findViewById<TextView>(R.id.tv_consumption_pattern).text = Html.fromHtml(it.Remark)
                        findViewById<TextView>(R.id.tv_account_balance).text = it.NewBalance.toString()
                        findViewById<TextView>(R.id.tv_transaction_time).text = it.DateCreated
                        // Only types 1 and 2 call setData; for any other type the amount, number
                        // and coupon views keep their layout defaults.
                        when (it.RecordType) {
                            // Type 1 shows a transaction number and a "+"-prefixed amount, and
                            // passes no coupon, so the coupon row is hidden.
                            1 -> setData("交易号：", it.TransNo, "+" + getString(R.string.rmb, it.Amount), null)
                            2 -> setData("商品ID：", it.ProductId, getString(R.string.rmb, it.Amount), it.CouponMoney)
                        }
                    }
                }

                override fun error(e: Throwable) {
                    showToast(ExceptionHandle.handleExceptionMsg(e))
                }
            })
    }

    /**
     * transNo is written to the number view even when it is empty.
     */
    private fun setData(numberType:String,transNo: String?, amount: String, cuponMoney: String?) {
        findViewById<TextView>(R.id.consumptionrecorddetail_tv_amount).text = amount
        // An empty or null number hides the whole transaction row, so the copy button inside it
        // cannot be reached.
        if (transNo.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.ll_transaction).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_transaction_number_type).text = numberType
        findViewById<TextView>(R.id.tv_transaction_number).text = transNo
        // A non-null coupon value shows the row with that text; null hides it, which clears any
        // earlier visible state.
        cuponMoney?.let {
            findViewById<LinearLayout>(R.id.ll_coupon).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_coupon).text = it
        } ?: run {
            findViewById<LinearLayout>(R.id.ll_coupon).visibility = View.GONE
        }
    }

    override fun addListener() {
        super.addListener()
        findViewById<TextView>(R.id.tv_copy).setOnClickListener {
            // Nothing is copied while the number view is empty, for example before the detail has
            // loaded.
            if (findViewById<TextView>(R.id.tv_transaction_number).text.isNullOrEmpty()) {
                return@setOnClickListener
            }
            copyToClipboard(findViewById<TextView>(R.id.tv_transaction_number).text.toString())
            showToast("已复制")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_consumptionrcorddetail
    }
}
