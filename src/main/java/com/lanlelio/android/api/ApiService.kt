/*
 * Describes the backend HTTP API of the shopping app as a Retrofit service interface. It covers
 * sign-up, login and verification codes, account bindings, delivery addresses, the cart and
 * pre-orders, orders and refunds, coupons, messages, payments, logistics, uploads, distributor
 * features and product listings. Callers pass a typed request bean, a Gson JsonObject, a HashMap
 * of query values or plain parameters. Retrofit turns each annotation into a request relative to
 * the base URL of the instance that builds the implementation. Nearly every reply is parsed into
 * the BaseResponseBean<T> envelope. The interface holds no state, and a call goes out only when
 * its Observable is subscribed.
 */
package com.lanlelio.android.api

import com.google.gson.JsonObject
import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.requestbean.AddServiceImDetailMsgRequest
import com.lanlelio.android.mvp.model.bean.requestbean.AddShopCartRequest
import com.lanlelio.android.mvp.model.bean.requestbean.ApplyRefundRequest
import com.lanlelio.android.mvp.model.bean.requestbean.BindEmailRequest
import com.lanlelio.android.mvp.model.bean.requestbean.BindThirdAccountRequest
import com.lanlelio.android.mvp.model.bean.requestbean.CancelApplyRefundRequest
import com.lanlelio.android.mvp.model.bean.requestbean.CancelProductCollectRequest
import com.lanlelio.android.mvp.model.bean.requestbean.ChangeAvatarRequest
import com.lanlelio.android.mvp.model.bean.requestbean.ChangeDeliveryAddressRequest
import com.lanlelio.android.mvp.model.bean.requestbean.CollectMsgOpenRequest
import com.lanlelio.android.mvp.model.bean.requestbean.CreatePayTransAcitonRequest
import com.lanlelio.android.mvp.model.bean.requestbean.CreateRechargeTradeInfoRequest
import com.lanlelio.android.mvp.model.bean.requestbean.DeliveryAddressIdRequest
import com.lanlelio.android.mvp.model.bean.requestbean.DistributionOrderListRequest
import com.lanlelio.android.mvp.model.bean.requestbean.EmailCodeRequest
import com.lanlelio.android.mvp.model.bean.requestbean.EmailRequest
import com.lanlelio.android.mvp.model.bean.requestbean.FillLogisticsRequest
import com.lanlelio.android.mvp.model.bean.requestbean.ForGetLoginPwdRequest
import com.lanlelio.android.mvp.model.bean.requestbean.ForGetPayPwdRequest
import com.lanlelio.android.mvp.model.bean.requestbean.GenerateOrderAndPayRequest
import com.lanlelio.android.mvp.model.bean.requestbean.GenerateOrderRequest
import com.lanlelio.android.mvp.model.bean.requestbean.LoginMobileRequest
import com.lanlelio.android.mvp.model.bean.requestbean.LoginRequest
import com.lanlelio.android.mvp.model.bean.requestbean.MergeUserDataRequest
import com.lanlelio.android.mvp.model.bean.requestbean.ModifyProductQuantityRequest
import com.lanlelio.android.mvp.model.bean.requestbean.NewLoginMobileRequest
import com.lanlelio.android.mvp.model.bean.requestbean.OrderActionRequest
import com.lanlelio.android.mvp.model.bean.requestbean.PageRequest
import com.lanlelio.android.mvp.model.bean.requestbean.PayPalCallbackRequest
import com.lanlelio.android.mvp.model.bean.requestbean.PaysubmitTransportRequest
import com.lanlelio.android.mvp.model.bean.requestbean.PreorderModeifyRequest
import com.lanlelio.android.mvp.model.bean.requestbean.RechargeConfigRequest
import com.lanlelio.android.mvp.model.bean.requestbean.RegisterRequest
import com.lanlelio.android.mvp.model.bean.requestbean.RegisterRequestNew
import com.lanlelio.android.mvp.model.bean.requestbean.SendResetPasswordEmailRequest
import com.lanlelio.android.mvp.model.bean.requestbean.ShipTypeListRequest
import com.lanlelio.android.mvp.model.bean.requestbean.ShopCartIdsRequest
import com.lanlelio.android.mvp.model.bean.requestbean.SubmitTraportLogistiscsListRequest
import com.lanlelio.android.mvp.model.bean.requestbean.ThirdPartyLoginRequest
import com.lanlelio.android.mvp.model.bean.requestbean.UpLoadClientInfoRequest
import com.lanlelio.android.mvp.model.bean.requestbean.UpdateLoginPwdRequest
import com.lanlelio.android.mvp.model.bean.requestbean.UpdateMsgReadRequest
import com.lanlelio.android.mvp.model.bean.responsebean.AccountInfoResponse
import com.lanlelio.android.mvp.model.bean.responsebean.AddShopCartResponse
import com.lanlelio.android.mvp.model.bean.responsebean.AreaInfosMobileResponse
import com.lanlelio.android.mvp.model.bean.responsebean.BillListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.BindEmailResponse
import com.lanlelio.android.mvp.model.bean.responsebean.BindSuccessResponse
import com.lanlelio.android.mvp.model.bean.responsebean.BindThirdAccountResponse
import com.lanlelio.android.mvp.model.bean.responsebean.BoxBannerBean
import com.lanlelio.android.mvp.model.bean.responsebean.BraintreePayResponse
import com.lanlelio.android.mvp.model.bean.responsebean.CaptchIdResponse
import com.lanlelio.android.mvp.model.bean.responsebean.CheckCodeResponse
import com.lanlelio.android.mvp.model.bean.responsebean.CheckPayPwdResponse
import com.lanlelio.android.mvp.model.bean.responsebean.CheckSuccessResponse
import com.lanlelio.android.mvp.model.bean.responsebean.CheckVersionResponse
import com.lanlelio.android.mvp.model.bean.responsebean.CommissionStatisticsResponse
import com.lanlelio.android.mvp.model.bean.responsebean.CommodityTypeResponse
import com.lanlelio.android.mvp.model.bean.responsebean.CouponCategoryListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.CouponCountResponse
import com.lanlelio.android.mvp.model.bean.responsebean.CouponListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.CreatePaypalTransAcitonResponse
import com.lanlelio.android.mvp.model.bean.responsebean.CreateRechargeTradeInfoResponse
import com.lanlelio.android.mvp.model.bean.responsebean.CustomCityDataResponse
import com.lanlelio.android.mvp.model.bean.responsebean.DeliveryAddressResponse
import com.lanlelio.android.mvp.model.bean.responsebean.DistributorBoundResponse
import com.lanlelio.android.mvp.model.bean.responsebean.DistributorClientListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.DistributorDrawResponse
import com.lanlelio.android.mvp.model.bean.responsebean.DistributorMergeResponse
import com.lanlelio.android.mvp.model.bean.responsebean.DistributorOrderResponse
import com.lanlelio.android.mvp.model.bean.responsebean.DistributorTeamListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.EmailResponse
import com.lanlelio.android.mvp.model.bean.responsebean.FeeDescriptionResponse
import com.lanlelio.android.mvp.model.bean.responsebean.GenerateOrderAndPayResponse
import com.lanlelio.android.mvp.model.bean.responsebean.ImgResponse
import com.lanlelio.android.mvp.model.bean.responsebean.ImgsResponse
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.mvp.model.bean.responsebean.LoginResponse
import com.lanlelio.android.mvp.model.bean.responsebean.LoginSuccessTokenResponse
import com.lanlelio.android.mvp.model.bean.responsebean.LogisticsResponse
import com.lanlelio.android.mvp.model.bean.responsebean.LogisticsTrackingResponse
import com.lanlelio.android.mvp.model.bean.responsebean.MainMenuResponse
import com.lanlelio.android.mvp.model.bean.responsebean.MobileAreaInfosResponse
import com.lanlelio.android.mvp.model.bean.responsebean.MsgUnReadCountResponse
import com.lanlelio.android.mvp.model.bean.responsebean.MyOrderDetailsResponse
import com.lanlelio.android.mvp.model.bean.responsebean.MyOrderListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.MyOrderNaviResponse
import com.lanlelio.android.mvp.model.bean.responsebean.MyPanbiResponse
import com.lanlelio.android.mvp.model.bean.responsebean.NewHomeResponse
import com.lanlelio.android.mvp.model.bean.responsebean.NewMainMenuResponse
import com.lanlelio.android.mvp.model.bean.responsebean.OldDeliveryAddressResponse
import com.lanlelio.android.mvp.model.bean.responsebean.LanlelioAddressResponse
import com.lanlelio.android.mvp.model.bean.responsebean.PayPalPayResponse
import com.lanlelio.android.mvp.model.bean.responsebean.PaySubmitTranportResponse
import com.lanlelio.android.mvp.model.bean.responsebean.PersonalInfoResponse
import com.lanlelio.android.mvp.model.bean.responsebean.PreOrderListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.PreOrderResponse
import com.lanlelio.android.mvp.model.bean.responsebean.PriceReasonsResponse
import com.lanlelio.android.mvp.model.bean.responsebean.ProductCategoryResponse
import com.lanlelio.android.mvp.model.bean.responsebean.ProductDetailsResponse
import com.lanlelio.android.mvp.model.bean.responsebean.ProductFavoriteResponse
import com.lanlelio.android.mvp.model.bean.responsebean.ProductListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.ProductTopticListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.RechargeConfigResponse
import com.lanlelio.android.mvp.model.bean.responsebean.RecordDetailResponse
import com.lanlelio.android.mvp.model.bean.responsebean.RedPackageStatusResponse
import com.lanlelio.android.mvp.model.bean.responsebean.RegexpResponse
import com.lanlelio.android.mvp.model.bean.responsebean.RegisterResponse
import com.lanlelio.android.mvp.model.bean.responsebean.RemoveWebsiteAdResponse
import com.lanlelio.android.mvp.model.bean.responsebean.ReturnMoneyPackgeListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.SearchBoxHintTextResponse
import com.lanlelio.android.mvp.model.bean.responsebean.ServiceImDetailResponse
import com.lanlelio.android.mvp.model.bean.responsebean.ServiceMsgResponse
import com.lanlelio.android.mvp.model.bean.responsebean.ShipTypeListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.ShopCartCountResponse
import com.lanlelio.android.mvp.model.bean.responsebean.ShopCartListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.ShopWebSiteResponse
import com.lanlelio.android.mvp.model.bean.responsebean.SiteDetailConfigResponse
import com.lanlelio.android.mvp.model.bean.responsebean.SubmitTraportLogistiscsListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.SysMsgResponse
import com.lanlelio.android.mvp.model.bean.responsebean.TopUpChannelListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.TopicDetailResponse
import com.lanlelio.android.mvp.model.bean.responsebean.UrlActionRuleBean
import com.lanlelio.android.mvp.model.bean.responsebean.UserBindingInfoBean
import com.lanlelio.android.mvp.model.bean.responsebean.UserInfoResponse
import com.lanlelio.android.mvp.model.bean.responsebean.WebSiteRegResponse
import com.lanlelio.android.mvp.model.bean.responsebean.WxPayResultResponse
import com.lanlelio.android.mvp.model.bean.responsebean.WxSginResponse
import com.lanlelio.android.side.City

