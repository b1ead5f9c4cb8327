/*
 * Holds a serializable list of country entries, each with an id, name, numeric code and a mutable
 * selection flag.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

import java.io.Serializable

data class AreaInfosMobileResponse(
        val list: ArrayList<AreaInfosMobileBean> = ArrayList()
): Serializable{
    /**
     * Extends the empty BaseData class, and every field has a default value.
     */
    data class AreaInfosMobileBean(
            var isSelect: Boolean = false,
            var countryId: String? = "",
            var name: String? = "",
            var countryCode: Int? = 0
    ): Serializable, BaseData()
}
