/*
 * Gathers the app's shared constants in one singleton: mostly string keys whose text usually
 * repeats the constant's name, plus a few numeric codes such as SUCCESS_RESULT 0, FAILURE_RESULT 1
 * and TERMINAL 3. Nearly all are const val, so Kotlin copies each value into every place that
 * reads it, and those reads do not need the object to be initialized. Only APP_ROOT_PATH and
 * DOWNLOAD_DIR are runtime fields. The first read of either one initializes the object, which
 * computes APP_ROOT_PATH through ContextUtil, so ContextUtil.setContext must have run before then.
 */
package com.lanlelio.android.utils

import android.os.Environment

/**
 * @description: 常量信息
 */

object Constant {
    /**
     * 是否调试模式
     */
    const val DEBUG = false
    /**
     * 应用包名
     */
    private const val PACKAGE_NAME = "com.lanlelio.android"
    /**
     *  位置数据意图服务
     */
    const val LOCATION_DATA_EXTRA = "$PACKAGE_NAME.LOCATION_DATA_EXTRA"

    /**
     *  接收处理位置数据信息
     */
    const val RECEIVER = "$PACKAGE_NAME.RECEIVER"

    /**
     *  接收处理位置数据信息
     */
    const val RESULT_DATA_KEY = "$PACKAGE_NAME.RESULT_DATA_KEY"
    /**
     * 成功广播消息key
     */
    const val SUCCESS_RESULT = 0

    /**
     * 失败广播消息key
     */
    const val FAILURE_RESULT = 1

    /**
     * 消息
     */
    const val MSGBEAN = "MSGBEAN"

    @JvmField
    val APP_ROOT_PATH = "${Environment.getExternalStorageDirectory().absolutePath}/${ContextUtil.getContext().packageName}"
    /**
     * It begins and ends with "/", so it can sit between a base path without a trailing slash,
     * such as APP_ROOT_PATH, and a file name, with no doubled or dropped separators. Joined to the
     * example above, it gives "/storage/emulated/0/com.lanlelio.android/downlaod/". Changing this
     * text changes every path built from it. Because it is a val rather than const, reading it
     * from Kotlin initializes the object too, with the same context requirement as APP_ROOT_PATH.
     */
    @JvmField
    val DOWNLOAD_DIR = "/downlaod/"

    /**
     * 终端
     * 1 PC，
     * 2 Wap，
     * 3 Android，
     * 4 iOS，
     * 5 WP
     */
    const val TERMINAL = 3

    /**
     * 终端
     */
    const val TERMINAL_STR = "Android"


    /**
     * 更新类型,1.普通更新,2.强制更新
     */
    const val UPDATETYPE = 1
    /**
     * 数据链接
     */
    const val BEAN_KEY = "LOANS_BEAN"
    /**
     * 收货地址信息
     */
    const val ADDRESSINFO = "ADDRESSINFO"
    /**
     * 选择国家数据链接
     */
    const val COUNTRY_BEAN = "COUNTRY_BEAN"
    /**
     * 登录标识
     */
    const val LOGIN_FLAG = "LOGIN_FLAG"
    /**
     * 注册标识
     */
    const val REGISTER = 323

    /**
     * 首次打开app标识
     */
    const val IS_FRIST = "IS_FRIST"
    /**
     * 国家信息
     */
    const val COUNTRYNAME = "CountryName"
    /**
     * 国家ID
     */
    const val COUNTRYID = "CountryId"
    /**
     * 商品数量
     */
    const val PRODUCTCOUNT = "ProductCount"

    /**
     * 转运商品数量
     */
    const val TRANSPORTPRODUCTCOUNT = "TransportProductCount"

    /**
     * 支付类型
     */
    const val WX_TYPE = "WX_TYPE"
    /**
     * 支付返回是否为充值 true为是
     */
    const val WX_PAY_TYPE_IS_RECHARGE = "WX_PAY_TYPE_IS_RECHARGE"

