/*
 * Hosts a product category list fragment beneath a search bar and a row of three sort buttons.
 * initTitle fills the category name, id and keyword from a deep-link Uri's query parameters or
 * from intent extras, and initView hands them to the fragment. Each sort tap restyles the buttons
 * and posts an UpdateProductCategoryListEvent with a sort code and label on the default EventBus,
 * so subscribers can re-sort without a reference to this activity. Submitting a search opens a
 * fresh instance of this screen through startPListAc and finishes the current one.
 */
package com.lanlelio.android.mvp.ui.activity

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.githang.statusbar.StatusBarCompat
import com.lanlelio.android.R
import com.lanlelio.android.common.extensions.startPListAc
import com.lanlelio.android.mvp.base.MvcActivity
import com.lanlelio.android.mvp.evnetbus.UpdateProductCategoryListEvent
import com.lanlelio.android.mvp.model.bean.responsebean.ProductCategoryResponse
import com.lanlelio.android.mvp.ui.fragment.ProductCategoryListFragment
import com.lanlelio.android.view.ClearTextInputEditText

import kotlinx.android.synthetic.main.activity_productlist.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.imageResource

class ProductListAc : MvcActivity()  {

    var categoryName: String = ""
    var keyword: String? = null
    /**
     * Position in the three-step price cycle: 0 sales, 1 price ascending, 2 price descending.
     */
    var priceIndex = 0
    /**
     * Sort code sent in every event; it starts as "sa" to match the sales button.
     */
    var sortby = "sa"
    var sortbyStr = "销量升序"
    /**
     * Stays empty only if initTitle does not run; both branches there fall back to "0" when the
     * value is missing.
     */
    var categoryId = ""


    override fun getLayoutId(): Int {
        return R.layout.activity_productlist
    }
    /**
     * initView reads the fields set here, so this must run before it.
     */
    override fun initTitle() {
        super.initTitle()
        val data: Uri? = intent?.data

        // In the deep-link path the keyword stays null, so the fragment gets only an id and a
        // name.
        if (data != null) {
            val categoryName =  data.getQueryParameter("CategoryName")
            this.categoryName = categoryName ?: ""
            plist_ll_search.findViewById<EditText>(R.id.include_productlist_ed).hint = this.categoryName
            val categoryId =  data.getQueryParameter("CategoryId")
            this.categoryId = categoryId ?: "0"
        }else{
            categoryName = intent.getStringExtra("title") ?: ""
            keyword = intent.getStringExtra("KEYWORDS")
            // The hint shows the keyword when present and the title otherwise, e.g. KEYWORDS "tea"
            // with title "Drinks" shows "tea".
            plist_ll_search.findViewById<EditText>(R.id.include_productlist_ed).hint =
                if (keyword.isNullOrEmpty()) categoryName
                else keyword
            val categoryId =  intent.getStringExtra("PRODUCT_ID")
            this.categoryId = categoryId ?: "0"
        }
    }


    override fun initView(savedInstanceState: Bundle?) {
        // A new fragment is added each time initView runs, and commitAllowingStateLoss lets the
        // commit go ahead even after state has been saved.
        supportFragmentManager.beginTransaction().add(R.id.productlist_fr,
            ProductCategoryListFragment.getInstance(
            ProductCategoryResponse.CategoryInfo(
        keyword = keyword,
        id = categoryId,
        name = categoryName),
                hasFloatView = true,
                isProductList = false)
        ).commitAllowingStateLoss()

        plist_ll_search.findViewById<EditText>(R.id.include_productlist_ed).textSize = 13f
    }

    override fun onResume() {
        super.onResume()
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#f5f5f5"), true)
    }