import io.reactivex.Observable

import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedList

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

interface ApiService {
    /**
     * 提交注册
     */
    @POST("jsapi/user/account/register")
    fun registerEmail(@Body registerRequest: RegisterRequest): Observable<BaseResponseBean<LoginSuccessTokenResponse>>
    /**
     * 普通登录
     */
    @POST("jsapi/user/account/login")
    fun login(@Body loginRequest: LoginRequest): Observable<BaseResponseBean<LoginSuccessTokenResponse>>
    /**
     * 检测是否绑定手机号
     */
    @GET("login/napi/third/NeedBindPhone")
    fun needBindPhone(): Observable<BaseResponseBean<IsSuccessResponse>>
    /**
     * 是否需要输入手机号
     */
    @GET("login/napi/third/NeedPhone")
    fun needPhone(): Observable<BaseResponseBean<IsSuccessResponse>>
    /**
     * 获取Base64编码字符串
     */
    @GET("login/napi/base64/encode/{str}")
    fun enCodeBase64(@Path("str") str: String): Observable<BaseResponseBean<String>>
    /**
     * 检查应用版本
     */
    @GET("public/napi/CheckVersion")
    fun checkAppVersion(@Query("Version") version: String): Observable<BaseResponseBean<CheckVersionResponse>>
    /**
     * 断点下载文件
     */
    @GET
    @Streaming
    fun executeDownload(@Header("Range") range: String, @Url url: String): Observable<ResponseBody>
    /**
     * 检查用户名是否存在并发送忘记密码邮件
     */
    @POST("jsapi/user/account/find/pwd")
    fun findPWD(@Body registerRequest: EmailCodeRequest): Observable<BaseResponseBean<LoginSuccessTokenResponse>>
    /**
     * 找回密码检测验证码
     */
    @GET("jsapi/user/code/captch/findpwd/check")
    fun findpwdCheckCaptch(@QueryMap map: HashMap<String, Any>): Observable<BaseResponseBean<CheckSuccessResponse>>
    /**
     * 重置密码
     */
    @POST("jsapi/user/account/reset/pwd")
    fun resetPWD(@Body registerRequest: EmailCodeRequest): Observable<BaseResponseBean<LoginSuccessTokenResponse>>
    /**
     *  重置密码检测验证码
     */
    @GET("jsapi/user/code/captch/reset/pwd/check")
    fun resetPwdCheckCaptch(@QueryMap map: HashMap<String, Any>): Observable<BaseResponseBean<CheckSuccessResponse>>
    /**
     *  绑定邮箱发送邮箱验证码
     */
    @GET("jsapi/user/code/email/check")
    fun emailCheck(@QueryMap map: HashMap<String, Any>): Observable<BaseResponseBean<CheckCodeResponse>>
    /**
     * 绑定邮箱
     */
    @POST("jsapi/user/account/email/bind")
    fun emailBind(@Body registerRequest: EmailCodeRequest): Observable<BaseResponseBean<BindSuccessResponse>>
    /**
     *  绑定手机发送验证码
     */
    @GET("jsapi/user/code/phone/check")
    fun phoneCheck(@QueryMap map: HashMap<String, Any>): Observable<BaseResponseBean<CheckCodeResponse>>
    /**
     * 检查用户名
     */
    @POST("jsapi/user/account/check/username")
    fun checkEmailName(@Body registerRequest: EmailCodeRequest): Observable<BaseResponseBean<CheckCodeResponse>>
    /**
     * 获取图形验证码
     */
    @GET("jsapi/user/code/captch/get")
    fun getCaptch(@QueryMap map: HashMap<String, Any>): Observable<BaseResponseBean<CaptchIdResponse>>
    /**
     *  检测注册邮箱验证码
     */
    @GET("jsapi/user/code/captch/email/register/check")
    fun checkEailRegisterCaptch(@QueryMap map: HashMap<String, Any>): Observable<BaseResponseBean<CheckSuccessResponse>>
    /**
     * 发送邮箱验证码
     */
    @GET("jsapi/user/code/capth/emailOrPhone/send")
    fun emailOrPhoneCheckCaptch(@QueryMap map: HashMap<String, Any>): Observable<BaseResponseBean<CheckSuccessResponse>>
    /**
     * 发送激活邮箱验证码
     */
    @GET("jsapi/user/code/capth/send/activate/email")
    fun captchActivateEmail(@QueryMap map: HashMap<String, Any>): Observable<BaseResponseBean<CheckSuccessResponse>>
    /**
     * 校验注册输入验证码
     */
    @POST("jsapi/user/account/activate/email")
    fun activateEmail(@Body map: HashMap<String, Any>): Observable<BaseResponseBean<CheckCodeResponse>>
    /**
     * 获取邮箱绑定验证码
     */
    @GET("jsapi/user/code/capth/email/bind/send")
    fun bindEmailCaptch(@QueryMap map: HashMap<String, Any>): Observable<BaseResponseBean<CheckSuccessResponse>>
    /**
     * 检查邮箱是否绑定过
     */
    @POST("jsapi/user/account/check/isCanbind")
    fun emailisCanbind(@Body map: HashMap<String, Any>): Observable<BaseResponseBean<BindSuccessResponse>>
    /**
     * 获取短信绑定验证码
     */
    @GET("jsapi/user/code/captch/phone/bind/check")
    fun phoneBindCheckCaptch(@QueryMap map: HashMap<String, Any>): Observable<BaseResponseBean<CheckSuccessResponse>>
    /**
     * 短信绑定
     */
    @POST("jsapi/user/account/phone/bind")
    fun bindMobile(@Body loginMobileRequest: NewLoginMobileRequest): Observable<BaseResponseBean<BindSuccessResponse>>
    /**
     * 手机号登录
     */
    @POST("jsapi/user/account/phone/login")
    fun loginByMobile(@Body loginMobileRequest: NewLoginMobileRequest): Observable<BaseResponseBean<LoginSuccessTokenResponse>>
    /**
     * 注册检测手机验证码
     */
    @GET("jsapi/user/code/captch/phone/register/check")
    fun phoneRegisterCheckCaptch(@QueryMap map: HashMap<String, Any>): Observable<BaseResponseBean<CheckSuccessResponse>>
    /**
     * 三方登录
     */
    @POST("jsapi/user/account/wx/login")
    fun wechatLogin(@Body map: HashMap<String, Any>): Observable<BaseResponseBean<LoginSuccessTokenResponse>>
    /**
     * 三方登录
     */
    @POST("jsapi/user/account/facebook/login")
    fun facebookLogin(@Body thirdPartyLoginRequest: ThirdPartyLoginRequest): Observable<BaseResponseBean<LoginSuccessTokenResponse>>
    /**
     * 微信账号发现登录验证码
     */
    @POST("jsapi/user/account/wx/check")
    fun checkWechatChangePwd(@Body map: HashMap<String, Any>): Observable<BaseResponseBean<Any>>
    /**
     * 微信账号发现登录
     */
    @POST("jsapi/user/account/wx/bind")
    fun wechatBind(@Body map: HashMap<String, Any>): Observable<BaseResponseBean<BindSuccessResponse>>
    /**
     *Facebook账号发现登录验证码
     */
    @POST("jsapi/user/account/facebook/check")
    fun checkFacebookChangePwd(@Body map: HashMap<String, Any>): Observable<BaseResponseBean<Any>>
    /**
     * Facebook账号发现登录
     */
    @POST("jsapi/user/account/facebook/bind")
    fun facebookBind(@Body map: HashMap<String, Any>): Observable<BaseResponseBean<BindSuccessResponse>>
    /**
     * 分销商发送手机验证码
     */
    @POST("jsapi/user/code/distributor/phone/send")
    fun distributionSendPhoneCode(@Body jsonObject: JsonObject): Observable<BaseResponseBean<CheckSuccessResponse>>
    /**
     * 获取手机区号
     */
    @GET("jsapi/user/address/phoneareacode")
    fun getAreaPhoneCode(): Observable<BaseResponseBean<AreaInfosMobileResponse>>

