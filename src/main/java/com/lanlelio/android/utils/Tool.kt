/*
 * Shared helpers live in one singleton object. URLRequest uses the private TruncateUrlPage to trim
 * the URL and cut out the query, then splits that query into a map with lowercased keys. Other
 * helpers cover shop tags, status bar height, night mode, the share dialog, login, running
 * services, activity state, email format and click timing. lastClickTime and mShareDialog are the
 * only mutable state, and because the object is a singleton they last as long as the process.
 * isServiceRunning and getStatusBarHeight get their Context from ContextUtil.getContext(), while
 * shareDialog and startLogin take it as a parameter.
 */
package com.lanlelio.android.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.text.TextUtils

import androidx.appcompat.app.AppCompatDelegate

import com.lanlelio.android.R
import com.lanlelio.android.mvp.ui.activity.LoginActivity
import com.lanlelio.android.view.SharePlatformDialog
import com.lanlelio.android.view.tagtext.TagTextView

import java.util.HashMap
import java.util.Locale
import java.util.regex.Pattern

import kotlin.jvm.JvmStatic

@SuppressLint("DefaultLocale")
object Tool {
    const val TIME_INTERVAL = 1000L
    /**
     * Time of the last click accepted by isFastDoubleClick, in epoch milliseconds, and 0 until the
     * first call.
     */
    private var lastClickTime:Long = 0
    /**
     * Window in milliseconds within which isFastDoubleClick rejects a repeated click.
     */
    private const val TIME = 800
    /**
     * Holds the most recently created share dialog, and shareDialog replaces it on every call with
     * a non-null context.
     */
    var mShareDialog: SharePlatformDialog? = null

    /**
     * Trims characters at or below a space from both ends and returns
     * the text between the first '?' and any second '?'. Returns null when there is no '?', e.g.
     * "index.jsp?Action=del&id=123" gives "Action=del&id=123".
     */
    private fun TruncateUrlPage(strURL: String): String? {
        var strAllParam: String? = null
        var i = 0
        var j = strURL.length - 1
        // The scan runs forward from the start while this is 0 and backward from the end once it
        // is 1, which happens at the first visible character, e.g. "  a?b \n" leaves i at 'a' and
        // j at 'b'.
        var position = 0
        // 去掉首尾空白字符
        while (i <= j) {
            val charAt = strURL[if (position == 0) i else j]
            if (charAt <= ' ') {
                if (position > 0) {
                    j--
                } else {
                    i++
                }
            } else {
                if (position > 0) {
                    break
                }
                position = 1
            }
        }
        // Case is kept here; keys are lowercased by the caller and values keep their case.
        val url = strURL.subSequence(i, j + 1).toString()
        // Kotlin's Regex.split with limit 0 keeps trailing empty parts, so "page?" gives a query
        // of "", and any text after a second '?' is dropped.
        val arrSplit = Regex("[?]").split(url, 0)
        if (url.length > 1 && arrSplit.size > 1 && arrSplit[1] != null) {
            strAllParam = arrSplit[1]
        }
        return strAllParam
    }


    /**
     * Returns true when any service reported by getRunningServices has a component class name
     * equal to className, compared as the full name.
     */
    fun isServiceRunning(className: String): Boolean {
        val activityManager = ContextUtil.getContext()
            .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val serviceList = activityManager
            .getRunningServices(Integer.MAX_VALUE)
        if (serviceList.size <= 0) {
            return false
        }
        for (i in serviceList.indices) {
            val name = serviceList[i].service
            if (name.className == className) {
                return true
            }
        }
        return false
    }


