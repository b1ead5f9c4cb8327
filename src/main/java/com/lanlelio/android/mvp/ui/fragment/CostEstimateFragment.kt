/*
 * Collects a shipping-cost estimate form (destination, goods price, weight, optional
 * length/width/height and commodity categories) and forwards the values to CostEstimateResultAc.
 * Text watchers multiply the three dimensions into the volume field and re-check whether the
 * calculate button may be enabled. Picker activities return the destination and categories through
 * onActivityResult, using request codes 200 and 100. selectList and selectIDs are refilled
 * together from those results, and mType, read from the fragment arguments, decides whether the
 * price is shown and required.
 */
package com.lanlelio.android.mvp.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.MvcFragment
import com.lanlelio.android.mvp.model.bean.responsebean.CommodityTypeResponse
import com.lanlelio.android.mvp.ui.activity.CommodityTypeActivity
import com.lanlelio.android.mvp.ui.activity.CostEstimateResultAc
import com.lanlelio.android.mvp.ui.activity.NewChooseCountryActivity
import com.lanlelio.android.mvp.ui.adapter.SelectCommodityTypeAdapter
import com.lanlelio.android.utils.EditTextInputFilter
import kotlinx.android.synthetic.main.fragment_cost_estimate.*

/**
 *@description: 预估运费页fragment
 */
class CostEstimateFragment : MvcFragment() {

