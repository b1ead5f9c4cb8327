/*
 * Shows how one ship send type is priced. getInstance packs the type into the argument bundle
 * under "data", and initView reads it back to fill three label/value rows. A calcType of "1" shows
 * first-weight and additional-weight prices in the second and third rows. Any other value shows
 * one fixed price and hides the third row.
 */
package com.lanlelio.android.mvp.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.MvcFragment
import com.lanlelio.android.mvp.model.bean.responsebean.ShipTypeListResponse

class CalculationFragment : MvcFragment() {
    companion object {
        /**
         * The "data" key must match the one initView reads back.
         */
        fun getInstance(mData:ShipTypeListResponse.ShipSendType): CalculationFragment {
            val fragment = CalculationFragment()
            val bundle = Bundle()
            bundle.putSerializable("data", mData)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_calculation

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        // The non-null cast throws if the fragment was built without getInstance, since the
        // arguments or the "data" entry would then be missing.
        var mData: ShipTypeListResponse.ShipSendType=arguments?.getSerializable("data") as ShipTypeListResponse.ShipSendType
        getView()!!.findViewById<TextView>(R.id.tv_content_a).text="计费类型"
        if (mData.calcType=="1"){
            getView()!!.findViewById<TextView>(R.id.tv_content_a_data).text="首续重计费"
            getView()!!.findViewById<TextView>(R.id.tv_content_b).text="首重价格"
            // Example: firstAmount 10 and firstWeightText "1kg" give "￥10/1kg".
            getView()!!.findViewById<TextView>(R.id.tv_content_b_data).text="￥"+mData.firstAmount+"/"+mData.firstWeightText
            // Both branches set the third row's visibility, so its state never depends on the
            // layout default.
            getView()!!.findViewById<TextView>(R.id.tv_content_c).visibility = View.VISIBLE
            getView()!!.findViewById<TextView>(R.id.tv_content_c_data).visibility = View.VISIBLE
            getView()!!.findViewById<TextView>(R.id.tv_content_c).text="续重价格"
            getView()!!.findViewById<TextView>(R.id.tv_content_c_data).text="￥"+mData.additionalAmount+"/"+mData.additionalWeightText
        } else {
            getView()!!.findViewById<TextView>(R.id.tv_content_a_data).text="国定价格"
            getView()!!.findViewById<TextView>(R.id.tv_content_b).text="固定价格"
            // Only the amount is shown here, with no weight unit.
            getView()!!.findViewById<TextView>(R.id.tv_content_b_data).text="￥"+mData.fixedAmount
            getView()!!.findViewById<TextView>(R.id.tv_content_c).visibility = View.GONE
            getView()!!.findViewById<TextView>(R.id.tv_content_c_data).visibility = View.GONE
        }
    }

}
