/*
 * Collects a transfer request made up of a product link, a quantity, a remark and an optional
 * logistics company with its package number, and checks these fields on submit before calling the
 * presenter's submitTransfer. The presenter is given no arguments, so
 * getTransportSubmitRequestParams builds the request from whatever the fields hold at that moment.
 * Recommended products are loaded once in initView and again on pull-to-refresh, and
 * updateRecommendListUi shows them in a two-column staggered grid. The logistics choice comes back
 * as a LogisticsEvent over EventBus, which stays registered from initView until onDestroy. After a
 * successful submit the form is reset.
 */
package com.lanlelio.android.mvp.ui.activity

import android.os.Bundle
import android.text.Html
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.lanlelio.android.R
import com.lanlelio.android.common.extensions.addOtherAc
import com.lanlelio.android.common.extensions.filterStrUrl
import com.lanlelio.android.common.extensions.showLogisticsList
import com.lanlelio.android.mvp.base.MvpActivity
import com.lanlelio.android.mvp.contract.TransferContract
import com.lanlelio.android.mvp.evnetbus.LogisticsEvent
import com.lanlelio.android.mvp.model.bean.requestbean.TransportsSubmitRequest
import com.lanlelio.android.mvp.model.bean.responsebean.LogisticsResponse
import com.lanlelio.android.mvp.model.bean.responsebean.ProductListResponse
import com.lanlelio.android.mvp.presenter.TransferPresenterImpl
import com.lanlelio.android.mvp.ui.adapter.BuyProductCategoryListAdapter
import com.lanlelio.android.rx.transformer.EmptyTransformer
import com.lanlelio.android.rx.transformer.SmartRefreshTransformer
import com.lanlelio.android.utils.BarTextColorUtils
import com.lanlelio.android.utils.BuriedPointUtil
import com.lanlelio.android.utils.SpUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import io.reactivex.ObservableTransformer

import kotlinx.android.synthetic.main.activity_transfer.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 转运申请
 */
class TransferAc : MvpActivity<TransferPresenterImpl>() ,TransferContract.View{

    /**
     * Created in the init block, so it already exists when initView attaches it and sets its click
     * listener.
     */
    val mProductAdapter:BuyProductCategoryListAdapter
    //物流公司ID，可选
    var mLogisticsCompanyId: String? = null
    /**
     * updateLogisticsNameEvent keeps the isSelect flags in this list matching logisticsName.
     */
    var logisticsInfos:ArrayList<LogisticsResponse.LogisticsCompanyInfo> = ArrayList()
    /**
     * Set in initView to half the display width, for example 540 on a 1080-pixel-wide screen.
     */
    var img_w_h = 0
    /**
     * Passed to showLogisticsList when the chooser opens, and reset to empty by clearData.
     */
    var  logisticsName :String=""
    override fun getLayoutId() = R.layout.activity_transfer
    /**
     * Binds this activity as the view before it hands the presenter back.
     */
    override fun getP(): TransferPresenterImpl {
        val pre = TransferPresenterImpl()
        pre.setView(this)
        return pre
    }

    /**
     * Used for refresh-triggered loads so that the transfer_smartrefresh indicator follows the
     * request. The first load uses EmptyTransformer instead.
     */
    override fun <VT : Any?> getSmartRefreshTransformer(): ObservableTransformer<VT, VT> {
        return SmartRefreshTransformer(transfer_smartrefresh)
    }
    init {
        mProductAdapter = BuyProductCategoryListAdapter()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Registered here and unregistered in onDestroy, so LogisticsEvent is received only while
        // this screen exists.
        EventBus.getDefault().register(this)
        this@TransferAc.addOtherAc()
        val wm = this.window.windowManager
        img_w_h = wm.defaultDisplay.width/2

        // The red asterisk marks the fields as required. Only the link and the remark are checked
        // on submit, and the quantity always holds a value.
        transfer_tv_product_url_str!!.text =Html.fromHtml(  "<font color=#ff0000>*</font>商品链接")
        transfer_tv_product_num_str!!.text = Html.fromHtml( "<font color=#ff0000>*</font>商品数量")
        transfer_tv_product_remark_str!!.text = Html.fromHtml( "<font color=#ff0000>*</font>商品备注")

        recommend_recyclerview.layoutManager = StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL)
        recommend_recyclerview.adapter = mProductAdapter
        mProductAdapter.setOnItemClickListener { _, _, position ->
            val productUrl = mProductAdapter.getItem(position)?.productUrl ?: ""
            startProductDetails(productUrl)
        }

