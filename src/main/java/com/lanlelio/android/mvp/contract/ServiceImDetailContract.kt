/*
 * Online service message contract. The model loads a message list by type and object id and
 * submits a new message, and the view gets the full list response and a submission flag.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.requestbean.AddServiceImDetailMsgRequest
import com.lanlelio.android.mvp.model.bean.responsebean.ServiceImDetailResponse

import io.reactivex.Observable

/**
 * 说明：在线客服契约类
 *
 */
interface ServiceImDetailContract {
    /**
     * Submitting yields only the new Message, while the view's addMsgResult takes a Boolean. The
     * presenter decides how to derive that flag.
     */
    interface Model {
        /**
         * 获取留言列表
         */
        fun getServiceImDetailListRequest(type: Int, objectId: String): Observable<BaseResponseBean<ServiceImDetailResponse>>

        /**
         * 提交留言
         */
        fun addMsgRequest(mAddServiceImDetailMsgbodyRequest: AddServiceImDetailMsgRequest): Observable<BaseResponseBean<ServiceImDetailResponse.DetailInfo.Message>>
    }

    interface View {
        /**
         * 留言更新
         */
        fun updateServiceImDetailList(mServiceImDetailResponse: ServiceImDetailResponse)

        /**
         * 提交留言结果
         */
        fun addMsgResult(isSuccess :Boolean)
    }

    /**
     * Both triggers take no arguments, so type, objectId and the message body come from presenter
     * state.
     */
    interface Presenter {
        /**
         * 获取留言列表
         */
        fun getServiceImDetailList()

        /**
         * 提交留言
         */
        fun addMsg()
    }
}
