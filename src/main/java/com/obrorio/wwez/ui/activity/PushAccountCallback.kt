/*
 * Logs the outcome of a push account operation. Success goes out at info level and failure at
 * warning level with its code and message, both under the TPush tag.
 */
package com.obrorio.wwez.ui.activity

import android.util.Log
import com.tencent.android.tpush.XGIOperateCallback

class PushAccountCallback : XGIOperateCallback {
    override fun onSuccess(data: Any, flag: Int) {
        Log.i("TPush", "onSuccess, data:$data, flag:$flag")
    }

    override fun onFail(data: Any, errCode: Int, msg: String) {
        Log.w("TPush", "onFail, data:$data, code:$errCode, msg:$msg")
    }
}
