/*
 * Shows a screen for submitting a transport request for the order ids passed in. A header shows
 * the delivery address and a notice, and a list shows the logistics solutions to choose from. The
 * chosen solution, its index and the remark go on to PaySubmitTranportAc. The presenter is created
 * in getP and initialised on every onResume, and its results come back through
 * updateDeliveryAddressList and updateSubmitTraportList. An address must be set through
 * setAddressInfo before loadSubmitTraportList is requested, and updateSubmitTraportList stores the
 * address and counts in SpUtils.
 */
package com.lanlelio.android.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator

import com.lanlelio.android.R
import com.lanlelio.android.common.extensions.addOtherAc
import com.lanlelio.android.mvp.base.MvpActivity
import com.lanlelio.android.mvp.contract.SubmitTraportContract
import com.lanlelio.android.mvp.model.bean.requestbean.SubmitTraportLogistiscsListRequest
import com.lanlelio.android.mvp.model.bean.responsebean.DeliveryAddressResponse.AddressInfo
import com.lanlelio.android.mvp.model.bean.responsebean.SubmitTraportLogistiscsListResponse
import com.lanlelio.android.mvp.presenter.SubmitTraportPresenterImpl
import com.lanlelio.android.mvp.ui.adapter.SubmitTraportAdapter
import com.lanlelio.android.rx.transformer.MultipleStatusViewTransformer
import com.lanlelio.android.utils.SpUtils

import io.reactivex.ObservableTransformer

import kotlinx.android.synthetic.main.activity_submittransport.*
import kotlinx.android.synthetic.main.item_submittransport_type_head.view.*

import org.jetbrains.anko.backgroundColor

class SubmitTraportAc : MvpActivity<SubmitTraportPresenterImpl>(), SubmitTraportContract.View {
    val submitTraportAdapter = SubmitTraportAdapter()
    lateinit var headView: View
    /**
     * Filled in initView from the "ORDERIDS" extra, or an empty list if the extra is missing; sent
     * with mAddressId by getSubmitTraportRequestParams.
     */
    var mOrderIds: ArrayList<String> = ArrayList()


    var mTransportProductCount = 0
    var mOrderProductCount = 0
    var mProductCount = 0
    var mShipAmounts: ArrayList<Double> = ArrayList()
    lateinit var tvUserInfo: TextView
    lateinit var tvAddress: TextView
    /**
     * Stays "" until a solution is picked in setCheckItem; forwarded as SOLUTION_ID.
     */
    var mSolutionId: String = ""
    /**
     * While empty, updateDeliveryAddressList takes the first address in the list; otherwise it
     * picks the address with this id.
     */
    var mAddressId: String = ""
    var mDeliverySolutionIndex: Int = 0
    lateinit var edReMark: EditText

    var mAddressInfo: AddressInfo? = null

    /**
     * Makes sure the "add an address first" toast and redirect happen only once, so coming back
     * from the address page without adding one does not open it again on the next onResume.
     */
    var mFirstLoad = true


    /**
     * Attaches this activity as the view before returning, so the presenter can call back into it.
     */
    override fun getP(): SubmitTraportPresenterImpl {
        val mPresenterImpl = SubmitTraportPresenterImpl()
        val submitTraportPresenter = mPresenterImpl
        submitTraportPresenter.setView(this)
        return mPresenterImpl
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_submittransport
    }

    /**
     * Ties the presenter's Rx streams to the loading, error and empty states of
     * submittransport_multipleStatusView.
     */
    override fun <VT : Any?> getMultipleStatusViewTransformer(): ObservableTransformer<VT, VT> {
        return MultipleStatusViewTransformer(multipleStatusView = submittransport_multipleStatusView)
    }


    override fun initTitle() {
        super.initTitle()
        setTitleDefaultBgWhite("提交运送")
    }

