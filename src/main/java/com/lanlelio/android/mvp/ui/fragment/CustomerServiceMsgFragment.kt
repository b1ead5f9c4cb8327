/*
 * Shows a paged list of customer-service consulting sessions fetched from the network, and opens a
 * chat screen when a session is tapped. initView registers with EventBus and calls loadData, which
 * wires the list and the refresh callbacks and requests page 1. Every fetch goes through
 * initCustomerServiceMsgData, which merges the page into mList and passes the result to
 * updateSysMsgList. pageNum is shared by the load-more, refresh, retry and event paths: load-more
 * advances it before requesting, the others reset it to 1, and a failed later page moves it back.
 */
package com.lanlelio.android.mvp.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.classic.common.MultipleStatusView
import com.lanlelio.android.R
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.MvcFragment
import com.lanlelio.android.mvp.evnetbus.UpdateServiceMsgListEvent
import com.lanlelio.android.mvp.model.bean.requestbean.BaseRequest
import com.lanlelio.android.mvp.model.bean.responsebean.ServiceMsgResponse
import com.lanlelio.android.mvp.model.bean.responsebean.ServiceMsgResponse.X as ConsultingSession
import com.lanlelio.android.mvp.ui.activity.ServiceImAc
import com.lanlelio.android.mvp.ui.adapter.ServiceMsgAdapter
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import com.lanlelio.android.rx.transformer.MultipleStatusViewTransformer
import com.lanlelio.android.rx.transformer.SmartRefreshTransformer
import com.lanlelio.android.utils.ObjectToMapUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

