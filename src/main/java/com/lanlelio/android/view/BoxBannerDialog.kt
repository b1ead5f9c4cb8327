/*
 * Shows a full-screen popup with one banner image. The popup appears only after Glide has loaded
 * the image. The init block reads the link and image size from `boxBannerBean`, sizes the image to
 * 300dp wide at the image's aspect ratio, and wires both clickable views to `onClick`. It then
 * starts the load, whose success callback calls `showPop`. Any tap dismisses the popup. A tap on
 * the image also passes `linkUrl` to the host activity, so `context` must be an `MvcActivity`.
 */
package com.lanlelio.android.view

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.hazz.kotlinmvp.glide.GlideApp
import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.MvcActivity
import com.lanlelio.android.mvp.model.bean.responsebean.BoxBannerBean
import com.scwang.smartrefresh.layout.util.DensityUtil

/**
 * describe：活动广告弹窗，图片加载完成后显示
 */
class BoxBannerDialog(private val context: Context, boxBannerBean: BoxBannerBean, parentView: View) : PopupWindow(), View.OnClickListener {
    internal lateinit var mMenuView: View
    internal lateinit var imageView: ImageView
    private var linkUrl = ""

    init {
        // An empty string is stored when the banner info or its link is missing.
        linkUrl = boxBannerBean.BoxBannerInfo?.LinkUrl ?: ""
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mMenuView = inflater.inflate(R.layout.dialog_boxbanner, null)
        contentView = mMenuView
        setBackgroundDrawable(BitmapDrawable())
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        isOutsideTouchable = true

        imageView = mMenuView.findViewById(R.id.dialog_boxbanner_iv)
        val imageWidth = boxBannerBean.BoxBannerInfo?.ImageWidth ?: "0"
        val imageHeight = boxBannerBean.BoxBannerInfo?.ImageHeight ?: "0"
        // This is the width-to-height ratio of the image, so a 600 by 300 image gives 2.0.
        val width = imageWidth.toFloat() / imageHeight.toFloat()
        val dpWidth = DensityUtil.dp2px(300f)
        val params = imageView.layoutParams as RelativeLayout.LayoutParams
        params.width = dpWidth
        // Adding 0.5 before truncating rounds to the nearest pixel. If 300dp is 900px, a ratio of
        // 2.0 gives 900 / 2 + 0.5 = 450.5, which becomes 450.
        params.height = (dpWidth / width + 0.5f).toInt()
        imageView.layoutParams = params

        //点击事件
        mMenuView.findViewById<View>(R.id.dialog_boxbanner_ll).setOnClickListener(this)
        // The outer layout and the image share this listener, and `onClick` tells them apart by
        // view id.
        imageView.setOnClickListener(this)
        //加载图片
        GlideApp.with(context).load(boxBannerBean.BoxBannerInfo?.ImageSrc)
                .dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                .listener(object : RequestListener<Drawable> {
                    // Returning false lets Glide still place the drawable into `imageView`, so the
                    // popup opens with the image already set. No cache is used, so each popup
                    // fetches the image again.
                    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        showPop(parentView)
                        return false
                    }

                    // If the load fails, `showPop` is never reached and the popup stays hidden.
                    override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                        return false
                    }
                }).into(imageView)

        this.setOnDismissListener {
        }
    }

    fun showPop(parentView: View) {
        showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }

    /**
     * The popup closes for either view. Only the image id leads to the link, and that step casts
     * `context`, so a non-`MvcActivity` context would throw here.
     */
    override fun onClick(v: View) {
        dismiss()
        if (v.id == R.id.dialog_boxbanner_iv) {
            (context as MvcActivity).filterUrlRule("", linkUrl)
        }
    }
}
