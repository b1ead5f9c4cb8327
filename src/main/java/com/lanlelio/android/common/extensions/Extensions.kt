/*
 * Holds app-wide top-level helpers: routing a slash-separated push payload to an activity,
 * converting units, sizes and durations to display text, checking input with regular expressions,
 * and building Gson JSON from an object or filling an object from a string map by reflection. It
 * also has shortcuts for dialogs, toasts and screen launches, plus two activity registries.
 * File-level state is shared by every caller: the logistics dialog, one Handler, a reused
 * TypedValue, the digit list and the two activity lists. Activities must be added with addActivity
 * or addOtherAc before clearAllActivity or clearOtherAc can finish them.
 */
package com.lanlelio.android.common.extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.util.Log
import android.util.Patterns
import android.util.TypedValue
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity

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

import java.io.UnsupportedEncodingException
import java.lang.reflect.Method
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.regex.Pattern

import org.greenrobot.eventbus.EventBus

/**
 * Holds the dialog most recently created by showLogisticsList, so closeLogisticsDialog can dismiss
 * it from anywhere; it is replaced on each showing and stays set after dismissal.
 */
var mLogisticsDialog: LogisticsDialog? = null

/**
 * Scratch value reused by getXmlDef; reads of it are synchronized on the object because every
 * caller shares it.
 */
private val mTmpValue = TypedValue()

/**
 * Digits RandomNum draws from with equal weight, so each position gets any of 0 to 9.
 */
var numList = arrayListOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 0)

/**
 * The no-argument Handler binds to the Looper of the thread that first initializes this file's
 * top-level state; showLogisticsList posts its retry runnable here.
 */
val mHandler = Handler()

/**
 * Activities registered by addActivity and finished together by clearAllActivity; entries already
 * finishing are pruned on each add.
 */
private var mListAc = ArrayList<Activity>()

/**
 * A second registry for addOtherAc and clearOtherAc, so this group can be closed without touching
 * the first.
 */
private var mOtherListAc = ArrayList<Activity>()

/**
 * The first payload segment picks the destination and later segments, URL-decoded, become extras;
 * a null or empty payload opens MainActivity. Any exception thrown while routing or launching is
 * printed and swallowed, so a bad payload never propagates to the caller.
 */
