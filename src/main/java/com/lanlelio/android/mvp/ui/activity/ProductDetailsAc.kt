package com.lanlelio.android.mvp.ui.activity

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.reflect.TypeToken
import com.hazz.kotlinmvp.glide.GlideApp
import com.lanlelio.android.R
import com.lanlelio.android.utils.Tool

import org.jetbrains.anko.AlertBuilder

class ProductDetailsAc {

    /**
     * 加载视图切换为gif动画
     */
    class InitLoadingViewRunnable(private val root: View, private val activity: Activity) :Runnable{
        override fun run() {
            // Glide refuses to start a load for a destroyed activity, so the swap is skipped once
            // the activity is gone.
            if (!Tool.isActivityDestroy(activity)){
                GlideApp.with(activity)
                        .asDrawable()
                        .load(R.drawable.loading_gif2)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(root.findViewById<ImageView>(R.id.loading_productdetail_view_iv_gif))//ImageView 加载gif
                (root.findViewById<ImageView>(R.id.loading_productdetail_view_tv1_gif)).visibility = View.GONE
                (root.findViewById<ImageView>(R.id.loading_productdetail_view_tv2_gif)).visibility = View.VISIBLE
            }
        }
    }

    /**
     * This is a plain function object, so it can be passed wherever an Anko alert builder block is
     * expected. Both buttons only dismiss the dialog.
     */
    class UpdateProductDetailsUiAlert :(AlertBuilder<DialogInterface>) -> Unit{
        override fun invoke(p1: AlertBuilder<DialogInterface>) {
            p1.apply {
                title = "商品信息抓取失败"
                message = "暂时无法显示商品款式详情价格等信息，需要购买的话请自行填写商品价格，并且填写必要的订购信息（如款式颜色等），采购确认无误后便会下单购买。"
                positiveButton("我知道了"){
                    it.dismiss()
                }
                negativeButton("不再提示"){
                    it.dismiss()
                }
            }
        }

    }

    /**
     * The subclass keeps the List<String> type argument at runtime for Gson, which a plain class
     * literal loses to erasure.
     */
    class StringListTypeToken :TypeToken<List<String>>()

}
