/*
 * Shows a swipeable gallery of the image URLs passed in the "list" extra, opening at the
 * "position" extra, with a "current/total" counter. A PagerAdapter builds one zoomable PhotoView
 * per page and loads it through Glide with a placeholder and cross-fade. It keeps each view in an
 * array indexed by page, so destroyItem removes the same view it added. A page-change listener
 * rewrites the counter, and CardTransformer makes upcoming pages appear stacked beneath the
 * current one.
 */
package com.lanlelio.android.mvp.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.github.chrisbanes.photoview.PhotoView
import com.hazz.kotlinmvp.glide.GlideApp
import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.MvcActivity

class ShowImgAc : MvcActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_showimg;
    }

    private var mViewPager: ViewPager? = null
    private var mH = 0
    private var mImgs = listOf<String>()
    private var tv: TextView? = null
    private var position = 0;
    internal var rootView: View? = null
    override fun initView(savedInstanceState: Bundle?) {
        val wm = windowManager
        val display = wm.defaultDisplay
        mH = display.height
        // The extra must be present; a missing list throws here.
        mImgs = intent.getStringArrayListExtra("list")!!
        // The start page defaults to 1 without the extra; the counter shows index plus one, so
        // position 0 with three images reads "1/3".
        position = intent.getIntExtra("position", 1)
        // One slot per image, filled as pages are instantiated; its size also drives getCount and
        // the counter's total.
        val imageViews = arrayOfNulls<ImageView>(mImgs.size)
        tv = findViewById<View>(R.id.tv) as TextView
        tv!!.text =
            "${position + 1}/${imageViews.size}"
        // The transformer below is installed with reverse drawing order, which draws lower-index
        // pages on top, so the card effect shows the next page underneath the current one.
        mViewPager = findViewById<View>(R.id.id_viewpager) as ViewPager
        // 设置页面间显示的动画效果
        mViewPager!!.setPageTransformer(true, CardTransformer(0.8f))
        //设置ViewPager的内容
        mViewPager!!.setAdapter(object : PagerAdapter() {
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = PhotoView(container.context)
                view.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                GlideApp.with(this@ShowImgAc)
                    .load(mImgs[position])
                    .apply(RequestOptions().placeholder(R.drawable.pic_photo_default_panda_small))
                    .transition(DrawableTransitionOptions().crossFade())
                    .into(view)
                container.addView(view)

                imageViews[position] = view
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(imageViews[position])
            }

            override fun getCount(): Int {
                return imageViews.size
            }

            // instantiateItem returns the view itself, so identity comparison is enough to match a
            // page to its object.
            override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
                return arg0 === arg1
            }
        })
        // The jump happens before the listener is added, so it does not go through onPageSelected;
        // the counter was already set above.
        mViewPager!!.setCurrentItem(position)
        mViewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                i: Int,
                v: Float,
                i1: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                tv!!.text = "${position+1}/${imageViews.size}"
            }

            override fun onPageScrollStateChanged(i: Int) {
            }
        })
    }

    /**
     * @desc 自定义动画效果
     */
    private class CardTransformer(scalingStart: Float) : ViewPager.PageTransformer {
        /**
         * With the 0.8 passed by this activity, scaleAmount is 0.2.
         */
        private val scaleAmount: Float

        init {
            scaleAmount = 1 - scalingStart
        }


        /**
         * Pages left of centre keep the default slide. For the current and following pages,
         * translationX of -width*position cancels the pager's own offset so they stay in place,
         * while alpha and scale shrink with distance. At position 0.5 this gives alpha 0.5, scale
         * 0.9 and translationX -0.5*width.
         */
        override fun transformPage(page: View, position: Float) {
            if (position < 0)
                return
            val width = page.width
            val alpha = 1.0f - position
            val scale = 1 - scaleAmount * position
            page.alpha = alpha
            page.scaleX = scale
            page.scaleY = scale
            page.translationX = width * (1 - position) - width
        }
    }

    /**
     * Shrinks and fades pages as they move off centre, with the scale floored at MIN_SCALE, and
     * hides pages more than one page away.
     */
    private class ZoomOutPageTransformer : ViewPager.PageTransformer {

        override fun transformPage(view: View, position: Float) {
            val pageWidth = view.width
            val pageHeight = view.height

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.alpha = 0f
            } else if (position <= 1) { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                val scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position))
                // With MIN_SCALE 0.99, position 0.5 gives a scaleFactor of 0.99. The margins are
                // then 0.005 of the height and width, and the translation nudges the page back
                // toward centre on either side.
                val vertMargin = pageHeight * (1 - scaleFactor) / 2
                val horzMargin = pageWidth * (1 - scaleFactor) / 2
                if (position < 0) {
                    view.translationX = horzMargin - vertMargin / 2
                } else {
                    view.translationX = -horzMargin + vertMargin / 2
                }

                // Scale the page down (between MIN_SCALE and 1)
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor

                // Fade the page relative to its size.
                view.alpha = (MIN_ALPHA +
                        (scaleFactor - MIN_SCALE) /
                        (1 - MIN_SCALE) * (1 - MIN_ALPHA))

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.alpha = 0f
            }
        }

        /**
         * Alpha maps scaleFactor linearly from the range MIN_SCALE..1 onto MIN_ALPHA..1, so scale
         * 1 gives alpha 1 and scale 0.99 gives 0.8.
         */
        companion object {
            private var MIN_SCALE = 0.99f
            private var MIN_ALPHA = 0.8f
        }

    }
}
