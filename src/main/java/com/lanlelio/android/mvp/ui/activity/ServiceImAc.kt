/*
 * Customer-service chat for one object, whose id, type and title come from the Intent. Opening the
 * screen posts an unread-count update event and asks the presenter for the message history. That
 * history returns through updateServiceImDetailList and replaces the adapter's data. Sending asks
 * the presenter to add the message and appends a local copy at once. addMsgResult then posts an
 * event to refresh the message list.
 */
package com.lanlelio.android.mvp.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.lanlelio.android.R
import com.lanlelio.android.mvp.base.MvpActivity
import com.lanlelio.android.mvp.contract.ServiceImDetailContract
import com.lanlelio.android.mvp.evnetbus.UpdateMsgUnReadCountEvent
import com.lanlelio.android.mvp.evnetbus.UpdateServiceMsgListEvent
import com.lanlelio.android.mvp.model.bean.requestbean.AddServiceImDetailMsgRequest
import com.lanlelio.android.mvp.model.bean.responsebean.ServiceImDetailResponse
import com.lanlelio.android.mvp.presenter.ServiceImDetailPresenterImpl
import com.lanlelio.android.mvp.ui.adapter.ServiceImAdapter
import com.lanlelio.android.utils.DateUtil
import com.lanlelio.android.utils.SpUtils
import java.util.Date
import kotlinx.android.synthetic.main.activity_service_im.*
import org.greenrobot.eventbus.EventBus

/**
 * 客服聊天
 */
class ServiceImAc : MvpActivity<ServiceImDetailPresenterImpl>(), ServiceImDetailContract.View {
    val serviceImAdapter = ServiceImAdapter()
    var mTitle = ""
    /**
     * Id, type and title fall back to empty strings when the Intent lacks them, and
     * getServiceImDetailRequestParams sends them unchanged.
     */
    var mObjectId = ""
    var mObjectType = ""
    override fun getP(): ServiceImDetailPresenterImpl = ServiceImDetailPresenterImpl().also { it.setView(this) }
    override fun initTitle() {
        super.initTitle()
        setTitleDefault("客服咨询")
    }

    override fun getLayoutId(): Int = R.layout.activity_service_im
    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().post(UpdateMsgUnReadCountEvent())
        mObjectId = intent?.getStringExtra("SERVICE_MSG_ID") ?: ""
        mObjectType = intent?.getStringExtra("SERVICE_MSG_TYPE") ?: ""
        mTitle = intent?.getStringExtra("SERVICE_MSG_TITLE") ?: ""
        service_im_recyclerview.adapter = serviceImAdapter
        service_im_tv_product_title.text = mTitle
        presenter.getServiceImDetailList()
    }

    override fun addListener() {
        super.addListener()
        service_im_ed.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The send button's enabled state and colour both follow whether the field has any
                // character; whitespace counts.
                service_im_tv_send.isEnabled = (s?.length ?: 0) > 0
                if ((s?.length ?: 0) > 0) {
                    service_im_tv_send.setBackgroundResource(R.drawable.btn_ff6e6e_border_corners20)
                } else {
                    service_im_tv_send.setBackgroundResource(R.drawable.btn_e0_border_corners20)
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        service_im_tv_send.setOnClickListener {
            addMsg()
        }
    }

    //添加消息
    fun addMsg() {
        // The presenter is called before the field is read and cleared, while
        // getServiceImDetailRequestParams builds its request from the field's current text.
        presenter.addMsg()
        val content = service_im_ed.text.toString()
        val userPhoto = SpUtils["USER_PHOTO", ""].toString()
        // The local echo shows the user's stored photo and the current time without waiting for
        // the server result.
        serviceImAdapter.addData(
            ServiceImDetailResponse.DetailInfo.Message(
                0,
                false,
                content,
                DateUtil.simpleDateSecond(Date(System.currentTimeMillis())),
                0,
                null,
                userPhoto,
                null,
                0
            )
        )
        serviceImAdapter.notifyItemInserted(serviceImAdapter.data.size - 1)
        // notifyItemInserted targets the new last index, and the full refresh after it redraws
        // every row.
        serviceImAdapter.notifyDataSetChanged()
        scrollToBottom()
        // Clearing the field fires afterTextChanged, which disables and greys the send button
        // again.
        service_im_ed.setText(null)
    }

    //滚动到最后
    private fun scrollToBottom() {
        service_im_recyclerview.scrollToPosition(serviceImAdapter.itemCount - 1)
    }

    //跟新对详情消息的回复
    override fun addMsgResult(isSuccess: Boolean) {
        // The refresh event is posted whether isSuccess is true or false.
        EventBus.getDefault().post(UpdateServiceMsgListEvent())
    }

    //更新或初始化详情列表
    override fun updateServiceImDetailList(mServiceImDetailResponse: ServiceImDetailResponse) {
        val msg = mServiceImDetailResponse.Detail?.MessageList
        msg?.forEach {
            // Direction right maps to the right-hand item type and every other direction to the
            // left-hand one. Null entries stay in the list with no type set.
            if (it != null && it?.Direction == ServiceImDetailResponse.SERVICE_IM_ITEM_RIGHT) {
                it?.mItemType = ServiceImDetailResponse.SERVICE_IM_ITEM_RIGHT
            } else {
                it?.mItemType = ServiceImDetailResponse.SERVICE_IM_ITEM_LEFT
            }
        }
        // The typed list replaces any locally echoed messages.
        serviceImAdapter.setNewData(msg)
        scrollToBottom()
    }

    //添加消息需要的参数
    fun getServiceImDetailRequestParams(): AddServiceImDetailMsgRequest {
        // The request is rebuilt on every call from the current input and the Intent values.
        val addServiceImDetailMsgRequest = AddServiceImDetailMsgRequest()
        addServiceImDetailMsgRequest.Content = service_im_ed.text.toString()
        addServiceImDetailMsgRequest.ObjectId = mObjectId
        addServiceImDetailMsgRequest.ObjectType = mObjectType
        addServiceImDetailMsgRequest.Title = mTitle
        return addServiceImDetailMsgRequest
    }


}
