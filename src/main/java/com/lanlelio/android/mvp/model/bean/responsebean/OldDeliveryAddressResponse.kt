/*
 * Serializable holder for a tips string and a list of strings, both nullable with empty defaults.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

import java.io.Serializable

class OldDeliveryAddressResponse(
        val tips: String? = "",
        val list: ArrayList<String>? = ArrayList()
) : Serializable
