/*
 * Invitation poster screen. It reads distributor data from the "EXTRA_INFO" extra, shows the share
 * code and loads a QR code image. When the data has no QR URL, it fetches one from the server
 * first. Four buttons share to WeChat friends or moments, save the poster area as an image after a
 * storage permission check, or open the how-to-earn screen. distributorInfo is set once in
 * initView and read later by the share buttons. qrCodeUrl is filled before initQrImage reads it.
 */
package com.lanlelio.android.mvp.ui.activity

import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.gson.JsonObject
import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.MvcActivity
import com.lanlelio.android.mvp.model.bean.responsebean.DistributorMergeResponse
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import com.lanlelio.android.utils.BitmapUtil
import com.lanlelio.android.utils.PermissionUtils
import com.lanlelio.android.utils.ShareUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

//邀请海报
class DistributionInvitationPosterActivity:MvcActivity(){
    /**
     * Stays null when the extra is missing; shareData then returns without sharing.
     */
    var distributorInfo:DistributorMergeResponse?=null
    var qrCodeUrl=""

    override fun initTitle() {
        super.initTitle()
        setTitleDefault("邀请海报")
    }
    override fun initView(savedInstanceState: Bundle?) {
        (intent?.getSerializableExtra("EXTRA_INFO") as DistributorMergeResponse?)?.let {
            // Assigned before setData runs, because setData reads this field rather than taking a
            // parameter.
            distributorInfo=it
            setData()
        }
    }

    private fun setData(){
        findViewById<TextView>(R.id.tv_invitation_code).text=distributorInfo?.ShareCode?:""

        // A null QRCodeUrl becomes an empty string, so the check below treats a missing URL the
        // same as a blank one.
        qrCodeUrl=distributorInfo?.QRCodeUrl?.toString()?:""

        // No QR code URL yet: request one from the server
        if (qrCodeUrl.isEmpty()){
            RetrofitManager.getService().getPosterQRCode()
                .compose(SchedulersCompat.commonTransformerA<JsonObject>())
                .subscribe(object : RxSubscribe<JsonObject>(){
                    override fun call(result: JsonObject) {
                        // The URL comes from the response's "FilePath" member and is stored before
                        // initQrImage reads the field.
                        qrCodeUrl=result["FilePath"].asString
                        initQrImage()
                    }

                    override fun error(e: Throwable) {
                    }
                })
        }else{
            initQrImage()
        }
    }

    private fun initQrImage(){
        // The same default drawable shows while loading and on failure. Disk caching is off, so
        // the fetched image is not written to Glide's disk cache.
        val options = RequestOptions()
            .placeholder(R.drawable.pic_hot_defauit)
            .error(R.drawable.pic_hot_defauit)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
        // Glide.with(this) ties the request to this activity's lifecycle.
        Glide.with(this)
            .load(qrCodeUrl)
            .apply(options)
            .into(findViewById<ImageView>(R.id.iv_qr_code))
    }

    override fun addListener() {
        super.addListener()
        findViewById<TextView>(R.id.tv_share_wechat).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_share_wechat_moments).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_save_photo).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_how_to_make_money).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id){
            // The int picks the WeChat scene: 1 for moments here, 0 for a friend chat below.
            R.id.tv_share_wechat_moments ->{//分享朋友圈
                shareData(1)
            }
            R.id.tv_share_wechat ->{//分享微信好友
                shareData(0)
            }
            R.id.tv_save_photo ->{//保存相册
                checkUsePermission()
            }
            R.id.tv_how_to_make_money ->{//如何赚钱
                forward(DistributionHowToMakeMoneyActivity::class.java)
            }
        }
    }

    //检测权限
    private fun checkUsePermission(){
        // Below API 23, storage permissions are granted at install time, so saving goes straight
        // ahead.
        if (Build.VERSION.SDK_INT >= 23) {
            if ((checkSelfPermission(PermissionUtils.Storage_Permission) == PERMISSION_GRANTED)
                && (checkSelfPermission(PermissionUtils.Read_Storage_Permission) == PERMISSION_GRANTED)
            ) {
                savePhoto()
            } else {
                // Both permissions are requested, and nothing is saved on this click.
                PermissionUtils.requestPermission(
                    this, arrayOf(
                        PermissionUtils.Storage_Permission, PermissionUtils.Read_Storage_Permission
                    )
                )
            }
        } else{
            savePhoto()
        }
    }
    private fun savePhoto(){
        val linearLayout= findViewById<LinearLayout>(R.id.ll_share_code)

        // Drawing a view must happen on the main thread. The stream only carries the finished
        // bitmap to the save callback.
        Observable.just(linearLayout)
            .subscribeOn(AndroidSchedulers.mainThread())
            .map { layout ->
                val bmp = Bitmap.createBitmap(layout.width, layout.height, Bitmap.Config.ARGB_8888)
                // The bitmap above takes the view's current width and height. A view that is not
                // yet laid out has zero size, createBitmap throws, and the stream ends with an
                // error instead of calling call().
                val canvas = Canvas(bmp)
                // A white fill first makes transparent parts of the view come out white. The
                // background and then the view itself are drawn over it.
                canvas.drawColor(Color.WHITE)
                layout.background?.draw(canvas)
                layout.draw(canvas)
                bmp
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: RxSubscribe<Bitmap>(){
                override fun call(result: Bitmap) {
                    // Each save takes its file name from the current time in milliseconds, so
                    // repeated saves get different names.
                    BitmapUtil.saveBitmap(this@DistributionInvitationPosterActivity,result,"${System.currentTimeMillis()}.jpg")
                }

                override fun error(e: Throwable) {
                }
            })
    }

    private fun shareData(wxSceneTimeline:Int){
        // The four fields below are forced non-null, so a null in any of them throws here.
        if (distributorInfo==null)return
        ShareUtils.shareWxPlatform(this,wxSceneTimeline,distributorInfo!!.JumpUrl!!,
            distributorInfo!!.FxTitle!!,distributorInfo!!.FxDescription!!,distributorInfo!!.FxIcon!!)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_distribution_invitation_poster
    }
}