    /**
     *
     * 解析出url参数中的键值对
     * 如 "index.jsp?Action=del&id=123"，解析出action:del,id:123存入map中
     * @param URL  url地址
     * @return  url请求参数部分
     */
    @JvmStatic
    fun URLRequest(URL: String): Map<String, String>? {
        val map = HashMap<String, String>()
        // 首先判断是否有参数,有参数截取参数
        var strAllParam = TruncateUrlPage(URL)
        // With no '?' in the URL this block is skipped, so the caller gets an empty map, never
        // null.
        strAllParam?.let {
            // 将?后面的参数又进行分割
            val arrSplit = Regex("[&]").split(strAllParam!!, 0)
            for (s in arrSplit) {
                // Only the parts before the first and second '=' are used, so "a=b=c" stores a ->
                // b, and a later duplicate key overwrites an earlier one.
                val arrSplitEqual = Regex("[=]").split(s, 0)
                if (arrSplitEqual.size > 1) {
                    map[arrSplitEqual[0].lowercase(Locale.getDefault())] = arrSplitEqual[1]
                } else {
                    // A bare key such as "flag" in "?flag&x=1" is stored with an empty value, and
                    // empty pieces from "&&" are skipped.
                    if (arrSplitEqual[0] !="") {
                        map[arrSplitEqual[0].lowercase(Locale.getDefault())] = ""
                    }
                }
            }
        }
        return map
    }

    /**
     * 设置所有的店铺标签
     *
     * 1:淘宝
     * 2:天猫
     * 3:天猫超市
     * 4:聚划算
     * 5:京东
     * 6:苏宁易购
     * 7:唯品会
     * 8:当当
     * 9:蘑菇街
     * 10:药房网
     * 11:孔夫子旧书网
     * 12:聚美优品
     * 13:药网
     * 14:梦芭莎
     * 15:1号店
     * 16:凡客
     * 17:可得眼镜网
     * 18:中国互动出版社
     * 19:易视网
     * 20:文轩网
     * 21:乐淘网
     * 22:N5时尚广场
     * 23:趣玩
     * 24:视客眼镜网
     * 25:桔色成人
     * 26:走秀网
     * 27:Ali1688
     * 28:自营
     */
    fun setTagText(sourceType: Int, view: TagTextView, text: String) {
        // An unknown source type gives an empty shop name.
        val shopName = when (sourceType) {
            1 -> "淘宝"
            2 -> "天猫"
            3 -> "天猫超市"
            4 -> "聚划算"
            5 -> "京东"
            6 -> "苏宁易购"
            7 -> "唯品会"
            8 -> "当当"
            9 -> "蘑菇街"
            10 -> "药房网"
            11 -> "孔夫子旧书网"
            12 -> "聚美优品"
            13 -> "药网"
            14 -> "梦芭莎"
            15 -> "1号店"
            16 -> "凡客"
            17 -> "可得眼镜网"
            18 -> "中国互动出版社"
            19 -> "易视网"
            20 -> "文轩网"
            21 -> "乐淘网"
            22 -> "N5时尚广场"
            23 -> "趣玩"
            24 -> "视客眼镜网"
            25 -> "桔色成人"
            26 -> "走秀网"
            27 -> "Ali1688"
            28->"自营"
            else -> ""
        }

        // Type 28 gets its own background and white tag text, and every other type, unknown ones
        // included, gets the single-tag background and red text.
        if (28==sourceType){
            view.setTagsBackgroundStyle(R.drawable.border_ff6e6e_corners3)
            view.setTagTextColor("#FFFFFF")
        }else{
            view.setTagsBackgroundStyle(R.drawable.single_tag_bg) //设置背景样式
            view.setTagTextColor("#F84B4B")
        }



        view.setSingleTagAndContent(shopName, text)
    }

    /**
     * 获取手机屏幕上面的状态栏高度
     */
    fun getStatusBarHeight(): Int {
        var result = 0
        val resourceId = ContextUtil.getContext().resources
            .getIdentifier("status_bar_height", "dimen", "android")
        // When the platform dimen is missing, this falls back to 24 dp scaled by the system
        // density, e.g. density 3.0 gives 72 px.
        result = if (resourceId > 0) {
            ContextUtil.getContext().resources.getDimensionPixelSize(resourceId)
        } else {
            (24 * Resources.getSystem().displayMetrics.density).toInt()
        }
        return result
    }

