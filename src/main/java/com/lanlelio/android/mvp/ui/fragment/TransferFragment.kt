/*
 * Collects a transfer order form (product link, quantity, remark, and an optional logistics
 * company with package number), checks it on submit and hands it to the presenter. getP binds the
 * presenter to this fragment, and the presenter reads the form back through
 * getTransportSubmitRequestParams. The company is picked on a separate list screen and comes back
 * as a LogisticsEvent over EventBus, which is registered in initView and unregistered in
 * onDestroy. On success the fragment records an event, opens TransferCommitAc and resets the form.
 */
package com.lanlelio.android.mvp.ui.fragment

import android.os.Bundle
import android.text.Html
import android.view.View
import com.lanlelio.android.R
import com.lanlelio.android.common.extensions.filterStrUrl
import com.lanlelio.android.common.extensions.showLogisticsList
import com.lanlelio.android.mvp.base.MvpFragment
import com.lanlelio.android.mvp.contract.TransferContract
import com.lanlelio.android.mvp.evnetbus.LogisticsEvent
import com.lanlelio.android.mvp.model.bean.requestbean.TransportsSubmitRequest
import com.lanlelio.android.mvp.model.bean.responsebean.LogisticsResponse
import com.lanlelio.android.mvp.presenter.TransferFragmentPresenterImpl
import com.lanlelio.android.mvp.ui.activity.TransferCommitAc
import com.lanlelio.android.utils.BuriedPointUtil
import com.lanlelio.android.utils.SpUtils
import io.reactivex.ObservableTransformer
import kotlinx.android.synthetic.main.activity_transfer.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TransferFragment : MvpFragment<TransferFragmentPresenterImpl>(), TransferContract.View {
    /**
     * Binds this fragment as the presenter's view so callbacks such as submitTransferSuccess
     * arrive here.
     */
    override fun getP(): TransferFragmentPresenterImpl {
            val presenter = TransferFragmentPresenterImpl()
            presenter.setView(this)
            return presenter
        }

    override fun <VT> getProgressTransformer(): ObservableTransformer<VT, VT> {
        return super.getProgressTransformer()

    }

    /**
     * A quarter of the display width, set in initView, or 0 when there is no activity or window.
     */
    var img_w_h: Int = 0
    /**
     * Each entry's isSelect is recomputed when a logistics event arrives.
     */
    var logisticsInfos: ArrayList<LogisticsResponse.LogisticsCompanyInfo> = arrayListOf()
    /**
     * Null means no company is chosen, and both submit checks and request building branch on it.
     */
    var mLogisticsCompanyId: String? = null
    var logisticsName = ""// 物流公司名字

    override fun getLayoutId(): Int = R.layout.activity_transfer

    companion object {
        fun getInstance() = TransferFragment()

    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        // Example: a 1080-pixel-wide display gives 270.
        img_w_h = activity?.window?.windowManager?.defaultDisplay?.width?.div(4)
                ?: 0
        // Paired with the unregister in onDestroy so events stop once the fragment is gone.
        EventBus.getDefault().register(this)
        // The red asterisk marks required fields.
        transfer_tv_product_url_str.text = Html.fromHtml("<font color=#ff0000>*</font>商品链接")
        transfer_tv_product_num_str.text = Html.fromHtml("<font color=#ff0000>*</font>商品数量")
        transfer_tv_product_remark_str.text = Html.fromHtml("<font color=#ff0000>*</font>商品备注")
        transfer_iv_back.visibility=View.GONE

    }

    override fun addListener() {
        super.addListener()
        transfer_btn_submit.setOnClickListener(this)
        transfer_tv_logistics.setOnClickListener(this)
        transfer_iv_add.setOnClickListener(this)
        transfer_iv_subtract.setOnClickListener(this)
        transfer_tv_help.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.transfer_tv_help -> {
                startJsWebViewAc(this, "新手指导", "https://h5.shop.example/helps/guide") // 新手指导

            }
            R.id.transfer_tv_logistics -> {
                if (isLogin(this)) {
                    startLogisticsAc()
                } else {
                    showToast("请先登录")
                    startLogin(this)

                }


            }
            R.id.transfer_iv_add -> {
                // Reads the counter as an integer; clearData and the minus button keep it at 1 or
                // above.
                transfer_tv_num.text = ((transfer_tv_num.text.toString().toInt()) + 1).toString()
            }

            R.id.transfer_iv_subtract -> {
                // Clamps at 1, so minus on "1" leaves "1" and on "3" gives "2".
                if (Integer.parseInt(transfer_tv_num.text.toString()) <= 1) {
                    transfer_tv_num.text = "1"

                } else {
                    transfer_tv_num.text = ((transfer_tv_num.text.toString().toInt()) - 1).toString()
                }

            }
            R.id.transfer_btn_submit -> {

                // Checks run in order, and the first failure shows a toast and returns, so the
                // presenter is called only when all pass.
                if (transfer_ed_product_url.text.toString().isEmpty()) {
                    showToast("请填写商品链接")
                    return
                }

                if (transfer_ed_product_remark.text.toString().isEmpty()) {
                    showToast("请填写商品备注")
                    return
                }
                // Company and package number go together: either one without the other is
                // rejected, and leaving both empty is allowed.
                if (transfer_ed_product_logistics_number.text.isNotEmpty()) {
                    if (mLogisticsCompanyId == null) {
                        showToast("请选择物流物流公司")
                        return
                    }
                }

                if (mLogisticsCompanyId != null) {
                    if (transfer_ed_product_logistics_number.text.isEmpty()) {
                        showToast("请选择物流单号")
                        return
                    }
                }

                presenter.submitTransfer()
            }
        }

    }


    private fun startLogisticsAc() {
        // Does nothing when detached; the current name is passed to the list screen.
        activity?.let {
            it.showLogisticsList(0, logisticsName, "物流公司")
        }

    }

    override fun submitTransferSuccess() {
        // Uses an empty string when no user name is stored.
        BuriedPointUtil.submitOrder(SpUtils.get("USER_NAME", "").toString()) // 中转订单
        forward(TransferCommitAc::class.java)
        // Runs after forward so the form is blank when the user comes back.
        clearData()
    }

    /**
     * Restores the state of a fresh form: empty fields, quantity "1", no company.
     */
    fun clearData() {
        transfer_ed_product_url.setText(null)
        transfer_tv_num.text = "1"
        transfer_ed_product_remark.setText(null)
        transfer_tv_logistics.text = null
        mLogisticsCompanyId = null
        logisticsName = ""
        transfer_ed_product_logistics_number.setText(null)
    }

    override fun getTransportSubmitRequestParams(): TransportsSubmitRequest {
        val params = TransportsSubmitRequest()
        // The link is passed through filterStrUrl before sending.
        params.ProductLinkUrl = transfer_ed_product_url.text.toString().filterStrUrl()
        params.Quantity = transfer_tv_num.text.toString().toInt()
        params.Memo = transfer_ed_product_remark.text.toString()
        // Copied to a local so the null check smart-casts.
        val companyId = mLogisticsCompanyId
        if (companyId != null) {
            params.LogisticsCompanyId = companyId
            params.PackageNumber = transfer_ed_product_logistics_number.text.toString()
        } else {
            // With no company chosen, sends "0" and an empty package number.
            params.LogisticsCompanyId = "0"
            params.PackageNumber = ""
        }
        return params
    }


    /**
     * Delivered on the main thread because it updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateLogisticsNameEvent(event: LogisticsEvent) {
        mLogisticsCompanyId = event.mLogisticsId
        logisticsName = event.mLogisticsName
        transfer_tv_logistics.text = logisticsName

        logisticsInfos.forEach {
            // Matches by company name, not id, so only entries whose companyName equals the
            // event's name are marked.
            it.isSelect = it.companyName == logisticsName
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


}
