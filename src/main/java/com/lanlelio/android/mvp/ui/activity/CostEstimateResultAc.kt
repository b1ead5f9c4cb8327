/*
 * Shows shipping cost estimate results in three tabs, each backed by a fragment that receives the
 * same request but with a different sort key. initView reads the estimate inputs from the intent,
 * fills the dimension and weight fields, and creates one fragment per title. Switching tabs or
 * pressing update calls setPageSelect, which rebuilds the request from the shared fields and
 * passes it, with that tab's reset flag, to the matching fragment. mOrderBys is shared state that
 * getCostEstimateListRequestParams copies into the request, so it must be set before each build.
 */
package com.lanlelio.android.mvp.ui.activity

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.viewpager.widget.ViewPager

import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.BaseFragmentAdapter
import com.lanlelio.android.mvp.base.MvcActivity
import com.lanlelio.android.mvp.model.bean.requestbean.ShipTypeListRequest
import com.lanlelio.android.mvp.ui.fragment.CostEstimateResultFragement
import com.lanlelio.android.utils.EditTextInputFilter

import kotlinx.android.synthetic.main.activity_cost_estimate_result.*

class CostEstimateResultAc : MvcActivity() {
    var mPrice = 0.0
    var mShipCountryId = ""
    var mShipCountryName = ""
    var mType = 1
    var mWeight = "1"
    val mTitles = ArrayList<String>()
    val mFragmentList = ArrayList<CostEstimateResultFragement>()


    var tijiData = arrayListOf<String>()
    var selectIDs = arrayListOf<Int>()
    // Sort key copied into every request; it is reassigned just before each
    // getCostEstimateListRequestParams call so each tab gets its own key.
    var mOrderBys = "ca"
    var onPageSelectedIndex = 0


    override fun getLayoutId(): Int {
        return R.layout.activity_cost_estimate_result
    }

    override fun initTitle() {
        super.initTitle()
        setTitleDefault("估算结果")
    }

