/*
 * Shows the home tab and routes its input. The presenter fills the banner, search hint, unread
 * badge, category labels and home sections through the view methods below. Taps open the buy,
 * message, search result, product or web screens. The first load waits for onLazyLoadOnce, and the
 * status view's retry button repeats the same loadHomeData call through the same transformer.
 * HomeAdapter scrolling is started in onResume and when the fragment is shown, and paused in
 * onPause and when it is hidden.
 */
package com.lanlelio.android.mvp.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.classic.common.MultipleStatusView
import com.hazz.kotlinmvp.glide.GlideApp
import com.lanlelio.android.R
import com.lanlelio.android.common.extensions.startPListAc
import com.lanlelio.android.mvp.base.MvcActivity
import com.lanlelio.android.mvp.base.MvpFragment
import com.lanlelio.android.mvp.contract.HomeContract
import com.lanlelio.android.mvp.model.bean.responsebean.MainMenuResponse
import com.lanlelio.android.mvp.model.bean.responsebean.NewHomeResponse
import com.lanlelio.android.mvp.model.bean.responsebean.ProductCategoryResponse
import com.lanlelio.android.mvp.presenter.HomePresenterImpl
import com.lanlelio.android.mvp.ui.activity.BuyAc
import com.lanlelio.android.mvp.ui.activity.MsgAc
import com.lanlelio.android.mvp.ui.adapter.HomeAdapter
import com.lanlelio.android.mvp.ui.adapter.HomeCategoryLabelsAdapter
import com.lanlelio.android.rx.transformer.MultipleStatusViewTransformer
import com.sivin.Banner
import com.sivin.BannerAdapter
import io.reactivex.ObservableTransformer

/**
 * Home tab of MainActivity: search box, message badge, category labels, banner and the home
 * sections (HomeAdapter). Everything is loaded by HomePresenterImpl.loadHomeData.
 */
class HomeFragment : MvpFragment<HomePresenterImpl>(), HomeContract.View {

