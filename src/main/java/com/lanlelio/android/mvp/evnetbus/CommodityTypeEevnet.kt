/*
 * Wraps a mutable list of child type entries, which has no default value.
 */
package com.lanlelio.android.mvp.evnetbus

import com.lanlelio.android.mvp.model.bean.responsebean.CommodityTypeResponse

class CommodityTypeEevnet(var list: ArrayList<CommodityTypeResponse.CommodityTypesInfo.ChildsInfo>) : BaseEvent()
