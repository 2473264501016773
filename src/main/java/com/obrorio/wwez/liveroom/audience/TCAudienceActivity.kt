/*
 * Plays a live room for a viewer. initData reads the RoomInfo that start put in, sets the title,
 * and builds the player with this activity as its event listener. It then takes a TCVideoView from
 * a one-view pool, keyed by the play URL. onPlay starts FLV playback into that view's player
 * surface, and player events end its loading state. onDestroy stops the player and hands the view
 * back to the pool under the same URL.
 */
package com.obrorio.wwez.liveroom.audience

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.binding.LiveAudienceBinding
import app.room.pool.VideoViewPool
import com.elranix.lib_base.base.BaseActivity
import com.elranix.lib_base.lib_jsbridge.RoomInfo
import com.obrorio.wwez.R
import com.obrorio.wwez.liveroom.widget.video.TCVideoView
import com.obrorio.wwez.viewmodel.LiveRoomViewModel
import com.tencent.rtmp.ITXLivePlayListener
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXLivePlayer
import app.common.core.BR

/**
 * 观众端：在视频池取得的视图中播放直播间
 */
class TCAudienceActivity : BaseActivity<LiveAudienceBinding, LiveRoomViewModel>(), TCVideoView.OnPlayListener,
    ITXLivePlayListener {
    private lateinit var viewPool: VideoViewPool
    private lateinit var player: TXLivePlayer
    private var videoView: TCVideoView? = null

    override fun getLayoutId(): Int = R.layout.activity_live_audience

    override fun getVariableId(): Int = BR.viewModel

    override fun initView() {}

    override fun initData() {
        // Requires the extra that start writes under EXTRA_ROOM.
        val room = intent.getSerializableExtra(EXTRA_ROOM) as RoomInfo
        binding.titleView.text = room.title
        player = TXLivePlayer(this)
        player.setPlayListener(this)
        viewPool = VideoViewPool(listOf(binding.videoView), this)
        videoView = viewPool.obtain(room.playUrl)
    }

    override fun onPlay(playUrl: String) {
        // Does nothing while no view has been taken from the pool.
        val view = videoView ?: return
        view.startLoading()
        player.setPlayerView(view.playerVideo)
        // A non-zero return from startPlay means playback did not start, so loading is stopped
        // with true, as for a dropped connection, and a message is shown.
        if (player.startPlay(playUrl, TXLivePlayer.PLAY_TYPE_LIVE_FLV) != 0) {
            view.stopLoading(true)
            showErrorMessage("直播地址无效")
        }
    }

    override fun onPlayEvent(event: Int, param: Bundle?) {
        when (event) {
            TXLiveConstants.PLAY_EVT_PLAY_BEGIN -> videoView?.stopLoading(false)
            TXLiveConstants.PLAY_ERR_NET_DISCONNECT -> videoView?.stopLoading(true)
        }
    }

    override fun onNetStatus(status: Bundle?) {}

    override fun onDestroy() {
        player.stopPlay(true)
        videoView?.let { viewPool.releaseByTag(it.playUrl) }
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_ROOM = "room_info"

        fun start(activity: Activity, room: RoomInfo) {
            activity.startActivity(Intent(activity, TCAudienceActivity::class.java).putExtra(EXTRA_ROOM, room))
        }
    }
}
