/*
 * Shows the user's orders split into tabs, one tab per order status. initView reads which tab to
 * open from the intent and starts the presenter that getP builds. updateOrderNaviListUi then turns
 * the status list into one MyOrderListFragment per status, sets them on the ViewPager and links
 * the tab strip to it. defaultTabSelectIndex must be set before that callback runs, because it
 * picks the tab selected at its end.
 */
package com.lanlelio.android.mvp.ui.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.androidkun.xtablayout.XTabLayout
import com.lanlelio.android.R
import com.lanlelio.android.common.extensions.addOtherAc
import com.lanlelio.android.mvp.base.BaseFragmentAdapter
import com.lanlelio.android.mvp.base.MvpActivity
import com.lanlelio.android.mvp.contract.MyOrderNaviContract
import com.lanlelio.android.mvp.model.bean.responsebean.MyOrderNaviResponse
import com.lanlelio.android.mvp.presenter.MyOrderPresenterImpl
import com.lanlelio.android.mvp.ui.fragment.MyOrderListFragment
import com.lanlelio.android.rx.transformer.MultipleStatusViewTransformer
import com.lanlelio.android.view.TitleView
import io.reactivex.ObservableTransformer
import kotlinx.android.synthetic.main.activity_myorder.*

/**
 * 订单导航
 */
class MyOrderAc : MvpActivity<MyOrderPresenterImpl>(), MyOrderNaviContract.View {

    // Index of the tab to open; it stays 0 unless the intent supplies DEFAULTTABSELECTINDEX.
    var defaultTabSelectIndex = 0

    override fun <VT : Any?> getMultipleStatusViewTransformer(): ObservableTransformer<VT, VT> {
        return MultipleStatusViewTransformer(myorder_multiplestatusview)
    }

    override fun initTitle() {
        super.initTitle()
        setTitleDefault("我的订单")
        findViewById<TitleView>(R.id.titleV).setBackgroundColor(resources.getColor(R.color.color_white))
    }

    override fun initView(savedInstanceState: Bundle?) {
        addOtherAc()
        defaultTabSelectIndex = intent.getIntExtra("DEFAULTTABSELECTINDEX", 0)
        presenter.init()
    }

    /**
     * 获取订单导航成功
     */
    @Suppress("UNCHECKED_CAST")
    override fun updateOrderNaviListUi(orderList: ArrayList<MyOrderNaviResponse.Status>) {
        mFragmentList.clear()
        // Fragments and titles are added in the same order, so tab i shows status i, and a null
        // Text gives an empty tab title.
        for (mStatus in orderList) {
            mFragmentList.add(MyOrderListFragment.getInstance(mStatus))
            mTitles.add(mStatus.Text ?: "")
        }
        // 创建ViewPager适配器
        val mAdapter = BaseFragmentAdapter(supportFragmentManager, mFragmentList, mTitles)
        // 给ViewPager设置适配器
        myorder_viewpager.adapter = mAdapter
        // 当Tablayout的模式为 XTabLayout.MODE_FIXED 时，tab会均分XTabLayout的宽度
        // 否则tab会呈现固定宽度，按照滚动模式处理。
        if (mFragmentList.size < 5) {
            // For example, 4 statuses give fixed tabs of equal width, while 5 or more make the
            // strip scroll.
            myorder_tablayout.tabMode = XTabLayout.MODE_FIXED
        } else {
            myorder_tablayout.tabMode = XTabLayout.MODE_SCROLLABLE
        }
        //将TabLayout和ViewPager进行关联，让两者联动起来
        myorder_tablayout.setupWithViewPager(myorder_viewpager)
        // 设置ViewPager最大缓存的页面个数
        myorder_viewpager.offscreenPageLimit = 1
        //用于默认选中某个tab
        val tab = myorder_tablayout.getTabAt(defaultTabSelectIndex)
        // getTabAt returns null when the index is outside the tab count, so an out-of-range extra
        // leaves the default selection unchanged.
        tab?.select()
    }

    override fun getP(): MyOrderPresenterImpl {
            // Each call of getP() builds a new presenter and binds it to this view.
            val mOrderPresenter = MyOrderPresenterImpl()
            mOrderPresenter.view = this
            return mOrderPresenter
        }

    override fun getLayoutId(): Int {
        return R.layout.activity_myorder
    }

    // Both lists are handed to BaseFragmentAdapter and are filled by updateOrderNaviListUi.
    private val mFragmentList = ArrayList<Fragment>()
    private val mTitles = java.util.ArrayList<String>()
}
