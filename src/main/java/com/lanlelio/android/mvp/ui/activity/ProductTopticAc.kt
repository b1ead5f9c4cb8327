/*
 * Shows a topic's products in a two-column staggered grid under a banner header, with a search box
 * that opens a keyword product list. The topic name and id come from a deep-link URI or from
 * intent extras. initView builds the grid and header, gives the presenter the status-view
 * transformer through init, and wires pull-to-refresh and load-more to paged presenter requests.
 * Product pages arrive through updateProductTopticUi and the topic banner through
 * updateProductTopticDetail, both drawing on the shared adapter and header view.
 */
package com.lanlelio.android.mvp.ui.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.classic.common.MultipleStatusView
import com.hazz.kotlinmvp.glide.GlideApp
import com.lanlelio.android.R
import com.lanlelio.android.common.extensions.startPListAc
import com.lanlelio.android.mvp.base.MvpActivity
import com.lanlelio.android.mvp.contract.ProductTopticListContract
import com.lanlelio.android.mvp.model.bean.responsebean.ProductTopticListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.TopicDetailResponse
import com.lanlelio.android.mvp.presenter.ProductTopticListPresenterImpl
import com.lanlelio.android.mvp.ui.adapter.ProductTopticListAdapter
import com.lanlelio.android.rx.transformer.MultipleStatusViewTransformer
import com.lanlelio.android.rx.transformer.SmartRefreshTransformer
import com.lanlelio.android.view.ClearTextInputEditText
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import io.reactivex.ObservableTransformer
import kotlinx.android.synthetic.main.activity_product_toptic.*
import java.util.LinkedList

class ProductTopticAc : MvpActivity<ProductTopticListPresenterImpl>(),
    ProductTopticListContract.View {

    override fun getLayoutId(): Int = R.layout.activity_product_toptic

    /**
     * The presenter gets this activity as its view, so it can push results back through the
     * contract methods.
     */
    override fun getP(): ProductTopticListPresenterImpl =
        ProductTopticListPresenterImpl().apply { this.setView(this@ProductTopticAc) }

    /**
     * Each call builds a new transformer bound to the MultipleStatusView found by id; it is handed
     * to presenter.init for the first load.
     */
    override fun <VT : Any?> getMultipleStatusViewTransformer(): ObservableTransformer<VT, VT> =
        MultipleStatusViewTransformer<VT>(findViewById<MultipleStatusView>(R.id.producttoptic_multipleStatusView))

    /**
     * Refresh and load-more requests use this transformer, so their results pass through the
     * SmartRefreshLayout found by id.
     */
    override fun <VT : Any?> getSmartRefreshTransformer(): ObservableTransformer<VT, VT> =
        SmartRefreshTransformer<VT>(findViewById<SmartRefreshLayout>(R.id.producttoptic_smartrefreshlayout))

    /**
     * Half the display width in pixels, set in initView; a 1080 px wide display gives 540.
     */
    var img_w_h: Int = 0

    val adapter: ProductTopticListAdapter = ProductTopticListAdapter()

    /**
     * Page to request next; refresh resets it to 1 and load-more raises it before asking.
     */
    var pageNum = 1

    /**
     * Both stay empty when the URI parameter or extra is missing.
     */
    var mTopicId = ""
    var mTopicName = ""

    var headView: View? = null

    override fun initTitle() {
        super.initTitle()
        // A URI on the intent takes precedence over the "title" and "PRODUCT_TOPTIC_ID" extras.
        val data = intent?.data
        if (data != null) {
            mTopicName = data.getQueryParameter("TopicName") ?: ""
            ptopic_ll_search.findViewById<ClearTextInputEditText>(R.id.include_productlist_ed).hint = mTopicName
            mTopicId = data.getQueryParameter("TopicId") ?: ""
        } else {
            mTopicName = intent.getStringExtra("title") ?: ""
            ptopic_ll_search.findViewById<ClearTextInputEditText>(R.id.include_productlist_ed).hint = mTopicName
            mTopicId = intent.getStringExtra("PRODUCT_TOPTIC_ID") ?: ""
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        window.windowManager.defaultDisplay.apply {
            img_w_h = width / 2
        }

        producttoptic_mRecyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        producttoptic_mRecyclerView.adapter = adapter.apply {
            // A missing item yields an empty URL, which is still passed to startProductDetails.
            setOnItemClickListener { _, _, position ->
                val item = getItem(position)

                val productUrl: String = item?.ProductUrl ?: ""
                startProductDetails(productUrl)
            }
        }

        producttoptic_mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Span assignments are recomputed on every scroll state change, so staggered items
            // whose heights differ can be laid out again.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                (producttoptic_mRecyclerView.layoutManager as StaggeredGridLayoutManager)
                    .invalidateSpanAssignments()
            }
        })
        //  初始化HeaderView
        headView = layoutInflater.inflate(R.layout.head_product_toptic, null)

        headView?.apply {
            this@ProductTopticAc.adapter.setHeaderView(this)
        }

        presenter.init(getMultipleStatusViewTransformer())

        producttoptic_smartrefreshlayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout?) {
                // Pre-increment: from page 1 the first load-more requests page 2.
                presenter.loadProductTopticList(++pageNum, getSmartRefreshTransformer())
            }

            override fun onRefresh(refreshlayout: RefreshLayout?) {
                // Refresh starts again from the first page.
                pageNum = 1
                presenter.loadProductTopticList(pageNum, getSmartRefreshTransformer())
            }

        })
    }

    override fun addListener() {
        super.addListener()
        ptopic_ll_search.findViewById<ImageView>(R.id.include_productlist_iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        ptopic_ll_search?.findViewById<ClearTextInputEditText>(R.id.include_productlist_ed)?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // An empty box shows a toast and returns false, leaving the key event unconsumed.
                if (ptopic_ll_search.findViewById<ClearTextInputEditText>(R.id.include_productlist_ed).text?.length == 0) {
                    showToast("请输入搜索的内容")
                    return false
                }
                // Only the IME search action opens the product list; other actions return false.
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> {
                        // The typed text serves as both the search keywords and the title of the
                        // next screen.
                        startPListAc(keyWords = v?.text.toString(), title = v?.text.toString())
                        return true
                    }
                }
                return false
            }
        })
    }

    override fun updateProductTopticUi(toptics: LinkedList<ProductTopticListResponse.ProductInfo>) {
        // setNewData gets the given list on every call, for a refresh and for a load-more alike;
        // mNumberOfScreen then records the page just requested.
        adapter.setNewData(toptics)
        mNumberOfScreen = pageNum
    }

    fun updateProductTopticDetail(toptics: TopicDetailResponse) {
        // The banner is loaded with disk and memory caching off, so each call fetches the image
        // again; a default banner drawable shows until it arrives.
        GlideApp.with(this)
            .load(toptics.TopicInfo?.ImageUrl)
            .apply(RequestOptions().placeholder(R.drawable.pic_banner_default))
            .transition(DrawableTransitionOptions().crossFade())
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .into(headView?.findViewById<ImageView>(R.id.producttoptic_iv_banner)!!)
    }

    /**
     * Mirrors pageNum after each product update.
     */
    var mNumberOfScreen: Int = 1
      val mPageName: String = "Topic"
      val mPageLinkUrl: String = "productTopic"
      var mRefere: String = ""
      /**
       * Wall-clock milliseconds, taken when the activity object is built.
       */
      val mStartSeconds = System.currentTimeMillis()

    override fun onDestroy() {
        super.onDestroy()
    }
}
