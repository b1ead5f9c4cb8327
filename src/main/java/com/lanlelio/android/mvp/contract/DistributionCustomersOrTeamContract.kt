/*
 * Contract for two paged lists, the user's team and the user's clients. Each is loaded by page
 * number with a transformer supplied by the caller. Unlike the other list contracts here, the
 * response bodies are bare ArrayLists instead of wrapper objects.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.responsebean.DistributorClientListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.DistributorTeamListResponse

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

/**
 * 团队，客户从属
 */
class DistributionCustomersOrTeamContract {

    /**
     * Each transformer maps an ArrayList of entries to the same type, so it can reshape or
     * reschedule the stream but cannot change the element type.
     */
    interface Presenter {

        /**
         * 我的团队列表
         */
        fun getTeamList(page: Int, transformer: ObservableTransformer<ArrayList<DistributorTeamListResponse>,
                ArrayList<DistributorTeamListResponse>>)


        /**
         * 我的客户列表
         */
        fun getClientList(page: Int, transformer: ObservableTransformer<ArrayList<DistributorClientListResponse>,
                ArrayList<DistributorClientListResponse>>)

    }

    /**
     * The model takes the same transformer as the presenter but returns an Observable still
     * wrapped in BaseResponseBean, so nothing in the signature ties the transformer's output to
     * the returned stream.
     */
    interface Model {

        /**
         * 我的团队列表
         */
        fun getTeamList(page: Int, transformer: ObservableTransformer<ArrayList<DistributorTeamListResponse>,
                ArrayList<DistributorTeamListResponse>>): Observable<BaseResponseBean<ArrayList<DistributorTeamListResponse>>>


        /**
         * 我的客户列表
         */
        fun getClientList(page: Int, transformer: ObservableTransformer<ArrayList<DistributorClientListResponse>,
                ArrayList<DistributorClientListResponse>>): Observable<BaseResponseBean<ArrayList<DistributorClientListResponse>>>

    }
}