fun NotificationIntent(context: Context, pushData: String?){
    var intent=Intent()
    // NEW_TASK lets startActivity succeed when the context is not an Activity.
    intent.flags=Intent.FLAG_ACTIVITY_NEW_TASK
    try {
        var type =""
        if(pushData==null || ""==pushData){
            intent.setClass(context,MainActivity::class.java)
        }else{
            // Trailing empty pieces are dropped, so "product/42/" gives ["product","42"]; a
            // payload of only slashes gives an empty array and type "", which opens the home tab.
            val str=pushData.split("/".toRegex()).dropLastWhile {
                it.isEmpty()
            }.toTypedArray()
            type=if(str.isNotEmpty()) str[0] else ""
            // A type with no branch, or the announcement branch, leaves the intent with no target
            // class; it is still passed to startActivity, and any exception is caught below.
            when(type){
                "" , "index", "purchasingPlatform"->{
                    // The tab index goes out on EventBus before MainActivity starts; 0 is used
                    // here, 3 for the cart and 4 for the user center.
                    EventBus.getDefault().post(SwtichMainTabEvent(0))
                    intent.setClass(context,MainActivity::class.java)
                }
                "announcementList" , "announcementDetail"->{
                }
                "helpsList" , "helpsDetail" ->{
                    intent.setClass(context,WebViewAc::class.java)
                    intent.putExtra("title","帮助中心")
                    intent.putExtra("url","https://h5.vendor.example/helps/")
                    intent.putExtra("type",0)
                }
                "msgStationList" ,"msgStationDetail"->{
                    intent.setClass(context,MsgAc::class.java)
                }
                "shoppingCart"->{
                    EventBus.getDefault().post(SwtichMainTabEvent(3))
                    intent.setClass(context,MainActivity::class.java)
                }
                "mineCoupon"->{
                    intent.setClass(context,CouponAc::class.java)
                    intent.putExtra("COUPON_CURRENTITEM",0)
                }
                "mineFreightCoupon"->{
                    intent.setClass(context,CouponAc::class.java)
                    intent.putExtra("COUPON_CURRENTITEM",1)
                }
                "userCenter"->{
                    EventBus.getDefault().post(SwtichMainTabEvent(4))
                    intent.setClass(context,MainActivity::class.java)
                }
                "orderList"->{
                    intent.setClass(context,MyOrderAc::class.java)
                    intent.putExtra("DEFAULTTABSELECTINDEX",0)
                }
                "orderDetail"->{
                    intent.setClass(context,MyOrderDetailsAc::class.java)
                    if(str.size>1){
                        // For "orderDetail/A%2012" the ORDER_ID extra is "A 12"; a missing second
                        // segment adds no extra.
                        intent.putExtra("ORDER_ID",urlDecoder(str[1]))
                    }
                }
                "product"->{
                    intent.setClass(context,ProductDetailsAc::class.java)
                    if(str.size>1){
                        intent.putExtra("PRODUCT_DETAILS_KEY",urlDecoder(str[1]))
                    }
                }
                "productCategory" ->{
                    intent.setClass(context,ProductListAc::class.java)
                    if(str.size>1){
                        // For "productCategory/Shoes/77" title is "Shoes" and PRODUCT_ID is "77";
                        // each extra is added only when its segment exists.
                        intent.putExtra("title",urlDecoder(str[1]))
                    }
                    if(str.size>2){
                        intent.putExtra("PRODUCT_ID",urlDecoder(str[2]))
                    }
                }
                "productTopic"->{
                    intent.setClass(context,ProductTopticAc::class.java)
                    if(str.size>1){
                        intent.putExtra("title",urlDecoder(str[1]))
                    }
                    if(str.size>2){
                        intent.putExtra("PRODUCT_TOPTIC_ID",urlDecoder(str[2]))
                    }
                }
                "webView"->{
                    // This type opens ProductDetailsAc, not WebViewAc, passing title and url from
                    // the second and third segments.
                    intent.setClass(context,ProductDetailsAc::class.java)
                    if(str.size>1){
                        intent.putExtra("title",urlDecoder(str[1]))
                    }
                    if(str.size>2){
                        intent.putExtra("url",urlDecoder(str[2]))
                    }
                }
                "signIn"->{
                    intent.setClass(context,WebViewAc::class.java)
                    intent.putExtra("title","签到")
                    intent.putExtra("url","https://h5.vendor.example/checkin/")
                }
                "mineFan"->{
                    intent.setClass(context,MyPanbiAc::class.java)
                }
                "mineRMB"->{
                    intent.setClass(context,RechargeAc::class.java)
                }
                "customerService"->{
                    var source = ConsultSource("", "在线客服", "")
                    // The chat opens only when the service reports itself available; either way
                    // the function returns, so no intent is started for this type.
                    if (Unicorn.isServiceAvailable()) {
                        Unicorn.openServiceActivity(context, "联系客服", source)
                    }
                    return
                }
                "h5" , "jsBridge"->{
                    intent.setClass(context,WebViewAc::class.java)
                    intent.putExtra("title","")
                    if(str.size>1){
                        intent.putExtra("url",urlDecoder(str[1]))
                    }
                }
            }
        }
        if(type!="customerService") context.startActivity(intent)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * dp转成px
 */
fun View.dip2px(dipValue: Float): Int {
    // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 is 27.5, plus
    // 0.5 gives 28. Negative inputs round toward zero instead.
    val scale = this.resources.displayMetrics.density
    return (dipValue * scale + 0.5f).toInt()
}


/**
 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
 */
fun View.px2dip( pxValue: Float): Int {
    // Same rounding in reverse: 100px at density 3.0 is 33.33, plus 0.5 gives 33.
    val scale = this.resources.displayMetrics.density
    return (pxValue / scale + 0.5f).toInt()
}

/**
 * 获取xml中定义的dimen值
 */
fun View.getXmlDef(context: Context,id: Int): Int {
    // resolveRefs is true, so a reference is followed to its final value. complexToFloat returns
    // only the number, with no unit conversion, so a 16dp resource yields 16, not pixels;
    // fractions are truncated, so 1.5dp gives 1.
    var result = 0
    synchronized(mTmpValue) {
        val value = mTmpValue
        context.resources.getValue(id, value, true)
        result = TypedValue.complexToFloat(value.data).toInt()
    }
    return result
}

/**
 * Seconds become minutes and seconds with each part zero-padded to two digits: 125 gives "02'
 * 05''", and 3725 gives "62' 05''", since minutes are not capped. A null argument throws at the
 * first !!.
 */
fun durationFormat(duration: Long?): String {
    val min = duration!! / 60
    val sec = duration!! % 60
    if (min <= 9) {
        return if (sec <= 9) {
            "0" + min + "' " + "0" + sec + "''"
        } else {
            "0" + min + "' " + sec + "''"
        }
    } else {
        return if (sec <= 9) {
            "" + min + "' " + "0" + sec + "''"
        } else {
            "" + min + "' " + sec + "''"
        }
    }
}


/**
 * total is in bytes and truncated to whole kilobytes. Below 512 KB the result is "N KB"; otherwise
 * it is megabytes rounded to two decimals. For 2,000,000 bytes: 1953 KB, then 1.9072 MB, then 191
 * / 100.0, giving "1.91 MB". Trailing zeros vanish, so 1536 KB prints "1.5 MB".
 */
fun Context.dataFormat(total: Long): String {
    val videoSize = (total / 1024).toInt()
    if (videoSize < 512) {
        return videoSize.toString() + " KB"
    } else {
        val size = videoSize / 1024.0
        // 四舍五入,保留2位小数
        return (Math.round(size * 100) / 100.0).toString() + " MB"
    }
}

/**
 * v1与v2都不为空时执行
 */
fun <V1, V2> Any.ifNotNull(v1: V1?, v2: V2?, bothNotNull: (V1, V2)->(Unit)) = if (v1 != null && v2 != null) bothNotNull(v1, v2) else Unit

/**
 *  过滤空属性
 */
fun Any.filterNull(): JsonObject {
    // Only fields declared on this class are read, not inherited ones; null values are skipped.
    // Lists become arrays of element strings, nested BaseRequestBean values recurse, and anything
    // else is stored as a string via toString, so an Int field age = 3 becomes "age":"3".
    var fields= this.javaClass.declaredFields
    var mJsonObj =  JsonObject()
    for (field in fields) {
        Log.e("wwwwwwwwwwwwwwwwwww"  , field.javaClass.toString())
        // Needed because Kotlin properties are backed by private fields that reflection cannot
        // read otherwise.
        field.isAccessible = true
        val value = field.get(this)
        if (value != null) {
            val name = field.name
            // Fields with these two names are left out of the JSON.
            if (name != "serialVersionUID" && name != "\$change") {
                if(value is List<*>){
                    val mJsonArr =  JsonArray()
                    value.forEach {
                        // A null element is written as the string "null", not as a JSON null.
                        mJsonArr.add(it.toString())
                    }
                    mJsonObj.add(name,mJsonArr)
                }else if(value is BaseRequestBean){
                    mJsonObj.add(name, value.filterNull())
                }else{
                    mJsonObj.addProperty(name, value.toString())
                }
            }
        }
    }
    return mJsonObj
}

/**
 * 显示toast
 *
 */
fun Context.showToast(msg: String){
    Toast.makeText(this,msg, Toast.LENGTH_SHORT).show()
}

/**
 * 验证密码6-20位
 */
fun String.isPWD(): Boolean {
    // The lookaheads reject all-digit and all-letter input, so 6 to 20 letters and digits with at
    // least one of each are required: "abc123" passes, while "123456" and "abc_123" fail. The
    // input is trimmed first, so surrounding spaces are ignored.
    val pattern = Pattern.compile("^(?![0-9]+\$)(?![a-zA-Z]+\$)[0-9A-Za-z]{6,20}\$".trim())
    val m = pattern.matcher(this.trim())
    return m.matches()
}

/**
 * 验证支付密码6-20位
 */
fun String.isPayPWD(isPay: Boolean): Boolean {
    // When isPay is true any 6 to 20 letters and digits pass, "123456" included. Otherwise the
    // first character may not be a listed symbol, and two of letter, digit and symbol must appear:
    // "abc123" passes, while "abcdef" and "!abc12" fail.
    val pattern = Pattern.compile(
        (if(!isPay) "^(?![_+~!@#\$%^&*\\(\\)]+)((?=.*[a-zA-Z]+)(?=.*[_+~!@#\$%^&*\\(\\)]+)|(?=.*[a-zA-Z]+)(?=.*[0-9]+)|(?=.*[0-9]+)(?=.*[_+~!@#\$%^&*\\(\\)]+))[a-zA-Z0-9_+~!@#\$%^&*\\(\\)]{6,20}\$" else "^[A-Za-z0-9]{6,20}\$").trim())
    val m = pattern.matcher(this.trim())
    return m.matches()
}

/**
 * 验证手机号码
 */
fun Any.isMobileNO(mobiles: String): Boolean {

    // Blank input returns false before the pattern runs.
    if (mobiles.isBlank()) {
        return false
    }

    // The string must be exactly 11 digits with an allowed prefix: "13812345678" passes, while
    // "15412345678" and "19912345678" fail. The input is not trimmed, so any spaces make it fail.
    val regex = "^(16[0-9]|17[0-9]|13[0-9]|14[5|7]|15[0|1|2|3|5|6|7|8|9]|18[0-9])\\d{8}$"
    val p = Pattern.compile(regex)
    val m = p.matcher(mobiles)
    return m.matches()
}

/**
 * 验证邮箱
 */
fun isEmail(email:String): Boolean {
    // Blank input returns false early; the pattern requires word characters around a single @ and
    // a dot-separated suffix.
    if(email.isBlank()){
        return false
    }
    val regex="^\\w+([-+.']\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*\$"
    val p = Pattern.compile(regex)
    val m = p.matcher(email)
    return m.matches()
}

/**
 * 验证特殊字符
 */
fun isSpecialChar(str:String?): Boolean {
    val regex =
        "[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]|[ _`~!@#\$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t"
    val p = Pattern.compile(regex)
    val m = p.matcher(str ?: "")
    // find() returns true if any single character matches: emoji surrogate pairs, the U+2600 to
    // U+27FF block, ASCII or full-width punctuation, a space, underscore, newline, carriage return
    // or tab. Null is treated as empty and returns false.
    return m.find()
}


/**
 * 通过反射机制 根据 setter方法给对象属性赋值
 * @param bean     目标对象
 * @param valMap   包含属性值的容器
 * @return         返回目标对象
 */
fun Any.setFieldValue(bean: Any, valMap: HashMap<out Any, out Any>): Any {
    // 获取目标对象 类对象
    val cls = bean.javaClass
    // 获取目标对象 所有方法
    val methods = cls.declaredMethods
    // 获取目标对象 所有属性
    val fields = cls.declaredFields.takeIf {
        // A class with no declared fields is returned untouched.
        it.isNotEmpty()
    } ?: return bean

    // A field is set only when a same-named setter exists and the map holds a value under the
    // field name. Each field runs in its own try, so a bad value, such as "x" for an int, leaves
    // that field unchanged and the loop goes on. The same bean instance is returned. For example,
    // {"age":"30"} with an int age calls setAge(30).
    for (field in fields) {
        try {
            // 获取属性对应的 setter 方法名
            val fieldSetMet = parSetName(field.name)

            // 校验方法是否存在
            if (!checkSetMet(methods, fieldSetMet)) continue

            // 获取 setter 方法
            val fieldSet = cls.getMethod(fieldSetMet, field.type)

            // 获取属性值
            val value = valMap[field.name] ?: continue

            // 获取属性类型 类型简要名称 例如 String、Date、int等
            val fieldTypeName = field.type.simpleName

            /* 根据属性类型的不同，赋不同的值（目前只支持这是个类型的赋值） */
            when {
                // The map value is passed as is; a non-String value makes invoke throw, and the
                // catch below skips the field.
                fieldTypeName == "String" -> fieldSet.invoke(bean, value)
                fieldTypeName == "Date" -> {
                    // parseDate returns null on unparseable text, so the setter receives null.
                    val temp = parseDate(value as String?)
                    fieldSet.invoke(bean, temp)
                }
                // The value is cast to String before conversion; a non-String or non-numeric value
                // throws and the field is skipped.
                fieldTypeName == "Integer" || fieldTypeName == "int" -> fieldSet.invoke(bean, (value as String).toInt())
                fieldTypeName.equals("Long", true) ->
                    fieldSet.invoke(bean, (value as String).toLong())
                fieldTypeName.equals("Double", true) ->
                    fieldSet.invoke(bean, (value as String).toDouble())
                fieldTypeName.equals("Boolean", true) ->
                    fieldSet.invoke(bean, (value as String).toBoolean())
                else -> {  //按照逻辑格式其他类型不插入值，坚决不能赋值
                    println("not supper type" + fieldTypeName)
                }
            }
        } catch (e: Exception) {
            // 忽略无法赋值的属性
        }
    }
    return bean
}

/**
 * 将字符串转换成 时间格式
 * @param datestr
 * @return
 */
private fun parseDate(datestr: String?): Date? {
    // The format is chosen by a colon after the first character: with one, date and time are
    // parsed; without one, only the date is parsed. A fixed locale keeps the parse independent of
    // the device locale, and any parse failure returns null.
    datestr ?: return null
    return try {
        val fmtstr: String?
        fmtstr = if (datestr.indexOf(':') > 0) "yyyy-MM-dd HH:mm:ss" else "yyyy-MM-dd"
        val sdf = SimpleDateFormat(fmtstr, Locale.UK)
        sdf.parse(datestr)
    } catch (e: Exception) {
        null
    }
}

/**
 * 将时间转换为时间字符串
 * @param date
 * @return str
 */
private fun fmtDate(date: Date?): String? {
    // Null in gives null out; otherwise the full date-time pattern is used.
    date ?: return null
    return try {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        sdf.format(date)
    } catch (e: Exception) {
        null
    }
}

/**
 * 判断是否存在某属性的 set方法
 * @param methods
 * @param fieldSetMet
 * @return boolean
 */
private fun checkSetMet(methods: Array<Method>, fieldSetMet: String?): Boolean {
    // Matches by name only, ignoring parameter types, so any overload counts; a null name never
    // matches.
    for (met in methods) {
        if (fieldSetMet == met.name) {
            return true
        }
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
    // Same name-only search as checkSetMet, for getter names.
    for (met in methods) {
        if (fieldGetMet == met.name) {
            return true
        }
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
    // Upper-cases the first letter and prefixes "get": "userName" gives "getUserName"; null or
    // empty gives null.
    if (fieldName == null || fieldName == "") return null
    val startNum = 0
    val nums = 1
    val firstLetter = fieldName.substring(startNum, nums).toUpperCase()
    return "get$firstLetter${fieldName.substring(1)}"
}

/**
 * 拼接在某属性的 set方法
 *
 * @param fieldName
 * @return String
 */
private fun parSetName(fieldName: String?): String? {
    // "age" gives "setAge"; a null result makes checkSetMet fail, so setFieldValue skips that
    // field.
    if (fieldName == null || fieldName == "") return null
    val startNum = 0
    val nums = 1
    val firstLetter = fieldName.substring(startNum, nums).toUpperCase()
    return "set$firstLetter${fieldName.substring(1)}"
}

/**
 * 判断字符串是否为空，否则返回空
 */
fun CharSequence?.isNull(): String? {
    // Returns the original text, surrounding whitespace included, when any non-whitespace
    // character exists: "  a " stays "  a ", while "   " and null give null.
    if ( this != null && this.trim().length > 0) {
        return this.toString()
    } else {
        return null
    }
}

/**
 * Builds n random digits as a string, so leading zeros stay, as in "0493" for n = 4; n of zero or
 * less gives "".
 */
fun Any.RandomNum(n: Int): String {
    var result =""
    for (i in 0 until n) {
        result += numList[Random().nextInt(numList.size)]
    }
    return result
}

fun Context.alert(title: String,msg: String, onAlertListener: OnAlertListener) {
    // setCancelable(false) means back presses and outside taps do not close the dialog, so only
    // the two buttons end it; each listener callback runs before the dismiss.
    AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(msg)
        .setCancelable(false)
        .setPositiveButton("确定", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                onAlertListener.confirm(dialog!!)
                dialog.dismiss()
            }
        })
        .setNegativeButton("取消", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                onAlertListener.close(dialog!!)
                dialog.dismiss()
            }
        })
        .create()
        .show()
}
/**
 *截取字符串，
 *如输出：[2,2,3,3,3,3]变成2,2,3,3,3,3
 */