    // Stays "-1" until a destination comes back from the picker; after that it is the picker's
    // COUNTRYID, or "" if that extra is absent.
    var mCountryId: String = "-1"  //区域Id
    var mType: Int = 1 // 为 1 时显示商品总价
    // Filled in submitData with exactly three entries: length, width and height, or three empty
    // strings when the volume panel is closed.
    var tijiData: ArrayList<String> = arrayListOf()
    var selectList: ArrayList<CommodityTypeResponse.CommodityTypesInfo.ChildsInfo> =
        arrayListOf() //选择的商品分类
    // Holds the ids of selectList in the same order, with 0 for an item whose id is null; it is
    // only sent to the result screen.
    var selectIDs: ArrayList<Int> = arrayListOf() //选择的商品分类ids
    // Toggled by the volume switch; while true, the calculate button also needs a non-empty volume
    // (see isTiji).
    var isOpenTiji = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_cost_estimate
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {

        // Requires arguments holding "type", as getInstance sets; if there are no arguments at
        // all, the !! throws.
        var type = arguments?.getInt("type", 1)!!
        upData(type)

        // The horizontal list shows the chosen categories, and its click handlers either reopen
        // the category picker or drop one category.
        rv_type_data.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        rv_type_data.adapter = selectCommodityTypeAdapter
        selectCommodityTypeAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.rl_item -> {
                    var intent = Intent(activity, CommodityTypeActivity::class.java)
                    // Passes the current selection so the picker can start from it; the result
                    // arrives under request code 100.
                    intent.putExtra("EXTRA_INFO", selectList)
                    this.startActivityForResult(intent, 100)
                }
                R.id.item_iv_delete -> {
                    val item = adapter.getItem(position) as CommodityTypeResponse.CommodityTypesInfo.ChildsInfo
                    // Removes the item from both lists so selectIDs keeps matching selectList
                    // before the adapter is refreshed.
                    selectList.remove(item)
                    selectIDs.remove(item.id)
                    upTypeData()
                }
            }
        }
    }

    /**
     *@description: 设置UI
     */
    fun upData(type: Int) {
        mType = type
        // The synthetic view can be null if this is called before the layout exists; initView
        // calls it again once the view is present, so mType is not lost.
        if (ll_product_total_amount != null) {
            ll_product_total_amount.visibility = if (mType == 1) View.VISIBLE else View.GONE
        }
    }

    val selectCommodityTypeAdapter = SelectCommodityTypeAdapter()

    private fun upTypeData() {
        // The hint is cleared while any category is shown, so the placeholder does not appear
        // behind the chips.
        selectCommodityTypeAdapter.replaceData(selectList)
        if (selectList.size > 0) {
            tv_type_data.hint = ""
        } else {
            tv_type_data.hint = "请选择商品类型"
        }
    }

    override fun addListener() {
        super.addListener()
        //计算
        cost_estimate_btn.setOnClickListener(this)
        //选择寄往国家
        tv_address_data.setOnClickListener(this)
        //体积
        tv_open_tiji.setOnClickListener(this)
        //选择商品类型
        ll_type_data.setOnClickListener(this)

        // One watcher re-runs setBtn on every edit of the required fields, including et_tiji, so a
        // volume computed by setVolume also updates the button.
        val edTextWatcherImpl = EdTextWatcherImpl()
        et_price_data.addTextChangedListener(edTextWatcherImpl)
        // The address field is only set in code (onActivityResult), but setting its text still
        // fires this watcher.
        tv_address_data.addTextChangedListener(edTextWatcherImpl)
        tv_weight.addTextChangedListener(edTextWatcherImpl)
        et_tiji.addTextChangedListener(edTextWatcherImpl)

        //体积变化
        val edTextWatcher = EdTextWatcher()
        // These watchers only recompute the volume, and setVolume's write to et_tiji then triggers
        // setBtn through the other watcher.
        et_chang.addTextChangedListener(edTextWatcher)
        et_kuan.addTextChangedListener(edTextWatcher)
        et_gao.addTextChangedListener(edTextWatcher)


        //商品单价输入两位小数
        et_price_data.filters = arrayOf<InputFilter>(EditTextInputFilter(2))
        tv_weight.filters = arrayOf<InputFilter>(EditTextInputFilter(0))
        et_chang.filters = arrayOf<InputFilter>(EditTextInputFilter(0))
        et_kuan.filters = arrayOf<InputFilter>(EditTextInputFilter(0))
        et_gao.filters = arrayOf<InputFilter>(EditTextInputFilter(0))

    }

    //设置体积
    fun setVolume() {
        // An empty dimension counts as 0, so the volume is shown only once all three are non-zero:
        // 10, 20 and 30 give 6000, while 10, 20 and blank give 0 and clear et_tiji.
        var L: String = et_chang.text.toString()
        var W: String = et_kuan.text.toString()
        var H: String = et_gao.text.toString()
        if (L.isEmpty()) L = "0"
        if (W.isEmpty()) W = "0"
        if (H.isEmpty()) H = "0"

        val long = L.toLong() * W.toLong() * H.toLong()
        et_tiji.text = if (long > 0) long.toString() else ""
    }

    //改变计算按钮
    inner class EdTextWatcherImpl : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            setBtn()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    //改变体积
    inner class EdTextWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            setVolume()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // The super call runs before this switch.
        when (v?.id) {
            R.id.ll_type_data -> {
                var intent = Intent(activity, CommodityTypeActivity::class.java)
                intent.putExtra("EXTRA_INFO", selectList)
                this.startActivityForResult(intent, 100)
            }
            R.id.tv_address_data -> {  //选择区域
                startActivityForResult(
                    Intent(activity, NewChooseCountryActivity::class.java)
                        .putExtra("type", -1),
                    200
                )
            }
            R.id.tv_open_tiji -> {  //体积
                // The panel's visibility and icon follow the flag, and setBtn runs because opening
                // the panel adds the volume requirement.
                isOpenTiji = !isOpenTiji
                if (isOpenTiji) {
                    ll_open_tiji.visibility = View.VISIBLE
                    tv_open_tiji.setImageResource(R.mipmap.control_open)
                } else {
                    ll_open_tiji.visibility = View.GONE
                    tv_open_tiji.setImageResource(R.mipmap.control_close)
                }
                setBtn()
            }
            R.id.cost_estimate_btn -> {  //点击预估
                // These checks add rules that setBtn cannot express: the price (when mType is 1)
                // and the weight must be greater than 0, not just filled in.
                if (tv_address_data.text.isEmpty()) {
                    showToast("请选择国家/地区")
                    return
                }
                if (mType == 1) {
                    if (et_price_data.text.isNotEmpty() && et_price_data.text.toString()
                            .toDouble() <= 0
                    ) {
                        showToast("商品价格必须大于0")
                        return
                    }
                }
                if (tv_weight.text.isNotEmpty() && tv_weight.text.toString().toDouble() <= 0) {
                    showToast("包裹重量必须大于0")
                    return
                }
                submitData()
            }
        }
    }

    /**
     *@description: 提交数据
     */
    private fun submitData() {
        // Cleared first so repeated submits do not pile up entries.
        tijiData.clear()
        if (isOpenTiji) {
            tijiData.add(et_chang.text.toString())
            tijiData.add(et_kuan.text.toString())
            tijiData.add(et_gao.text.toString())
        } else {
            for (i in 1..3) {
                tijiData.add("")
            }
        }

        var intent = Intent(activity, CostEstimateResultAc::class.java)
        // Price is sent for every type except 2, matching setBtn, which requires the price field
        // for every type but 2.
        if (mType != 2) {
            intent.putExtra("COST_ESTIMATE_PRICE", et_price_data.text.toString().toDouble())
        }
        // Weight is passed as the raw string, and the price as a Double.
        intent.putExtra("COST_ESTIMATE_WEIGHT", tv_weight.text.toString())
        intent.putExtra("COST_ESTIMATE_TYPE", mType)
        intent.putExtra("COST_ESTIMATE_SHIPCOUNTRY_ID", mCountryId)
        intent.putExtra("COST_ESTIMATE_TIJI", tijiData)
        intent.putExtra("COST_ESTIMATE_SHIPCOUNTRY_NAME", tv_address_data.text.toString())
        intent.putExtra("COST_ESTIMATE_COMMODITYTYPE", selectIDs)
        forward(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed pickers leave the current state unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 200) {
                // Two different extras are read: COUNTRYID becomes the id sent with the estimate,
                // and COUNTRY_ID becomes the text shown in the address field.
                mCountryId = data?.getStringExtra("COUNTRYID") ?: ""
                tv_address_data.text = data?.getStringExtra("COUNTRY_ID") ?: ""
            } else if (requestCode == 100) {
                // Both lists are rebuilt from the picker's full selection instead of merged, so
                // the picker's result replaces the old choice.
                selectList.clear()
                selectIDs.clear()
                selectList.addAll(data?.getSerializableExtra("EXTRA_INFO") as ArrayList<CommodityTypeResponse.CommodityTypesInfo.ChildsInfo>)
                for (info in selectList) {
                    selectIDs.add(info.id ?: 0)
                }
                upTypeData()
            }
        }
    }

    //    开启关闭控制按钮（仅供预计运费的按钮状态选择）
    private fun setBtnStyle(isOpen: Boolean) {
        // Disabling the button is what blocks submission while required fields are missing, and
        // the background only reflects that state.
        cost_estimate_btn.isEnabled = isOpen
        if (isOpen) {
            cost_estimate_btn.background =
                resources.getDrawable(R.drawable.btn_ff6e6e_border_corners20)
        } else {
            cost_estimate_btn.background =
                resources.getDrawable(R.drawable.btn_ccc_border_corners20)
        }
    }

    //    计算按钮控制
    fun setBtn() {
        var isBtnOpen = false
        // Type 2 has no price row, so only destination, weight and volume are required; every
        // other type also needs a price.
        if (mType == 2) {
            isBtnOpen = tv_address_data.text.isNotEmpty()
                    && tv_weight.text.isNotEmpty()
                    && isTiji()
        } else {
            isBtnOpen = et_price_data.text.isNotEmpty()
                    && tv_weight.text.isNotEmpty()
                    && tv_address_data.text.isNotEmpty()
                    && isTiji()
        }
        setBtnStyle(isBtnOpen)
    }

    // 体积合法性控制
    fun isTiji(): Boolean {
        // When the volume panel is closed, the volume never blocks the button; when it is open,
        // et_tiji is non-empty only if all three dimensions are non-zero.
        return if (isOpenTiji) {
            if (et_tiji.text.isNullOrEmpty())
                false
            else
                true
        } else {
            true
        }
    }

    companion object {
        /**
         * Use this factory to create the fragment: initView reads "type" from the arguments it
         * sets.
         */
        fun getInstance(type: Int): CostEstimateFragment {
            val fragment = CostEstimateFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

}
