/*
 * Shows one paged product grid and keeps it in step with its host. loadFirstPage and the refresh
 * layout listeners call BuyProductListPresenterImpl.init with pageNum and a transformer, and the
 * results come back through updateListUi. pageNum is the page the latest request asked for.
 * mLoaded records whether a first load has started since the view was created, which decides
 * whether a sort event reloads. EventBus registration spans onCreate to onDestroy, so sort events
 * still arrive while the view is gone.
 */
package com.lanlelio.android.mvp.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.classic.common.MultipleStatusView
import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.MvcActivity
import com.lanlelio.android.mvp.base.MvpFragment
import com.lanlelio.android.mvp.contract.BuyProductCategoryListContract
import com.lanlelio.android.mvp.evnetbus.UpdateProductCategoryListEvent
import com.lanlelio.android.mvp.model.bean.responsebean.ProductCategoryResponse
import com.lanlelio.android.mvp.model.bean.responsebean.ProductListResponse
import com.lanlelio.android.mvp.presenter.BuyProductListPresenterImpl
import com.lanlelio.android.mvp.ui.adapter.BuyProductCategoryListAdapter
import com.lanlelio.android.rx.transformer.MultipleStatusViewTransformer
import com.lanlelio.android.rx.transformer.SmartRefreshTransformer
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import io.reactivex.ObservableTransformer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Two-column product list of one category or keyword (the "LOANS_BEAN" argument), paged by pull to
 * refresh and load more. The sort order follows UpdateProductCategoryListEvent from the host
 * screen. With hasFloatView a button appears once the list is scrolled and takes it back to the
 * top.
 */
class ProductCategoryListFragment : MvpFragment<BuyProductListPresenterImpl>(), BuyProductCategoryListContract.View {

