/*
 * Lets the user pick a country or region for a phone number and returns the picked entry to the
 * caller under the "COUNTRY_BEAN" key, the same key the caller's current choice arrives under.
 * initView reads that incoming bean first, then requests the area code list. A successful
 * non-empty reply goes to setData. setData flags the entry whose name matches, attaches the
 * adapter and scrolls to it. A tap puts that item in the result and closes the screen.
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
import com.lanlelio.android.mvp.model.bean.responsebean.CountryCodeBean
import com.lanlelio.android.mvp.model.bean.responsebean.MobileAreaInfosResponse
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import com.lanlelio.android.view.SimpleDividerDecoration

/**
 * @Package: com.lanlelio.android.mvp.ui.activity
 * @Description: 选择国家
 */
class CountryCodeAc : MvcActivity() {

    /**
     * The caller's current country, read once in initView. Only its CountryName is used, to find
     * the matching list entry.
     */
    var countryBean: CountryCodeBean? = null
    /**
     * Index of the matched entry, used only to scroll the list. It stays 0 when nothing matches,
     * so the list opens at the top.
     */
    var pos = 0

    override fun initTitle() {
        super.initTitle()
        setTitleDefaultBgWhite("选择国家和地区")
    }

    override fun initView(savedInstanceState: Bundle?) {
        // This must be read before getCountryData runs, since setData compares against it when the
        // reply arrives.
        countryBean = intent?.getParcelableExtra("COUNTRY_BEAN")
        getCountryData()
    }

    // 获取国家数据
    private fun getCountryData() {
        RetrofitManager.getService()
            .getPhoneAreaCode()
            .compose(SchedulersCompat.commonTransformerA())
            .subscribe(object : RxSubscribe<MobileAreaInfosResponse>() {
                override fun call(result: MobileAreaInfosResponse) {
                    result?.let {
                        // If the list is null or empty, setData is not called, so no adapter is
                        // attached and the screen stays blank without a message.
                        if (it.mobileAreaInfos != null && it.mobileAreaInfos.size > 0) {
                            setData(it.mobileAreaInfos)
                        }
                    }
                }

                // On a network or parse failure only a toast is shown; there is no retry.
                override fun error(e: Throwable) {
                    showToast(ExceptionHandle.handleExceptionMsg(e))
                }
            })
    }

    private fun setData(countryCodeList: ArrayList<CountryCodeBean>) {
        var countryCodeRecyclerView = findViewById<RecyclerView>(R.id.country_code_recyclerview)
        var size = countryCodeList.size
        for (i in 0 until size) {
            // Entries are matched by name only. If several entries share the name, all of them are
            // flagged and pos ends on the last one.
            if ((countryBean?.CountryName?:"") == countryCodeList.get(i).CountryName) {//选中
                pos = i
                countryCodeList.get(i).isSelect = true
            } else {
                countryCodeList.get(i).isSelect = false
            }
        }
        var adapter = CountryCodeAdapter(countryCodeList)
        adapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { baseAdapter, view, i ->
                val intent = Intent()
                // The tapped bean goes back under the same key it came in with, so the caller can
                // pass it straight back next time to preselect it.
                intent.putExtra("COUNTRY_BEAN", adapter.getItem(i))
                setResult(Activity.RESULT_OK, intent)
                finish()
                adapter.setPosSelect(i)
            }
        adapter.openLoadAnimation()
        countryCodeRecyclerView.adapter = adapter
        // For example, if the match is at index 5, the list opens scrolled so that row 5 is
        // visible.
        countryCodeRecyclerView.scrollToPosition(pos)
        countryCodeRecyclerView.addItemDecoration(SimpleDividerDecoration(this, R.color.color_darknight_v_line))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_country_code
    }


    /**
     * Renders each row's name and code, coloured by the item's isSelect flag, which setData or
     * setPosSelect must set beforehand.
     */
    inner class CountryCodeAdapter(data: ArrayList<CountryCodeBean>)
        : BaseQuickAdapter<CountryCodeBean, BaseViewHolder>(R.layout.item_countrycode, data) {
        override fun convert(helper: BaseViewHolder?, item: CountryCodeBean?) {
            helper?.apply {
                item?.apply {
                    setText(R.id.item_logistics_tv, CountryName)
                    setText(R.id.item_logistics_tv_code, WithPrefixPhoneCode)
                    if (isSelect) {
                        setTextColor(R.id.item_logistics_tv, mContext.resources.getColor(R.color.color_FF6E6E))
                        setTextColor(R.id.item_logistics_tv_code, mContext.resources.getColor(R.color.color_FF6E6E))
                    } else {
                        setTextColor(R.id.item_logistics_tv, mContext.resources.getColor(R.color.color_666_ccc))
                        setTextColor(R.id.item_logistics_tv_code, mContext.resources.getColor(R.color.color_666_ccc))
                    }
                }
            }
        }

        /**
         * Clears every flag and sets only index p, then redraws. An out-of-range p leaves nothing
         * selected.
         */
        fun setPosSelect(p: Int) {
            data.forEachIndexed { i, item ->
                item.isSelect = p == i
            }
            this.notifyDataSetChanged()
        }
    }






}
