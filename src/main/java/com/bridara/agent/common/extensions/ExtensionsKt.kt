/*
 * Collects app-wide extension and top-level helpers: dp/pixel conversion, text formatting for
 * durations and sizes, regex checks, and reflection that turns a bean into a JsonObject or fills a
 * bean from a map of strings. Navigation helpers build Intents for screens. NotificationIntent
 * parses a slash-separated push payload: its first segment picks the target screen and later
 * URL-decoded segments become extras. Several process-wide top-level properties hold shared state:
 * the logistics dialog used by showLogisticsList and closeLogisticsDialog, a Handler, and two
 * activity lists filled by addActivity/addOtherAc and emptied by the matching clear calls.
 */
package com.bridara.agent.common.extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog
import android.util.Log
import android.util.Patterns
import android.util.TypedValue
import android.view.View
import android.widget.Toast
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanlelio.android.mvp.base.BaseRequestBean
import com.lanlelio.android.mvp.evnetbus.SwtichMainTabEvent
import com.lanlelio.android.mvp.ui.activity.CouponAc
import com.lanlelio.android.mvp.ui.activity.LogisticsAc
import com.lanlelio.android.mvp.ui.activity.LogisticsTrackingAc
import com.lanlelio.android.mvp.ui.activity.MainActivity
import com.lanlelio.android.mvp.ui.activity.MsgAc
import com.lanlelio.android.mvp.ui.activity.MyOrderAc
import com.lanlelio.android.mvp.ui.activity.MyOrderDetailsAc
import com.lanlelio.android.mvp.ui.activity.MyPanbiAc
import com.lanlelio.android.mvp.ui.activity.ProductDetailsAc
import com.lanlelio.android.mvp.ui.activity.ProductListAc
import com.lanlelio.android.mvp.ui.activity.ProductTopticAc
import com.lanlelio.android.mvp.ui.activity.RechargeAc
import com.lanlelio.android.mvp.ui.activity.WebViewAc
import com.lanlelio.android.utils.SpUtils
import com.lanlelio.android.view.LogisticsDialog
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.Unicorn
import org.greenrobot.eventbus.EventBus
import java.io.UnsupportedEncodingException
import java.lang.reflect.Method
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.regex.Pattern

/**
 * Holds the logistics dialog created by showLogisticsList. closeLogisticsDialog dismisses whatever
 * instance is stored here, and each new show replaces the reference.
 */
var mLogisticsDialog: LogisticsDialog? = null
/**
 * Scratch TypedValue reused by getXmlDef. Access is synchronized on it so concurrent calls do not
 * overwrite each other's data before it is read.
 */
private val mTmpValue = TypedValue()
/**
 * Digit pool for RandomNum. Each output character is one element picked by random index, so
 * changing this list changes which digits can appear.
 */
var numList = ArrayList<Int>(listOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 0))

/**
 * Handler() with no argument binds to the looper of the thread that creates it, which is the
 * thread that first initializes these top-level properties. showLogisticsList posts its retry
 * runnable here.
 */
val mHandler = Handler()

/**
 * Multiplies by the display density and adds 0.5 before truncation, so the result rounds to
 * nearest: 10dp at density 2.75 gives 27.5 + 0.5, truncated to 28.
 */
fun View.dip2px(dipValue: Float): Int {
    val r = this.resources
    return (dipValue * r.displayMetrics.density + 0.5f).toInt()
}

/**
 * Inverse of dip2px: divides by density and rounds half up, so 28px at density 2.75 gives 10.18 +
 * 0.5, truncated to 10.
 */
fun View.px2dip(pxValue: Float): Int {
    val r = this.resources
    return (pxValue / r.displayMetrics.density + 0.5f).toInt()
}

/**
 * Resolves references, then reads the resource's raw complex value. complexToFloat keeps the
 * number but drops the unit, so a 16dp dimension returns 16, not a pixel count.
 */
fun View.getXmlDef(context: Context, id: Int): Int {
    synchronized(mTmpValue) {
        val value = mTmpValue
        context.resources.getValue(id, value, true)
        return TypedValue.complexToFloat(mTmpValue.data).toInt()
    }
}

/**
 * 专门给秒数做的转化
 */
