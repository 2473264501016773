/*
 * Shows the anchor's camera preview and asks the view model to create a room once data loads. On
 * destroy, the camera is closed and then the room, both before the base class tears down.
 */
package com.obrorio.wwez.liveroom.anchor

import app.binding.LiveAnchorBinding
import app.lib.base.trtc.calling.impl.CallManager
import com.elranix.lib_base.base.BaseActivity
import com.obrorio.wwez.R
import com.obrorio.wwez.viewmodel.LiveRoomViewModel
import app.common.core.BR

/**
 * 主播端：创建直播间，显示房间号与摄像头预览，退出时关闭房间
 */
class TCCameraAnchorActivity : BaseActivity<LiveAnchorBinding, LiveRoomViewModel>() {

    override fun getLayoutId(): Int = R.layout.activity_live_anchor

    override fun getVariableId(): Int = BR.viewModel

    override fun initView() {}

    override fun initData() {
        CallManager.sharedInstance().openCamera(true, binding.preview)
        viewModel.createRoom()
    }

    override fun onDestroy() {
        CallManager.sharedInstance().closeCamera()
        viewModel.closeRoom()
        super.onDestroy()
    }
}