    companion object {
        /**
         * The "超值精选" category is the recommended selection: it is asked for with
         * ISRECOMMEND "1" and without a category id.
         */
        fun getInstance(bean: ProductCategoryResponse.CategoryInfo, hasFloatView: Boolean = false, isProductList: Boolean = true): ProductCategoryListFragment {
            // HAS_FLOAT_VIEW and IS_PRODUCT_LIST are always stored, so the reads in initView and
            // addListener see the values given here.
            return ProductCategoryListFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("LOANS_BEAN", bean)
                    // The match is on the exact name. Any other category gets no ISRECOMMEND key
                    // at all.
                    if (bean.name == "超值精选") {
                        putString("ISRECOMMEND", "1")
                    }
                    putBoolean("HAS_FLOAT_VIEW", hasFloatView)
                    putBoolean("IS_PRODUCT_LIST", isProductList)
                }
            }
        }
    }

    /** Sort code sent with each request; the host screens start with "sa" (sales). */
    var sortBy: String = "sa"

    /** When true only mall products are asked for. */
    var ismall: Boolean? = null

    /**
     * Page number of the latest request, reset to 1 by every first-page load and by refresh.
     */
    private var pageNum = 1
    /**
     * Set by loadFirstPage and cleared in onDestroyView. A recreated view therefore loads again on
     * its next lazy load, and a sort event that arrives before any load only stores sortBy.
     */
    private var mLoaded = false
    /**
     * Created with the fragment, so it keeps its rows across view recreation until the next load
     * replaces them.
     */
    private val mAdapter = BuyProductCategoryListAdapter()

    override fun getP() = BuyProductListPresenterImpl().apply { setView(this@ProductCategoryListFragment) }

    override fun getLayoutId(): Int = R.layout.fragment_product_category_list

    override fun <VT> getMultipleStatusViewTransformer(): ObservableTransformer<VT, VT> =
            MultipleStatusViewTransformer(mContentView?.findViewById(R.id.productcategorylist_multipleStatusView))

    override fun <VT> getSmartRefreshTransformer(): ObservableTransformer<VT, VT> =
            SmartRefreshTransformer(mContentView?.findViewById(R.id.productcategorylist_smartrefreshlayout))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the fragment's whole life rather than its view's, matching the unregister
        // in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.productcategorylist_recyclerview)
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // A tap opens the product's details by productUrl. A missing item or url passes an empty
        // string, and a host that is not an MvcActivity ignores the tap.
        mAdapter.setOnItemClickListener { _, _, position ->
            (activity as? MvcActivity)?.startProductDetails(mAdapter.getItem(position)?.productUrl ?: "")
        }
        recyclerView.adapter = mAdapter
        // A list outside the category pager (isProductList false) loads at once, not when a pager shows it.
        if (arguments?.getBoolean("IS_PRODUCT_LIST", true) == false) {
            loadFirstPage()
        }
    }

    override fun addListener() {
        super.addListener()
        mContentView?.let { rootView ->
            val recyclerView = rootView.findViewById<RecyclerView>(R.id.productcategorylist_recyclerview)
            val topView = rootView.findViewById<TextView>(R.id.productcategorylist_tv_top)
            if (arguments?.getBoolean("HAS_FLOAT_VIEW") == true) {
                recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        // canScrollVertically(-1) is true while the list can still move up, so the
                        // button shows only when the first row is not at the top.
                        topView.visibility = if (recyclerView.canScrollVertically(-1)) View.VISIBLE else View.GONE
                    }
                })
                topView.setOnClickListener {
                    // The button is hidden together with the jump back to the first row.
                    recyclerView.scrollToPosition(0)
                    topView.visibility = View.GONE
                }
            }
            rootView.findViewById<SmartRefreshLayout>(R.id.productcategorylist_smartrefreshlayout)
                    .setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
                        override fun onLoadmore(refreshlayout: RefreshLayout?) {
                            // pageNum is raised before the request. Example: after page 1, the
                            // first load more asks for page 2 and the next one for page 3.
                            presenter.init(++pageNum, getSmartRefreshTransformer())
                        }

                        override fun onRefresh(refreshlayout: RefreshLayout?) {
                            // Refresh starts again at page 1, using the pull-refresh transformer
                            // instead of the status view.
                            pageNum = 1
                            presenter.init(pageNum, getSmartRefreshTransformer())
                        }
                    })
            rootView.findViewById<MultipleStatusView>(R.id.productcategorylist_multipleStatusView)
                    .setOnRetryClickListener(object : MultipleStatusView.OnRetryListener {
                        override fun onClick(status: Int) {
                            // Retry goes through loadFirstPage, so it also resets pageNum and
                            // marks the list as loaded.
                            loadFirstPage()
                        }
                    })
        }
    }

    /**
     * A tab of the category pager loads when it first becomes visible.
     */
    override fun onLazyLoadOnce() {
        super.onLazyLoadOnce()
        if (!mLoaded) {
            loadFirstPage()
        }
    }

    private fun loadFirstPage() {
        mLoaded = true
        pageNum = 1
        presenter.init(pageNum, getMultipleStatusViewTransformer())
    }

    override fun updateListUi(mOrderList: List<ProductListResponse.ProductInfo>) {
        mAdapter.setNewData(mOrderList)
        // Each call replaces all rows with mOrderList. An empty list still clears the rows first,
        // then switches to the empty state.
        if (mOrderList.isEmpty()) {
            mContentView?.findViewById<MultipleStatusView>(R.id.productcategorylist_multipleStatusView)?.showEmpty()
        }
    }

    /**
     * A new sort order applies to the next request; a list already loaded is loaded again from
     * page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateProductCategoryListEvent(event: UpdateProductCategoryListEvent) {
        sortBy = event.mSortBy
        // mContentView is checked because events can arrive while the view is gone. In that case
        // only sortBy changes.
        if (mLoaded && mContentView != null) {
            loadFirstPage()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reset so that the next view created does its own first load.
        mLoaded = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends event delivery, matching the register in onCreate.
        EventBus.getDefault().unregister(this)
    }
}
