/*
 * Validates the distributor application form in the activity's fields and posts it as JSON. The
 * steps must run in order: getPhoneCode starts the countdown and requests an SMS code, and a
 * successful reply stores phoneCodeId in mobileKey. submitApplyDistributor later sends that stored
 * key with the typed code, so submitting before a code request has succeeded sends the initial
 * empty key. Validation stops at the first empty field with a toast, and errors from either
 * request are also shown as toasts.
 */
package com.lanlelio.android.mvp.presenter

import android.text.TextUtils
import android.util.Log
import android.widget.EditText
import android.widget.Toast
import com.google.gson.JsonObject
import com.lanlelio.android.R
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.DistributionApplyContract
import com.lanlelio.android.mvp.model.DistributionApplyModelImpl
import com.lanlelio.android.mvp.model.bean.responsebean.CheckSuccessResponse
import com.lanlelio.android.mvp.model.bean.responsebean.DistributorBoundResponse
import com.lanlelio.android.mvp.ui.activity.DistributionApplyActivity
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import com.lanlelio.android.view.ClearEditText
import com.lanlelio.android.view.CustomCountDownTimer

class DistributionApplyPresenterImpl:BasePresenter<DistributionApplyActivity,DistributionApplyModelImpl>(),DistributionApplyContract.Presenter {
     /**
      * Holds the key from the most recent successful code request; each later success overwrites
      * it, so only the newest key is ever submitted.
      */
     private var mobileKey=""
    /**
     * 绑定分销员
     */
    fun submitApplyDistributor(){
        // Fields are checked in the order name, phone, code, and only the first empty one is
        // reported. TextUtils.isEmpty does not trim, so a name of spaces passes.
        val name = view.findViewById<EditText>(R.id.et_name).text.toString()
        if (TextUtils.isEmpty(name)) {
            val toast = Toast.makeText(view, "请输入您的姓名", Toast.LENGTH_SHORT)
            toast.show()
            return
        }

        val phone =view. findViewById<ClearEditText>(R.id.et_phone).text.toString()
        if (TextUtils.isEmpty(phone)) {
            val toast = Toast.makeText(view, "请输入手机号", Toast.LENGTH_SHORT)
            toast.show()
            return
        }

        val code = view.findViewById<EditText>(R.id.et_verification_code).text.toString()
        if (TextUtils.isEmpty(code)) {
            val toast = Toast.makeText(view, "请输入短信验证", Toast.LENGTH_SHORT)
            toast.show()
            return
        }
        // Property names here differ in case from those in getPhoneCode (mobile vs Phone), so each
        // request body keeps its own keys.
        val jsonObject = JsonObject()
        jsonObject.addProperty("mobile",phone)
        jsonObject.addProperty("mobileCode",code)
        jsonObject.addProperty("mobileKey",mobileKey)
        jsonObject.addProperty("realName",name)
        // The safe call yields null when the view has no distributorInfo, and that null is what
        // gets added as shareCode.
        jsonObject.addProperty("shareCode",view.distributorInfo?.ShareCode)
        applyDistributor(jsonObject)
    }

    /**
     * No progress transformer is applied, so nothing is shown while waiting; the whole response
     * goes to updateDistributorBound.
     */
    override fun applyDistributor(jsonObject:JsonObject) {
        model.applyDistributor(jsonObject)
                .compose(SchedulersCompat.commonTransformerA())
                .subscribe(object:RxSubscribe<DistributorBoundResponse>(){
                    override fun call(bean: DistributorBoundResponse) {
                        view.updateDistributorBound(bean)
                    }

                    override fun error(e: Throwable) {
                        val toast=  Toast.makeText(view,ExceptionHandle.handleExceptionMsg(e),Toast.LENGTH_SHORT)
                        toast.show()
                    }
                })
    }

    /**
     * 获取验证码
     */
    fun getPhoneCode(myCountDownTimer: CustomCountDownTimer){
        // Only the phone is checked here; the name and code fields are not needed to request a
        // code.
        val phone = view.findViewById<ClearEditText>(R.id.et_phone)
        val PhoneText = phone.text.toString()
        if (TextUtils.isEmpty(PhoneText)) {
            val toast = Toast.makeText(view, "请输入手机号", Toast.LENGTH_SHORT)
            toast.show()
            return
        }
        val jsonObject = JsonObject()
        // The area code comes from the view's current mAreaCode, so it must be set before this
        // call.
        jsonObject.addProperty("AreaCode",view.mAreaCode)
        jsonObject.addProperty("Phone",PhoneText)
        jsonObject.addProperty("OperateType",3)
        // The countdown starts before the request is sent and keeps running if sending fails,
        // since a failure only shows a message.
        myCountDownTimer.start()
        distributionSendPhoneCode(jsonObject)
    }

    override fun distributionSendPhoneCode(jsonObject: JsonObject) {

       model.distributionSendPhoneCode(jsonObject)
               .compose(SchedulersCompat.commonTransformerA())
               .subscribe(object : RxSubscribe<CheckSuccessResponse>() {
                   override fun call(list: CheckSuccessResponse) {
                           // The key is kept as text, matching the String type of mobileKey sent
                           // later.
                           mobileKey = list.phoneCodeId.toString()
                           Log.i("======", "a");
                   }

                   override fun error(e: Throwable) {
                       // e.message is nullable, so it is logged only when present; the toast uses
                       // the mapped message either way.
                       if (e.message != null) {
                           Log.i("======", e.message!!);
                       }
                       val toast = Toast.makeText(view, ExceptionHandle.handleExceptionMsg(e), Toast.LENGTH_SHORT)
                       toast.show()
                   }
               })

    }


}
