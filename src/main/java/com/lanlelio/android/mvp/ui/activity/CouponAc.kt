/*
 * Shows coupons as two tabs, vouchers (type 1) and freight coupons (type 11), each labelled with a
 * count. It requests both lists in parallel with the same parameters. Observable.zip waits for
 * both replies, and FunctionCouponCount2 reduces them to a list whose items 0 and 1 are the two
 * counts. Whether the requests succeed or fail, updateCouponList gets both kinds, with zero counts
 * on failure. It then builds one CouponCategoryListFragment per kind, decorates the tabs and
 * chooses the opening tab from a link or an extra.
 */
package com.lanlelio.android.mvp.ui.activity

import android.os.Build
import android.os.Bundle

import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment

import com.lanlelio.android.R
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BaseFragmentAdapter
import com.lanlelio.android.mvp.base.MvcActivity
import com.lanlelio.android.mvp.model.bean.responsebean.CouponResponse
import com.lanlelio.android.mvp.ui.fragment.CouponCategoryListFragment
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import com.lanlelio.android.rx.function.FunctionCouponCount2
import com.lanlelio.android.rx.transformer.MultipleStatusViewTransformer

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_coupon.*

/**
 * @Package: com.lanlelio.android.mvp.ui.activity
 * @Description: 优惠券
 */
class CouponAc : MvcActivity() {

    // Kept in step with mTitles: index i in both lists belongs to the same coupon kind.
    private val mFragmentList = ArrayList<Fragment>()
    private val mTitles = ArrayList<String>()

    override fun getLayoutId() = R.layout.activity_coupon

    companion object {
        /**
         * 优惠券类型(1:代金券/11:运费抵用券)
         */
        const val COUPON_TYPE_COUPON = 1
        const val COUPON_TYPE_FREIGHT = 11
    }

    // Ties the base class's status-view handling to coupon_multiplestatusview in this layout.
    override fun <VT> getMultipleStatusViewTransformer(): ObservableTransformer<VT, VT> =
            MultipleStatusViewTransformer<VT>(coupon_multiplestatusview)

    override fun initTitle() {
        super.initTitle()
        setTitleDefaultBgWhite("优惠券")
    }

    override fun initView(savedInstanceState: Bundle?) {
        getCouponCount()
    }

    @RequiresApi(Build.VERSION_CODES.N)
    fun getCouponCount(){
        val params = HashMap<String, Any>()
        // The same map is sent to both requests, so the two counts are taken under the same
        // OnlyEnable setting.
        params.put("OnlyEnable",false)
        val couponCountSingle = RetrofitManager.getService().getCouponList(params)
                .compose(SchedulersCompat.commonTransformerA())//普通请求类型
        val couponCountSingleFreight = RetrofitManager.getService().getFreightList(params)
                .compose(SchedulersCompat.commonTransformerA())
        // zip emits only after both requests emit. If either one fails, the error branch runs.
        val zip = Observable.zip(couponCountSingle, couponCountSingleFreight, FunctionCouponCount2())
        zip.compose(getPrgressTransformer()).subscribe(object : RxSubscribe<List<Int>>() {
            override fun call(result: List<Int>) {
                var coupons = ArrayList<CouponResponse>()
                // Item 0 is paired with type 1 and item 1 with type 11, in the order the two
                // requests are passed to zip.
                coupons.add(CouponResponse("代金券", 1, result.get(0)))
                coupons.add(CouponResponse("运费抵用券", 11, result.get(1)))
                updateCouponList(coupons)
            }

            // Both tabs are still built, with a count of 0, so the page shows its structure before
            // the error toast.
            override fun error(e: Throwable) {
                var coupons = ArrayList<CouponResponse>()
                coupons.add(CouponResponse("代金券", 1, 0))
                coupons.add(CouponResponse("运费抵用券", 11, 0))
                updateCouponList(coupons)
                showToast(ExceptionHandle.handleExceptionMsg(e))
            }
        })
    }

    fun updateCouponList(coupons: ArrayList<CouponResponse>) {
        // Coupons are added in order, so tab i, its title and coupons[i] all refer to the same
        // kind.
        mFragmentList.clear()
        for (coupon in coupons) {
            mFragmentList.add(CouponCategoryListFragment.getInstance(coupon))
            mTitles.add(coupon.name)
        }
        val mAdapter = BaseFragmentAdapter(supportFragmentManager, mFragmentList, mTitles)
        coupon_viewpager.adapter = mAdapter
        coupon_tablayout.setupWithViewPager(coupon_viewpager)
        //界面颜色配置
        for (i in 0 until coupon_tablayout.tabCount) {
            // The tab view is indexed into coupons by tab position, which relies on the adapter
            // producing one tab per coupon.
            coupon_tablayout.getTabAt(i)?.customView =
                    mAdapter.getTabView_DiscountCoupon(this, coupons[i].name, coupons[i].quantity)
        }
        //保持fragment缓存，切换管理优化体验
        coupon_viewpager.offscreenPageLimit = 1
        var uri = intent?.data
        // When launched by a link, its "position" query parameter picks the tab, and a non-numeric
        // value falls back to 0. Otherwise the "COUPON_CURRENTITEM" extra is used, defaulting to
        // 0.
        coupon_viewpager.currentItem = if (uri != null) {
            // For example, a link with position=1 opens the freight coupon tab.
            var position = (uri?.getQueryParameter("position") ?: "0").toIntOrNull() ?: 0
            position
        } else {
            intent.getIntExtra("COUPON_CURRENTITEM",0)
        }
    }

}
