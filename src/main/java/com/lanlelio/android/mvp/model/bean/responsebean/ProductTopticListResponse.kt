/*
 * Holds product entries in a linked list plus a total record count, all defaulted so a no-argument
 * instance is empty.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

import android.widget.FrameLayout
import java.util.LinkedList

data class ProductTopticListResponse(val ProductInfos: LinkedList<ProductInfo> = LinkedList(),val TotalRecord: Int = 0){

    /**
     * layoutParams is the only var and can be set after creation; it still counts in the data
     * class equals and hashCode.
     */
    data class ProductInfo(var layoutParams: FrameLayout.LayoutParams? = null,
                           val Id: Int = 0,
                           val ImageUrl: String? = "",
                           val PartId: Int = 0,
                           val Price: Double = 0.0,
                           val ProductId: String? = "",
                           val ProductName: String? = "",
                           val ProductUrl: String? =  "",
                           val Platform: Int? = 0)

}