    /**
     * 国家地区
     */
    @GET("jsapi/user/address/countryList")
    fun getCountryList(@Header("culture") culture:Int): Observable<BaseResponseBean<City>>

    /**
     * 国家地区下级城市
     */
    @GET("jsapi/user/address/cityList")
    fun getCityList(@Header("culture") culture:Int,@Query("countryId") countryId:String): Observable<BaseResponseBean<CustomCityDataResponse>>
    /**
     * 打开手机绑定
     */
    @POST("login/napi/third/BindPhone")
    fun bindPhone(@Body loginMobileRequest: LoginMobileRequest):Observable<BaseResponseBean<Any>>

    /**
     * 合并用户数据
     */
    @POST("jsapi/user/account/merge/user")
    fun mergeUserData(@Body mergeUserDataRequest: MergeUserDataRequest):Observable<BaseResponseBean<CheckCodeResponse>>

    /**
     * 主页菜单
     */
    @GET("activities/AppDataList/{dataId}")
    fun getMainMenu(@Path("dataId") dataId: String) : Observable<BaseResponseBean<MainMenuResponse>>
    /**
     * 主页菜单
     */
    @GET("jsapi/appconfig/datasource/{dataId}")
    fun getAppMenu(@Path("dataId") dataId: String) : Observable<BaseResponseBean<NewMainMenuResponse>>
    //网址规则 /appconfig/napi/GetWebsiteRule
    @GET("appconfig/napi/GetWebsiteRule")
    fun getWebsiteRule():Observable<BaseResponseBean<WebSiteRegResponse>>