    override fun initView(savedInstanceState: Bundle?) {
        mPrice = intent?.getDoubleExtra("COST_ESTIMATE_PRICE", 0.0) ?: 0.0
        mShipCountryId = intent.getStringExtra("COST_ESTIMATE_SHIPCOUNTRY_ID") ?: ""
        mShipCountryName = intent.getStringExtra("COST_ESTIMATE_SHIPCOUNTRY_NAME") ?: ""
        mType = intent.getIntExtra("COST_ESTIMATE_TYPE", 1)
        mWeight = intent.getStringExtra("COST_ESTIMATE_WEIGHT").toString()
        // Indexes 0, 1 and 2 are read later as length, width and height, so this list needs at
        // least three entries or the indexing below throws.
        tijiData.addAll(intent.getSerializableExtra("COST_ESTIMATE_TIJI") as ArrayList<String>)
        selectIDs.addAll(intent.getSerializableExtra("COST_ESTIMATE_COMMODITYTYPE") as ArrayList<Int>)
        findViewById<TextView>(R.id.tv_address).text = "收货地区：$mShipCountryName"

        findViewById<EditText>(R.id.et_chang).setText(tijiData[0])
        findViewById<EditText>(R.id.et_chang).setSelection(tijiData[0].length)
        findViewById<EditText>(R.id.et_kuan).setText(tijiData[1])
        findViewById<EditText>(R.id.et_gao).setText(tijiData[2])
        findViewById<EditText>(R.id.et_weight).setText(mWeight)

        mTitles.add("默认排序")
        mTitles.add("价格优先")
        mTitles.add("时间最短")
        mFragmentList.clear()
        // mOrderBys is set before each getInstance call, so fragments 0, 1 and 2 are seeded with
        // "ca", "pa" and "sa" in that order; after the loop mOrderBys is left at "sa".
        for ((index, item) in mTitles.withIndex()) {
            if (index == 0) {
                mOrderBys = "ca"
            } else if (index == 1) {
                mOrderBys = "pa"
            } else {
                mOrderBys = "sa"
            }
            mFragmentList.add(CostEstimateResultFragement.getInstance(getCostEstimateListRequestParams()))
        }
        val adapter = BaseFragmentAdapter(supportFragmentManager, mFragmentList, mTitles)
        viewPager.adapter = adapter
        result_tablayout.setupWithViewPager(viewPager)

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                onPageSelectedIndex = position
                // The position is stored so a later update press refreshes the tab the user is on.
                setPageSelect(onPageSelectedIndex)
            }
        })
    }

    // A new request is built from the current field values on every call, with CityId fixed at 0
    // and the three dimensions parsed by getTijiData.
    fun getCostEstimateListRequestParams(): ShipTypeListRequest {
        val request = ShipTypeListRequest()
        request.ProductsAmount = mPrice
        request.PackageWeight = mWeight
        request.IsShopping = mType
        request.CountryId = mShipCountryId
        request.CityId = 0

        request.Length = getTijiData(tijiData[0])
        request.Width = getTijiData(tijiData[1])
        request.Height = getTijiData(tijiData[2])
        request.CategoryIds = selectIDs
        request.OrderBys = mOrderBys

        return request
    }

    // 空字符串按0处理
    fun getTijiData(data: String): Long {
        // Non-empty text must parse as a whole number, for example "12" gives 12; text such as
        // "1.5" makes toLong throw.
        return if (data.isEmpty()) {
            0
        } else {
            data.toLong()
        }

    }


    override fun addListener() {
        super.addListener()
        et_weight.filters = arrayOf<InputFilter>(
                EditTextInputFilter(0)) //设置过滤器
        et_chang.filters = arrayOf<InputFilter>(
                EditTextInputFilter(0)) //设置过滤器
        et_kuan.filters = arrayOf<InputFilter>(
                EditTextInputFilter(0)) //设置过滤器
        et_gao.filters = arrayOf<InputFilter>(
                EditTextInputFilter(0)) //设置过滤器
        cost_estimate_result_tv_update.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Weight is checked first: empty text or a value of 0 or less stops the update
                // with a message.
                mWeight = et_weight.text.toString()
                if (mWeight.isEmpty()) {
                    Toast.makeText(this@CostEstimateResultAc, "请输入包裹重量", Toast.LENGTH_SHORT).show()
                    return
                }
                if (mWeight.toDouble() <= 0) {
                    Toast.makeText(this@CostEstimateResultAc, "包裹重量必须大于0", Toast.LENGTH_SHORT).show()
                    return
                }
                // This passes when all three fields are empty or when their product is above 0.
                // For example 10, 0 and 5 gives a product of 0 with non-empty fields, so it is
                // rejected; three empty fields pass and are sent as 0.
                if (!isEmpty() && !isNotEmpty()) {
                    Toast.makeText(this@CostEstimateResultAc, "输入的长宽高不能为空并且要大于0", Toast.LENGTH_SHORT).show()
                    return
                }
                // All three flags are set so each tab gets true the first time it is refreshed
                // after this update.
                caReset = true
                paReset = true
                saReset = true
                // The edited texts are written back so every later request, from any tab, uses the
                // new dimensions.
                tijiData[0] = et_chang.text.toString()
                tijiData[1] = et_kuan.text.toString()
                tijiData[2] = et_gao.text.toString()

                // Only the visible tab is refreshed now; the other tabs pick up the changes when
                // they are next selected.
                setPageSelect(onPageSelectedIndex)
            }
        })
    }

    private fun setPageSelect(position: Int) {
        when (position) {
            0 -> {
                mOrderBys = "ca"
                // The flag is cleared after use, so later swipes back to this tab pass false until
                // the next update press.
                mFragmentList[0].upData(caReset, getCostEstimateListRequestParams())
                caReset = false
            }
            1 -> {
                mOrderBys = "pa"
                mFragmentList[1].upData(paReset, getCostEstimateListRequestParams())
                paReset = false
            }
            2 -> {
                mOrderBys = "sa"
                mFragmentList[2].upData(saReset, getCostEstimateListRequestParams())
                saReset = false
            }
        }
    }

    // One reset flag per tab, matching pages 0, 1 and 2.
    var caReset = false
    var paReset = false
    var saReset = false
    fun isEmpty(): Boolean {
        if (et_chang.text.isNullOrEmpty() && et_kuan.text.isNullOrEmpty() && et_gao.text.isNullOrEmpty()) {
            return true
        }
        return false
    }

    fun isNotEmpty(): Boolean {
        val data1 = getTijiData(et_chang.text.toString())
        val data2 = getTijiData(et_kuan.text.toString())
        val data3 = getTijiData(et_gao.text.toString())
        // The product is 0 if any side is 0 or empty, for example 10 × 20 × 30 = 6000 passes but
        // 10 × 0 × 30 does not.
        if (data1 * data2 * data3 > 0) {
            return true
        }
        return false
    }

}
