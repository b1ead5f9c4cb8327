/*
 * Declares the refund application flow. The model returns the cause list directly and submits the
 * application as an Observable. The view receives the causes and a success flag.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.requestbean.ApplyRefundRequest
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.mvp.model.bean.responsebean.RefundCauseResponse

import io.reactivex.Observable

import java.util.ArrayList

/**
 * 说明：申请退款契约类
 */

interface RefundContract {

    /**
     * getRefundCauseData returns its list directly, not through an Observable, so no subscription
     * is involved.
     */
    interface Model {
        /**
         * 获取退款原因参数列表
         */
        fun getRefundCauseData(): ArrayList<RefundCauseResponse>

        /**
         * 申请退款请求
         */
        fun applyRefundRequest(applyRefundRequest: ApplyRefundRequest): Observable<BaseResponseBean<IsSuccessResponse>>
    }

    /**
     * applyRefundSuccess takes a plain Boolean, so the presenter reduces the IsSuccessResponse to
     * it.
     */
    interface View {
        /**
         * 原因参数列表加载成功后更新UI
         */
        fun updateRefundCauseListUi(refunds: ArrayList<RefundCauseResponse>)

        /**
         * 退款申请提交成功后回调
         *
         * @param isSuccess 申请是否成功
         */
        fun applyRefundSuccess(isSuccess: Boolean)
    }

    interface Presenter {
        /**
         * 获取退款原因参数列表
         */
        fun loadRefundCauseData()

        /**
         * 提交退款申请
         */
        fun applyRefund()
    }
}