fun Any.formatToString(): String {
    // Drops the first and last characters of toString: listOf(2, 3) gives "2, 3", keeping Kotlin's
    // ", " separators. A toString shorter than two characters throws.
    return this.toString().substring(1, this.toString().length - 1)
}

/**
 * 获取用户是否登录
 */
fun Any.hasLogin(): Boolean {
    // Login is inferred only from the value SpUtils.get returns for "MOBILE", with "" passed as
    // the default; any non-empty text counts as logged in.
    if (SpUtils.get("MOBILE","").toString().isEmpty()) {
        return false
    }
    return true
}

/**
 * 是否是链接
 */
fun String.isHttpUrl(): Boolean {
    // Both the pattern and the receiver are trimmed, and matches() needs the whole string to fit,
    // so text around a link fails; the scheme part is optional.
    val regex = "(((https|http)?://)?([a-z0-9]+[.])|(www.))" +
            "\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?([.][a-z0-9]{0,}+|/?)"
    val pattern = Pattern.compile(regex.trim())
    val m = pattern.matcher(this.trim())
    return m.matches()
}

/**
 * 过滤字符串中的连接
 */
fun String.filterStrUrl(): String {
    try {
        // Returns only the first link found by the platform web-URL pattern; with no match, or on
        // an exception, the original string is returned unchanged.
        val m = Patterns.WEB_URL.matcher(this)
        if (m.find()) {
            Log.e("ssssssss",m.group())
            return m.group()
        }
        return this
    } catch (e: Exception) {
        e.printStackTrace()
        return this
    }
}

