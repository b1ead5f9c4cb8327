/*
 * Loads the unread message count; the model's default implementation calls the Retrofit service's
 * getUnReadCount, and the view receives a plain Int.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.responsebean.MsgUnReadCountResponse
import com.lanlelio.android.net.RetrofitManager

import io.reactivex.Observable

/**
 * @desc 获取未读消息数量
 */
interface MsgUnReadCountContract{
    interface View{
        /**
         * The count is extracted from MsgUnReadCountResponse before reaching the view.
         */
        fun showMsgUnReadCount(msgCount: Int)
    }

    interface Presenter{
        fun  loadMsgUnReadCount()
    }

    interface Model{
        fun getMsgUnReadCountRequest(): Observable<BaseResponseBean<MsgUnReadCountResponse>> {
            return RetrofitManager.getService().getUnReadCount()
        }
    }
}
