package com.lanlelio.android.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.lanlelio.android.model.UnionUserInfo
import com.lanlelio.android.mvp.evnetbus.ThirdCheckEvent
import com.lanlelio.android.mvp.evnetbus.ThirdLoginEvent
import com.lanlelio.android.util.UserManager
import com.lanlelio.android.utils.SpUtils
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

/**
 * WeChat returns here after a sign-in (or share) request. A granted sign-in hands its
 * authorization code to the screen that asked, as stored in "WX_TYPE" before the request:
 * "2" login (ThirdLoginFragment) and "3" account binding (AccountSafeAc) get a ThirdLoginEvent,
 * "4" the payment password check (ChangePayModePwdAc) gets a ThirdCheckEvent, "1" the older screens'
 * sign-in (WeChatHelper) keeps the account as the union user (type 7, named by the code) and gets a
 * "WX_RECEIVER_ACTION" broadcast. A share WeChat took is told to the older screens with a "SHARE_RETURN" broadcast.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, APP_ID, false)
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        finish()
    }

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            val code = (resp as SendAuth.Resp).code ?: ""
            when (SpUtils.get("WX_TYPE", "").toString()) {
                "2", "3" -> EventBus.getDefault().post(ThirdLoginEvent(id = code))
                "4" -> EventBus.getDefault().post(ThirdCheckEvent(code))
                "1" -> {
                    UserManager.setUnionUserInfo(UnionUserInfo().apply { type = "7"; openId = code; oauthid = code; oauthtoken = code; nikeName = "" })
                    sendBroadcast(Intent("WX_RECEIVER_ACTION"))
                }
            }
        } else if (resp.type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            sendBroadcast(Intent("SHARE_RETURN").putExtra("IS_SHARE_SUCCESS", "IS_SHARE_SUCCESS"))
        }
        finish()
    }

    companion object {
        private const val APP_ID = "YOUR_WX_APP_ID"
    }
}
