/*
 * Gives default model bodies that fetch the recharge configuration and the top-up channel list
 * through RetrofitManager's service. The view and presenter members have empty bodies, so
 * implementers override only the ones they need.
 */
package com.lanlelio.android.mvp.contract

import com.google.gson.JsonObject
import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.requestbean.RechargeConfigRequest
import com.lanlelio.android.mvp.model.bean.responsebean.RechargeConfigResponse
import com.lanlelio.android.mvp.model.bean.responsebean.TopUpChannelListResponse
import com.lanlelio.android.net.RetrofitManager

import io.reactivex.Observable

import java.util.ArrayList

/**
* 说明：充值接口调用，里面有充值配置，充值渠道列表
*
*/

interface RechargeConfigContract {

    interface Model {
        fun getRechargeConfigRequest(rechargeConfigRequest: RechargeConfigRequest): Observable<BaseResponseBean<RechargeConfigResponse>> {
            return RetrofitManager.getService().getRechargeConfig(rechargeConfigRequest)
        }

        fun queryTopUpChannelListRequest(): Observable<BaseResponseBean<TopUpChannelListResponse>> {
            // Each call writes Source = 2 into the shared companion jsonObject before sending it.
            // Anything else put into that object elsewhere is sent too.
            return RetrofitManager.getService().GetRechargeChannels(jsonObject.apply { addProperty("Source", 2) })
        }
    }

    interface View {
        fun setRechargeConfig(rechargeConfig: RechargeConfigResponse.ChannelConfig) {}

        fun updateTopUpChannelListUi(channelList: ArrayList<TopUpChannelListResponse.Channel>) {}
    }

    interface Presenter {
        fun getRechargeConfig() {}

        fun loadTopUpChannelList() {}
    }

    companion object {
        /**
         * One instance is shared by every Model implementer, and its contents stay between
         * requests.
         */
        val jsonObject = JsonObject()
    }
}
