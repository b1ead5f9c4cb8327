/*
 * Shows a list of image URLs as a full-screen popup over the given Activity, with a swipeable
 * pager of zoomable photos and a "current/total" counter. Construction inflates the layout, sets
 * up the popup and calls initView, which wires the pager adapter, the counter and the
 * tap-to-dismiss listeners. showPop then dims the Activity window to 0.3 alpha, and the dismiss
 * listener restores it to full. Pages load through Glide only when the pager creates them, and the
 * page transformer slightly shrinks and fades neighbouring pages during a swipe.
 */
package com.lanlelio.android.view

import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.github.chrisbanes.photoview.PhotoView
import com.hazz.kotlinmvp.glide.GlideApp
import com.lanlelio.android.R

/**
 * The context must be an Activity, since init casts it to one to reach its window. mImgs and
 * position are read only once, by initView during construction, so reassigning them later changes
 * neither the pages, the page count nor the starting page.
 */
class ShowImgDialog(val context: Context, var mImgs: List<String> = ArrayList(), var position: Int = 0) : PopupWindow(), View.OnClickListener {
    private var mViewPager: ViewPager?= null
    private var tv:TextView?=null
    internal var window: Window
    internal var mMenuView: View
    init {
        window = (context as Activity).window
        val systemService = context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mMenuView = systemService.inflate(R.layout.activity_showimg,null)
        this.contentView = mMenuView
        this.setBackgroundDrawable(BitmapDrawable())
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.MATCH_PARENT
        this.isFocusable = true
        this.isOutsideTouchable = true
        this.setOnDismissListener(object :PopupWindow.OnDismissListener{
            override fun onDismiss() {
                // Undoes the 0.3 alpha set by showPop on every dismissal, whichever listener
                // closed the popup.
                val attributes = window.attributes
                attributes.alpha = 1.0f
                window.attributes = attributes
            }

        })
        // Runs last in init, so mMenuView and window are already assigned when initView uses them.
        initView()
    }

    override fun onClick(v: View) {
        this.dismiss()
    }

    fun showPop(parentView: View){
        if (!isShowing) {
            val attributes = window.attributes
            attributes.alpha = 0.3f
            window.attributes = attributes
            this.showAtLocation(parentView, Gravity.CENTER,0,0)
        }
    }

    fun initView(){
        var size = mImgs.size
        // Has one slot per image, filled as pages are created. Its size is fixed here and also
        // serves as the adapter's page count and the counter's total.
        val imageViews: Array<ImageView?> = arrayOfNulls<ImageView>(size)


        tv = mMenuView.findViewById<View>(R.id.tv) as TextView
        // Set by hand because the page listener is added only after setCurrentItem, so no
        // onPageSelected call reports the starting page. For example, position 0 with 3 images
        // reads "1/3".
        tv!!.text = (position+1).toString()+"/"+ size

        mViewPager = mMenuView.findViewById<View>(R.id.id_viewpager) as ViewPager
        mViewPager?.setPageTransformer(true, ZoomOutPageTransformer())

        mViewPager?.adapter = object : PagerAdapter() {
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = PhotoView(container.context)
                view.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                var str = if (!mImgs[position].startsWith("http")) {
                    "http:"+mImgs[position]
                }else{
                    mImgs[position]
                }
                context?.let {
                    GlideApp.with(it).load(str).apply(
                        RequestOptions()
                            .placeholder(R.drawable.pic_details_goods_default)).transition(DrawableTransitionOptions().crossFade()).into(view)
                }
                view.setOnOutsidePhotoTapListener { dismiss() }

                container.addView(view)
                // Kept so that destroyItem can remove the same view by its position.
                imageViews[position] = view

                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(imageViews[position])
            }

            override fun getCount() = imageViews.size

            override fun isViewFromObject(view: View, o: Any) = view == o
        }
        mViewPager!!.setCurrentItem(position);
        mViewPager!!.addOnPageChangeListener(object:ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                tv!!.text = (position+1).toString()+"/"+imageViews.size

            }

        })
        mMenuView.findViewById<LinearLayout>(R.id.showimg_ll).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }

        })
        mViewPager!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }


        })
    }

    private class ZoomOutPageTransformer : ViewPager.PageTransformer {
        override fun transformPage(view: View, position: Float) {

            val pageWidth = view.width
            val pageHeight = view.height

            if (position < -1) {
                view.alpha = 0f
            } else if (position <= 1) {
                // The scale is clamped to MIN_SCALE, so with 0.99 any page more than 0.01 from
                // centre is drawn at 99%. For example, a page 1000 high and 500 wide at position
                // -0.5 gets margins of 5 and 2.5, and translationX 2.5 - 5/2 = 0.
                val scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position))
                val verticalMargin = pageHeight * (1 - scaleFactor) / 2
                val horizontalMargin = pageWidth * (1 - scaleFactor) / 2
                if (position < 0) {
                    view.translationX = horizontalMargin - verticalMargin / 2
                } else {
                    view.translationX = -horizontalMargin + verticalMargin / 2
                }

                view.scaleX = scaleFactor
                view.scaleY = scaleFactor

                // Maps the scale range MIN_SCALE..1 linearly onto MIN_ALPHA..1. A centred page is
                // fully opaque, a page at 0.995 scale gets 0.9, and a page at 0.99 gets 0.8.
                view.alpha = (MIN_ALPHA
                        + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA))

            } else {
                view.alpha = 0f
            }
        }

        companion object {
            private val MIN_SCALE = 0.99f
            private val MIN_ALPHA = 0.8f
        }
    }

    private class CardTransformer(scalingStart: Float) : ViewPager.PageTransformer {
        private val scaleAmount: Float

        init {
            scaleAmount = 1 - scalingStart
        }

        override fun transformPage(page: View, offset: Float) {
            if (offset >= 0) {
                val itemWidth = page.width

                val scale = 1 + scaleAmount * -offset

                page.alpha = (1 - offset)
                page.scaleX = scale
                page.scaleY = scale
                page.translationX = (1 - offset) * itemWidth - itemWidth
            }
        }
    }
}
