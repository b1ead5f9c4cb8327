/*
 * Lets the user pick a logistics company from a list read out of the bundled logistics.json asset,
 * and reports the choice over EventBus. getInstance sets mType and mLogisticsName. initView then
 * wires the adapter and the divider and calls getLogisticsData, which parses the asset and marks
 * the company named mLogisticsName when mType is SHOW_LOGISTICS_TYPE1. After a tap, the fragment
 * either closes the logistics dialog or finishes its activity, depending on mType.
 */
package com.lanlelio.android.mvp.ui.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanlelio.android.R
import com.lanlelio.android.common.extensions.closeLogisticsDialog
import com.lanlelio.android.mvp.base.MvcFragment
import com.lanlelio.android.mvp.evnetbus.LogisticsEvent
import com.lanlelio.android.mvp.model.bean.responsebean.LogisticsResponse
import com.lanlelio.android.mvp.ui.adapter.LogisticsListAdapter
import com.lanlelio.android.utils.GetJsonDataUtil
import com.lanlelio.android.view.SimpleDividerDecoration

import org.greenrobot.eventbus.EventBus

class LogisticsFragment : MvcFragment()  {
    val logisticsListAdapter: LogisticsListAdapter = LogisticsListAdapter()
    /**
     * 0 标记当前已选物流公司；1 点击后关闭物流弹窗，其余情况关闭页面
     * */
    var mType=SHOW_LOGISTICS_TYPE2
    /**
     * Compared for an exact match with each companyName, and only when mType is
     * SHOW_LOGISTICS_TYPE1.
     */
    var mLogisticsName: String=""

    override fun getLayoutId(): Int = R.layout.fragment_logistics

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        requireView().findViewById<RecyclerView>(R.id.logistics_recyclerview)
            .apply {
                logisticsListAdapter.apply {
                    // The event is posted before the row is marked and the screen closes. An empty
                    // string is sent for a missing item, id or name.
                    setOnItemClickListener { adapter, view, position ->
                        EventBus.getDefault().post(LogisticsEvent(getItem(position)?.id?:"",getItem(position)?.companyName?:""))
                        setPosSelect(position)
                        if (mType== SHOW_LOGISTICS_TYPE2){
                            closeLogisticsDialog()
                        }else{
                            activity?.finish()
                        }

                    }
                    openLoadAnimation()
                }
                adapter = logisticsListAdapter
            }

        requireView().findViewById<RecyclerView>(R.id.logistics_recyclerview).addItemDecoration(
            SimpleDividerDecoration(
                activity,
                R.color.color_darknight_v_line
            )
        )
        getLogisticsData()
    }

    fun getLogisticsData(){
        // An anonymous TypeToken subclass keeps the ArrayList element type, which Gson needs to
        // build LogisticsCompanyInfo objects rather than generic maps.
        val listType =object : TypeToken<ArrayList<LogisticsResponse.LogisticsCompanyInfo>>() {}.type
        val logisticsCompanyInfo = Gson().fromJson<ArrayList<LogisticsResponse.LogisticsCompanyInfo>>(
            GetJsonDataUtil.getJson(activity, "logistics.json"),listType)
        if (mType== SHOW_LOGISTICS_TYPE1){
            logisticsCompanyInfo.forEach {
                // Each entry's flag is overwritten, so only exact name matches end up selected.
                it.isSelect=it.companyName==mLogisticsName
            }
        }
        loadLogisticsList(logisticsCompanyInfo)
    }

    fun loadLogisticsList(logisticsCompanyInfos: ArrayList<LogisticsResponse.LogisticsCompanyInfo>) {
        logisticsListAdapter.setNewData(logisticsCompanyInfos)
    }


    companion object {
        const val SHOW_LOGISTICS_TYPE1=0
        const val SHOW_LOGISTICS_TYPE2=1
        /**
         * With the defaults, a tap closes the logistics dialog and no company is pre-marked.
         */
        @JvmStatic
        fun getInstance(type:Int=1,logisticsName:String="")=
            LogisticsFragment().apply {
                mType=type
                mLogisticsName=logisticsName
            }
    }
}
