/*
 * Shows one shipping estimate passed in the Intent: logo, name, shipping days, weights, a price
 * breakdown and description texts. Of total weight and volumetric weight, the one not used for
 * billing is greyed out and struck through. The estimate's price list feeds both a horizontal tab
 * strip and a pager with one CalculationFragment per entry. Tab clicks move the pager, and page
 * changes move the tab highlight, so tab index i and page i always refer to the same price entry.
 */
package com.lanlelio.android.mvp.ui.activity

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hazz.kotlinmvp.glide.GlideApp
import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.BaseFragmentAdapter
import com.lanlelio.android.mvp.base.MvcActivity
import com.lanlelio.android.mvp.model.bean.responsebean.ShipTypeListResponse
import com.lanlelio.android.mvp.ui.adapter.CalculationTabAdapter
import com.lanlelio.android.mvp.ui.fragment.CalculationFragment
import com.lanlelio.android.view.CustomViewPager

class RouteDetailActivity : MvcActivity() {
    private val mFragmentList =ArrayList<Fragment>()

    override fun initTitle() {
        super.initTitle()
        setTitleDefault("线路详情")
    }

    override fun getLayoutId(): Int = R.layout.activity_route_detail


    override fun initView(savedInstanceState: Bundle?) {
        // The non-null cast throws if the extra is missing or of another type, so callers must put
        // a ShipTypeListResponse.Estimates under this key.
        val mInfo = intent?.getSerializableExtra("EXTRA_INFO") as ShipTypeListResponse.Estimates

        //初始化基础信息数据
        val opts = RequestOptions()
            .error(R.drawable.pic_hot_defauit)
            .transforms(CenterCrop(), RoundedCorners(15))
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        GlideApp.with(this)
            .load(mInfo.logo)
            .apply(opts)
            .transition(DrawableTransitionOptions().crossFade())
            .into(findViewById<ImageView>(R.id.iv_photo))
        findViewById<TextView>(R.id.tv_deliveryName).text = mInfo.name
        findViewById<TextView>(R.id.tv_deliverySpan).text = "运送周期："+ mInfo.shipDaysText
        findViewById<TextView>(R.id.tv_service_features_data).text=mInfo.remark
        findViewById<TextView>(R.id.tv_total_package_weight_data).text=mInfo.packageWeightText
        findViewById<TextView>(R.id.tv_package_volume_weight_data).text=mInfo.volumetricWeightText
        // Comparing with true makes a null flag take the total-weight branch. In each branch, the
        // weight that is not the billing basis is greyed, and the strike-through flag is OR-ed
        // into the existing paint flags so the others are kept.
        if (mInfo.volumetricFirst==true){
            findViewById<TextView>(R.id.tv_volumetric_first).text ="以体积重为准（长*宽*高÷"+mInfo.volumetricWeightUnit+"）"
            findViewById<TextView>(R.id.tv_total_package_weight_data).setTextColor(resources.getColor(R.color.color_b3))
            val tvTotalPackage= findViewById<TextView>(R.id.tv_total_package_weight_data)
            tvTotalPackage.paint.flags=tvTotalPackage.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

        }else{
            findViewById<TextView>(R.id.tv_volumetric_first).text ="以总重量为准"
            findViewById<TextView>(R.id.tv_package_volume_weight_data).setTextColor(resources.getColor(R.color.color_b3))
            val tvTotalPackage= findViewById<TextView>(R.id.tv_package_volume_weight_data)
            tvTotalPackage.paint.flags=tvTotalPackage.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        findViewById<TextView>(R.id.tv_package_billing_weight_data).text=mInfo.realPackageWeightText

        findViewById<RecyclerView>(R.id.labels_data).layoutManager = LinearLayoutManager(
            this,
            RecyclerView.HORIZONTAL,
            false
        )
        // The !! throws when prices is null. The same list later builds the fragments, which keeps
        // tab positions and page positions aligned.
        val adapterLabels= CalculationTabAdapter(mInfo.prices!!)
        adapterLabels.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // The tab is highlighted here directly, and changing the page also fires
                // onPageSelected, which highlights it again.
                adapterLabels.setPosSelect(i)
                findViewById<CustomViewPager>(R.id.view_pager).currentItem = i
            }

        })
        findViewById<RecyclerView>(R.id.labels_data).adapter=adapterLabels
        // Clearing first keeps exactly one fragment per price entry.
        mFragmentList.clear()
        for (type in mInfo.prices!!){
            mFragmentList.add(CalculationFragment.getInstance(type))
        }
        val adapter = BaseFragmentAdapter(supportFragmentManager, mFragmentList)
        findViewById<CustomViewPager>(R.id.view_pager).adapter = adapter
        // One page on each side of the current page stays created.
        findViewById<CustomViewPager>(R.id.view_pager).offscreenPageLimit = 1

        findViewById<CustomViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                adapterLabels.setPosSelect(position)
                // For example, with 5 prices, positions 3 and 4 are greater than 2, so the strip
                // scrolls to the last tab. Positions 0 to 2 do not scroll the strip.
                if (position > mInfo.prices!!.size - 3) {
                    findViewById<RecyclerView>(R.id.labels_data).scrollToPosition(mInfo.prices!!.size - 1)
                }
            }

        })
        // Sets the starting state so that tab 0 is highlighted and page 0 is shown.
        adapterLabels.setPosSelect(0)
        findViewById<CustomViewPager>(R.id.view_pager).currentItem = 0

        // "<br/>" markup in the server text becomes real line breaks; a null description leaves
        // the view without text.
        findViewById<TextView>(R.id.tv_line_characteristics).text = mInfo.genericDesc?.replace("<br/>","\n")
        findViewById<TextView>(R.id.tv_prohibited_articles).text = mInfo.forbiddenDesc?.replace("<br/>","\n")
        findViewById<TextView>(R.id.tv_size_limits_and_billing_logic).text = mInfo.volumetricDesc?.replace("<br/>","\n")

    }


}