    //网址跳转规则
    @GET("jsapi/appconfig/url/actionrule")
    fun getUrlActionRule():Observable<BaseResponseBean<LinkedList<UrlActionRuleBean>>>

    //网站详情抓取配置
    @GET("jsapi/product/crawl/config/get")
    fun getSiteDetailCrawConfig():Observable<BaseResponseBean<List<SiteDetailConfigResponse>>>

   //获取地址
    @GET("my/napi/transport/GetLanlelioAddress")
    fun getLanlelioAddress():Observable<BaseResponseBean<LanlelioAddressResponse>>

    /**
     * 获取用户信息详情
     */
    @GET("shoppingcart/napi/user/GetAccountInfo")
    fun  getAccountInfo():Observable<BaseResponseBean<AccountInfoResponse>>

    /**
     * Asks for the old address list without paging parameters, so everything the server returns
     * arrives in one OldDeliveryAddressResponse. getDeliveryAddressList below is the paged
     * counterpart and sends pageIndex and pageSize as query values; for example page 2 with size
     * 20 yields pageIndex=2&pageSize=20. The two calls read different paths and parse into
     * different response types. Code that moves from one to the other has to change its model
     * class as well as the method it calls.
     */
    @GET("jsapi/user/address/old/list")
    fun getDeliveryOldAddressList():Observable<BaseResponseBean<OldDeliveryAddressResponse>>

    /** 获取收货地址列表数据 */
    @GET("jsapi/user/address/list")
    fun getDeliveryAddressList(@Query("pageIndex") page:Int,@Query("pageSize") pagesize:Int):Observable<BaseResponseBean<DeliveryAddressResponse>>

    /** 新增收货地址 */
    @POST("jsapi/user/address/add")
    fun addDeliveryAddress(@Body addDeliveryAddressRequest:JsonObject):Observable<BaseResponseBean<CheckCodeResponse>>

    /** 修改收货地址数据  */
    @POST("jsapi/user/address/update")
    fun updateDeliveryAddress(@Body updateDeliveryAddressRequest: ChangeDeliveryAddressRequest):Observable<BaseResponseBean<CheckCodeResponse>>

    /** 删除收货地址数据  */
    @POST("jsapi/user/address/delete")
    fun delDeliveryAddress(@Body deliveryAddressRequest: DeliveryAddressIdRequest):Observable<BaseResponseBean<CheckCodeResponse>>

    /** 设置默认地址  */
    @POST("jsapi/user/address/setDefault")
    fun setDefaultDeliveryAddress(@Body deliveryAddressRequest: DeliveryAddressIdRequest):Observable<BaseResponseBean<CheckCodeResponse>>

    //手机号登录
    @POST("login/napi/third/LoginByMobilePhone")
    fun loginByMobilePhone(@Body loginMobileRequest: LoginMobileRequest):Observable<BaseResponseBean<LoginResponse>>
    /**
     * 获取物流类型
     */
    @POST("jsapi/logistic/estimate/logistic/calc")
    fun getShipSendTypeList(@Body shipTypeListRequest: ShipTypeListRequest):Observable<BaseResponseBean<ShipTypeListResponse>>
    //可结算的优惠券列表
    @GET("shoppingcart/napi/coupon/GetList")
    fun getPayCouponList(@Query("Amount") amount: Double, @Query("preOrderId") preOrderId:String, @Query("page") page:Int, @Query("pagesize")pagesize:Int):Observable<BaseResponseBean<CouponCategoryListResponse>>

    //获取推广背景图
    @GET("napi/getBoxBanner")
    fun getBoxBanner():Observable<BaseResponseBean<BoxBannerBean>>
    /** 获取用户账号绑定信息 */
    @GET("jsapi/user/account/bind/list")
    fun getUserBindingInfo():Observable<BaseResponseBean<UserBindingInfoBean>>

    /** 获取订单状态列表 */
    @GET("my/napi/order/GetList")
    fun findOrderStatusList(@QueryMap map: HashMap<String,Any>):Observable<BaseResponseBean<MyOrderListResponse>>

    /** 获取订单导航栏 */
    @GET("my/napi/order/GetStatus")
    fun getMyOrderNaviList():Observable<BaseResponseBean<MyOrderNaviResponse>>

    /** 删除订单 */
    @POST("my/napi/order/deleteOrder")
    fun delOrder(@Body orderActionRequest: OrderActionRequest):Observable<BaseResponseBean<IsSuccessResponse>>

    /** 确认收货 */
    @POST("my/napi/order/confirmReceipt")
    fun confirmReceipt(@Body orderActionRequest: OrderActionRequest):Observable<BaseResponseBean<IsSuccessResponse>>

    /** 取消产品收藏 */
    @POST("my/napi/favorite/CancelProductByThirId")
    fun cancelProductByThirId(@Body collectProductRequest: JsonObject):Observable<BaseResponseBean<IsSuccessResponse>>

    /** 收藏产品 */
    @POST("my/napi/favorite/AddProduct")
    fun addProductCollect(@Body collectProductRequest: JsonObject):Observable<BaseResponseBean<IsSuccessResponse>>
    /** 是否收藏 */
    @POST("my/napi/favorite/CheckProduct")
    fun CheckProductIsCollect(@Body collectProductRequest: JsonObject):Observable<BaseResponseBean<IsSuccessResponse>>

    /** 收藏数量 */
    @GET("my/napi/favorite/GetProductCount")
    fun getCollectProductCount():Observable<BaseResponseBean<JsonObject>>
    //立即购买生成预订单
    @POST("shoppingcart/napi/order/GenerateByProduct")
    fun generateByProduct(@Body ddShopCartRequest: JsonObject):Observable<BaseResponseBean<PreOrderResponse>>
    //生成预订单
    @POST("shoppingcart/napi/order/GeneratePreOrderId")
    fun generatePreOrderId(@Body delShopCartItemRequest: ShopCartIdsRequest):Observable<BaseResponseBean<PreOrderResponse>>

