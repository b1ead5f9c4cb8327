/*
 * Shows a fixed set of prebuilt views as pager pages. The view itself serves as the page key,
 * added on instantiate and removed on destroy.
 */
package com.lanlelio.android.mvp.ui.adapter

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * Pages of ready-made views; page i shows the view stored under key i.
 */
class ViewPagerAdapter(private val views: SparseArray<View>, private val context: Context) : PagerAdapter() {

    override fun getCount(): Int {
        return views.size()
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Positions run from 0 to size()-1, so the keys are expected to be exactly those numbers.
        val view = views.get(position)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