    /**
     * headView must be inflated and set before setRemindText and the findViewById lookups below,
     * because both need this lateinit field.
     */
    override fun initView(savedInstanceState: Bundle?) {
        mOrderIds = intent?.getStringArrayListExtra("ORDERIDS") ?: arrayListOf()
        addOtherAc()
        submittransport_mRecyclerView.adapter = submitTraportAdapter
        // Tapping a row and tapping its logistics child both go to setCheckItem, so both select
        // the same way.
        submitTraportAdapter.setOnItemClickListener { _, _, position ->
            setCheckItem(submitTraportAdapter, position)
        }
        submitTraportAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.item_submittraport_type_logistics_ll -> {
                    setCheckItem(submitTraportAdapter, position)
                }
            }
        }
        submitTraportAdapter.setmOnSpecialCheckedListener(object : SubmitTraportAdapter.OnSpecialCheckedListener {
            // Only pNum is used: the submit button is enabled and red when pNum > 0, and disabled
            // and grey otherwise. The total line shows pNum as the package count.
            override fun onChecked(isChecked: Boolean, pNum: Int, shipAmount: Double) {
                if (pNum > 0) {
                    submittraprot_btn.backgroundColor = resources.getColor(R.color.color_FF6E6E)
                } else {
                    submittraprot_btn.backgroundColor = resources.getColor(R.color.color_e0)
                }
                submittraprot_btn.isEnabled = pNum > 0


                submittraprot_tv_totalamount.text = Html.fromHtml("共<font color=#ff6e6e>${pNum}</font>个包裹")
            }

        })
        submittransport_mRecyclerView.itemAnimator = DefaultItemAnimator()
        headView = layoutInflater.inflate(R.layout.item_submittransport_type_head, null)
        submitTraportAdapter.setHeaderView(headView)
        setRemindText()
        // Tapping the address text or the add icon both open the address picker.
        headView.item_submittransport_type_head_tv_address.setOnClickListener { startDeliveryAddressPage() }
        headView.item_submittransport_type_head_iv_add.setOnClickListener {
            startDeliveryAddressPage()
        }
        tvUserInfo = headView.findViewById(R.id.item_submittransport_type_head_tv_userinfo) as TextView
        tvAddress = headView.findViewById(R.id.item_submittransport_type_head_tv_address) as TextView
        edReMark = headView.findViewById(R.id.item_submittransport_type_head_ed_remark) as EditText
    }

    /**
     * Uses request code 1, but onActivityResult accepts any code whose result is RESULT_OK.
     */
    private fun startDeliveryAddressPage() {
        val intent = Intent(this@SubmitTraportAc, DeliveryAddressAc::class.java)
        intent.putExtra("ADDRESS_BACK_TYPE", 1)
        startActivityForResult(intent, 1)
    }


    /**
     * Keeps a single selection by setting isChecked only on the item whose data index equals
     * position. For example, position 2 leaves only the third item checked. position counts data
     * items, not the header.
     */
    private fun setCheckItem(submitTraportAdapter: SubmitTraportAdapter, position: Int) {
        val list = submitTraportAdapter.data
        var i = 0
        for (reponse in list) {
            reponse.isChecked = i == position
            i++
        }
        // Falls back to "" when getItem returns null for this position.
        mSolutionId = submitTraportAdapter.getItem(position)?.mSolutionId ?: ""
        // Integer division groups positions by five, so positions 5 to 9 give index 1.
        mDeliverySolutionIndex = position / 5
        submitTraportAdapter.notifyAdapterDataSetChanged(submitTraportAdapter.getItem(position))
    }


    override fun addListener() {
        super.addListener()

        // Sends whatever solution, index and remark are current when the button is tapped; the
        // button can only be tapped after onChecked has enabled it.
        submittraprot_btn.setOnClickListener {
            forward(Intent(this, PaySubmitTranportAc::class.java)
                    .putExtra("SOLUTION_ID", mSolutionId)
                    .putExtra("DELIVERYSOLUTIONINDEX", mDeliverySolutionIndex)
                    .putExtra("MEMO", edReMark.text.toString()))
        }
    }

    override fun updateDeliveryAddressList(addressInfos: ArrayList<AddressInfo>?) {
        // With no addresses, the user and address text are hidden and the add icon is shown. The
        // method returns before setAddressInfo runs, so no solution list is requested.
        if (addressInfos == null || addressInfos.isEmpty()) {
            headView.item_submittransport_type_head_tv_userinfo.visibility = View.INVISIBLE
            headView.item_submittransport_type_head_tv_address.visibility = View.INVISIBLE
            headView.item_submittransport_type_head_iv_add.visibility = View.VISIBLE
            if (mFirstLoad) {
                showToast("请先添加收货地址")
                startDeliveryAddressPage()
                mFirstLoad = false
            }
            return
        }
        if (mAddressId.isEmpty()) {
            mAddressInfo = addressInfos[0]

        } else {
            // If ids repeat, the last match wins. If nothing matches, mAddressInfo keeps its
            // previous value.
            for (addressInfo in addressInfos) {
                if (mAddressId == addressInfo.addressId) {
                    mAddressInfo = addressInfo
                }
            }

        }
        setAddressInfo()
    }

    override fun updateSubmitTraportList(submitTraports: ArrayList<SubmitTraportLogistiscsListResponse>) {
        // Replaces the adapter data with the new list of solutions.
        submitTraportAdapter.setNewData(submitTraports)

        Log.e("mmmmmmmmmin", "${mShipAmounts.min()}")
        Log.e("mmmmmmmmmax", "${mShipAmounts.max()}")
        // Stores the current address id, country, region and product count in SpUtils. The product
        // count is written under three keys.
        SpUtils.put("AddressId", mAddressId)
        SpUtils.put("CountryId", "${mAddressInfo?.countryId}")
        SpUtils.put("CountryName", "${mAddressInfo?.countryName}")
        SpUtils.put("City", "${mAddressInfo?.provinceName}${mAddressInfo?.cityName}${mAddressInfo?.countyName}")
        SpUtils.put("ProductCount", "$mProductCount")
        SpUtils.put("OrderProductCount", "$mProductCount")
        SpUtils.put("TransportProductCount", "$mProductCount")
    }


    fun getSubmitTraportRequestParams(): SubmitTraportLogistiscsListRequest {
        return SubmitTraportLogistiscsListRequest(mAddressId, mOrderIds)
    }


    /**
     * Only stores the returned address and its id; the header is redrawn later, when
     * updateDeliveryAddressList runs and calls setAddressInfo.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) {
            return
        }
        mAddressInfo = data?.getParcelableExtra("ADDRESSINFO")
        mAddressId = "${mAddressInfo?.addressId}"
    }


    /**
     * Runs each time the screen comes back into view, so data is reloaded after returning from the
     * address picker or the payment screen.
     */
    override fun onResume() {
        super.onResume()
        presenter.init()
    }


    fun setRemindText() {
        headView.item_submittransport_type_head_tv_remind.text = Html.fromHtml("为了保障安全无损地将包裹运送到您手中，Shopco 可能" +
                "<font color=#FF6E6E>对包裹再次组合并加固</font>，期间部分商品可能出现外包装尺寸超出物流商标准，" +
                "<font color=#FF6E6E>需额外补款</font>，客服将通过" +
                "<font color=#FF6E6E>Shopco站内信</font>与您联系具体的补款操作，请随时留意您的客服收件箱，给您造成不便敬请谅解。")
    }


    /**
     * Does nothing without an address. Otherwise it shows the address views, hides the add icon,
     * records the id and then requests the solution list, so that list is always loaded for the
     * address shown.
     */
    fun setAddressInfo() {
        if (mAddressInfo == null)
            return
        headView.item_submittransport_type_head_tv_userinfo.visibility = View.VISIBLE
        headView.item_submittransport_type_head_tv_address.visibility = View.VISIBLE
        headView.item_submittransport_type_head_iv_add.visibility = View.GONE

        // The &nbsp; entities keep the spacing between name and phone, since Html.fromHtml would
        // merge plain spaces.
        tvUserInfo.text = Html.fromHtml("${mAddressInfo?.consignee}&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;${mAddressInfo?.telephone}")
        tvAddress.text = "${mAddressInfo?.address}，${mAddressInfo?.provinceName}${mAddressInfo?.cityName}${mAddressInfo?.countyName}，${mAddressInfo?.countryName}"
        mAddressId = "${mAddressInfo?.addressId}"
        presenter.loadSubmitTraportList()
    }
}
