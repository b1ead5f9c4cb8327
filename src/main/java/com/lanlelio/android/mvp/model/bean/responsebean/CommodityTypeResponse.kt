/*
 * Models a two-level list of commodity types, where each top-level entry holds an id, name, image
 * and a mutable list of child entries, all with defaults.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

import java.io.Serializable
import java.util.ArrayList

data class CommodityTypeResponse(
    var list: ArrayList<CommodityTypesInfo> = ArrayList()
) {
    data class CommodityTypesInfo(
        var isSelect: Boolean = false,
        var id: Int? = 0,
        var name: String? = "",
        var image: String? = "",
        var childs: ArrayList<ChildsInfo>? = ArrayList()
    ) : BaseData() {
        /**
         * Unlike the enclosing CommodityTypesInfo, ChildsInfo also implements Serializable.
         */
        data class ChildsInfo(
            var isSelect: Boolean = false,
            var id: Int? = 0,
            var name: String? = "",
            var image: String? = ""
        ) : BaseData(), Serializable
    }
}
