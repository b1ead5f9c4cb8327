/*
 * Supplies a list of fragments, with optional titles, to a ViewPager through
 * FragmentStatePagerAdapter, and also builds custom tab views. The three-argument constructor goes
 * through setFragments, which removes the current fragments from the FragmentManager, runs that
 * removal at once and then installs the new list. Titles and fragments are both read by position,
 * so a non-null title list must be at least as long as the fragment list.
 */
package com.lanlelio.android.mvp.base

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.lanlelio.android.R

class BaseFragmentAdapter : FragmentStatePagerAdapter {
    /*页面列表，可用来存放标题*/
    private var mTitles: List<String>? = null
    /*存放fragment List*/
    private var fragmentList: List<Fragment>? = ArrayList()

    constructor(fm: FragmentManager, fragmentList: List<Fragment>) : super(fm) {
        this.fragmentList = fragmentList
    }

    constructor(fm: FragmentManager, fragmentList: List<Fragment>, mTitles: List<String>?) : super(fm) {
        // The fragmentList initializer has already run when this body runs, so setFragments sees
        // the empty starting list and its removal transaction removes nothing.
        this.setFragments(fm, fragmentList, mTitles)
    }

    @SuppressLint("CommitTransaction")
    private fun setFragments(fm: FragmentManager, fragments: List<Fragment>, mTitles: List<String>?) {
        this.mTitles = mTitles
        // this.fragmentList 不为空，说明已经有数据
        if (this.fragmentList != null) {
            val ft = fm.beginTransaction()
            for (f in this.fragmentList!!) {
                ft.remove(f)
            }
            // commitAllowingStateLoss lets the removal go through even after the host has saved
            // its state, and executePendingTransactions then runs it before the new list is
            // installed.
            ft.commitAllowingStateLoss()
            // 注意:重点 清理fragment
            fm.executePendingTransactions()
        }
        this.fragmentList = fragments
        notifyDataSetChanged()
    }

    override fun getPageTitle(position: Int): String? {
        return if (mTitles != null) {
            mTitles!![position]
        } else null
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList!![position]
    }


    override fun getCount(): Int {
        // A null list reports zero pages.
        return fragmentList?.size ?: 0
    }

    /**
     * Because super is not called, the base adapter neither removes the fragment nor saves its
     * state when its page leaves the window.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // fragments are kept, nothing is destroyed here
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return super.instantiateItem(container, position)
    }
    /**
     * Inflates a tab with no parent view and shows the count in parentheses, so num 3 shows as
     * "(3)".
     */
    fun getTabView_DiscountCoupon(context: Context, title: String, num:Int): View {
        val view = LayoutInflater.from(context).inflate(R.layout.item_tab_discountcoupon, null)
        val tvTitle = view.findViewById(R.id.item_tab_discountcoupon_tv_title) as TextView
        tvTitle.setText(title)
        val tvNum = view.findViewById(R.id.item_tab_discountcoupon_tv_num) as TextView
        tvNum.visibility = View.VISIBLE
        tvNum.text = "($num)"
        return view
    }
    /**
     * Type 1 shows the indicator image; any other value sets it to GONE, so it takes up no space.
     */
    fun getTabView_Bill(context: Context, title: String, type: Int): View {
        val view = LayoutInflater.from(context).inflate(R.layout.item_tab_bill, null)
        val tv_title = view.findViewById(R.id.item_tab_bill_tv_title) as TextView
        tv_title.setText(title)
        val tv_pointer = view.findViewById(R.id.item_tab_bill_iv) as ImageView
        if (type == 1) {
            tv_pointer.visibility = View.VISIBLE
        } else {
            tv_pointer.visibility = View.GONE
        }
        return view
    }
}