/**
 * 判断链接是否包含指定标识
 */
fun String.linkUrlEquals(): Boolean {
    // A case-sensitive substring test for the marker text.
    if (this.contains("LANLELIO")) {
        return true
    }
    return false
}

/**
 * 开启物流详情
 */
fun Context.startLogisticsTrackingAc(OrderId: String) {
    // The parameter is passed under the extra key "deliveryId".
    val intent = Intent(this,LogisticsTrackingAc::class.java)
    intent.putExtra("deliveryId", OrderId)
    startActivity(intent)
}

/**
 * 关闭物流dialog
 */
fun Any.closeLogisticsDialog() {
    // Does nothing if no dialog has been created yet.
    mLogisticsDialog?.dismiss()
}

/**
 * 开启物流列表
 */
fun FragmentActivity.showLogisticsList(type: Int = 1, mLogisticsName :String = "",mTitle:String = "") {
    // Type 0 opens LogisticsAc with the name; any other type shows the dialog with the title
    // instead, so each path ignores the other path's argument.
    if(type==0){
        val intent = Intent(this, LogisticsAc::class.java)
        intent.putExtra("LOGISTICS_TYPE",type)
        intent.putExtra("LOGISTICS_NAME",mLogisticsName)
        startActivity(intent)
    }else{
        if(isFinishing)return
        // 等窗口完成布局后再显示dialog，否则每3秒重试
        var runnable = object : Runnable {
            override fun run() {
                // The decor view must have a width and height above zero before the dialog is
                // built; until then the runnable reposts itself every 3 seconds, and stops once
                // the activity is finishing.
                if(window.decorView!=null && window.decorView.width>0 && window.decorView.height>0){
                    // Each successful attempt creates a new dialog and overwrites the shared
                    // reference.
                    mLogisticsDialog = LogisticsDialog(this@showLogisticsList,mTitle)
                    if (mLogisticsDialog != null && !mLogisticsDialog!!.isShowing && !isFinishing) {
                        mLogisticsDialog!!.show()
                    }
                    // Removes any pending copy of this runnable so no retry runs after the dialog
                    // is shown.
                    mHandler.removeCallbacks(this)
                } else if (!isFinishing) {
                    mHandler.postDelayed(this, 3000)
                }
            }
        }
        mHandler.post(runnable)
    }
}