    /**
     * 运费计算
     */
    const val FRIEGHT_COUNT = "FRIEGHT_COUNT"

    /**
     * 物流信息
     */
    const val LOGISTICS_LIST = "LOGISTICS_LIST"
    /**
     * 购物车数据
     */
    const val CARTITEM_LIST = "CARTITEM_LIST"

    /**
     * 商品总数量
     */
    const val ORDERPRODUCTCOUNT = "OrderProductCount"
    /**
     * 默认选中底部标签
     */
    const val DEFAULTTABSELECTINDEX = "DEFAULTTABSELECTINDEX"
    /**
     * 账户余额
     */
    const val ACCOUNT_BALANCE = "ACCOUNT_BALANCE"
    /**
     * 设备id
     */
    const val DEVICEID = "DEVICE_ID"
    /**
     * 消息ID
     */
    const val MSG_ID = "MSG_ID"

    /**
     * 首页文本布局
     */
    const val TEMPLATE_LAYOUT = "TEMPLATE_LAYOUT"

    /**
     * 搜索框提示语
     */
    const val SEARCH_BOX_HINT_TEXT = "SEARCH_BOX_HINT_TEXT"
    /**
     * 运送方案索引
     */
    const val DELIVERYSOLUTIONINDEX = "DELIVERYSOLUTIONINDEX"

    /**
     * 运送商品solutionId
     */
    const val SOLUTION_ID = "SOLUTION_ID"
    /**
     *地址id
     */
    const val ADDRESSID = "AddressId"
    /**
     *可支付请币
     */
    const val AVAILABLEBALANCE = "AVAILABLEBALANCE"
    /**
     * 实际请币的金额
     */
    const val PAYABLEAMOUNT = "PAYABLEAMOUNT"
    /**
     *请币实际支付的金额
     */
    const val COUPONAMOUNT = "COUPONAMOUNT"
    /**
     * 订单金额
     */
    const val ORDERAMOUNT = "ORDERAMOUNT"
    /**
     * 使用的优惠券id
     */
    const val RECORDID = "RECORDID"
    /**
     * 优惠券code
     */
    const val COUPONCODE = "COUPONCODE"
    /**
     * 邮箱是否认证
     */
    const val IS_BIND_EMIAL = "IS_BIND_EMIAL"
    /**
     * 邮箱
     */
    const val EMIAL = "EMIAL"
    /**
     * 电话
     */
    const val PHONE = "PHONE"
    /**
     * 移动电话
     */
    const val MOBILE="MOBILE"
    /**
     * 国家id
     */
    const val COUNTRY_ID = "COUNTRYID"
    /**
     * Its stored text is "COUNTRY_ID", which differs from COUNTRY_ID's "COUNTRYID" and COUNTRYID's
     * "CountryId". Lookups match on this text, not on the constant's name, so each of the three
     * reaches its own entry. Changing any one of these texts breaks the match with anything keyed
     * by its old value.
     */
    const val COUNTRY_NAME="COUNTRY_ID"
    /**
     *需要绑定手机
     */
    const val NEEDBINDPHONE="NEEDBINDPHONE"

    /**
     * 忘记登录密码
     */
    const val FORGET_LOGIN_PWD = "FORGET_LOGIN_PWD"

    /**
     * 服务信息类型
     */
    const val SERVICE_MSG_TYPE = "SERVICE_MSG_TYPE"
    /**
     * 服务信息类型名称
     */
    const val SERVICE_MSG_TITLE = "SERVICE_MSG_TITLE"

    /**
     * 物流项目id
     */
    const val LOGISTICSCOMPANY_ID = "LOGISTICSCOMPANY_ID"

    /**
     * 物流项目名
     */
    const val LOGISTICS_NAME = "LOGISTICS_NAME"
    /**
     * 物流项目类型
     */
    const val LOGISTICS_TYPE = "LOGISTICS_TYPE"