    /**
     * 当前模式是否是 夜间模式
     * @return boolean
     */
    @JvmStatic
    fun isDarkNightMode(): Boolean {
        // Only the app-wide default mode set through AppCompatDelegate is read, so
        // MODE_NIGHT_FOLLOW_SYSTEM returns false even when the system is dark.
        return AppCompatDelegate.getDefaultNightMode()==AppCompatDelegate.MODE_NIGHT_YES
    }

    fun isEmail(email: String?): Boolean {
        val strPattern = "^\\w+([-+.']\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$"
        val p = Pattern.compile(strPattern)
        val m = p.matcher(email)
        return m.matches()
    }


    /**
     * 双击检测
     */
    fun isFastDoubleClick(): Boolean {
        val time = System.currentTimeMillis()
        val timeD = time - lastClickTime
        // Returns false when the previous accepted click was 1 to 799 ms ago and leaves
        // lastClickTime unchanged. Otherwise it records this time and returns true, e.g. clicks at
        // t, t+500 and t+900 give true, false, true.
        return if (timeD in 1L until TIME) {
            false
        } else {
            lastClickTime = time
            true
        }
    }

    /**
     * 将手机号中间部分替换为****
     */
    fun changeMobile(telephone: String): String? {
        var teleNew: String

        if (isBlank(telephone)) {
            return ""
        }

        // 验证手机长度
        if (telephone.length <= 3) {
            return telephone
        } else {
            // Keeps the first three and last four characters, e.g. "13812345678" becomes
            // "138****5678".
            val one = telephone.substring(0, 3)
            val three = telephone.substring(telephone.length - 4, telephone.length)
            teleNew = one + "****" + three
            return teleNew
        }
    }


    fun isBlank(str:String?):Boolean{
        // The literal text "null" counts as blank, as do null and the empty string, so
        // changeMobile returns "" for all three.
        return str == null || TextUtils.isEmpty(str) || "null" == str
    }

    /**
     * 分享对话框
     */
    @JvmStatic
    fun shareDialog(context: Context?,
                    title: String,
                    text: String,
                    imageUrl: String,
                    url: String) {

        if (context==null)return
        // A new dialog is created on each call, so the isShowing check below tests this fresh
        // instance.
        mShareDialog = SharePlatformDialog(context)
        if (!mShareDialog!!.isShowing) {
            mShareDialog?.showDialog(title, text, imageUrl, url)
        }
    }

    @JvmStatic
    fun isLogin(): Boolean {
        // The user counts as logged in when the value stored under "TOKEN", read with an empty
        // default, turns into a non-empty string.
        return SpUtils.get("TOKEN", "").toString().isNotEmpty()
    }

    /**
     * 跳转登陆
     */
    @JvmStatic
    fun startLogin(context: Context, loginType: Int = -1) {
        val login = Intent(context, LoginActivity::class.java)
        // The login type is passed as the LOGIN_FLAG extra, and it is -1 when the caller gives
        // none.
        login.putExtra("LOGIN_FLAG", loginType)
        context.startActivity(login)
    }


    /**
     *  判断Activity是否Destroy
     * @return true:已销毁   false:没有销毁
     */
    fun isActivityDestroy(mActivity: Activity): Boolean {
        // isDestroyed is only consulted from API 17 upward, and below that only isFinishing
        // decides.
        return mActivity.isFinishing || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed

    }


    /**
     * 获取Paypalh5地址
     */
    fun getPaypalH5Url(url: String="", payAmount: Double=0.0, invoice: String?="", currencyCode: String = "USD"): String {
        // Values are inserted without URL encoding, and a null invoice appears as the text "null",
        // e.g. ("u", 9.5, "A1") gives "u?amount=9.5&currency=USD&reference_id=A1".
        return "${url}?amount=${payAmount}&currency=${currencyCode}&reference_id=${invoice}"
    }

    /**
     * 获取商铺的Icon
     */
    fun setShopSourceIcon(sourceType: Int):Int{

        // Only types 1 to 3 have an icon, and any other type returns -1, so callers must check for
        // it before using the result as a resource id.
        return when(sourceType){
            1->R.drawable.pic_taobao
            2->R.drawable.pic_tianmao
            3->R.drawable.pia_jingdong
            else->-1
        }

    }

}