/**
 * 开启有title的WebViewAc
 */
fun Context.startJsWebViewAc(title:String,url:String,type:Int =0) {
    // An empty url shows a toast instead of opening the page.
    if(url.isNotEmpty()){
        val intent = Intent(this, WebViewAc::class.java)
        intent.putExtra("title", title)
        intent.putExtra("url",url)
        intent.putExtra("type", type)
        startActivity(intent)
    } else {
        showToast("链接不能为空")
    }
}

/**
 * 通过Context获取 Activity
 */
private fun getActivity(context: Context): Activity? {
    var context = context
    // Unwraps ContextWrapper layers until an Activity appears; a chain ending in some other
    // Context gives null.
    while (context !is Activity && context is ContextWrapper) {
        context = context.baseContext
        if (context is Activity) {
            return context
        }
    }
    return context as? Activity
}

/**
 * 开启有title的产品列表页面
 */
fun Context?.startPListAc(title:String,cid: String? =null,keyWords:String? =null) {
    // A null receiver returns silently. cid and keyWords are put even when null, so the extras
    // exist with null values rather than being absent.
    this?:return
    val intent = Intent(this, ProductListAc::class.java)
    intent.putExtra("title", title)
    intent.putExtra("PRODUCT_ID", cid)
    intent.putExtra("KEYWORDS",keyWords)
    startActivity(intent)
}

