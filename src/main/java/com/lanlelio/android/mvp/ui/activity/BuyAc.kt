/*
 * Shows a shopping screen with one product-list page per category, a horizontal strip of category
 * labels, a search box and three sort buttons. initView asks the presenter for categories, and
 * updateProductCategory then builds the pages and keeps the label strip and the ViewPager pointing
 * at the same position. The retry action repeats that load. Sort buttons store a sort code and
 * label in sortby and sortbyStr and post them on EventBus. The search box opens the product list
 * screen with the typed text.
 */
package com.lanlelio.android.mvp.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import com.classic.common.MultipleStatusView
import com.githang.statusbar.StatusBarCompat
import com.lanlelio.android.R
import com.lanlelio.android.common.extensions.startPListAc
import com.lanlelio.android.mvp.base.BaseFragmentAdapter
import com.lanlelio.android.mvp.base.MvpActivity
import com.lanlelio.android.mvp.contract.BuyContract
import com.lanlelio.android.mvp.evnetbus.UpdateProductCategoryListEvent
import com.lanlelio.android.mvp.model.bean.responsebean.ProductCategoryResponse
import com.lanlelio.android.mvp.presenter.BuyPresenterImpl
import com.lanlelio.android.mvp.ui.adapter.HomeCategoryLabelsAdapter
import com.lanlelio.android.mvp.ui.fragment.ProductCategoryListFragment
import com.lanlelio.android.rx.transformer.MultipleStatusViewTransformer

import io.reactivex.ObservableTransformer

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_buy.*
import kotlinx.android.synthetic.main.activity_buy.view.*

import org.greenrobot.eventbus.EventBus

class BuyAc : MvpActivity<BuyPresenterImpl>(), BuyContract.View {

    /**
     * Links the new presenter back to this view before handing it to the base class, so presenter
     * callbacks can reach updateProductCategory.
     */
    override fun getP(): BuyPresenterImpl {
        val p = BuyPresenterImpl()
        p.view = this
        return p
    }

    /**
     * Passes the multiple-status view to MultipleStatusViewTransformer so the presenter's streams
     * can drive that view.
     */
    override fun <VT> getMultipleStatusViewTransformer(): ObservableTransformer<VT, VT> {
        return MultipleStatusViewTransformer(buy_multiplestatusview)
    }

    override fun initTitle() {
        super.initTitle()
        buy_ll_search.include_productlist_ed.textSize = 12f
        buy_ll_search.include_productlist_ed.hint = "购物"
    }

    override fun getLayoutId(): Int = R.layout.activity_buy

    override fun initView(savedInstanceState: Bundle?) {
        //顶部商品分类Id
        currentId = intent.getIntExtra("web_page", 0)
        presenter.loadProductCategory()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the status bar color comes back after returning from other
        // screens.
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#f5f5f5"), true)
    }

