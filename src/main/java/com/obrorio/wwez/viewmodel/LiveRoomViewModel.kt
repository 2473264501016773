/*
 * Creates and closes the anchor's live room through the repository. It keeps the returned room id
 * for closing and shows the room number through roomNo. createRoom runs through the view model's
 * scheduler helper and closes the page on any failure. closeRoom acts only once per created room.
 */
package com.obrorio.wwez.viewmodel

import androidx.databinding.ObservableField
import app.lib.base.net.ApiSubscriber
import com.elranix.lib_base.base.BaseBean
import com.elranix.lib_base.base.BaseViewModel
import com.elranix.lib_base.base.MyApplication
import com.elranix.lib_base.data.DataRepository
import com.elranix.lib_base.data.bean.LiveRoomBean
import com.elranix.lib_base.util.RxThreadHelper
import io.reactivex.schedulers.Schedulers

/**
 * 直播间：主播创建与关闭房间
 */
class LiveRoomViewModel(application: MyApplication, repository: DataRepository) :
    BaseViewModel<DataRepository>(application, repository) {

    /**
     * 房间号文字
     */
    val roomNo = ObservableField("")

    private var roomId: String? = null

    fun createRoom() {
        // The title is the cached username followed by a suffix; with no cached user, the username
        // part is empty.
        model.createLiveRoom(hashMapOf("title" to "${model.userCacheData?.username.orEmpty()}的直播间"))
            .compose(RxThreadHelper.rxSchedulerHelper(this))
            .subscribe(object : ApiSubscriber<BaseBean<LiveRoomBean>>() {
                override fun onResult(t: BaseBean<LiveRoomBean>) {
                    val room = t.data
                    // Only code 0 with room data counts as success; anything else shows the
                    // server's message and closes the page.
                    if (t.code == 0 && room != null) {
                        roomId = room.id
                        roomNo.set("房间号：${room.no}")
                    } else {
                        showNormalToast(t.msg)
                        finish()
                    }
                }

                override fun onFailed(msg: String?) {
                    showNormalToast("创建直播间失败，请稍候再试")
                    finish()
                }
            })
    }

    /**
     * 关闭已创建的房间；页面关闭时调用，请求不随页面结束
     */
    fun closeRoom() {
        val id = roomId ?: return
        // Cleared before the request is sent, so a second call returns early.
        roomId = null
        model.closeLiveRoom(hashMapOf("id" to id)).subscribeOn(Schedulers.io()).subscribe(UpdateRecordStatusCallback())
    }
}
