/*
 * Shows tracking details for one shipment. initView reads the id from the "deliveryId" intent
 * extra into mOrderId, then requestData fetches the tracking record for it through the Retrofit
 * service, and the multiple-status view shows loading, empty and retry states. A successful result
 * is stored in mLnternationalLogistics, and setLogisticsTrackingData fills the labels, the status
 * icon and the process list from it. The two copy buttons read this shared state, so the
 * package-number copy reflects whatever record was loaded last, and the retry listener simply
 * reruns requestData.
 */
package com.lanlelio.android.mvp.ui.activity

import android.os.Bundle
import android.text.Html
import android.view.View

import androidx.annotation.DrawableRes

import com.hazz.kotlinmvp.glide.GlideApp
import com.lanlelio.android.R
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.MvcActivity
import com.lanlelio.android.mvp.model.bean.responsebean.LogisticsTrackingResponse
import com.lanlelio.android.mvp.ui.adapter.LogisticsTrackingAdapter
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import com.lanlelio.android.rx.transformer.MultipleStatusViewTransformer
import com.lanlelio.android.utils.HtmlUtils

import io.reactivex.ObservableTransformer

import kotlinx.android.synthetic.main.activity_logistics_tracking.*

/**
 * 国际物流跟踪
 */
class LogisticsTrackingAc: MvcActivity() {
    override fun initTitle() {
        super.initTitle()
        // The right title action opens customer service only for a logged-in user; otherwise it
        // sends the user to LoginActivity.
        setTitleRightTxt("物流跟踪", "联系客服", View.OnClickListener {
            if (isLogin()) {
                intentService("", "在线客服", "")
            } else {
                forward(LoginActivity::class.java)
            }
        })
    }

    // Holds the id from the "deliveryId" extra, or an empty string when the extra is missing;
    // every request and the displayed order number use it.
    var mOrderId = ""

    override fun initView(savedInstanceState: Bundle?) {
        mOrderId = (intent?.getStringExtra("deliveryId")?:"")
        logistics_tracking_tv_trackingnumber_copy.setOnClickListener {
            showToast("已复制")
            // HTML tags are stripped before copying, and the toast is shown before the copy runs.
            copyToClipboard(HtmlUtils.delHTMLTag(mOrderId).toString())
        }
        logistics_tracking_tv_logistics_packageno_copy.setOnClickListener {
            showToast("已复制")
            // Reads the package code from the last stored record, so the copied value follows
            // whatever requestData most recently stored.
            copyToClipboard(HtmlUtils.delHTMLTag(mLnternationalLogistics?.packageCode).toString())
        }
        // Called last so that mOrderId and both copy listeners are set before any result can
        // arrive.
        requestData()
    }

    override fun addListener() {
        super.addListener()
        // Retry reruns the same request with the current mOrderId.
        logistics_tracking_multipleStatusView.setOnRetryClickListener{ requestData() }
    }

    fun setImgIcon(@DrawableRes drawable: Int) {
        // Glide loads the drawable into the status image, and with(this) ties the load to this
        // activity's lifecycle.
        GlideApp.with(this)
                .load(drawable)
                .into(logistics_tracking_iv_logisticsstatus)
    }

    /**
     * 请求数据
     */
    fun requestData() {
        // The request passes through commonTransformerA and then through the transformer from
        // getMultipleStatusViewTransformer, which links this stream to the status view.
        RetrofitManager.getService()
                .getLnternationalLogistics(mOrderId)
                .compose(SchedulersCompat.commonTransformerA())
                .compose(getMultipleStatusViewTransformer())
                .subscribe(object : RxSubscribe<LogisticsTrackingResponse>() {
                    override fun call(result: LogisticsTrackingResponse) {
                        mLnternationalLogistics = result
                        // A null result shows the empty state instead of filling the views.
                        if (mLnternationalLogistics == null) {
                            logistics_tracking_multipleStatusView.showEmpty()
                        } else {
                            setLogisticsTrackingData()
                        }
                    }

                    override fun error(e: Throwable) {
                        // A failure whose message mentions ClassCastException counts as no data
                        // and shows the empty state; any other error only shows a toast with the
                        // text from ExceptionHandle.
                        if (e.message?.contains("ClassCastException") == true) {
                            logistics_tracking_multipleStatusView.showEmpty()
                        } else {
                            showToast(ExceptionHandle.handleExceptionMsg(e))
                        }
                    }
                })
    }

    // Last successfully loaded record, null until the first response; setLogisticsTrackingData and
    // the package-number copy button read it.
    var mLnternationalLogistics : LogisticsTrackingResponse? = null
    /**
     * 设置基本数据
     */
    fun setLogisticsTrackingData () {
        // Copied into a local so the block below works on one snapshot of the mutable field.
        val dataBean = mLnternationalLogistics
        dataBean?.let {
            logistics_tracking_tv_logistics_packageno.text = "包裹号：${dataBean.packageCode}"
            logistics_tracking_tv_logisticsname.text = "物流公司：${dataBean.logisticName}"
            logistics_tracking_tv_trackingnumber.text = "订单号：$mOrderId"
            logistics_tracking_tv_logisticsstatus.text = dataBean.currentStatusDescription
            // Maps status codes 0 through 7 to icons. Any other value, such as 8, matches no
            // branch, so setImgIcon is not called and the image stays as it was.
            when (dataBean.currentStatus) {
                0 -> {
                    setImgIcon(R.drawable.icon_ship0)
                }
                1 -> {
                    setImgIcon(R.drawable.icon_receipt1)
                }
                2 -> {
                    setImgIcon(R.drawable.icon_difficult2)
                }
                3 -> {
                    setImgIcon(R.drawable.icon_sign_goods3)
                }
                4 -> {
                    setImgIcon(R.drawable.icon_return4)
                }
                5 -> {
                    setImgIcon(R.drawable.icon_delivery5)
                }
                6 -> {
                    setImgIcon(R.drawable.icon_back6)
                }
                7 -> {
                    setImgIcon(R.drawable.icon_forward7)
                }
            }

            // Html.fromHtml turns the <u> markup into underlined text on both copy labels.
            logistics_tracking_tv_trackingnumber_copy.text = Html.fromHtml("<u>复制</u>")
            logistics_tracking_tv_logistics_packageno_copy.text = Html.fromHtml("<u>复制</u>")

            // A new adapter is built on each successful load and replaces the list's previous
            // contents.
            val trackingAdapter = LogisticsTrackingAdapter(dataBean.logisticsProcesses)
            logistics_tracking_recyclerview.adapter = trackingAdapter
        }
    }

    override fun <VT : Any?> getMultipleStatusViewTransformer(): ObservableTransformer<VT, VT> {
        // The status view is looked up by id each time this is called.
        return MultipleStatusViewTransformer(findViewById(R.id.logistics_tracking_multipleStatusView))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_logistics_tracking
    }
}
