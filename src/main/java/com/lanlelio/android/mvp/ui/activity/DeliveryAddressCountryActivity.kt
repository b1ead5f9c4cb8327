/*
 * Shows a selectable list of country area codes and returns the tapped entry to the screen that
 * opened it. initView reads the previously chosen country from the intent, then getCountryData
 * fetches the list. On success the list is sorted by countryCode and passed to setData, which
 * marks the entry whose name matches, builds CountryCodeAdapter and scrolls to that entry.
 * CountryCodeAdapter colours each row from the bean's isSelect flag.
 */
package com.lanlelio.android.mvp.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.MvcActivity
import com.lanlelio.android.mvp.model.bean.responsebean.AreaInfosMobileResponse
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import com.lanlelio.android.view.SimpleDividerDecoration

class DeliveryAddressCountryActivity : MvcActivity() {

    /**
     * Country passed in by the caller. Its name is compared with each fetched entry to choose the
     * highlighted row, and it stays null when the extra is absent.
     */
    var countryBean: AreaInfosMobileResponse.AreaInfosMobileBean? = null
    /**
     * Index of the matching entry in the sorted list, used for the initial scroll. It stays 0 when
     * nothing matches, so the list then opens at the top.
     */
    var pos = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_country_code
    }

    override fun initTitle() {
        super.initTitle()
        setTitleDefaultBgWhite("区号选择")
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The cast is to a nullable type, so a missing extra gives null instead of throwing.
        countryBean = intent?.getSerializableExtra("COUNTRY_BEAN") as AreaInfosMobileResponse.AreaInfosMobileBean?
        getCountryData()

    }


    private fun getCountryData() {
        RetrofitManager.getService().getAreaPhoneCode()
                .compose(SchedulersCompat.commonTransformerA())
                .subscribe(object : RxSubscribe<AreaInfosMobileResponse>() {
                    override fun call(result: AreaInfosMobileResponse) {
                        // A null or empty list leaves the RecyclerView without an adapter. Request
                        // failures only show a toast from error.
                        if (result.list != null && result.list.size > 0) {
                            if (result.list.size > 1) {
                                // The sort is in place, so row positions and pos both refer to the
                                // sorted order.
                                result.list.sortBy {
                                    it.countryCode
                                }
                            }
                            setData(result.list)
                        }
                    }

                    override fun error(e: Throwable) {
                        showToast(ExceptionHandle.handleExceptionMsg(e))
                    }

                })
    }

    private fun setData(countryCodeList: ArrayList<AreaInfosMobileResponse.AreaInfosMobileBean>) {

        var mRecyclerView = findViewById<RecyclerView>(R.id.country_code_recyclerview)
        val size = countryCodeList.size
        for (i in 0 until size) {
           val name=countryBean?.name?:""
            // If several entries share the name, all of them are marked selected, and pos ends at
            // the last one.
            if (name == countryCodeList[i].name) {
                pos = i
                countryCodeList[i].isSelect = true
            } else {
                countryCodeList[i].isSelect = false
            }
        }
        val mCountryCodeAdapter = CountryCodeAdapter(countryCodeList)

        // The result reuses the COUNTRY_BEAN key that initView reads, so the caller can pass the
        // returned bean back in on the next launch.
        mCountryCodeAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val bean = mCountryCodeAdapter.getItem(position)
            val intent = Intent()
            intent.putExtra("COUNTRY_BEAN", bean)
            setResult(Activity.RESULT_OK, intent)
            finish()
            mCountryCodeAdapter.setPosSelect(position)
        }
        mCountryCodeAdapter.openLoadAnimation()
        mRecyclerView.adapter = mCountryCodeAdapter
        // The scroll uses pos as set by the marking loop above.
        mRecyclerView?.let {
            it.scrollToPosition(pos)
            it.addItemDecoration(SimpleDividerDecoration(this, R.color.color_darknight_v_line))
        }
    }


    inner class CountryCodeAdapter(countryCodeList: ArrayList<AreaInfosMobileResponse.AreaInfosMobileBean>) : BaseQuickAdapter<AreaInfosMobileResponse.AreaInfosMobileBean, BaseViewHolder>(R.layout.item_countrycode, countryCodeList) {

        /**
         * Both branches set the colour of both texts because rows are recycled, and a reused row
         * would otherwise keep the previous row's colour.
         */
        override fun convert(holder: BaseViewHolder?, item: AreaInfosMobileResponse.AreaInfosMobileBean?) {
            if (holder != null && item != null) {
                holder?.setText(R.id.item_logistics_tv, item.name)
                holder?.setText(R.id.item_logistics_tv_code, "${item.countryCode}")
                if (item.isSelect) {
                    holder?.setTextColor(R.id.item_logistics_tv, mContext.getResources().getColor(R.color.color_FF6E6E))
                    holder?.setTextColor(R.id.item_logistics_tv_code, mContext.getResources().getColor(R.color.color_FF6E6E))
                } else {
                    holder?.setTextColor(R.id.item_logistics_tv, mContext.getResources().getColor(R.color.color_666_ccc))
                    holder?.setTextColor(R.id.item_logistics_tv_code, mContext.getResources().getColor(R.color.color_666_ccc))
                }
            }

        }

        /**
         * Marks only index p as selected, clears every other entry, then redraws all rows.
         */
        fun setPosSelect(p:Int){
            data.forEachIndexed { index, areaInfosMobileBean ->
                areaInfosMobileBean.isSelect = p==index
            }
            notifyDataSetChanged()
        }
    }

}