fun durationFormat(duration: Long?): String {
    // A null duration throws here. Seconds split into whole minutes and the remainder: 125 gives
    // minute 2 and sec 5.
    val minute = duration!! / 60
    val sec = duration % 60
    // Parts of 9 or less get a leading zero: 125 becomes "02' 05''" and 754 becomes "12' 34''".
    // Minutes above 99 print in full.
    if (minute <= 9) {
        return if (sec <= 9) "0${minute}' 0${sec}''" else "0${minute}' ${sec}''"
    } else {
        return if (sec <= 9) "${minute}' 0${sec}''" else "${minute}' ${sec}''"
    }
}

fun Context.dataFormat(total: Long): String {
    // Integer division to KB happens first, so anything under 1024 bytes shows as "0 KB". Values
    // below 512 KB stay in KB. Larger ones become MB rounded to two decimals: 1572864 bytes is
    // 1536 KB, shown as "1.5 MB".
    val k = (total / 1024).toInt()
    if (k < 512) return "$k KB"
    else {
        val m = Math.round(k / 1024.0 * 100) / 100.0
        return "$m MB"
    }
}

inline fun <V1, V2> Any.ifNotNull(v1: V1?, v2: V2?, bothNotNull: (V1, V2) -> Unit) {
    // The block runs only when both values are non-null, and receives them as non-null types. The
    // receiver is unused.
    if (v1 != null && v2 != null) bothNotNull(v1, v2)
}

/**
 * 剔除对象内字段为null的键
 */
fun <T : Any> T.filterNull(): JsonObject {
    // Only fields declared on the receiver's own class are read, not inherited ones. Fields whose
    // value is null produce no key at all.
    val mirror = this.javaClass.declaredFields
    val jsonObject = JsonObject()
    mirror?.let {
        it.forEach { field ->
            Log.e("wwwwwwwwwwwwwwwwwww", "${field.javaClass}")
            // Lets private fields be read through reflection.
            field.isAccessible = true
            val filed = field.get(this)
            filed?.let {
                val filedName = field.name
                // serialVersionUID and "$change" are excluded by name so they never become JSON
                // keys.
                when (filedName) {
                    "serialVersionUID" -> {
                        return@forEach
                    }

                    "\$change" -> {
                        return@forEach
                    }

                    else -> {
                        when (filed) {
                            is List<*> -> {
                                // Lists become JSON arrays of each element's toString(), so
                                // numbers and nested objects are flattened to strings.
                                val jsonArray = JsonArray()
                                filed.forEach {
                                    jsonArray.add(it.toString())
                                }
                                jsonObject.add(filedName, jsonArray)
                            }

                            is BaseRequestBean -> {
                                // Nested request beans recurse, producing a nested object with the
                                // same null filtering.
                                jsonObject.add(filedName, filed.filterNull())
                            }

                            else -> {
                                // Every other value, numbers and booleans included, is stored as a
                                // string property.
                                jsonObject.addProperty(filedName, filed.toString())
                            }
                        }
                    }
                }
            }
        }
    }
    return jsonObject
}

