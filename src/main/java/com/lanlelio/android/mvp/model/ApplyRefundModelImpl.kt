/*
 * Implements RefundContract.Model: the refund reasons come from a fixed local list, while
 * submitting a refund goes to the Retrofit service.
 */
package com.lanlelio.android.mvp.model

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.RefundContract
import com.lanlelio.android.mvp.model.bean.requestbean.ApplyRefundRequest
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.mvp.model.bean.responsebean.RefundCauseResponse
import com.lanlelio.android.net.RetrofitManager

import io.reactivex.Observable

import java.util.ArrayList

class ApplyRefundModelImpl : RefundContract.Model{
    /**
     * Builds a new list on every call, so a caller that changes one entry's flag never affects the
     * next call. The six reasons carry ids 1 to 6 in insertion order, each starting with the flag
     * false.
     */
    override fun getRefundCauseData(): ArrayList<RefundCauseResponse> {
        val list: ArrayList<RefundCauseResponse> = ArrayList()
        list.add(RefundCauseResponse(false, "我担心资金安全", 1))
        list.add(RefundCauseResponse(false, "已回国，不再需要购物", 2))
        list.add(RefundCauseResponse(false, "购物流程太繁琐了", 3))
        list.add(RefundCauseResponse(false, "购物时间长", 4))
        list.add(RefundCauseResponse(false, "想买的东西无法购物", 5))
        list.add(RefundCauseResponse(false, "其他", 6))
        return list
    }

    override fun applyRefundRequest(applyRefundRequest: ApplyRefundRequest): Observable<BaseResponseBean<IsSuccessResponse>> = RetrofitManager.getService().applyRefund(applyRefundRequest)


}