        recommend_recyclerview.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Asks the staggered layout to recompute span placement on every scroll state
                // change, so gaps left by items of uneven height can be refilled.
                super.onScrollStateChanged(recyclerView, newState)
                (recommend_recyclerview.layoutManager as StaggeredGridLayoutManager).invalidateSpanAssignments();
            }
        })
        // Keeps the RecyclerView out of nested scrolling with any scrolling parent.
        recommend_recyclerview.isNestedScrollingEnabled = false


        presenter!!.getRecommend(EmptyTransformer())
    }

    /**
     * 添加监听
     */
    override fun addListener() {
        super.addListener()
        // Every button here routes to this activity's onClick, which dispatches on the view id.
        transfer_btn_submit!!.setOnClickListener(this)
        transfer_tv_logistics!!.setOnClickListener(this)
        transfer_iv_add!!.setOnClickListener(this)
        transfer_iv_subtract!!.setOnClickListener(this)
        transfer_tv_help!!.setOnClickListener(this)
        transfer_iv_back.setOnClickListener(this)

        //设置刷新
        transfer_smartrefresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter!!.getRecommend(getSmartRefreshTransformer())
            }
        })
    }

    /**
     * 点击事件分发处理
     *
     * @param view
     */
    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            //提交转运申请
            R.id.transfer_btn_submit -> {
                // The checks run in order, and the first one that fails shows its toast and stops
                // the submit.
                if (transfer_ed_product_url!!.text.toString().isEmpty()) {
                    showToast("请填写商品链接")
                    return
                }
                if (transfer_ed_product_remark!!.text.toString().isEmpty()) {
                    showToast("请填写商品备注")
                    return
                }
                // The package number and the company must be given together or left out together.
                // A number without a company fails here, and a company without a number fails at
                // the next check.
                if (transfer_ed_product_logistics_number!!.text.isNotEmpty() && mLogisticsCompanyId == null) {
                    showToast("请选择物流物流公司")
                    return
                }
                if (mLogisticsCompanyId != null && transfer_ed_product_logistics_number!!.text.isEmpty()) {
                    showToast("请选择物流单号")
                    return
                }
                presenter!!.submitTransfer()
            }
            //商品数量减一
            R.id.transfer_iv_subtract -> if (transfer_tv_num!!.text.toString().toInt() <= 1) {
                // The quantity never drops below 1. A value of 3 becomes 2, while 1 or less
                // becomes 1.
                transfer_tv_num!!.text = "1"
            } else {
                transfer_tv_num!!.text = (transfer_tv_num!!.text.toString().toInt() - 1).toString()
            }
            //商品数量加一
            R.id.transfer_iv_add -> transfer_tv_num!!.text = (transfer_tv_num!!.text.toString().toInt() + 1).toString()
            //选择中转物流
            R.id.transfer_tv_logistics ->
                if (isLogin()) {
                    // Choosing logistics requires a login. Otherwise the user sees a toast and is
                    // sent to login.
                    startLogisticsAc()
                } else {
                    showToast("请先登录")
                    startLogin()
                }
            //跳转帮助说明页
            R.id.transfer_tv_help -> startJsWebViewAc("新手指导","https://h5.shop.example/helps/guide")
            R.id.transfer_iv_back -> finish()
        }
    }

    /**
     * 跳转至物流选择
     */
    private fun startLogisticsAc() {
       showLogisticsList(0,logisticsName,"物流公司")
    }

    /**
     * 更新推荐列表UI
     *
     * @param categorys
     */
    fun updateRecommendListUi(categorys: List<ProductListResponse.ProductInfo>) {
        // An empty result hides the header and the list but leaves the adapter's old data in
        // place.
        if (categorys.isNotEmpty()) {
            tv_recommend!!.visibility = View.VISIBLE
            recommend_recyclerview!!.visibility = View.VISIBLE
            mProductAdapter.setNewData(categorys)
        } else {
            tv_recommend!!.visibility = View.GONE
            recommend_recyclerview!!.visibility = View.GONE
        }
    }

    /**
     * 提交成功,清空数据
     */
    override fun submitTransferSuccess() {
        // Records the submit against the user name read from SpUtils.
        BuriedPointUtil.submitOrder(SpUtils["USER_NAME", ""].toString())
        // The success page is opened first and the form is cleared afterwards.
        forward(TransferCommitAc::class.java)
        clearData()
    }


    /**
     * 清除数据
     */
    fun clearData() {
        // Restores the starting state: quantity "1" and no logistics id, so the next request sends
        // company "0".
        transfer_ed_product_url!!.setText(null)
        transfer_tv_num!!.text = "1"
        transfer_ed_product_remark!!.setText(null)
        transfer_tv_logistics!!.text = null
        mLogisticsCompanyId = null
        logisticsName = ""
        transfer_ed_product_logistics_number!!.setText(null)
    }

    override fun getTransportSubmitRequestParams(): TransportsSubmitRequest {
        val request = TransportsSubmitRequest()
        // The link passes through filterStrUrl before it goes into the request.
        request.ProductLinkUrl = transfer_ed_product_url!!.text.toString().filterStrUrl()
        // toInt is safe here because this activity only ever writes digit strings to
        // transfer_tv_num.
        request.Quantity = transfer_tv_num!!.text.toString().toInt()
        request.Memo = transfer_ed_product_remark!!.text.toString()
        // Without a company the request carries LogisticsCompanyId "0" and an empty PackageNumber,
        // even if a number was typed. Submit validation normally blocks that case.
        if (null != mLogisticsCompanyId) {
            request.LogisticsCompanyId = mLogisticsCompanyId
            request.PackageNumber = transfer_ed_product_logistics_number!!.text.toString()
        } else {
            request.LogisticsCompanyId = "0"
            request.PackageNumber = ""
        }
        return request
    }

    /**
     * Delivered on the main thread because the handler writes to transfer_tv_logistics.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateLogisticsNameEvent(event: LogisticsEvent) {
        mLogisticsCompanyId = event.mLogisticsId
        logisticsName=event.mLogisticsName
        transfer_tv_logistics!!.text = logisticsName
        //同步物流公司的选中状态
        for (info in logisticsInfos) {
            // Matching is by company name, so every entry whose name equals logisticsName is
            // flagged and all others are cleared.
            info.isSelect = info.companyName == logisticsName
        }
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on each resume so the status bar styling holds after returning from other
        // screens.
        BarTextColorUtils.transparentStatusBar(this)
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {

       const  val START_LOGISTICS_REQUEST_CODE = 1
    }
}
