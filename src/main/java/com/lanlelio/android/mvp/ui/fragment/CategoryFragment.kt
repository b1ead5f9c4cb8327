/*
 * Shows a two-pane category screen. The left list holds top-level categories, and the right list
 * holds one entry of child categories per category, matched by index. The presenter from getP
 * loads data on the first lazy load and answers through updateProductCategory, which refills both
 * adapters. Tapping a left item scrolls the right list to the same index. Scrolling the right list
 * selects the left item for its first visible row. The shared flag marks scrolls started by code,
 * so their callbacks don't feed back into the left selection.
 */
package com.lanlelio.android.mvp.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.classic.common.MultipleStatusView
import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.MvpFragment
import com.lanlelio.android.mvp.contract.BuyContract
import com.lanlelio.android.mvp.model.bean.responsebean.ProductCategoryResponse
import com.lanlelio.android.mvp.presenter.ShopWebSitePresenterImpl
import com.lanlelio.android.mvp.ui.adapter.CategoryLeftAdapter
import com.lanlelio.android.mvp.ui.adapter.CategoryRightAdapter
import com.lanlelio.android.rx.transformer.MultipleStatusViewTransformer
import com.lanlelio.android.utils.Tool

import io.reactivex.ObservableTransformer

open class CategoryFragment : MvpFragment<ShopWebSitePresenterImpl>(), BuyContract.View {

    override fun getP(): ShopWebSitePresenterImpl {
        val presenter = ShopWebSitePresenterImpl()
        presenter.setView(this)
        return presenter
    }

    /**
     * Builds the transformer around the status view in mContentView. That same view's retry
     * listener, set in initView, reruns the load.
     */
    override fun <VT : Any?> getMultipleStatusViewTransformer(): ObservableTransformer<VT, VT> {
        return MultipleStatusViewTransformer(mContentView?.findViewById(R.id.fragment_shop_multipleStatusView))
    }

    companion object {
        fun getInstance(): CategoryFragment {
            return CategoryFragment()
        }
    }

    var leftAdapter = CategoryLeftAdapter()
    var rightAdapter = CategoryRightAdapter()
    /**
     * Quarter of the display width, set in initView.
     */
    var img_w_h: Int = 0
    /**
     * True while a scroll started by code is running. onScrolled ignores events while it is set,
     * and onScrollStateChanged clears it.
     */
    var flag = false
    override fun getLayoutId(): Int = R.layout.fragment_shopping

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        // Example: a width of 1080 gives 270. The result is 0 when there is no activity or window.
        img_w_h = (activity?.window?.windowManager?.defaultDisplay?.width ?: 0) / 4
        /**
         * 设置状态栏与标题栏 智能适配padding值，保持与系统一致背景
         */
        setPaddingSmart()

        rootView.findViewById<RecyclerView>(R.id.fragment_shop_recyclerview).layoutManager = LinearLayoutManager(activity)
        rootView.findViewById<RecyclerView>(R.id.fragment_shop_recyclerview).adapter = leftAdapter
        // The flag is set before scrolling so the scrolls that follow do not reselect the left
        // item. scrollToPositionWithOffset with offset 0 pins the item to the top.
        leftAdapter.setOnItemClickListener { _, _, position ->
            flag = true
            leftAdapter.setPosSelect(position)
            rootView.findViewById<RecyclerView>(R.id.fragment_shop_recyclerview_item).scrollToPosition(position)
            (rootView.findViewById<RecyclerView>(R.id.fragment_shop_recyclerview_item).layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
        }
        rootView.findViewById<RecyclerView>(R.id.fragment_shop_recyclerview_item).layoutManager = LinearLayoutManager(activity)
        rootView.findViewById<RecyclerView>(R.id.fragment_shop_recyclerview_item).adapter = rightAdapter
        rightAdapter.setOnItemClickListener { _, _, _ ->
        }
        rootView.findViewById<RecyclerView>(R.id.fragment_shop_recyclerview_item).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Any scroll state change clears the flag, so a user drag resumes syncing.
                flag = false
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (flag) return else {

                    //1、获取layoutManager PS：当recyclerView 不是瀑布流布局时，可以推断为 LinearLayoutManager
                    val layoutManager = rootView.findViewById<RecyclerView>(R.id.fragment_shop_recyclerview_item).getLayoutManager() as LinearLayoutManager
                    // 右侧列表第一个可见位置，同步选中左侧分类
                    val pos = layoutManager.findFirstVisibleItemPosition()
                    // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when
                    // nothing is visible, and that value is passed on unchanged.
                    leftAdapter.setPosSelect(pos)
                    rootView.findViewById<RecyclerView>(R.id.fragment_shop_recyclerview).scrollToPosition(pos)
                    (rootView.findViewById<RecyclerView>(R.id.fragment_shop_recyclerview).layoutManager as LinearLayoutManager).scrollToPositionWithOffset(pos, 0)
                }
            }
        })
        // Retry reruns onLazyLoadOnce, which asks the presenter to load again.
        rootView.findViewById<MultipleStatusView>(R.id.fragment_shop_multipleStatusView).setOnRetryClickListener(object : MultipleStatusView.OnRetryListener {
            override fun onClick(id: Int) {
                onLazyLoadOnce()
            }
        })

    }

    /**
     * 设置状态栏与标题栏 智能适配padding值，保持与系统一致背景
     */
    fun setPaddingSmart() {
        // If getView() is null at this point, no margin is set. post defers the change to the
        // view's message queue. The cast requires the title to sit in a RelativeLayout.
        getView()?.findViewById<TextView>(R.id.tv_title)?.let {
            it.post {
                val params = getView()!!.findViewById<TextView>(R.id.tv_title).layoutParams as RelativeLayout.LayoutParams
                // This pushes the title below the status bar.
                params.topMargin = Tool.getStatusBarHeight()
                getView()!!.findViewById<TextView>(R.id.tv_title).layoutParams = params
            }
        }
    }

    /**
     * This is the only place shown that starts the category load.
     */
    override fun onLazyLoadOnce() {
        super.onLazyLoadOnce()
        presenter.loadProductCategory()
    }

    /**
     * Categories whose childs is null add no entry, so later right-hand indexes fall one below
     * their left-hand ones.
     */
    var listChild: ArrayList<List<ProductCategoryResponse.CategoryInfo.Childsfo>> = ArrayList()
    override fun updateProductCategory(homeDatas: ArrayList<ProductCategoryResponse.CategoryInfo>) {
        // An empty result leaves both adapters as they were.
        if (homeDatas.size > 0) {
            this.listChild.clear()
            leftAdapter.replaceData(homeDatas)
            leftAdapter.setPosSelect(0)
            homeDatas.forEach {
                val reData = it.childs
                if (reData != null) {
                    listChild.add(reData)
                }
                // This runs inside the loop, once per category, with a growing list. For three
                // categories, the calls get 1, 2 and 3 entries, and the last call leaves the full
                // list.
                rightAdapter.replaceData(listChild)
                // Set so that resetting the scroll to 0 does not overwrite the left selection made
                // above.
                flag = true
                view?.findViewById<RecyclerView>(R.id.fragment_shop_recyclerview_item)?.scrollToPosition(0)
                (view?.findViewById<RecyclerView>(R.id.fragment_shop_recyclerview_item)?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)

            }

        }

    }

}
