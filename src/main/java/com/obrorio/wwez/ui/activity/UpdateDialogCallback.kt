/*
 * Answers the update dialog's buttons for a given version. Buttons are ignored when forcedUpdate
 * is 1; otherwise one index shows a background-download toast and the other releases the shared
 * DownloadManager.
 */
package com.obrorio.wwez.ui.activity

import com.azhon.appupdate.listener.OnButtonClickListener
import com.azhon.appupdate.manager.DownloadManager
import com.elranix.lib_base.base.BaseRxActivity
import com.elranix.lib_base.data.bean.VersionBean
import com.elranix.lib_base.util.ToastHelper

class UpdateDialogCallback(
    activity: BaseRxActivity,
    private val info: VersionBean.Info,
) : OnButtonClickListener {

    // 强制升级时不响应按钮点击
    override fun onButtonClick(index: Int) {
        if (info.forcedUpdate != 1) {
            // Index 0 only shows a toast and leaves the download running. Index 1 calls release on
            // the DownloadManager singleton.
            when (index) {
                0 -> ToastHelper.showInfoToast("后台下载新版本中")
                1 -> DownloadManager.getInstance().release()
            }
        }
    }
}