    //取消订单申请退款
    @POST("my/napi/account/CancelApplyRefund")
    fun cancelApplyRefund(@Body cancelApplyRefundRequest:CancelApplyRefundRequest):Observable<BaseResponseBean<IsSuccessResponse>>

    //申请退款--
    @POST("my/napi/account/ApplyRefund")
    fun applyRefund(@Body applyRefundRequest:ApplyRefundRequest):Observable<BaseResponseBean<IsSuccessResponse>>

    //Description 取消订单
    @POST("my/napi/order/cancelOrder")
    fun cancelOrder(@Body orderActionRequest: OrderActionRequest):Observable<BaseResponseBean<IsSuccessResponse>>
    //添加订单咨询

    @POST("my/napi/message/AddConsult")
    fun addConsultMsg(@Body addServiceImDetailMsgRequest: AddServiceImDetailMsgRequest):Observable<BaseResponseBean<ServiceImDetailResponse.DetailInfo.Message>>

    /**
     * Loads one consultation thread by sending objectId as the ObjectId query value, URL-encoded
     * by Retrofit. An empty string is not dropped but goes out as ObjectId= with nothing after it.
     * The reply parses into the same ServiceImDetailResponse as getTopicsDetailById, which keys
     * its lookup by Id instead of ObjectId. By contrast, addConsultMsg above returns only the
     * nested DetailInfo.Message for the entry it posted, not a whole thread, so that reply cannot
     * stand in for this one.
     */
    @GET("my/napi/message/GetConsultDetail")
    fun getConsultDetail(@Query("ObjectId") objectId:String):Observable<BaseResponseBean<ServiceImDetailResponse>>

    //根据预订单id获取预订单列表
    @GET("shoppingcart/napi/order/GetPreOrderList")
    fun getPreOrderList(@Query("PreOrderId") preOrderId: String):Observable<BaseResponseBean<PreOrderListResponse>>

    //我的优惠券数量
    @GET("my/napi/coupon/GetCount")
    fun getCouponCount():Observable<BaseResponseBean<CouponCountResponse>>
    //优惠券列表
    @GET("my/napi/coupon/GetList")
    fun getCouponList(@QueryMap map: HashMap<String,Any>):Observable<BaseResponseBean<CouponCategoryListResponse>>

    //运费券列表和数量

    @GET("my/napi/coupon/GetFreightList")
    fun getFreightList(@QueryMap map: HashMap<String,Any>):Observable<BaseResponseBean<CouponCategoryListResponse>>


    /**
     * Fetches the freight-coupon count without parameters and parses it into CouponCountResponse.
     * getCouponCount uses the same type for ordinary coupons, so one model class serves both
     * counters, and a change to that class affects both screens' data. The matching list call,
     * getFreightList above, takes its filters and paging through a QueryMap instead. That list
     * parses into CouponCategoryListResponse, which is shared with getCouponList, getPayCouponList
     * and getPitemCouponList.
     */
    @GET("my/napi/coupon/GetFreightCount")
    fun getFreightCount():Observable<BaseResponseBean<CouponCountResponse>>

    //获取改价原因
    @GET("pitem/napi/GetChangePriceReasons")
    fun getChangePriceReasons(): Observable<BaseResponseBean<PriceReasonsResponse>>
    //商品优惠券列表
    @GET("activities/napi/GetPitemCouponCode")
    fun getPitemCouponList(): Observable<BaseResponseBean<CouponCategoryListResponse>>
    //调用商品优惠券接口
    @POST("pitem/napi/GetCouponInfo")
    fun GetCouponInfo(@Body request: JsonObject): Observable<BaseResponseBean<CouponListResponse>>
    /**
     * Posts a caller-built JsonObject, just as GetCouponInfo above does, but declares its data as
     * Any, so no typed model is bound. Callers get whatever generic structure the converter
     * produces and must cast or re-parse it before reading fields. Nothing here checks the
     * JsonObject's keys or values, so a missing or misspelt field shows up only in the server's
     * reply, not as an error on the client. This holds for every JsonObject-bodied call in this
     * interface.
     */
    @POST("pitem/napi/QueryProductCouponInfo")
    fun QueryProductCouponInfo(@Body request: JsonObject): Observable<BaseResponseBean<Any>>

     //生成订单并支付
    @POST("shoppingcart/napi/order/GenerateOrderAndPay")
    fun generateOrderAndPay(@Body generateOrderAndPayRequest:GenerateOrderAndPayRequest):Observable<BaseResponseBean<GenerateOrderAndPayResponse>>
    /**
     * 修改产品数量
     */
    @POST("shoppingcart/napi/ModifyProductQuantity")
    fun modifyProductQuantity(@Body modifyProductQuantity: ModifyProductQuantityRequest):Observable<BaseResponseBean<ShopCartListResponse>>
    /**
     * 选择购物车中的商品状态
     */
    @POST("shoppingcart/napi/Select")
    fun selectShoppingCart(@Body delShopCartItemRequest: ShopCartIdsRequest):Observable<BaseResponseBean<ShopCartListResponse>>
    /**
     * 删除购物车商品
     */
    @POST("shoppingcart/napi/Delete")
    fun DelShopCartItem(@Body delShopCartItemRequest: ShopCartIdsRequest):Observable<BaseResponseBean<ShopCartListResponse>>
    /**
     * 添加购物车
     */
    @POST("shoppingcart/napi/Add")
    fun addShopCart(@Body addShopCartRequest: AddShopCartRequest):Observable<BaseResponseBean<AddShopCartResponse>>
    /**
     * 查询购物车数量
     */
    @POST("shoppingcart/napi/GetCount")
    fun getShopCartCount():Observable<BaseResponseBean<ShopCartCountResponse>>
    /**
     * 查询购物车列表
     */
    @POST("shoppingcart/napi/GetList")
    fun getShopCartList():Observable<BaseResponseBean<ShopCartListResponse>>

    //未读消息数量

    @GET("my/napi/message/GetUnreadCount")
    fun getUnReadCount():Observable<BaseResponseBean<MsgUnReadCountResponse>>

    //设置消息已读
    @POST("my/napi/message/SetRead")
    fun updateMsgRead(@Body updateMsgReadRequest: UpdateMsgReadRequest):Observable<BaseResponseBean<IsSuccessResponse>>

    //预订单修改
    @POST("shoppingcart/napi/order/PreorderModeify")
    fun preorderModeify(@Body preorderModeifyRequest: PreorderModeifyRequest):Observable<BaseResponseBean<IsSuccessResponse>>
    /**
     * 客服消息列表
     */
    @GET("my/napi/message/GetTopicsList")
    fun getServiceMsgList(@QueryMap map: HashMap<String,Any>):Observable<BaseResponseBean<ServiceMsgResponse>>