    override fun addListener() {
        super.addListener()
        buy_multiplestatusview.setOnRetryClickListener(object : MultipleStatusView.OnRetryListener {
            override fun onClick(status: Int) {
                // Reloads categories; updateProductCategory then rebuilds pages and replaces the
                // old page listener.
                presenter.loadProductCategory()
            }
        })
        buyproductcategory_options_volume.setOnClickListener(this)
        buyproductcategory_options_new_product.setOnClickListener(this)
        buyproductcategory_options_price.setOnClickListener(this)
        buy_ll_search?.include_productlist_iv_back?.setOnClickListener(this)
        buy_ll_search?.include_productlist_ed?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // The empty check runs before actionId is looked at, so any editor action on an
                // empty box shows the toast and returns false.
                if ((buy_ll_search.include_productlist_ed.text?.isEmpty()) == true) {
                    showToast("请输入搜索的内容")
                    return false
                }
                //点击软键盘搜索按钮
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //启动商品列表Act
                    startPListAc(keyWords = v?.text.toString(), title = v?.text.toString())

                    return true
                }
                return false
            }
        })
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Resets all three sort buttons to the grey style first, so only the one handled below
        // ends up highlighted; the back button also passes through this reset.
        initTextColor()
        when (v?.id) {
            R.id.include_productlist_iv_back -> finish()
            //销量
            R.id.buyproductcategory_options_volume -> {
                // priceIndex is left as it is here, so a later price tap continues its cycle; e.g.
                // with priceIndex 1, tapping this then price gives index 2.
                sortby = "sa"
                sortbyStr = "销量升序"
                buyproductcategory_iv_price.setImageResource(R.drawable.icon_price_default)
                buyproductcategory_options_volume.setBackgroundResource(R.drawable.shape_red_corners15)
                buyproductcategory_options_volume.setTextColor(resources.getColor(R.color.color_F84B4B))
                // Sends the chosen code and label to any EventBus subscribers of this event type.
                EventBus.getDefault().post(UpdateProductCategoryListEvent(sortby, sortbyStr))
            }
            //新品
            R.id.buyproductcategory_options_new_product -> {
                sortby = "na"
                sortbyStr = "新品升序"
                buyproductcategory_iv_price.setImageResource(R.drawable.icon_price_default)
                buyproductcategory_options_new_product.setBackgroundResource(R.drawable.shape_red_corners15)
                buyproductcategory_options_new_product.setTextColor(resources.getColor(R.color.color_F84B4B))
                EventBus.getDefault().post(UpdateProductCategoryListEvent(sortby, sortbyStr))
            }
            //价格
            R.id.buyproductcategory_options_price -> {
                rl_buyproductcategory_options_price.setBackgroundResource(R.drawable.shape_red_corners15)
                buyproductcategory_options_price.setTextColor(resources.getColor(R.color.color_F84B4B))
                // Cycles 0 to 1 to 2 and back to 0; from the start value 0 the first tap gives 1,
                // which selects "pa" with the low-to-high icon.
                priceIndex++
                if (priceIndex > 2) priceIndex = 0
                var resource = R.drawable.icon_price_default
                when (priceIndex) {
                    0 -> {
                        // Index 0 falls back to the same pair the volume button sets, with the
                        // default price icon.
                        sortby = "sa"
                        sortbyStr = "销量升序"
                    }
                    1 -> {
                        sortby = "pa"
                        sortbyStr = "价格升序"
                        resource = R.drawable.icon_price_low_high
                    }
                    2 -> {
                        sortby = "pd"
                        sortbyStr = "价格降序"
                        resource = R.drawable.icon_price_high_low
                    }
                    else -> {
                        sortby = "pa"
                        sortbyStr = "价格升序"
                    }
                }
                buyproductcategory_iv_price.setImageResource(resource)
                EventBus.getDefault().post(UpdateProductCategoryListEvent(sortby, sortbyStr))
            }
        }
    }

    var currentId: Int = 0
    /**
     * Step in the price sort cycle; only the price button changes it.
     */
    var priceIndex: Int = 0
    /**
     * Initial values match what the volume button and price index 0 post.
     */
    var sortby = "sa"
    var sortbyStr = "销量升序"
    private val mFragmentList = ArrayList<Fragment>()
    private val mTitles = ArrayList<String>()
    /**
     * Holds the listener from the last build so a reload can detach it before attaching a new one.
     */
    private var mPageChangeListener: ViewPager.OnPageChangeListener? = null
    override fun updateProductCategory(productCategorys: ArrayList<ProductCategoryResponse.CategoryInfo>) {

        // Both lists are cleared so a repeated load does not add pages after the old ones; a null
        // name becomes an empty title.
        mFragmentList.clear()
        mTitles.clear()
        productCategorys.forEach {
            mFragmentList.add(ProductCategoryListFragment.getInstance(it, true))
            mTitles.add(it.name ?: "")
        }
        val adapter = BaseFragmentAdapter(supportFragmentManager, mFragmentList, mTitles)
        buy_viewpager.adapter = adapter
        // Keeps one neighbouring page on each side alive.
        buy_viewpager.offscreenPageLimit = 1
        buy_labels_data.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        val adapterLabels = HomeCategoryLabelsAdapter(productCategorys)
        // Tapping a label highlights it and moves the pager; the pager's onPageSelected then
        // highlights and scrolls the strip for swipes as well.
        adapterLabels.setOnItemClickListener { _, _, position ->
            adapterLabels.setPosSelect(position)
            buy_viewpager.currentItem = position
        }
        buy_labels_data.adapter = adapterLabels
        val pageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                adapterLabels.setPosSelect(position)
                buy_labels_data.scrollToPosition(position)
            }
        }
        // Without this removal, each reload would add another listener to the same ViewPager.
        mPageChangeListener?.let { buy_viewpager.removeOnPageChangeListener(it) }
        mPageChangeListener = pageChangeListener
        buy_viewpager.addOnPageChangeListener(pageChangeListener)
        // Starts on the page given by the intent extra; for example, an extra of 2 opens the third
        // category.
        adapterLabels.setPosSelect(currentId)
        buy_labels_data.scrollToPosition(currentId)
        buy_viewpager.currentItem = currentId
    }

    /**
     * Puts all three sort buttons back to the grey background and text color; the price button's
     * background sits on its container view.
     */
    fun initTextColor() {
        buyproductcategory_options_volume.setBackgroundResource(R.drawable.shape_f5)
        buyproductcategory_options_volume.setTextColor(resources.getColor(R.color.color_666))

        buyproductcategory_options_new_product.setBackgroundResource(R.drawable.shape_f5)
        buyproductcategory_options_new_product.setTextColor(resources.getColor(R.color.color_666))

        rl_buyproductcategory_options_price.setBackgroundResource(R.drawable.shape_f5)
        buyproductcategory_options_price.setTextColor(resources.getColor(R.color.color_666))
    }

}