fun Context.showToast(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

fun Any.isMobileNO(mobiles: String): Boolean {
    // Null or blank input returns false before the regex runs. Otherwise the whole string must be
    // 11 digits: a listed three-digit prefix followed by exactly eight digits, so "13812345678"
    // matches.
    if (mobiles.isNullOrBlank()) return false
    val regStr = "^(16[0-9]|17[0-9]|13[0-9]|14[5|7]|15[0|1|2|3|5|6|7|8|9]|18[0-9])\\d{8}$"
    val pattern = Pattern.compile(regStr)
    val matcher = pattern.matcher(mobiles)
    return matcher.matches()
}

fun Any.isEmail(email: String): Boolean {
    if (email.isNullOrBlank()) return false
    val regStr = "^([-_]?[a-zA-Z0-9]++)*@([-_]?[a-zA-Z0-9]++)+[\\.][A-Za-z]{2,3}([\\.][A-Za-z]{2})?\$"
    val p = Pattern.compile(regStr)
    val m = p.matcher(email)
    return m.matches()
}

/**
 * 设置 vo 对象字段值
 *
 * @param bean　对象
 * @param valMap   值map
 * @return Object
 */
fun Any.setFieldValue(bean: Any, valMap: HashMap<out Any, out Any?>): Any {

    val c = bean.javaClass
    // Declared methods are only scanned by name in checkSetMet. getMethod then demands a public
    // setter with exactly the field's type. If none exists, the exception is swallowed below and
    // that field is skipped.
    val methods = c.declaredMethods
    val fields = c.declaredFields
    for (field in fields) {
        try {
            val fieldSetName = parSetName(field.name)
            if (null == fieldSetName || !checkSetMet(methods, fieldSetName)) {
                continue
            }

            val fieldSetMet = c.getMethod(fieldSetName, field.type)

            // Map keys are field names. A missing or null entry leaves the field untouched.
            val value = valMap[field.name]

            if (null == value) {
                continue
            } else {

                val fieldTypeClass = field.type
                val fieldTypeName = fieldTypeClass.simpleName

                // The conversion is chosen by the field type's simple name. Non-String types
                // expect a String value and parse it, so "42" for an int field becomes 42. A
                // failed parse or a non-String value throws inside the try, and only that field is
                // skipped. Boolean is true only for "true", ignoring case.
                if ("String" == fieldTypeName) {
                    fieldSetMet.invoke(bean, value)
                } else if ("Date" == fieldTypeName) {
                    val temp = parseDate(value as String)
                    fieldSetMet.invoke(bean, temp)
                } else if ("Integer" == fieldTypeName || "int" == fieldTypeName) {
                    fieldSetMet.invoke(bean, (value as String).toInt())
                } else if ("Long".equals(fieldTypeName, ignoreCase = true)) {
                    fieldSetMet.invoke(bean, (value as String).toLong())
                } else if ("Double".equals(fieldTypeName, ignoreCase = true)) {
                    fieldSetMet.invoke(bean, (value as String).toDouble())
                } else if ("Boolean".equals(fieldTypeName, ignoreCase = true)) {
                    fieldSetMet.invoke(bean, (value as String).toBoolean())
                } else {
                    System.out.println("not supper type" + fieldTypeName)
                }
            }

        } catch (e: Exception) {
        }

    }

    return bean
}


/**
 * 格式化string为Date
 *
 */
private fun parseDate(datestr: String?): Date? {
    // Null or empty input returns null. Text with a colon after its first character uses the
    // date-time pattern, otherwise the date-only pattern. Any parse error also returns null.
    if (null == datestr || "" == datestr) {
        return null
    }
    try {
        val fmtstr: String?
        if (datestr.indexOf(':') > 0) {
            fmtstr = "yyyy-MM-dd HH:mm:ss"
        } else {
            fmtstr = "yyyy-MM-dd"
        }

        val sdf = SimpleDateFormat(fmtstr, Locale.UK)
        return sdf.parse(datestr)
    } catch (e: Exception) {
        return null
    }

}

/**
 * Uses the same date-time pattern parseDate applies to text containing a colon. A null date gives
 * null.
 */
private fun fmtDate(date: Date?): String? {
    if (null == date) {
        return null
    }
    try {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        return sdf.format(date)
    } catch (e: Exception) {
        return null
    }

}


/**
 * 判断是否存在某属性的 set方法
 *
 * @param methods
 * @param fieldSetMet
 * @return boolean
 */
private fun checkSetMet(methods: Array<Method>, fieldSetMet: String): Boolean {
    // Matches by name only, so any overload counts. Parameter types are checked later by
    // getMethod.
    methods.forEach {
        if (fieldSetMet == it.name) return true
    }
    return false
}

/**
 * 判断是否存在某属性的 get方法
 *
 * @param methods
 * @param fieldGetMet
 * @return boolean
 */
private fun checkGetMet(methods: Array<Method>, fieldGetMet: String): Boolean {
    // Same name-only match as checkSetMet, for getter names.
    methods.forEach {
        if (fieldGetMet == it.name) return true
    }
    return false
}

/**
 * 拼接某属性的 get方法
 *
 * @param fieldName
 * @return String
 */
private fun parGetName(fieldName: String?): String? {
    if (null == fieldName || "" == fieldName) {
        return null
    }
    // Upper-cases only the first character, so "userName" becomes "getUserName". Null or empty
    // names return null.
    return "get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1)
}

/**
 * 拼接在某属性的 set方法
 *
 * @param fieldName
 * @return String
 */
private fun parSetName(fieldName: String?): String? {
    if (null == fieldName || "" == fieldName) {
        return null
    }
    // Same rule for setters: "age" becomes "setAge". setFieldValue skips fields for which this
    // returns null.
    return "set" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1)
}

fun CharSequence?.isNull(): String? {
    // Returns the text as a String when it has non-whitespace content. Null, empty or blank input
    // gives null, so callers can chain ?: for a default.
    if (this != null && this.trim().isNotEmpty()) {
        return this.toString()
    }
    return null
}

/**
 * 产生N位随机数
 *
 * @param n 位数
 * @return n 位
 */