    //客服消息详情
    @GET("my/napi/message/GetTopicsDetailById")
    fun getTopicsDetailById(@Query("Id") id: String):Observable<BaseResponseBean<ServiceImDetailResponse>>

    //系统消息列表
    @GET("my/napi/message/GetList")
    fun getSysMsgList(@QueryMap map: HashMap<String,Any>):Observable<BaseResponseBean<SysMsgResponse>>

    /**
     * Sends only the avatar change and gets back a bare IsSuccessResponse. The updated profile,
     * including the new avatar, has to be read back separately, for example through getPersonalInfo.
     */
    @POST("jsapi/user/user/modify/avatarurl")
    fun changeAvatar(@Body changeAvatarRequest: ChangeAvatarRequest):Observable<BaseResponseBean<IsSuccessResponse>>

    /**
     * Returns the whole PersonalInfoResponse from user/info, not just avatar data, so any screen
     * that needs profile fields can use it.
     */
    @GET("jsapi/user/user/info")
    fun getPersonalInfo():Observable<BaseResponseBean<PersonalInfoResponse>>

    //上报客户端信息
    @POST("public/napi/CollectClientInfo")
    fun upLoadClientInfo(@Body upLoadClientInfRequest: UpLoadClientInfoRequest):Observable<BaseResponseBean<Any>>


    /**
     * Lists favourite products. Retrofit writes each map entry as one query parameter and turns
     * each value into text with its string converter, by default toString, so an Int 2 becomes
     * "2". An empty map sends the request without a query string. A null key or value makes
     * Retrofit throw before anything is sent. HashMap defines no iteration order, so the order of
     * parameters in the URL can differ from call to call.
     */
    @GET("my/napi/favorite/GetProductList")
    fun getProductFavorite(@QueryMap map: HashMap<String,Any>):Observable<BaseResponseBean<ProductFavoriteResponse>>

    /**
     * Removes a favourite using the typed CancelProductCollectRequest and replies with
     * IsSuccessResponse. cancelProductByThirId, further up, posts a free-form JsonObject to a
     * different path, CancelProductByThirId, so the two are separate server operations with
     * separate body shapes. Code that switches from one to the other must change both the request
     * it builds and the endpoint it calls. Both report only success, so the favourite list or
     * count has to be fetched again to see the result, through getProductFavorite or
     * getCollectProductCount.
     */
    @POST("my/napi/favorite/CancelProduct")
    fun cancelProductCollect(@Body cancelProductCollectRequest: CancelProductCollectRequest):Observable<BaseResponseBean<IsSuccessResponse>>

    //消息打开统计

    @POST("public/napi/CollectMsgOpen")
    fun collectMsgOpen(@Body collectMsgOpenRequest: CollectMsgOpenRequest):Observable<BaseResponseBean<Any>>
    /**
     * 修改用户信息
     */
    @POST("jsapi/user/user/modify/info")
    fun modifyInfo(@Body map: HashMap<String,Any>):Observable<BaseResponseBean<CheckCodeResponse>>
    /**
     * Consumption records are paged and filtered entirely through the map, as getUserRefundRecord
     * and getUserRechargeRecord below are. All three parse into BillListResponse, so one model
     * class serves the three bill lists. The details of a single record need its id, passed as the
     * RecordId query value to getUserConsumptionrecordDetail, which returns a
     * RecordDetailResponse. The interface has no detail call for refund or recharge records.
     */
    @GET("my/napi/account/GetUserConsumptionrecord")
    fun getUserConsumptionrecord(@QueryMap map: HashMap<String,Any>):Observable<BaseResponseBean<BillListResponse>>

        //消费记录详情
        @GET("my/napi/account/GetUserConsumptionrecordDetail")
        fun getUserConsumptionrecordDetail(@Query("RecordId") recordId: String):Observable<BaseResponseBean<RecordDetailResponse>>

        /**
         * Refund records use the same BillListResponse and the same QueryMap convention as the
         * consumption list above. Each key the caller puts in the map becomes a query parameter
         * name, and Retrofit neither adds nor checks keys. Paging or filter names must therefore
         * match what this endpoint expects; a key that another list happens to accept is not
         * enough.
         */
        @GET("my/napi/account/GetUserRefundrecord")
        fun getUserRefundRecord(@QueryMap map: HashMap<String,Any>):Observable<BaseResponseBean<BillListResponse>>
        /**
         * Recharge records have the same shape again, so the three bill lists differ only in their
         * path. A caller can choose the endpoint by bill type and keep one map-building routine
         * and one response model for all of them. The panbi list just below also pages through a
         * QueryMap, but it parses into MyPanbiResponse, so its result cannot share the bill model.
         */
        @GET("my/napi/account/GetUserRechargerecord")
        fun getUserRechargeRecord(@QueryMap map: HashMap<String,Any>):Observable<BaseResponseBean<BillListResponse>>
        //盼币列表
        @GET("my/napi/account/GetPanbiList")
        fun getPanbiList(@QueryMap map: HashMap<String,Any>):Observable<BaseResponseBean<MyPanbiResponse>>
       //绑定邮箱
        @POST("login/napi/third/BindEmail")
        fun bindEmail(@Body bindEmailRequest: BindEmailRequest):Observable<BaseResponseBean<BindEmailResponse>>
       //注册绑定用户名和手机
       @POST("login/napi/third/RegisterByUserNameAndPhone")
       fun registerByUserNameAndPhone(@Body registerRequest: RegisterRequestNew):Observable<BaseResponseBean<RegisterResponse>>
        //获取订单详情
        @GET("my/napi/order/GetDetail")
        fun getOrderDetails(@Query("OrderId") orderId: String):Observable<BaseResponseBean<MyOrderDetailsResponse>>

        //根据商品地址获取产品详情
        @GET("jsapi/product/product/get")
        fun loadProductDetails(@Query("LinkUrl") key:String): Observable<BaseResponseBean<ProductDetailsResponse>>


        //获取用户信息
        @POST("my/napi/app/merge")
        fun getUserInfo():Observable<BaseResponseBean<UserInfoResponse>>