    companion object {
        fun getInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    /**
     * Both adapters are created with the fragment, so data set on them outlives a view recreation
     * and is shown again once initView attaches them.
     */
    private val mHomeAdapter = HomeAdapter()
    private val mCategoryAdapter = HomeCategoryLabelsAdapter()

    /**
     * The presenter gets this fragment as its view at creation, before any load call.
     */
    override fun getP() = HomePresenterImpl().apply { setView(this@HomeFragment) }

    override fun getLayoutId(): Int = R.layout.fragment_main_home

    /**
     * A new transformer is built on each call around the status view of the current root. With no
     * root view it is given null.
     */
    override fun <VT> getMultipleStatusViewTransformer(): ObservableTransformer<VT, VT> =
            MultipleStatusViewTransformer(mContentView?.findViewById(R.id.home_multipleStatusView))

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        rootView.findViewById<RecyclerView>(R.id.home_rv_category).apply {
            // Category labels scroll horizontally in one row, while the home sections list scrolls
            // vertically.
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            adapter = mCategoryAdapter
        }
        rootView.findViewById<RecyclerView>(R.id.home_recyclerview).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = mHomeAdapter
        }
    }

    override fun addListener() {
        super.addListener()
        // Listeners are set only when the root view exists.
        mContentView?.let { rootView ->
            // A category label opens the buy screen on that category's tab.
            mCategoryAdapter.setOnItemClickListener { _, _, position ->
                forward(Intent(activity, BuyAc::class.java).putExtra("web_page", position))
            }
            rootView.findViewById<TextView>(R.id.home_tv_msg).setOnClickListener {
                // Messages open through forwardIsLogin with the target class, unlike the category
                // tap, which builds an Intent for forward.
                forwardIsLogin(MsgAc::class.java)
            }
            // Searching with an empty box searches the suggested hint text.
            rootView.findViewById<EditText>(R.id.home_ed_search).setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                    // Other editor actions return false so their default handling stays in place.
                    // A search returns true even when nothing is started.
                    if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                        return false
                    }
                    // Example: an empty box with hint X gives keyword X, while an empty box with
                    // no hint gives an empty string and opens nothing. The keyword is passed to
                    // startPListAc both as the first argument and as keyWords.
                    val keyword = if (v.text.isNullOrEmpty()) v.hint?.toString() ?: "" else v.text.toString()
                    if (keyword.isNotEmpty()) {
                        activity.startPListAc(keyword, keyWords = keyword)
                    }
                    return true
                }
            })
            rootView.findViewById<MultipleStatusView>(R.id.home_multipleStatusView)
                    .setOnRetryClickListener(object : MultipleStatusView.OnRetryListener {
                        override fun onClick(status: Int) {
                            // Retry reloads all home data, not only the part that failed.
                            presenter.loadHomeData(getMultipleStatusViewTransformer())
                        }
                    })
        }
    }

    override fun onLazyLoadOnce() {
        super.onLazyLoadOnce()
        // The home data is requested here, not in initView, so nothing loads until the tab is
        // lazily shown.
        presenter.loadHomeData(getMultipleStatusViewTransformer())
    }

    /**
     * The home sections; HomeAdapter picks each row's layout by its item type.
     */
    fun updateListUi(homeDatas: ArrayList<NewHomeResponse>) {
        mHomeAdapter.setNewData(homeDatas)
    }

    /**
     * A banner tap goes through the app's url rules, so a shop link opens its native screen and
     * anything else the web view.
     */
    override fun setBannerUi(bannerList: List<MainMenuResponse.DataListInfo.FrontImageDetailModel>) {
        // This is the only place that sets the banner visible. Without a root view the call does
        // nothing.
        val banner = mContentView?.findViewById<Banner>(R.id.home_banner) ?: return
        banner.visibility = View.VISIBLE
        banner.setBannerAdapter(object : BannerAdapter<MainMenuResponse.DataListInfo.FrontImageDetailModel>(bannerList) {
            override fun bindTips(tv: TextView, bannerModel: MainMenuResponse.DataListInfo.FrontImageDetailModel, position: Int) {
                // The tip line under each banner image shows the item's Title.
                tv.text = bannerModel.Title
            }

            override fun bindImage(imageView: ImageView, bannerModel: MainMenuResponse.DataListInfo.FrontImageDetailModel, position: Int) {
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                // Glide is tied to the fragment, so image loads follow its lifecycle. The
                // placeholder stays until the image arrives.
                GlideApp.with(this@HomeFragment)
                        .load(bannerModel.Path)
                        .apply(RequestOptions().placeholder(R.drawable.pic_list_goods_default))
                        .into(imageView)
            }
        })
        banner.setOnBannerItemClickListener(object : Banner.OnBannerItemClickListener {
            override fun onItemClick(index: Int) {
                // An index outside bannerList does nothing. A null Title or Url is passed as an
                // empty string, and the tap is handled only when the host is an MvcActivity.
                val item = bannerList.getOrNull(index) ?: return
                (activity as? MvcActivity)?.filterUrlRule(item.Title ?: "", item.Url ?: "")
            }
        })
    }

    override fun saveSearchBoxHintText(text: String) {
        // The hint set here is also the fallback keyword of the search action.
        mContentView?.findViewById<EditText>(R.id.home_ed_search)?.hint = text
    }

    /**
     * Counts of 100 or more show as "99+"; zero hides the badge.
     */
    override fun showMsgUnReadCount(msgCount: Int) {
        val badge = mContentView?.findViewById<TextView>(R.id.home_tv_msgcount) ?: return
        if (msgCount > 0) {
            badge.visibility = View.VISIBLE
            // Example: 5 shows "5", 99 shows "99", and 100 or 250 show "99+". A negative count
            // hides the badge the same way zero does.
            badge.text = if (msgCount >= 100) "99+" else msgCount.toString()
        } else {
            badge.visibility = View.GONE
            badge.text = ""
        }
    }

    override fun updateProductCategory(homeDatas: ArrayList<ProductCategoryResponse.CategoryInfo>) {
        // Replaces all labels. A label's position is the web_page index sent to BuyAc when it is
        // tapped.
        mCategoryAdapter.setNewData(homeDatas)
    }

    /**
     * The home screen asks for no main menu (HomePresenterImpl.loadMainMenu does nothing).
     */
    override fun showMainMenu(mMainMenuResponse: MainMenuResponse.DataListInfo.FrontImageDetailModel) {
    }

    override fun onResume() {
        super.onResume()
        mHomeAdapter.goScroll()
    }

    override fun onPause() {
        super.onPause()
        mHomeAdapter.pauseScroll()
    }

    /**
     * MainActivity switches tabs by hiding fragments, so the banners stop while another tab shows.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) mHomeAdapter.pauseScroll() else mHomeAdapter.goScroll()
    }
}
