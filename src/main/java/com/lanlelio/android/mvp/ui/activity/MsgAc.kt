/*
 * Hosts a two-tab message screen in which system messages and customer-service messages are
 * separate fragments paged in a ViewPager under a tab strip. initView calls addOtherAc, builds the
 * tabs, and then posts an UpdateMineDataEvent on EventBus so its subscribers can refresh.
 */
package com.lanlelio.android.mvp.ui.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.androidkun.xtablayout.XTabLayout
import com.lanlelio.android.R
import com.lanlelio.android.common.extensions.addOtherAc
import com.lanlelio.android.mvp.base.BaseFragmentAdapter
import com.lanlelio.android.mvp.base.MvcActivity
import com.lanlelio.android.mvp.evnetbus.UpdateMineDataEvent
import com.lanlelio.android.mvp.ui.fragment.CustomerServiceMsgFragment
import com.lanlelio.android.mvp.ui.fragment.SysMsgFragment
import com.lanlelio.android.rx.transformer.MultipleStatusViewTransformer

import io.reactivex.ObservableTransformer

import kotlinx.android.synthetic.main.activity_myorder.*

import org.greenrobot.eventbus.EventBus

class MsgAc: MvcActivity() {
    override fun initTitle() {
        super.initTitle()
        setTitleDefaultBgWhite("消息中心")
    }

    /**
     * Fragment集合
     */
    private val mFragmentList = arrayListOf<Fragment>(SysMsgFragment(), CustomerServiceMsgFragment())
    /**
     * 标题集合
     */
    private val mTitles = arrayListOf("系统消息", "客服咨询")

    var defaultTabSelectIndex: Int = 0 //默认选中哪项TAB，现在不用了

    override fun initView(savedInstanceState: Bundle?) {
        addOtherAc()
        setTabData()
        EventBus.getDefault().post(UpdateMineDataEvent())
    }

    /**
     * 设置标题数据
     */
    fun setTabData() {
        val orderPagerAdapter = BaseFragmentAdapter(supportFragmentManager, mFragmentList, mTitles)
        myorder_viewpager.adapter = orderPagerAdapter
        // With fewer than five fragments (two here) the tabs are fixed; five or more would make
        // them scrollable.
        if (mFragmentList.size < 5) {
            myorder_tablayout.tabMode = XTabLayout.MODE_FIXED
        } else {
            myorder_tablayout.tabMode = XTabLayout.MODE_SCROLLABLE
        }
        // Called after the adapter is set so the tabs are built from the pager's pages.
        myorder_tablayout.setupWithViewPager(myorder_viewpager)
        // Keeps one page on each side alive, so with two tabs both fragments stay created.
        myorder_viewpager.offscreenPageLimit = 1
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_myorder
    }

    override fun <VT : Any?> getMultipleStatusViewTransformer(): ObservableTransformer<VT, VT> {
        // Uses the status view from the shared order layout.
        return MultipleStatusViewTransformer(findViewById(R.id.myorder_multiplestatusview))
    }

}