        //获取充值配置列表
        @POST("my/napi/pay/GetRechargeConfig")
        fun getRechargeConfig(@Body rechargeConfigRequest: RechargeConfigRequest):Observable<BaseResponseBean<RechargeConfigResponse>>
        //创建Paypal交易
        @POST("my/napi/mobilepay/CreatePaypalTransAction")
        fun createPaypalTransAction(@Body createPaypalTransAcitonRequest: CreatePayTransAcitonRequest):Observable<BaseResponseBean<CreatePaypalTransAcitonResponse>>
        //生成第三方H5支付
        @POST("my/napi/mobilepay/CreatePaypalPay")
        fun createPaypalPay(@Body payPalPayRequest: GenerateOrderRequest):Observable<BaseResponseBean<PayPalPayResponse>>
        //提交用户充值信息
        @POST("my/napi/pay/CreatePaypalPay")
        fun createPaypalPay(@Body createRechargeTradeInfoRequest: CreateRechargeTradeInfoRequest):Observable<BaseResponseBean<CreateRechargeTradeInfoResponse>>
        //Paypal支付回调
        @POST("my/napi/mobilepay/PaypalPayCallback")
        fun paypalPayCallback(@Body payPalCallbackRequest: PayPalCallbackRequest):Observable<BaseResponseBean<IsSuccessResponse>>
        //查询微信交易状态
        @GET("shoppingcart/napi/cashier/GetWeChatTransStatus")
        fun getWeChatTransStatus(@Query("SerialNumber") serialNumber:String):Observable<BaseResponseBean<WxPayResultResponse>>
        //支付状态
        @GET("my/napi/pay/WXPayBeats")
        fun wxPayCallback(@Query("SerialNumber") serialNumber:String,@Query("NewApp")newApp:Boolean): Observable<BaseResponseBean<WxPayResultResponse>>

        //创建wx交易
        @POST("my/napi/mobilepay/CreateWXTransActionTrade")
        fun createWXTransActionTrade(@Body createPayTransActionRequest: CreatePayTransAcitonRequest):Observable<BaseResponseBean<WxSginResponse>>

        //获取渠道
        @POST("my/napi/pay/GetRechargeChannels")
        fun GetRechargeChannels(@Body jsonObject: JsonObject):Observable<BaseResponseBean<TopUpChannelListResponse>>

        //生成wx支付
        @POST("my/napi/mobilepay/CreateWXPay")
        fun createWxPay(@Body wxSginRequest: GenerateOrderRequest):Observable<BaseResponseBean<WxSginResponse>>

        //更改用户首选国家
        @POST("my/napi/user/ChangeCountryOfResidence")
        fun changeUserCountry(@Body jsonObject: JsonObject):Observable<BaseResponseBean<IsSuccessResponse>>

        //获取物流明细
        @POST("my/napi/logistics/GetWaybillDeliveryList")
        fun getWaybillDeliveryList(@Body submitTraportLogistiscsListRequest: SubmitTraportLogistiscsListRequest):Observable<BaseResponseBean<SubmitTraportLogistiscsListResponse>>
        //填写物流单号
        @POST("my/napi/order/fillLogistics")
        fun fillLogistics(@Body fillLogisticsRequest: FillLogisticsRequest):Observable<BaseResponseBean<Any>>
        //获取物流详情
        @GET("my/napi/logistics/GetLnternationalLogistics")
        fun getLnternationalLogistics(@Query("OrderId") orderId:String):Observable<BaseResponseBean<LogisticsTrackingResponse>>
        //根据Id获取运送方案
        @GET("my/napi/logistics/GetDeliverySolutionById")
        fun getDeliverySolutionById(@Query("SolutionId") solutionId: String):Observable<BaseResponseBean<PaySubmitTranportResponse>>
        //支付国际运单
        @POST("my/napi/order/PayWaybill")
        fun payWaybill(@Body paysubmitTransportRequest: PaysubmitTransportRequest):Observable<BaseResponseBean<IsSuccessResponse>>

        //获取物流公司列表
        @GET("my/napi/logistics/GetCompanyList")
        fun getLogisticsList():Observable<BaseResponseBean<LogisticsResponse>>

        /** 上传图片  */
        @Multipart
        @POST("public/napi/UploadFile")
        fun uploadFile(@Part file: MultipartBody.Part):Observable<BaseResponseBean<ImgResponse>>

        /**  批量上传图片  */
        @POST("public/napi/UploadMultipleImageToOss")
        fun uploadMultipleImageToOss(@Body multipartBody: MultipartBody):Observable<BaseResponseBean<ImgsResponse>>

        /**
         * 获取商品类型  费用估算
         */
        @GET("jsapi/logistic/estimate/category/list")
        fun GetEstimateCategory():Observable<BaseResponseBean<CommodityTypeResponse>>
        /** 获取费用说明  */
        @GET("jsapi/logistic/tips")
        fun getFeeDescription():Observable<BaseResponseBean<FeeDescriptionResponse>>

        //提交运单
        @POST("transports/napi/Submit")
        fun transportsSubmit(@Body transportsSubmitRequest: JsonObject):Observable<BaseResponseBean<IsSuccessResponse>>

//用户领取优惠券

        @POST("activities/napi/userReceiveCoupon")
        fun userReceiveCoupon(@Body jsonObject: JsonObject):Observable<BaseResponseBean<IsSuccessResponse>>


        /**
         *红包状态
         */
        @POST("activities/cashback/RedPackageStatus")
        fun getRedPackageStatus():Observable<BaseResponseBean<RedPackageStatusResponse>>

        /**
         * 返现红包列表
         */
        @POST("activities/cashback/GetpackageList")
        fun getReturnMoneyStatus():Observable<BaseResponseBean<ReturnMoneyPackgeListResponse>>


        /**
         * 首页数据合并
         */
        @GET("napi/merge/v3/home")
        fun getHomeDta():Observable<BaseResponseBean<NewHomeResponse>>

        /**
         * 商品型号
         */
        @GET("jsapi/product/category/list")
        fun getProductCategory():Observable<BaseResponseBean<ProductCategoryResponse>>

        /**
         * 商品具体列表
         */
        @GET("jsapi/product/plist")
        fun getProductCategoryList(@QueryMap map: HashMap<String,Any>):Observable<BaseResponseBean<ProductListResponse>>

        /**
         * 首页搜索框绑定数据
         */
        @GET("jsapi/appconfig/search/placeholder")
        fun getSearchPlaceholder():Observable<BaseResponseBean<SearchBoxHintTextResponse>>



        /***
         * 分销商
         */
        @POST("distribution/napi/ApplyDistributor")
        fun applyDistributor(@Body jsonObject: JsonObject):Observable<BaseResponseBean<DistributorBoundResponse>>

        /***
         * 分销商绑定
         */
        @POST("distribution/napi/DistributorBound")
        fun distributorBound(@Body jsonObject: JsonObject):Observable<BaseResponseBean<DistributorBoundResponse>>

        //分销商合并信息
        @POST("distribution/napi/DistributorMerge")
        fun getDistributorMerge():Observable<BaseResponseBean<DistributorMergeResponse>>

        //分销商注册手机区号
        @GET("distribution/napi/register/GetPhoneAreaCode")
        fun getPhoneAreaCode():Observable<BaseResponseBean<MobileAreaInfosResponse>>