/**
 * 解码url链接
 */
fun urlDecoder(str: String?): String {
    var deHttpUrl = ""
    try {
        // Null or empty input returns "". "+" becomes a space and percent escapes are read as
        // UTF-8, so "a%2Fb+c" gives "a/b c". A malformed escape throws IllegalArgumentException,
        // which this catch does not handle.
        str?.takeIf {
            "" != str
        }?.let {
            deHttpUrl = URLDecoder.decode(str, "utf-8")
        }
    } catch (e: UnsupportedEncodingException) {
        e.printStackTrace()
    }
    return deHttpUrl
}

/**
 * 保存当前activity
 */
fun Activity.addActivity() {
    // Finishing activities are pruned first; adding the same activity twice keeps two entries.
    mListAc.removeAll { it.isFinishing }
    mListAc.add(this)
}

/**
 * 关闭所有activity
 */
fun Activity.clearAllActivity() {
    // Every registered activity is finished, including the receiver if it was added; the list is
    // then emptied.
    for (activity in mListAc) {
        activity.finish()
    }
    mListAc.clear()
}

/**
 * 保存其他Activity
 */
fun Activity.addOtherAc() {
    // Same pruning and appending as addActivity, applied to the second registry.
    mOtherListAc.removeAll { it.isFinishing }
    mOtherListAc.add(this)
}

/**
 * 关闭所有其他Activity
 */
fun Activity.clearOtherAc() {
    // Finishes every activity in the second registry, then empties it; the first registry is
    // untouched.
    for (activity in mOtherListAc) {
        activity.finish()
    }
    mOtherListAc.clear()
}
