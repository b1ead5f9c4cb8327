/*
 * Shows three record lists (recharge, consumption, refund) as tabbed ViewPager pages, opening on
 * the page given by the "index" intent extra. A filter bar (ll_options) is visible only while the
 * consumption page is selected. Tapping one of its three options highlights that option and passes
 * a new ConsumptionrecordRequest to the consumption fragment, so the field holding that fragment
 * must point at the instance the pager actually shows.
 */
package com.lanlelio.android.mvp.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.androidkun.xtablayout.XTabLayout
import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.BaseFragmentAdapter
import com.lanlelio.android.mvp.base.MvcActivity
import com.lanlelio.android.mvp.model.bean.requestbean.ConsumptionrecordRequest
import com.lanlelio.android.mvp.ui.fragment.RechargeListFragment
import com.lanlelio.android.mvp.ui.fragment.RefundListFragment
import com.lanlelio.android.mvp.ui.fragment.UserConsumptionrecordListFragment

import kotlinx.android.synthetic.main.activity_bill.*

class BillAc : MvcActivity() {

    // Pages in pager order; the adapter reads this list, so position 1 is the consumption fragment
    // that the filter bar controls.
    private val mFragmentList = ArrayList<Fragment>()
    private val mTitles = ArrayList<String>()
    // Starts as the "all records" request (AmountType 0); initView may replace it with an instance
    // the fragment manager already holds.
    private var userConsumptionrecordListFragment = UserConsumptionrecordListFragment.getInstance(ConsumptionrecordRequest(AmountType = 0, text = "全部列表"))

    override fun initTitle() {
        super.initTitle()
        setTitleDefaultBgWhite("明细")
    }

    override fun initView(savedInstanceState: Bundle?) {

        val inputIndex = intent.getIntExtra("index",0)
        mFragmentList.clear()
        // Reuses a UserConsumptionrecordListFragment the fragment manager already has, for example
        // after the activity is recreated, so that filter clicks reach that instance; otherwise
        // the field's own new instance is kept.
        userConsumptionrecordListFragment = supportFragmentManager.fragments
            .filterIsInstance<UserConsumptionrecordListFragment>().firstOrNull() ?: userConsumptionrecordListFragment
        mFragmentList.add(RechargeListFragment())//充值记录
        mFragmentList.add(userConsumptionrecordListFragment)//消费记录
        mFragmentList.add(RefundListFragment.getInstance("2"))//退款记录
        mTitles.add("充值记录")
        mTitles.add("消费记录")
        mTitles.add("退款记录")
        val mAdapter = BaseFragmentAdapter(supportFragmentManager, mFragmentList, mTitles)
        viewpager.adapter = mAdapter
        // With the three pages added above, this branch always picks fixed tabs; scrollable tabs
        // would need five or more pages.
        if (mFragmentList.size < 5) {
            buy_tablayout.tabMode = XTabLayout.MODE_FIXED
        } else {
            buy_tablayout.tabMode = XTabLayout.MODE_SCROLLABLE
        }
        buy_tablayout.setupWithViewPager(viewpager)
        // Keeps one page on each side of the current one alive; from the middle page all three
        // stay loaded.
        viewpager.offscreenPageLimit = 1
        viewpager.run {
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                // Position 1 is the consumption page, the only one the filter options apply to.
                override fun onPageSelected(position: Int) {
                    // 筛选选项只在消费记录页显示
                    ll_options.apply {
                        visibility = if (1 == position){
                            View.VISIBLE
                        }else{
                            View.GONE
                        }
                    }
                }

            })
        }
        // Set after the listener is registered, so moving to a different page fires onPageSelected
        // and updates the filter bar; for example index 1 shows it.
        viewpager.currentItem = inputIndex
    }


    override fun addListener() {
        super.addListener()
        tv_options_all_records.setOnClickListener(this)
        tv_options_account_expenses.setOnClickListener(this)
        tv_options_account_income.setOnClickListener(this)
    }

    // Each option maps to an AmountType: 0 for all records, 2 for the expenses option and 1 for
    // the income option. The fragment reloads through chageDate.
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_options_all_records -> {
                initTextColorBg(tv_options_all_records)
                userConsumptionrecordListFragment.chageDate(ConsumptionrecordRequest(AmountType = 0, text = "全部列表"))
            }
            R.id.tv_options_account_expenses -> {
                initTextColorBg(tv_options_account_expenses)
                userConsumptionrecordListFragment.chageDate(ConsumptionrecordRequest(AmountType = 2, text = "支出列表"))
            }
            R.id.tv_options_account_income -> {
                initTextColorBg(tv_options_account_income)
                userConsumptionrecordListFragment.chageDate(ConsumptionrecordRequest(AmountType = 1, text = "收入列表"))
            }
        }
    }

    // Resets all three options to the grey style first, so exactly one option (the passed view)
    // ends up red.
    private fun initTextColorBg(view: TextView) {
        tv_options_all_records.run {
            setTextColor(resources.getColor(R.color.color_666))
            setBackgroundResource(R.drawable.shape_fff0f0f0)
        }
        tv_options_account_expenses.run {
            setTextColor(resources.getColor(R.color.color_666))
            setBackgroundResource(R.drawable.shape_fff0f0f0)
        }
        tv_options_account_income.run {
            setTextColor(resources.getColor(R.color.color_666))
            setBackgroundResource(R.drawable.shape_fff0f0f0)
        }
        view.setTextColor(resources.getColor(R.color.color_F84B4B))
        view.setBackgroundResource(R.drawable.shape_red_corners15)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bill
    }

}
