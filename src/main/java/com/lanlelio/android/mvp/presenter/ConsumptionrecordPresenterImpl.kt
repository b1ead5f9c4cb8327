/*
 * Loads the user's consumption records page by page and keeps the accumulated records in
 * mRecordList. init checks that the view holds a request bean before the first load;
 * loadConsumptionRecordList stamps the page number into that bean, sends it through the model and
 * a caller-supplied transformer, then merges the returned page into mRecordList and refreshes the
 * view.
 */
package com.lanlelio.android.mvp.presenter

import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.UserConsumptionrecordContract
import com.lanlelio.android.mvp.model.ConsumptionrecordModelImpl
import com.lanlelio.android.mvp.model.bean.requestbean.ConsumptionrecordRequest
import com.lanlelio.android.mvp.model.bean.responsebean.BillListResponse
import com.lanlelio.android.mvp.ui.fragment.UserConsumptionrecordListFragment
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat

import io.reactivex.ObservableTransformer

import java.util.ArrayList

class ConsumptionrecordPresenterImpl : BasePresenter<UserConsumptionrecordListFragment, ConsumptionrecordModelImpl>(), UserConsumptionrecordContract.Presenter {

    //存放消费记录列表
    var mRecordList: ArrayList<BillListResponse.Record> = ArrayList()
    //加载数据

    fun init(pageNum: Int, transformer: ObservableTransformer<BillListResponse, BillListResponse>) {
        if (view.bean == null) {
            view.showToast("")
            view.backward()
            return
        }
        loadConsumptionRecordList(pageNum,transformer)
    }

    override fun loadConsumptionRecordList(pageNum: Int, transformer: ObservableTransformer<BillListResponse, BillListResponse>) {
        // When view.bean is null, no page is recorded and the model receives a fresh
        // ConsumptionrecordRequest instead.
        view.bean?.page = pageNum
        model
                .findConsumptionRecordListRequest(view.bean ?: ConsumptionrecordRequest())
                .compose(SchedulersCompat.commonTransformerA())
                .compose(transformer)
                .subscribe(object : RxSubscribe<BillListResponse>() {
                    override fun call(result: BillListResponse) {
                        // Page 1 swaps mRecordList for the response's own list object, or a new
                        // empty one, so later pages are appended into that object; for example,
                        // pages 1 and 2 of 10 records each leave 20.
                        if(pageNum == 1){
                            mRecordList.clear()
                            mRecordList = result.RecordList ?: ArrayList()
                        }else{
                            mRecordList.addAll(result.RecordList?: ArrayList())
                        }
                        // A null list counts as no data: on page 1 the view is given an empty
                        // list, while later pages show the no-more-data toast and leave the shown
                        // list unchanged.
                        if(result.RecordList != null){
                            view.updateConsumptionRecordListUi(mRecordList)
                        }else{
                            if(pageNum == 1){
                                view.updateConsumptionRecordListUi(ArrayList())
                            }else{
                                view.showToast("没有更多数据了")
                            }
                        }

                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

}
