/*
 * Plays a video from the "url" intent extra in a SuperPlayerView, asking first before playing over
 * mobile data, and adapts the screen to the player's callbacks and the activity lifecycle. The
 * player reports fullscreen changes and button clicks back through the callback interface, and
 * those callbacks hide or show the bars and two side containers. onPause, onResume and onDestroy
 * act differently depending on the player's mode, so a float-window player is left running when
 * the activity pauses.
 */
package com.obrorio.wwez.ui.activity

import android.content.Intent
import android.view.View
import app.binding.BaseVideoBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.obrorio.wwez.R
import com.obrorio.wwez.viewmodel.VideoViewModel
import com.blankj.utilcode.util.NetworkUtils
import com.elranix.lib_base.base.BaseActivity
import com.elranix.lib_base.base.BaseRxActivity
import com.elranix.lib_base.util.DialogHelper
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.tencent.liteav.demo.superplayer.SuperPlayerDef
import com.tencent.liteav.demo.superplayer.SuperPlayerView
import app.common.core.BR

/**
 * Registered under this route path so it can be opened by path as well as through start().
 */
@Route(path = "/main/VideoActivity")
class PlayVideoActivity : BaseActivity<BaseVideoBinding, VideoViewModel>(), SuperPlayerView.OnSuperPlayerViewCallback{

    override fun initData() {
        val url = intent.getStringExtra("url")
        // Wi-Fi plays at once, and mobile data waits for the dialog, where cancelling closes the
        // activity. If neither check passes, play is not started here.
        if(NetworkUtils.isWifiConnected()){
            binding.superPlayer.play(url)
        }else if(NetworkUtils.isMobileData()){
            DialogHelper.showBaseDialog(
                this ,
                "提示" ,
                "当前使用数据网络，会产生流量费用，是否确定继续播放？" ,
                {binding.superPlayer.play(url)},
                { finish() } ,
                false,
                false,
                )
        }
        //监听播放事件
        binding.superPlayer.setPlayerViewCallback(this)
    }

    override fun initView() { }

    override fun getLayoutId(): Int = R.layout.activity_video

    override fun getVariableId(): Int = BR.viewModel

    override fun onStartFullScreenPlay() {
        if (ImmersionBar.hasNavigationBar(this)) {
            ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init()
        }
        // Both containers are hidden in fullscreen and shown again in onStopFullScreenPlay, so the
        // two methods must stay in step.
        binding.viewContainer1.visibility = View.GONE
        binding.viewContainer2.visibility = View.GONE
    }

    override fun onStopFullScreenPlay() {
        if (ImmersionBar.hasNavigationBar(this)) {
            ImmersionBar.with(this).hideBar(BarHide.FLAG_SHOW_BAR).init()
        }
        binding.viewContainer1.visibility = View.VISIBLE
        binding.viewContainer2.visibility = View.VISIBLE
    }

    override fun onClickSmallReturnBtn() {
        viewModel.finish()
    }

    override fun onClickFloatCloseBtn() {}

    //开始悬浮窗播放
    override fun onStartFloatWindowPlay() {}

    override fun onDestroy() {
        super.onDestroy()
        //释放资源
        binding.superPlayer.release()
        // The player is released on every destroy, but it is only reset when it is not in FLOAT
        // mode.
        if (binding.superPlayer.playerMode != SuperPlayerDef.PlayerMode.FLOAT) {
            binding.superPlayer.resetPlayer()
        }
    }

    override fun onPause() { //推到后台&离开当前界面，都会走生命周期的onPause
        super.onPause()
        //如果需要实现后台音乐播放，可以屏蔽这句话
        if (binding.superPlayer.playerMode != SuperPlayerDef.PlayerMode.FLOAT) {
            // Skipped in FLOAT mode, so a floating window keeps playing while this screen is in
            // the background.
            binding.superPlayer.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        //从后台回到视频播放界面自动播放。
        if (binding.superPlayer.playerState == SuperPlayerDef.PlayerState.PLAYING ||
            binding.superPlayer.playerState == SuperPlayerDef.PlayerState.PAUSE) {
            binding.superPlayer.onResume()
            // A player that was floating is brought back into the page as a window once the
            // activity is visible again.
            if (binding.superPlayer.playerMode == SuperPlayerDef.PlayerMode.FLOAT) {
                binding.superPlayer.switchPlayMode(SuperPlayerDef.PlayerMode.WINDOW)
            }
        }
        // The immersive flags are applied again on every resume while the player is FULLSCREEN, so
        // the bars stay hidden after coming back from the background.
        if (binding.superPlayer.playerMode == SuperPlayerDef.PlayerMode.FULLSCREEN) {
            this.window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }



    companion object{

        // 启动当前页面
        fun start(activity: BaseRxActivity, url:String){
            // The extra key must match the "url" key that initData reads.
            val intent = Intent(activity, PlayVideoActivity::class.java)
            intent.putExtra("url", url)
            activity.startActivity(intent)
        }

    }

}