fun Any.RandomNum(n: Int): String {
    // Appends one random digit per iteration, so n of 0 or less gives an empty string. Leading
    // zeros survive because the result is a String: n = 4 can yield "0391".
    var huoyan = ""
    for (i in 0 until n) {
        huoyan += numList.get(Random().nextInt(numList.size))
    }
    return huoyan
}

fun Context.alert(title: String, msg: String, onAlertListener: OnAlertListener) {
    // The dialog is not cancelable, so it closes only through one of its two buttons. Each button
    // calls its listener method before dismissing, so the listener still sees the dialog open.
    AlertDialog.Builder(this).setTitle(title).setMessage(msg).setCancelable(false)
        .setPositiveButton("确定", object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, p1: Int) {
                onAlertListener.confirm(di)
                di.dismiss()
            }
        }).setNegativeButton("取消", object : DialogInterface.OnClickListener {

            override fun onClick(p0: DialogInterface?, p1: Int) {

                onAlertListener.close(p0!!)
                p0.dismiss()

            }

        }).create().show()
}

/**
 * 去除 () []
 */
fun Any.formatToString(): String {
    // Drops the first and last characters of toString(), which strips a collection's brackets:
    // listOf(1, 2) gives "1, 2". Strings shorter than two characters make substring throw.
    return this.toString().substring(1, this.toString().length - 1)
}

/**
 * 是否已经登陆
 */
fun Any.hasLogin(): Boolean {
    // Login state depends only on the stored "MOBILE" value: any non-empty string counts as logged
    // in.
    val mobile = SpUtils["MOBILE", ""].toString()
    return mobile.isNotEmpty()
}

fun String.isHttpUrl(): Boolean {
    val pattern = Pattern.compile(("(((https|http)?://)?([a-z0-9]+[.])|(www.))" + "\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?([.][a-z0-9]{0,}+|/?)").trim())
    val matcher = pattern.matcher(this.trim())
    return matcher.matches()
}

