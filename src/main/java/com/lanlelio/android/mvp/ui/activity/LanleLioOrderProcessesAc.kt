/*
 * Shows an order's processing steps in a scrolling list. initView attaches a LinearLayoutManager
 * and an adapter built from the parcelable list carried in the launching intent, and the views are
 * reached through synthetic references into the layout that getLayoutId returns.
 */
package com.lanlelio.android.mvp.ui.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.MvcActivity
import com.lanlelio.android.mvp.ui.adapter.LanleLioOrderProcessesAdapter
import kotlinx.android.synthetic.main.activity_lanlelio_order_processes.*

/**
 * 订单的处理进度
 */
class LanleLioOrderProcessesAc  : MvcActivity(){

    override fun initTitle() {
        super.initTitle()
        setTitleDefault("处理进度")
    }

    override fun initView(savedInstanceState: Bundle?) {
        // LinearLayoutManager(this) lays the list out vertically by default, one step per row.
        lanlelio_order_processes_recyclerview.layoutManager=LinearLayoutManager(this)
        // The "LANLELIO_PROCESSES" extra is required: the !! throws a NullPointerException when the
        // intent lacks it.
        lanlelio_order_processes_recyclerview.adapter=
            LanleLioOrderProcessesAdapter(intent.getParcelableArrayListExtra("LANLELIO_PROCESSES")!!)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_lanlelio_order_processes
    }
}
