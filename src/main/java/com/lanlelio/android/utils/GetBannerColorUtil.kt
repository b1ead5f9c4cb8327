/*
 * Turns banner images into vertical gradient backgrounds. setBgBitmap clears the per-id cache and,
 * for each banner, starts an asynchronous Glide load of a small copy. Palette then picks a color
 * from that copy, and createLinearGradientBitmap draws a gradient into a bitmap stored under the
 * banner Id. Results arrive later and in any order, so getBgBitmap can be called before its id is
 * filled.
 */
package com.lanlelio.android.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.view.View
import androidx.palette.graphics.Palette
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.hazz.kotlinmvp.glide.GlideApp
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.BannerBgData
import java.util.HashMap

object GetBannerColorUtil {
    /**
     * Maps a banner Id to its gradient bitmap.
     */
    private var mBgBitmaps: HashMap<Int, Bitmap>? = HashMap()
    /**
     * Keeps the last drawable built by getBgBitmap, which is returned again when the map is empty.
     */
    var bitmapDrawable: BitmapDrawable? = null
    var mCanvas: Canvas? = null
    var mPaint: Paint? = null

    fun getBgBitmap(id: Int): BitmapDrawable? {
        // A new drawable is built only when the map has entries; otherwise the earlier value,
        // possibly null, is returned.
        if (mBgBitmaps != null && mBgBitmaps!!.isNotEmpty()) {
            bitmapDrawable = BitmapDrawable(mBgBitmaps!![id])
        }
        return bitmapDrawable
    }

    fun setBgBitmap(ints: IntArray, banners: List<BannerBgData>, view: View) {
        // Old gradients are dropped first, and new ones appear only as each load and Palette pass
        // finishes.
        mBgBitmaps?.clear()
        for (item in banners) {
            blurBannerUrl(ints,item,view)
        }
    }

    fun blurBannerUrl(ints: IntArray, banner: BannerBgData, view: View) {
        val target = object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(
                bitmap: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                //获得bitmap后进行生成
                Palette.from(bitmap)
                    .generate(object : Palette.PaletteAsyncListener {
                        override fun onGenerated(palette: Palette?) {
                            palette?.let {
                                // Pairs are chosen in order: dark muted, then dark vibrant, then
                                // vibrant falling back to light vibrant. The value 0 counts as a
                                // missing swatch.
                                if (it.getDarkMutedColor(0) != 0) {
                                    // Banners whose Id is null produce no gradient.
                                    banner.Id?.let { it1 -> createLinearGradientBitmap(ints,view,it1,it.getDarkMutedColor(0), it.getMutedColor(0)) }
                                }else if(it.getDarkVibrantColor(0) != 0){
                                    banner.Id?.let { it1 -> createLinearGradientBitmap(ints,view,it1,it.getDarkVibrantColor(0), it.getVibrantColor(0)) }
                                }else{
                                    var color = it.getVibrantColor(0)
                                    if (color == 0) {
                                        color = it.getLightVibrantColor(0)
                                    }
                                    banner.Id?.let { it1 -> createLinearGradientBitmap(ints,view,it1,color, it.getLightVibrantColor(0)) }
                                }
                            }
                        }
                    })
            }
        }
        //Glide请求
        val options = RequestOptions().centerInside().override(50, 50)
            .dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        GlideApp.with(ContextUtil.getContext())
            .asBitmap()
            .load(banner.Path)
            .apply(options)
            .into(target)
    }




    fun createLinearGradientBitmap(ints: IntArray, view: View, id: Int, startColor: Int, endColor: Int) {
        try {
            val colors = intArrayOf(startColor, ContextUtil.getContext().resources.getColor(R.color.color_f5))
            // ints holds width then height, and the bitmap is a quarter as tall: [1080, 1920]
            // gives 1080x480.
            val bitmap = Bitmap.createBitmap(ints[0], ints[1]/4, Bitmap.Config.ARGB_8888)
            mCanvas = Canvas()
            mPaint = Paint()
            mCanvas!!.setBitmap(bitmap)
            mCanvas!!.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

            // 颜色渐变
            val linearGradient = LinearGradient(0f, 0f, 0f, bitmap.height.toFloat(), colors, null, Shader.TileMode.CLAMP)
            mPaint!!.shader = linearGradient
            val oval = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
            mCanvas!!.drawRect(oval, mPaint!!)
            mBgBitmaps!!.put(id, bitmap)

            // Only the gradient for id 0 is applied to the view at once; the others wait in the
            // map for getBgBitmap.
            if (id == 0) {
                view.background = BitmapDrawable(bitmap)
            }
        } catch (e: Exception) {
        }
    }


}
