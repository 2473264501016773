/*
 * Receives WeChat SDK callbacks. Both the first launch intent and any new intent go to
 * handleIntent, which calls back onReq or onResp. Only an auth response is acted on: its code is
 * posted, or an empty string for any error code. The activity finishes after every response.
 */
package com.obrorio.wwez.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.login.wx.WxLoginEventBus
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** Receives WeChat's answers; a login authorisation's code goes on through WxLoginEventBus. */
class WXEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID").handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of the intent see the new one.
        setIntent(intent)
        WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID").handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        if (resp is SendAuth.Resp) {
            WxLoginEventBus.INSTANCE.postLoginCode(if (resp.errCode == BaseResp.ErrCode.ERR_OK) resp.code.orEmpty() else "")
        }
        finish()
    }
}
