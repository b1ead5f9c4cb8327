/*
 * Holds one row of a multi-type list: a type code plus text, remark, icon resource and two flags.
 * Through MultiItemEntity, the adapter library calls getItemType to choose each row's layout.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

/**
 * A row built without a type is a text row.
 */
class SetItemResponse(var mItemType: Int = SET_ITEM_TYPE_TEXT, var text: String = "",
                      var remark: String? = "",
                      var iconRes: Int = DEFAULT_ICON_RES,
                      var isActivation: Boolean = true,
                      var isStaus: Boolean = false) : Serializable, MultiItemEntity {

    /**
     * Reads mItemType each time it is called, so changing that var changes the row's type.
     */
    override fun getItemType(): Int {
        return mItemType
    }

    companion object {
        const val SET_ITEM_TYPE_TEXT = 0
        const val SET_ITEM_TYPE_LINE = 1
        const val SET_ITEM_TYPE_HEAD = 2    //head
        const val SET_ITEM_TYPE_ICON_AND_TEXT = 3
        const val DEFAULT_ICON_RES = 0
    }
}
