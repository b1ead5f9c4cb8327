/*
 * Shows the user's 番币 balance and two tabbed detail lists. initView prints the balance cached in
 * SpUtils, builds one MyPanbiListRequest per tab and passes them to updatemypanbiList. That method
 * makes a MyPanbiListFragment for each request and links the tab strip to the ViewPager.
 */
package com.lanlelio.android.mvp.ui.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.BaseFragmentAdapter
import com.lanlelio.android.mvp.base.MvcActivity
import com.lanlelio.android.mvp.model.bean.requestbean.MyPanbiListRequest
import com.lanlelio.android.mvp.ui.fragment.MyPanbiListFragment
import com.lanlelio.android.rx.transformer.MultipleStatusViewTransformer
import com.lanlelio.android.utils.SpUtils
import io.reactivex.ObservableTransformer
import kotlinx.android.synthetic.main.activity_my_panbi.*

/**
 * 我的番币明细
 */
class MyPanbiAc : MvcActivity() {

    private val mFragmentList= ArrayList<Fragment>()
    private val mTitles= ArrayList<String>()

    override fun <VT : Any?> getMultipleStatusViewTransformer(): ObservableTransformer<VT, VT> {
       return MultipleStatusViewTransformer(mypanbi_multiplestatusview)
    }

    override fun initTitle() {
        super.initTitle()
        setTitleDefaultBgWhite("我的番币")
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The balance is read from local storage under PANBI_NUMBER with an empty default, so
        // nothing is fetched here.
        tv_panbi_price.text="${SpUtils.get("PANBI_NUMBER", "").toString()}"
        val mypanbis= ArrayList<MyPanbiListRequest>()
        // Tabs appear in insertion order: 获得明细 with type 1 first, then 使用明细 with type 2.
        mypanbis.add(MyPanbiListRequest("获得明细",MYPANBI_TYPE_GET))
        mypanbis.add(MyPanbiListRequest("使用明细",MYPANBI_TYPE_USE))
        updatemypanbiList(mypanbis)
    }

    // Type codes carried inside each MyPanbiListRequest to its fragment.
    companion object{
        const val MYPANBI_TYPE_ALL=0
        const val MYPANBI_TYPE_GET=1
        const val MYPANBI_TYPE_USE=2
    }

    @Suppress("UNCHECKED_CAST")
    fun updatemypanbiList(mypanbis: ArrayList<MyPanbiListRequest>) {
        mFragmentList.clear()
        for (mypanbi in mypanbis) {
            mFragmentList.add(MyPanbiListFragment.getInstance(mypanbi))
            mTitles.add(mypanbi.name)
        }
        val mAdapter = BaseFragmentAdapter(supportFragmentManager, mFragmentList, mTitles)
        mypanbi_viewpager.adapter = mAdapter
        mypanbi_tablayout.setupWithViewPager(mypanbi_viewpager)
        // With only two tabs, a limit of 1 keeps the other page alive while either one is shown.
        mypanbi_viewpager.offscreenPageLimit = 1
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_panbi
    }

}
