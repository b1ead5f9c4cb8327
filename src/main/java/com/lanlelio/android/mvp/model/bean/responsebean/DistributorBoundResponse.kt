/*
 * Holds a distributor binding status response. It is Serializable, and its nullable fields default
 * to zero or null when absent.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

import java.io.Serializable

data class DistributorBoundResponse(
    val AgentOn: Int? = 0, //0否(普通会员)，1:分销商，2：代理(占位用，暂无：)
    val FrozenOn: Int? = 0, //0冻结，1不冻结
    val ParentCode: String? = null, //上级用户码
    var PassStatus: Int? = 0,//0：未填写上级用户码，1：已填写上级用户码
    val ShareCode: String? = null //分销码
):Serializable
