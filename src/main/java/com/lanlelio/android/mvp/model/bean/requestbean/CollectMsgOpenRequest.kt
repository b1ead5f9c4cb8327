/*
 * Pairs a generated request id with device, user and message ids for opening a message.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

import java.security.SecureRandom

data class CollectMsgOpenRequest(
    var common: Common? = Common(),

    var data: Data? = Data()
) {

    data class Common(
        var requestId: String = System.currentTimeMillis().toString() + SecureRandom().nextInt(100)
    )

    data class Data(
        var deviceCode: String? = "",
        var userId: String? = "",
        var msgId: String? = ""
    )
}