    override fun addListener() {
        super.addListener()

        plist_ll_search.findViewById<ImageView>(R.id.include_productlist_iv_back).setOnClickListener(this)


        findViewById<TextView>(R.id.buyproductcategory_options_volume).setOnClickListener(this)
        findViewById<TextView>(R.id.buyproductcategory_options_new_product).setOnClickListener(this)
        findViewById<TextView>(R.id.buyproductcategory_options_price).setOnClickListener(this)

        // Handles the keyboard's action key for the search box.
        plist_ll_search?.findViewById<EditText>(R.id.include_productlist_ed)?.setOnEditorActionListener { v, actionId, event ->
            var text = plist_ll_search.findViewById<ClearTextInputEditText>(R.id.include_productlist_ed).text
            // Empty input shows a toast and returns false for any action, so nothing is searched.
            if (text != null && text.isEmpty()) {
                showToast("请输入搜索的内容")
                return@setOnEditorActionListener false
            }
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The typed text becomes both keyword and title of the new screen, and finishing
                // this one keeps it out of the back stack.
                startPListAc(keyWords = v?.text.toString(), title = v?.text.toString())
                finish()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }


    override fun onClick(v: View?) {
        super.onClick(v)
        // Every button, including back, is reset to the unselected style first, so only the tapped
        // one ends up highlighted.
        initTextColor()
        when(v?.id) {
            R.id.include_productlist_iv_back ->  finish()
            R.id.buyproductcategory_options_volume -> {//销量
                sortby = "sa"
                sortbyStr = "销量升序"
                // The price arrow is reset, but priceIndex is not, so the next price tap continues
                // from where the cycle left off.
                buyproductcategory_iv_price.imageResource = R.drawable.icon_price_default
                buyproductcategory_options_volume.setBackgroundResource(R.drawable.shape_red_corners15)
                buyproductcategory_options_volume.setTextColor(resources.getColor(R.color.color_F84B4B))

                EventBus.getDefault().post(UpdateProductCategoryListEvent(sortby,sortbyStr))
            }
            R.id.buyproductcategory_options_new_product -> {//最新
                sortby = "na"
                sortbyStr = "新品升序"
                buyproductcategory_iv_price.imageResource = R.drawable.icon_price_default
                buyproductcategory_options_new_product.setBackgroundResource(R.drawable.shape_red_corners15)
                buyproductcategory_options_new_product.setTextColor(resources.getColor(R.color.color_F84B4B))

                EventBus.getDefault().post(UpdateProductCategoryListEvent(sortby,sortbyStr))
            }
            R.id.buyproductcategory_options_price -> {//价格
                rl_buyproductcategory_options_price.setBackgroundResource(R.drawable.shape_red_corners15)
                buyproductcategory_options_price.setTextColor(resources.getColor(R.color.color_F84B4B))

                // Each tap advances the cycle and wraps after 2, e.g. 2 becomes 3 and then 0,
                // which sends "sa" with the default icon.
                priceIndex++
                if (priceIndex > 2) {//循环切换价格排序
                    priceIndex = 0
                }
                buyproductcategory_iv_price.imageResource =
                        when (priceIndex) {
                            0 -> {//默认销量升序
                                sortby = "sa"
                                sortbyStr = "销量升序"
                                R.drawable.icon_price_default
                            }
                            1 -> {sortby = "pa"
                                  sortbyStr = "价格升序"
                                R.drawable.icon_price_low_high
                            }
                            2 -> {
                                sortby = "pd"
                                sortbyStr = "价格降序"
                                R.drawable.icon_price_high_low
                            }
                            else -> {
                                sortby = "pa"
                                sortbyStr = "价格升序"
                                R.drawable.icon_price_default
                            }
                        }
                // The event is posted after sortby and sortbyStr have been set in the branch
                // above.
                EventBus.getDefault().post(UpdateProductCategoryListEvent(sortby,sortbyStr))
            }
        }
    }

    /**
     * Resets background and text colour on all three sort buttons, but leaves the price arrow icon
     * as it is.
     */
    fun initTextColor(){
        buyproductcategory_options_volume.setBackgroundResource(R.drawable.shape_f5)
        buyproductcategory_options_volume.setTextColor(resources.getColor(R.color.color_666))
        buyproductcategory_options_new_product.setBackgroundResource(R.drawable.shape_f5)
        buyproductcategory_options_new_product.setTextColor(resources.getColor(R.color.color_666))
        rl_buyproductcategory_options_price.setBackgroundResource(R.drawable.shape_f5)
        buyproductcategory_options_price.setTextColor(resources.getColor(R.color.color_666))
    }

}