fun String.filterStrUrl(): String {
    try {
        // Returns the first substring Android's WEB_URL pattern finds, dropping any surrounding
        // text. If nothing is found or matching throws, the original string comes back unchanged.
        val matcher = Patterns.WEB_URL.matcher(this)
        if (matcher.find()) {
            Log.e("ssssssss", matcher.group())
            return matcher.group()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return this
}

fun String.linkUrlEquals(): Boolean {
    // Case-sensitive test for a fixed marker anywhere in the string.
    return contains("LANLELIO")
}

fun Context.startLogisticsTrackingAc(OrderId: String) {
    val intent = Intent(this, LogisticsTrackingAc::class.java)
    // The receiving screen must read this value under the "deliveryId" key.
    intent.putExtra("deliveryId", OrderId)
    startActivity(intent)
}

fun FragmentActivity.showLogisticsList(type: Int = 1, mLogisticsName: String = "", mTitle: String = "") {
    // Type 0 opens the logistics list screen. Any other type shows the dialog instead and ignores
    // mLogisticsName.
    if (type == 0) {
        val intent = Intent(this, LogisticsAc::class.java)
        intent.putExtra("LOGISTICS_TYPE", type)
        intent.putExtra("LOGISTICS_NAME", mLogisticsName)
        startActivity(intent)
    } else {
        if (!isFinishing) {
            // The work is posted rather than done at once so the dialog is built only after the
            // decor view has a size. Until then the runnable re-posts itself every 3000 ms, as
            // long as the activity is not finishing.
            mHandler.post(object : Runnable {
                override fun run() {
                    // Wait until the decor view has been laid out before showing the dialog
                    if (window.decorView != null && window.decorView.width > 0 && window.decorView.height > 0) {
                        // Each successful run creates a new dialog and overwrites the shared
                        // reference, so closeLogisticsDialog reaches only the latest one.
                        mLogisticsDialog = LogisticsDialog(this@showLogisticsList, mTitle)
                        mLogisticsDialog.let {
                            it?.run {
                                if (!isShowing && !this@showLogisticsList.isFinishing) {
                                    it.show()
                                }
                            }
                        }
                        mHandler.removeCallbacks(this)
                    } else if (!this@showLogisticsList.isFinishing) {
                        mHandler.postDelayed(this, 3000)
                    }
                }
            })
        }
    }
}

fun Any.closeLogisticsDialog() {
    // Dismisses the stored dialog if there is one. The reference is kept afterwards.
    mLogisticsDialog.let {
        it?.apply {

            run {
                (if (it != null) {
                    mLogisticsDialog?.dismiss()
                } else {
                })
            }
        }
    }
}

fun Context.startJsWebViewAc(title: String, url: String, type: Int = 0) {
    // An empty URL shows a toast instead of opening the screen. Title, url and type travel as
    // extras under exactly these keys.
    if (url.isNotEmpty()) {
        val intent = Intent(this, WebViewAc::class.java)
        intent.putExtra("title", title)
        intent.putExtra("url", url)
        intent.putExtra("type", type)
        startActivity(intent)
    } else {
        showToast("链接不能为空")
    }
}

private fun getActivity(context: Context): Activity? {
    var c = context
    // Unwraps ContextWrapper layers through baseContext until an Activity appears. A chain with no
    // Activity, such as the application context, yields null.
    while (c is ContextWrapper && c !is Activity) {
        c = (c as ContextWrapper).baseContext
    }
    return if (c is Activity) {
        c as Activity?
    } else null
}

fun Context?.startPListAc(title: String, cid: String? = null, keyWords: String? = null) {
    // A null receiver returns silently. Null cid or keyWords are still put, as null values.
    if (this == null) {
        return
    }
    val intent = Intent(this, ProductListAc::class.java)
    intent.putExtra("title", title)
    intent.putExtra("PRODUCT_ID", cid)
    intent.putExtra("KEYWORDS", keyWords)
    startActivity(intent)
}


fun Any.NotificationIntent(context: Context, pushData: String?) {
    Log.e("ssssssssssssssssss", pushData ?: "")
    val intent = Intent()
    var action = ""
    // startActivity from a non-Activity context requires NEW_TASK, and this context may be a
    // receiver or the application.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    try {
        if (pushData != null && "" != pushData) {
            // Splitting on "/" drops trailing empty segments. The first segment is the action and
            // later ones are URL-decoded into extras, so "product/123" opens product details with
            // PRODUCT_DETAILS_KEY "123". A payload of only slashes leaves no segments, so the
            // action stays empty.
            val firstData = pushData.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            action = if (firstData.isNotEmpty()) {
                firstData[0]
            } else {
                ""
            }
            // For main-tab actions, a SwtichMainTabEvent with the tab index is posted before
            // MainActivity starts, so a running main screen can switch tabs. An action not listed
            // here leaves the intent with no target class.
            when (action) {
                "shoppingCart" -> {
                    EventBus.getDefault().post(SwtichMainTabEvent(3))
                    intent.setClass(context, MainActivity::class.java)
                }

                "customerService" -> {
                    // This screen is opened through the service SDK, and only when the service is
                    // available. The early return means no Intent is started for this action.
                    val source = ConsultSource("", "在线客服", "")
                    if (Unicorn.isServiceAvailable()) {
                        Unicorn.openServiceActivity(context, "联系客服", source)
                    }
                    return
                }

                "mineCoupon", "mineFreightCoupon" -> {
                    // Both coupon actions share one screen. The extra picks the starting item: 0
                    // for mineCoupon, 1 for mineFreightCoupon.
                    intent.setClass(context, CouponAc::class.java)
                    if (action == "mineCoupon") {
                        intent.putExtra("COUPON_CURRENTITEM", 0)
                    } else {
                        intent.putExtra("COUPON_CURRENTITEM", 1)
                    }
                }

                "orderList" -> {
                    intent.setClass(context, MyOrderAc::class.java)
                    intent.putExtra("DEFAULTTABSELECTINDEX", 0)
                }

                "purchasingPlatform" -> {
                    EventBus.getDefault().post(SwtichMainTabEvent(0))
                    intent.setClass(context, MainActivity::class.java)
                }

                "msgStationList", "msgStationDetail" -> {
                    intent.setClass(context, MsgAc::class.java)
                }

                "mineRMB" -> {
                    intent.setClass(context, RechargeAc::class.java)
                }

                "mineFan" -> {
                    intent.setClass(context, MyPanbiAc::class.java)
                }

                "helpsList", "helpsDetail" -> {
                    intent.setClass(context, WebViewAc::class.java)
                    intent.putExtra("title", "帮助中心")
                    intent.putExtra("url", "https://h5.shop.example/helps/")
                    intent.putExtra("type", 0)
                }

                "userCenter" -> {
                    EventBus.getDefault().post(SwtichMainTabEvent(4))
                    intent.setClass(context, MainActivity::class.java)
                }

                "signIn", "h5", "jsBridge" -> {
                    intent.setClass(context, WebViewAc::class.java)
                    if (action == "signIn") {
                        intent.putExtra("title", "签到")
                        intent.putExtra("url", "https://h5.shop.example/checkin/")
                    } else {
                        intent.putExtra("title", "")
                        // For h5 and jsBridge, the second segment is the URL-decoded address.
                        // Without it, no url extra is set.
                        if (firstData.size > 1) {
                            intent.putExtra("url", urlDecoder(firstData[1]))
                        }
                    }
                }
                //商品列表
                "productCategory" -> {
                    // Segment two is the title and segment three the category id, each optional:
                    // "productCategory/Shoes/42" gives title "Shoes" and PRODUCT_ID "42".
                    intent.setClass(context, ProductListAc::class.java)
                    if (firstData.size > 1) {
                        intent.putExtra("title", urlDecoder(firstData[1]))
                    }
                    if (firstData.size > 2) {
                        intent.putExtra("PRODUCT_ID", urlDecoder(firstData[2]))
                    }
                }
                //商品详情
                "product" -> {
                    intent.setClass(context, ProductDetailsAc::class.java)
                    if (firstData.size > 1) {
                        intent.putExtra("PRODUCT_DETAILS_KEY", urlDecoder(firstData[1]))
                    }
                }
                //经典折扣专题
                "productTopic" -> {
                    intent.setClass(context, ProductTopticAc::class.java)
                    if (firstData.size > 1) {
                        intent.putExtra("title", urlDecoder(firstData[1]))
                    }
                    if (firstData.size > 2) {
                        intent.putExtra("PRODUCT_TOPTIC_ID", urlDecoder(firstData[2]))
                    }
                }

                "webView" -> {
                    // webView payloads open the product details screen with title and url extras,
                    // not the web view screen.
                    intent.setClass(context, ProductDetailsAc::class.java)
                    if (firstData.size > 1) {
                        intent.putExtra("title", urlDecoder(firstData[1]))
                    }
                    if (firstData.size > 2) {
                        intent.putExtra("url", urlDecoder(firstData[2]))
                    }
                }
                "orderDetail" -> {
                    intent.setClass(context, MyOrderDetailsAc::class.java)
                    if (firstData.size > 1) {
                        intent.putExtra("ORDER_ID", urlDecoder(firstData[1]))
                    }
                }
                "announcementList", "announcementDetail" -> {
                }

                "", "index" -> {
                    // Both an empty action and "index" go to tab 0 of the main screen.
                    EventBus.getDefault().post(SwtichMainTabEvent(0))
                    intent.setClass(context, MainActivity::class.java)
                }
            }
        } else {
            // A null or empty payload opens MainActivity without posting any tab event.
            intent.setClass(context, MainActivity::class.java)
        }
        if (action != "customerService") {
            context.startActivity(intent)
        }
    } catch (e: Exception) {
        // Exceptions from parsing or from starting the activity are printed and swallowed, so a
        // bad payload does not propagate to the caller.
        e.printStackTrace()
    }
}

fun urlDecoder(str: String?): String {
    try {
        // Decodes percent escapes and '+' as UTF-8, so "a%20b+c" becomes "a b c". Null or empty
        // input gives "".
        return if (str != null && "" != str) {
            URLDecoder.decode(str, "utf-8")
        } else {
            ""
        }
    } catch (e: UnsupportedEncodingException) {
        e.printStackTrace()
    }
    return ""
}

/**
 * Process-wide registry filled by addActivity. It holds strong references until clearAllActivity
 * empties it.
 */
private val mListAc = ArrayList<Activity>()

fun Activity.addActivity() {
    // Finishing activities are pruned on each add. Adding the same activity twice keeps two
    // entries.
    mListAc.removeAll { it.isFinishing }
    mListAc.add(this)
}

fun Activity.clearAllActivity() {
    if (mListAc != null) {
        // Finishes every registered activity, whatever the receiver, then empties the list. The
        // receiver is finished only if it was registered.
        for (ac in mListAc) {
            if (ac != null) {
                ac.finish()
            }
        }
        mListAc.clear()
    }
}

/**
 * A separate registry with the same rules, so clearOtherAc finishes only activities added through
 * addOtherAc.
 */
private val mOtherListAc = ArrayList<Activity>()

fun Activity.addOtherAc() {
    mOtherListAc.removeAll { it.isFinishing }
    mOtherListAc.add(this)
}

fun Activity.clearOtherAc() {
    if (mOtherListAc != null) {
        for (ac in mOtherListAc) {
            ac.finish()
        }
        mOtherListAc.clear()
    }
}