import io.reactivex.ObservableTransformer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CustomerServiceMsgFragment: MvcFragment(){

    private  var loadingMore :Boolean=false
    val serviceMsgAdapter: ServiceMsgAdapter = ServiceMsgAdapter()
    private var pageNum=1
    /**
     * Sessions gathered across pages; a page-1 result replaces this list and later pages are
     * appended, and the whole list goes to the adapter.
     */
    var mList: ArrayList<ConsultingSession> = arrayListOf()

    override fun getLayoutId(): Int = R.layout.fragment_msg


    override fun <VT> getMultipleStatusViewTransformer(): ObservableTransformer<VT, VT> {
        return MultipleStatusViewTransformer(
            mContentView?.findViewById(R.id.bill_multipleStatusView)
        )
    }

    /**
     * Used by the refresh and load-more callbacks instead of the status-view transformer.
     */
    override fun <VT> getSmartRefreshTransformer(): ObservableTransformer<VT, VT> {
        return SmartRefreshTransformer(
            mContentView?.findViewById(R.id.bill_smartrefreshlayout)
        )
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        EventBus.getDefault().register(this)
        loadData()
    }

    override fun addListener() {
        super.addListener()
        mContentView?.findViewById<MultipleStatusView>(R.id.bill_multipleStatusView)
            ?.setOnRetryClickListener(object : MultipleStatusView.OnRetryListener {
                override fun onClick(view: Int) {
                    // Retry always restarts from page 1 and goes through the status view.
                    pageNum = 1
                    initCustomerServiceMsgData(1, getMultipleStatusViewTransformer())
                }
            })
    }

    /**
     * A null or empty list switches the status view to its empty state and leaves the adapter's
     * data unchanged; otherwise the adapter gets the full gathered list, not just the newest page.
     */
    fun updateSysMsgList(sysMsgs: MutableList<ConsultingSession>?){
        loadingMore = false
        if (sysMsgs == null || sysMsgs.isEmpty()) {
            mContentView?.findViewById<MultipleStatusView>(R.id.bill_multipleStatusView)?.showEmpty()
        }  else {
            serviceMsgAdapter.setNewData(sysMsgs)
        }
    }


    fun loadData() {
        mContentView?.apply {
            findViewById<RecyclerView>(R.id.bill_mRecyclerView).layoutManager =
                LinearLayoutManager(activity)
            findViewById<RecyclerView>(R.id.bill_mRecyclerView).adapter = serviceMsgAdapter.apply {

                // A tap marks the item as read in the adapter, then sends its id, type and title
                // to ServiceImAc.
                setOnItemClickListener { adapter, view, position ->
                    // 更新缓存中的item数据
                    setIsRead(position)
                    // 打开系统信息详情
                    val intent = Intent(activity, ServiceImAc::class.java)
                    // If getItem returns null, the safe call yields null and toString turns it
                    // into the text "null", so this extra is always present.
                    intent.putExtra("SERVICE_MSG_ID", getItem(position)?.ObjectId.toString())
                    intent.putExtra("SERVICE_MSG_TYPE", getItem(position)?.ConsultingType.toString())
                    intent.putExtra("SERVICE_MSG_TITLE", getItem(position)?.Title)
                    forward(intent)
                }
            }
            initCustomerServiceMsgData(
                1,
                getMultipleStatusViewTransformer(),
            )

            findViewById<SmartRefreshLayout>(R.id.bill_smartrefreshlayout).setOnRefreshLoadmoreListener(object :
                OnRefreshLoadmoreListener {
                override fun onLoadmore(refreshlayout: RefreshLayout?) {
                    // The page number is raised before the request; error lowers it again, so if
                    // page 2 fails it goes back to 1.
                    pageNum++
                    initCustomerServiceMsgData(
                        pageNum,
                        getSmartRefreshTransformer(),
                        )
                }
                override fun onRefresh(refreshlayout: RefreshLayout?) {
                    pageNum=1
                    initCustomerServiceMsgData(
                        pageNum,
                        getSmartRefreshTransformer(),
                        )
                }
            })
        }

    }


    /**
     * The scheduling transformer is applied before the caller's transformer, so the same fetch
     * serves both status-view loads and refresh-layout loads.
     */
    fun initCustomerServiceMsgData(pageNum:Int=1,
        transformer: ObservableTransformer<ServiceMsgResponse, ServiceMsgResponse>,
    ) {
        RetrofitManager.getService().getServiceMsgList(ObjectToMapUtil.changeToMap(
            BaseRequest(pageNum)))
            .compose(SchedulersCompat.commonTransformerA())
            .compose(transformer).subscribe(object : RxSubscribe<ServiceMsgResponse>(){
                override fun call(result: ServiceMsgResponse) {
                    // The pageNum parameter, not the field, decides between replacing and
                    // appending. Example: 10 sessions are shown and page 2 returns 10 more, so
                    // mList holds 20 and all 20 go to updateSysMsgList.
                    if (pageNum==1){
                        mList.clear()
                        serviceMsgAdapter.notifyDataSetChanged()
                        mList=result.List ?: arrayListOf()
                    }else{
                        mList.addAll(result.List ?: arrayListOf())
                    }
                    // A non-null but empty page-1 list also reaches the empty state. A null list
                    // on a later page only shows the no-more-data toast and keeps the current
                    // rows.
                    if (result.List!=null){
                        updateSysMsgList(mList)
                    }else{
                        if (pageNum==1){
                            updateSysMsgList(arrayListOf())
                        }else{
                            showToast("没有更多数据了")
                        }

                    }

                }
                override fun error(e: Throwable) {
                    // Here pageNum is the parameter. The field moves back one page only for pages
                    // above 1, so the next load-more asks for the failed page again.
                    if (pageNum > 1) this@CustomerServiceMsgFragment.pageNum = pageNum - 1
                    showToast(ExceptionHandle.handleExceptionMsg(e))
                }

            })
    }


    /*********************** 监听返回事件 **************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateServiceMsgListEvent(event: UpdateServiceMsgListEvent) {
        // 刷新消息列表
        pageNum = 1
        // Runs on the main thread when an UpdateServiceMsgListEvent is posted, and reloads from
        // page 1 through the status view.
        initCustomerServiceMsgData(1,getMultipleStatusViewTransformer())
    }


    override fun onDestroy() {
        super.onDestroy()
        // 反注册事件
        EventBus.getDefault().unregister(this)
    }
}