    /**
     *商品信息
     */
    const val PRODUCT_DETAILS_KEY = "PRODUCT_DETAILS_KEY"
    /**
     * Its text matches its name and differs from both PRODUCT_DETAILS_KEY and PRODUCT_TOPTIC_ID,
     * so none of these three keys can collide with another.
     */
    const val PRODUCT_ID = "PRODUCT_ID"
    /**
     * 特价ID
     */
    const val PRODUCT_TOPTIC_ID = "PRODUCT_TOPTIC_ID"

    /**
     * 选择的城市
     */
    const val CITY = "City"

    /**
     * 关键字
     */
    const val KEYWORDS = "KEYWORDS"
    /**
     * 备注
     */
    const val MEMO = "MEMO"
    /**
     * 运费
     */
    const val FREIGHT = "FREIGHT"
    /**
     * 地址返回类型
     */
    const val ADDRESS_BACK_TYPE = "ADDRESS_BACK_TYPE"

    /**
     * 商品预下单id
     */
    const val PREORDER_ID = "PREORDER_ID"

    /**
     * 商品订单id
     */
    const val ORDER_ID = "ORDER_ID"
    /**
     * 用户头像
     */
    const val USER_PHOTO = "USER_PHOTO"
    /**
     * 用户名
     */
    const val USER_NAME = "USER_NAME"
    /**
     * 用户信息
     */
    const val USERINFO = "USERINFO"

    /**
     * 请币个数
     */
    const val PANBI_NUMBER = "PANBI_NUMBER"
    /**
     * web网址
     */
    const val WEB_URL = "url"
    /**
     * web网页
     */
    const val WEB_PAGE = "web_page"
    /**
     * web数据
     */
    const val WEB_DATA = "html_data"

    /**
     * token
     */
    const val TOKEN = "TOKEN"

    /**
     * token过期时间
     */
    const val TOKEN_EXPIRE_TIME = "TOKEN_EXPIRE_TIME"

    /**
     * web标题
     */
    const val TITLE = "title"
    /**
     * web标签
     */
    const val WEB_TYPE = "type"
    /**
     * 支付密码
     */
    const val IS_PAYPWD = "PAYPWD"
    /**
     * 订单退款类型
     */
    const val REFUND_STATUS = "REFUND_STATUS"
    /**
     *原支付密码
     */
    const val ORIGINALPAYPASSWORD = "ORIGINALPAYPASSWORD"

    /**
     * 版权隐私
     */
    const val PRIVACY_POLICY = "PRIVACY_POLICY"
    /**
     *处理邮箱数据
     */
    const val BIND_EMAIL_STR = "BIND_EMAIL_STR"
    /**
     * 处理绑定第三方账号
     */
    const val BIND_THIRD_ACCOUNT = "BIND_THIRD_ACCOUNT"
    /**
     * 友盟信息
     */
    const val UM_DEVICETOKEN = "UM_DEVICETOKEN"

    /**
     * 订单id
     */

    const val ORDERIDS= "ORDERIDS"

    /** 是否懒加载 **/
    const val IS_LAZY = "IS_LAZY"
    /**
     * 订单类型
     */
    const val ORDER_TYPE = "ORDER_TYPE"

    /**
     * 服务ID
     */
    const val SERVICE_MSG_ID = "SERVICE_MSG_ID"

    /**
     * 服务IM类型
     */
    const val SERVICE_IM_TYPE = "SERVICE_IM_TYPE"

    /**
     * 物流配送id
     */
    const val DELIVERYID = "deliveryId"
    /**
     * Its text equals the constant's name, so code that uses the raw string "LANLELIO" and code
     * that uses this constant refer to the same entry.
     */
    const val LANLELIO = "LANLELIO"
    /**
     * This key is distinct from LANLELIO even though it shares that prefix, so an exact-match
     * lookup on one never returns the other's entry.
     */
    const val LANLELIO_PROCESSES = "LANLELIO_PROCESSES"
    /**
     * UUID
     */
    const val UUID = "UUID"
    /**
     * Base64字符串
     */
    const val BASE64STR = "BASE64STR"
    /**
     * 优惠券数量
     */
    const val COUPON_COUNT = "COUPON_COUNT"
    /**
     * 优惠券当前选中数据
     */
    const val COUPON_CURRENTITEM = "COUPON_CURRENTITEM"