        //佣金统计

        @POST("distribution/napi/CommissionStatistics")
        fun getCommissionStatistics():Observable<BaseResponseBean<CommissionStatisticsResponse>>



        //推广获取二维码

        @POST("distribution/napi/oss/GetPosterQRCode")
        fun getPosterQRCode():Observable<BaseResponseBean<JsonObject>>

        //提现列表

        @GET("distribution/napi/draw/GetDrawList")
        fun getDrawList(@Query("pageindex") page:Int,@Query("pagesize") pagesize:Int,@Query("Status") status:Int):Observable<BaseResponseBean<DistributorDrawResponse>>


        //申请提现
        @POST("distribution/napi/draw/ApplyDraw")
        fun postApplyDraw(@Body jsonObject:JsonObject):Observable<BaseResponseBean<IsSuccessResponse>>

        //分销商订单

        @POST("distribution/napi/OrderList")
        fun getOrderList(@Body request: DistributionOrderListRequest):Observable<BaseResponseBean<DistributorOrderResponse>>


        //分销商客户名单列表

        @POST("distribution/napi/ClientList")
        fun getClientList(@Body request: PageRequest):Observable<BaseResponseBean<ArrayList<DistributorClientListResponse>>>


        //分销商团队名单列表


        @POST("distribution/napi/TeamList")
        fun getTeamList(@Body request: PageRequest):Observable<BaseResponseBean<ArrayList<DistributorTeamListResponse>>>


        //申请邮箱绑定状态
        @POST("login/napi/third/SendBindEmailValidateCode")
        fun sendBindEmailValidateCode(@Body jsonObject: JsonObject):Observable<BaseResponseBean<IsSuccessResponse>>

        //发送手机验证码
        @POST("login/napi/third/SendPhoneCode")
        fun sendPhoneCode(@Body jsonObject: JsonObject):Observable<BaseResponseBean<IsSuccessResponse>>


        /**
         * 是否有支付密码
         */
        @GET("my/napi/user/ExistPayPassword")
        fun isPayPwd():Observable<BaseResponseBean<CheckPayPwdResponse>>
        //Description 修改支付密码
        @POST("my/napi/user/ResetPayPassword")
        fun resetPayPassword(@Body forGetPayPwdRequest: ForGetPayPwdRequest):Observable<BaseResponseBean<IsSuccessResponse>>

        //校验是否是原始支付密码
        @POST("shoppingcart/napi/user/ChangePayPassword")
        fun changeOldPayPwd(@Body jsonObject: JsonObject):Observable<BaseResponseBean<IsSuccessResponse>>

        /**
         * Posts a JsonObject to the user service's reset path and parses a CheckCodeResponse.
         * Three pay-password calls sit together here. changeOldPayPwd posts to a shoppingcart path
         * and returns IsSuccessResponse, resetPayPassword sends a typed ForGetPayPwdRequest, and
         * this call takes a free-form body. setPayPwd further down uses yet another path. Nothing
         * in the interface orders these calls or passes a result from one to the next. Any
         * sequence the server requires, such as checking the old password first, has to be kept by
         * the caller.
         */
        @POST("jsapi/user/user/reset/payPassword")
        fun changePayPwd(@Body jsonObject: JsonObject):Observable<BaseResponseBean<CheckCodeResponse>>

        //创建Braintree支付
        @GET("my/napi/mobilepay/CreateBraintreePay")
        fun createBraintreePay():Observable<BaseResponseBean<BraintreePayResponse>>

        /**
         * Reports a Braintree payment to the server and replies with IsSuccessResponse. It uses
         * the same GenerateOrderRequest body that createPaypalPay's first overload and createWxPay
         * take. createBraintreePay above takes no arguments, so of the two Braintree calls only
         * this one carries a GenerateOrderRequest. Each subscription posts again, so retrying this
         * Observable resends the payment report rather than reusing an earlier answer.
         */
        @POST("my/napi/mobilepay/BraintreePayCallback")
         fun braintreePayCallback(@Body generateOrderRequest: GenerateOrderRequest):Observable<BaseResponseBean<IsSuccessResponse>>

       // 检测登录密码

        @POST("jsapi/user/account/check/pwd")
        fun checkLoginPwd(@Body jsonObject: JsonObject):Observable<BaseResponseBean<CheckCodeResponse>>

        //设置支付密码

        @POST("jsapi/user/user/set/payPassword")
        fun setPayPwd(@Body jsonObject: JsonObject):Observable<BaseResponseBean<CheckCodeResponse>>


        //getRegexp

        @GET("jsapi/user/address/regexp")
        fun getRegexp():Observable<BaseResponseBean<RegexpResponse>>

        //托管网页加载js移除广告
        @GET("public/napi/RemoveWebsiteAD")
        fun getRemoveWebsiteAdJs():Observable<BaseResponseBean<RemoveWebsiteAdResponse>>

        //获取托管网页
        @GET("napi/website")
        fun getShopingWebSite():Observable<BaseResponseBean<ArrayList<ShopWebSiteResponse>>>


        //重置登录密码
        @POST("login/napi/user/ResetPassword")
        fun resetLoginPassword(@Body forGetLoginPwdRequest: ForGetLoginPwdRequest):Observable<BaseResponseBean<LoginResponse>>

        //修改登录密码
        @POST("jsapi/user/account/modify/pwd")
        fun resetLoginPwd(@Body updatePwdRequest: UpdateLoginPwdRequest):Observable<BaseResponseBean<LoginSuccessTokenResponse>>


        //忘记支付密码

        @POST("my/napi/user/SendResetPayPasswordEmail")
        fun sendResetPayPasswordEmail(@Body sendResetPayPwdEamilRequest: EmailRequest):Observable<BaseResponseBean<EmailResponse>>

       //激活平台用户(由于平台用户需要绑定邮箱，所以需要激活)
       @POST("login/napi/third/BindThirdByAccessToken")
       fun bindThirdByAccessToken(@Body bindThirdAccountRequest: BindThirdAccountRequest):Observable<BaseResponseBean<BindThirdAccountResponse>>


       //确认重置密码
        @POST("login/napi/user/SendResetPasswordEmail")
        fun sendResetPasswordEmail(@Body sendResetPayPwdEamilRequest: SendResetPasswordEmailRequest):Observable<BaseResponseBean<EmailResponse>>


        //专题商品列表
        @GET("napi/topic/product/{id}")
        fun getProductTopticList(@Path("id") id: String,@QueryMap map: HashMap<String,Any>):Observable<BaseResponseBean<ProductTopticListResponse>>




        //专题详情

        @GET("napi/topic/detail/{id}")
        fun getProductTopticDetail(@Path("id") id: String):Observable<BaseResponseBean<TopicDetailResponse>>

}
