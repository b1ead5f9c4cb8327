/*
 * Shows a two-tab cost estimate screen with a title-bar button that opens an explanation dialog.
 * initView builds one fragment per calculation type and maps the selected tab to mType. It then
 * passes that type to the fragment on that page. getFeeDescription loads the fee tips into
 * feeDescriptionAdapter, which is the same adapter the dialog is built with. Because of this, tips
 * that arrive after the dialog is created go into the adapter it already holds.
 */
package com.lanlelio.android.mvp.ui.activity

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.androidkun.xtablayout.XTabLayout
import com.lanlelio.android.R
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BaseFragmentAdapter
import com.lanlelio.android.mvp.base.MvcActivity
import com.lanlelio.android.mvp.model.bean.responsebean.FeeDescriptionResponse
import com.lanlelio.android.mvp.ui.adapter.FeeDescriptionAdapter
import com.lanlelio.android.mvp.ui.fragment.CostEstimateFragment
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import com.lanlelio.android.view.CommonExplainDialog

/*
*
* 费用估算
*
* */

class CostEstimateAc : MvcActivity() {
    /**
     * Created on the first tap of the title button and reused after that, so at most one dialog
     * exists per activity.
     */
    var mDialog: CommonExplainDialog? = null
    /**
     * Shared by the dialog and updateCostDescriptionList.
     */
    val feeDescriptionAdapter = FeeDescriptionAdapter()
    override fun initTitle() {
        super.initTitle()
        setTitleRightTxt("费用估算", "说明", View.OnClickListener {
            if (feeDescriptionAdapter == null) {
                return@OnClickListener
            }
            if (mDialog == null) {
                mDialog = CommonExplainDialog(this@CostEstimateAc, "说明", feeDescriptionAdapter)
            }
            // Prevents a second show() call while the dialog is already on screen.
            if (!mDialog!!.isShowing) {
                mDialog!!.show()
            }
        })
    }


    /**
     * 计算类型 1代购 2国际快递(转运)
     */
    var mType = 1
    /**
     * Titles are added in the same order as the fragments, so index 0 is the 代购 page and index 1
     * is the transfer-shipping page.
     */
    val mTitles: ArrayList<String> = ArrayList()
    val mFragmentList = ArrayList<CostEstimateFragment>()


    override fun initView(savedInstanceState: Bundle?) {
        mTitles.add("代购")
        mTitles.add("国际快递(转运)")

        mFragmentList.clear()
        // The first page starts with type 1 from getInstance, because onPageSelected is not called
        // for the page shown at startup.
        mFragmentList.add(CostEstimateFragment.getInstance(1))
        mFragmentList.add(CostEstimateFragment.getInstance(2))
        var mViewPagerAdapter =
            BaseFragmentAdapter(supportFragmentManager, mFragmentList, mTitles)
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = mViewPagerAdapter
        findViewById<XTabLayout>(R.id.tablayout).setupWithViewPager(viewPager)
        viewPager.let {
            // With only two pages, a limit of 1 keeps both fragments alive, so a fragment that is
            // not showing still keeps its state.
            it.offscreenPageLimit = 1
            it.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                override fun onPageSelected(position: Int) {
                    // Page 0 maps to type 1 and page 1 to type 2; any other position would leave
                    // mType unchanged.
                    when (position) {
                        0 -> mType = 1
                        1 -> mType = 2
                    }
                    // Tells the now-visible fragment which type to calculate each time the user
                    // switches tabs.
                    mFragmentList[position].upData(mType)
                }
            })
        }

        getFeeDescription()
    }


    /**
     * 获取费用说明
     */
    private fun getFeeDescription() {
        RetrofitManager.getService()
            .getFeeDescription()
            .compose(SchedulersCompat.commonTransformerA())
            .subscribe(object : RxSubscribe<FeeDescriptionResponse>() {

                // A null tips list is passed straight to setNewData.
                override fun call(t: FeeDescriptionResponse) {
                    updateCostDescriptionList(t.tips)
                }

                override fun error(e: Throwable) {
                    showToast(ExceptionHandle.handleExceptionMsg(e))
                }

            })
    }

    /**
     * 收费说明
     */
    fun updateCostDescriptionList(feeDescription: List<String>?) {
        feeDescriptionAdapter.setNewData(feeDescription)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cost_estimate
    }
}