    /**
     * 国家码
     */
    const val COUNTRY_CODE = "country_code"
    /**
     * 启动图
     */
    const val SPLASH_URL = "SPLASH_URL"
    /**
     * 首页标题内容
     */
    const val HOME_HEAD_TITLE = "2"

    /**
     * 首页内容
     */
    const val HOME_HEAD_CONTENT = "1"
    /**
     * 模板布局的标题
     */
    const val MINE_TEMPLATE_TITLE = "MINE_TEMPLATE_TITLE"

    /**
     * 剪贴板
     */
    const val CLIP_TEXT= "CLIP_TEXT"

    /**
     * 备注、项目文本
     */
    const val EXTRA_INFO = "EXTRA_INFO"

    /**
     * 是否显示退款对话框
     */
    const val ISSHOWRETURNMONEYDIALOG = "mIsShowReturnMoneyDialog"

    /**
     * 转运图片url
     */
    const val IMG_URL = "IMG_URL"
    /**
     * 转运预包裹单号
     */
    const val DEVICE_CODE = "DEVICE_CODE"
    /**
     * 转运预包裹标识
     */
    const val ISACTIVE = "ISACTIVE"
    /**
     * 转运预包裹推荐
     */
    const val ISRECOMMEND = "ISRECOMMEND"
    /**
     * 广告插件js输入流
     */
    const val AD_JS_INTPUTSTREAM = "AD_JS_INTPUTSTREAM"
    /**
     * 广告插件js地址
     */
    const val AD_JS_URL = "AD_JS_URL"
    /**
     * 网站抓取配置
     */
    const val SITECRAWCONFIG_LIST = "SITECRAWCONFIG_LIST"
    /**
     * 去除当前网站广告js
     */
    const val REMOVEWEBSITEADJS = "REMOVEWEBSITEADJS"

    /**
     * 网站连接信息
     */
    const val URLACTIONRULE_LIST = "URLACTIONRULE_LIST"

    /**
     * 网站规则信息
     */
    const val WEBSITE_RULE_LIST = "WEBSITE_RULE_LIST"

    /**
     * 成本估计价格
     */
    const val COST_ESTIMATE_PRICE = "COST_ESTIMATE_PRICE"
    /**
     * 成本估计重量
     */
    const val COST_ESTIMATE_WEIGHT = "COST_ESTIMATE_WEIGHT"
    /**
     * 成本估计运送国家id
     */
    const val COST_ESTIMATE_SHIPCOUNTRY_ID = "COST_ESTIMATE_SHIPCOUNTRY_ID"
    /**
     * 成本估计物品类型
     */
    const val COST_ESTIMATE_COMMODITYTYPE = "COST_ESTIMATE_COMMODITYTYPE"
    /**
     * 成本估计运送方式
     */
    const val COST_ESTIMATE_TYPE = "COST_ESTIMATE_TYPE"

    /**
     * 成本估计体积
     */
    const val COST_ESTIMATE_TIJI = "COST_ESTIMATE_TIJI"

    /**
     * 成本估计运送国家名
     */
    const val COST_ESTIMATE_SHIPCOUNTRY_NAME = "COST_ESTIMATE_SHIPCOUNTRY_NAME"

    /**
     * 权限已授予
     */
    const val GRANTED = "GRANTED"

    /**
     * Its text equals its name. As a const it is inlined wherever it is read, so a changed value
     * takes effect only in code compiled after the change.
     */
    const val MOB_WEBTEXT = "MOB_WEBTEXT"
}
