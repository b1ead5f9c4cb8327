/*
 * Holds a product category tree with selectable top-level CategoryInfo entries. Their childs lists
 * hold Childsfo nodes, which nest recursively to any depth.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

import java.io.Serializable

data class ProductCategoryResponse(
        val categoryInfos: ArrayList<CategoryInfo>? = ArrayList()
) {
    data class CategoryInfo(
            var isSelect: Boolean=false,
            val keyword: String? = null,
            val id: String? = null,
            var name: String? = "",
            val remark: String? = "",
            val parentId: String? = "",
            val childs: ArrayList<Childsfo>? = ArrayList()
    ):Serializable{
        /**
         * Childsfo must be Serializable because serializing a CategoryInfo also writes its childs
         * list and every nested Childsfo.
         */
        data class Childsfo(
                val id: String? = null,
                val name: String? = "",
                val remark: String? = "",
                val parentId: String? = "",
                val imageUrl: String? = "",
                val childs: ArrayList<Childsfo>? = ArrayList()
        ):BaseData(), Serializable{

        }
    }
}
