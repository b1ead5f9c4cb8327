/*
 * Forwards each activity lifecycle call and activity results to a presenter that subclasses build
 * through getP(). On resume it also polls until the window has been laid out, then reads the
 * clipboard once. New clipboard text that looks like a configured shopping site URL is saved and
 * shown in a ClipProductInfoDialog. The dialog's callbacks then clear the clipboard or open
 * product details for the URL taken from that text.
 */
package com.lanlelio.android.mvp.base

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.PersistableBundle
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanlelio.android.common.extensions.filterStrUrl
import com.lanlelio.android.utils.SpUtils
import com.lanlelio.android.view.ClipProductInfoDialog
import java.util.regex.Pattern

abstract class MvpActivity<P> : MvcActivity() ,
        ClipProductInfoDialog.OnClipProductInfoListener {

    val mHandler = Handler()

    private var clipCheck: Runnable? = null

    val mClipProductInfoDialog: ClipProductInfoDialog by lazy {
        ClipProductInfoDialog(this)
    }

    val presenter: P by lazy {
        getP()
    }

    abstract fun getP(): P
    /**
     * The cast throws unless the P returned by getP() is a BasePresenter, so each subclass must
     * supply one.
     */
    private val basePresenter: BasePresenter<*, *>
        get() = presenter as BasePresenter<*, *>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The first access here builds the presenter through the lazy delegate, so getP() must be
        // ready when onCreate runs.
        basePresenter!!.onCreate(savedInstanceState)
        //产品详情信息接口
        mClipProductInfoDialog.setOnClipProductInfoListener(this)
    }

    override fun onStart() {
        super.onStart()
        basePresenter!!.onStart()
    }

    override fun onRestart() {
        super.onRestart()
        basePresenter!!.onRestart()
    }

    override fun onResume() {
        super.onResume()
        // A finishing activity skips the clipboard check but still passes onResume to the
        // presenter.
        if (isFinishing == false) {
            clipCheck = object : Runnable { //等待界面布局完成后再读取剪切板，否则每3秒重试
                override fun run() {
                    // A zero width or height means layout has not finished, so the check falls
                    // through to a retry three seconds later.
                    if (window.decorView != null && window.decorView.width > 0 && window.decorView.height > 0) {
                        if (cm.hasPrimaryClip() && cm.primaryClip!!.itemCount > 0) {
                            clipText = cm?.primaryClip?.getItemAt(0)?.text?.toString() ?: ""

                            // The last text handled is kept in preferences, so the same clipboard
                            // content opens the dialog only once, even across restarts.
                            val strLast = SpUtils.get("CLIP_TEXT", "")


                            if (strLast != clipText) {
                                //判断是否是跨境电商网站
                                if (SiteCrawConfigMatches(clipText.filterStrUrl())) {
                                    // The text is saved before the dialog opens, so a later resume
                                    // with the same clipboard does nothing.
                                    SpUtils.put("CLIP_TEXT", clipText)
                                    if (SpUtils.get("CLIP_TEXT", "") .toString().length > 0) {
                                        if (mClipProductInfoDialog != null) {
                                            // Any open dialog is closed first, so showPop never
                                            // stacks a second popup on one that is showing.
                                            if (mClipProductInfoDialog.isShowing) {
                                                mClipProductInfoDialog.dismiss()

                                            }

                                        }
                                        mClipProductInfoDialog!!.showPop(window.decorView)

                                    }


                                }

                            }


                        }
                        // After one read on a laid-out window, polling stops until the next
                        // onResume.
                        mHandler.removeCallbacks(this)
                        return
                    }
                    mHandler.postDelayed(this, 3000)
                }

            }
            mHandler.post(clipCheck!!)
        }

        basePresenter!!.onResume()


    }

    override fun onPause() {
        super.onPause()
        // Removing the pending runnable stops retries while the activity is in the background.
        clipCheck?.let { mHandler.removeCallbacks(it) }
        basePresenter!!.onPause()

    }

    override fun onStop() {
        super.onStop()
        basePresenter!!.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        basePresenter!!.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The system calls this form for an ordinary activity, so the presenter hears of it here.
        basePresenter!!.onSaveInstanceState(outState, PersistableBundle())
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        basePresenter!!.onSaveInstanceState(outState,outPersistentState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        basePresenter!!.onActivityResult(requestCode, resultCode, data)

    }

    override fun onClear() {
        clearClipboard()

    }



    /**
     * The same filterStrUrl form of the text that passed the site check is handed to the
     * product-details screen.
     */
    override fun onStartProductDetail() {
        startProductDetails(clipText.filterStrUrl())
    }



    /**
     * 判断电商网站匹配字段
     */
    fun strMatches(siteUrl: String, regexItemUrl: String): Boolean {
        var siteUrl = siteUrl
        // Dropping the query and lowercasing means "Shop.com/Item?id=1" is tested as
        // "shop.com/item"; Pattern.matches needs the whole string to match the regex.
        if (siteUrl.indexOf("?") != -1) {
            siteUrl = siteUrl.substring(0, siteUrl.indexOf("?"))
        }
        siteUrl = siteUrl.toLowerCase()
        return Pattern.matches(regexItemUrl, siteUrl)

    }

    fun SiteCrawConfigMatches(strs: String): Boolean {
        var bContains = false
        var strTem = strs
        // The site list is a JSON array of strings in preferences; when nothing is stored, the
        // result is false.
        val strSiteLists = SpUtils.get("SITECRAWCONFIG_LIST", "") as String
        if (strSiteLists.length > 0) {
            val listType = object : TypeToken<List<String>>() {}.type
            val gson = Gson()
            val mGoodsSiteBeen = gson.fromJson<List<String>>(strSiteLists, listType)
            // The scheme is stripped so entries match from the host on; text without an http or
            // https prefix is replaced by an empty string.
            strTem = if (strTem.startsWith("http://")) {
                strTem.replace("http://", "")
            } else if (strTem.startsWith("https://")) {
                strTem.replace("https://", "")

            } else {
                ""
            }

            for (i in mGoodsSiteBeen.indices) {
                var strSite = mGoodsSiteBeen[i]

                // This host gets a path appended, so only its detail pages match, not every page
                // on it.
                if (strSite == "h5.m.taobao.com") {
                    strSite = strSite + "/awp/core/detail.htm"

                }

                // Each entry is tried first as a plain substring and then as a regex, and any
                // match makes the result true.
                if (strTem.contains(strSite) == true) {
                    bContains = true
                } else if (strMatches(strTem, strSite) == true) {
                    bContains = true
                }

            }
        }


        return bContains


    }

}
