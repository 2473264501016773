/*
 * Runs a one-to-one video call screen for both the caller and the callee. The companion helpers
 * put a "type" extra (2 for an outgoing call, 1 for an incoming one) and user beans into the
 * intent. initData reads them, registers callListener on the shared CallManager, and then either
 * places the call and shows the waiting layout or shows accept and reject buttons. Listener
 * callbacks allocate or recycle per-user tiles in trtcLayoutManager and close the screen through
 * releaseAndFinish, which releases the manager and drops the listener. Once connected, a
 * one-second timer writes the elapsed time into viewModel.timeText.
 */
package com.obrorio.wwez.ui.activity

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.obrorio.wwez.viewmodel.VideoCallViewModel
import com.elranix.lib_base.base.BaseActivity
import com.elranix.lib_base.lib_jsbridge.UserBean
import com.elranix.lib_base.util.NotificationHelper
import com.elranix.lib_base.util.RxThreadHelper
import com.elranix.lib_base.util.ToastHelper
import com.elranix.lib_base.video.calling.videolayout.TRTCVideoLayout
import app.binding.CallActivityBinding
import app.common.core.loadImage
import app.lib.base.trtc.calling.impl.CallListener
import app.lib.base.trtc.calling.impl.CallManager
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import app.common.core.BR
import com.obrorio.wwez.R

/**
 * Registered under this route path; the companion helpers start the same activity directly with
 * explicit intents.
 */
@Route(path = "/main/CallingFragment")
class VideoCallActivity : BaseActivity<CallActivityBinding, VideoCallViewModel>() {
    //通话管理类
    private var callManager: CallManager? = null

    //起始呼叫用户信息
    private var mSponsorUserInfo: UserBean? = null

    //被呼叫用户信息
    private var mCallUserInfo: UserBean? = null

    //自己基本信息
    private var mSelfModel: UserBean? = null

    //通话类型 1被呼叫，2呼叫
    private var mCallType = 0

    //静音
    private var isMuteMic = false

    // 免提
    private var isHandsFree = true

    //摄像头
    private var isFrontCamera = true

    /**
     * Set only by launchOutgoingCall, so it is null on the callee side; it is passed as the last
     * argument of call() when dialling.
     */
    private var orderSn: String? = null
    /**
     * Also set only for outgoing calls; showConnectedState passes it to
     * viewModel.updateRecordStatus, so the callee passes null.
     */
    private var orderId: String? = null

    /**
     * The delegate is added before call() or openCamera can run further down, so the listener is
     * registered by the time the call is placed.
     */
    override fun initData() {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // Turning the screen on and keeping it on lets an incoming call light the display and stay
        // lit for the whole call.
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Deferred with post so the guideline's layout params are read and replaced after the view
        // has been laid out; the top offset is the status bar height.
        binding.glHorizontalTop.post(Runnable {
            val layoutParams = binding.glHorizontalTop.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.guideBegin = BarUtils.getStatusBarHeight()
            binding.glHorizontalTop.layoutParams = layoutParams
        })

        // The manager is the shared instance, so the listener added here must be removed again in
        // releaseAndFinish or onDestroy.
        callManager = CallManager.sharedInstance()
        callManager?.addDelegate(callListener)

        // Read for both call types; if it is missing, bindUserLayout returns null and neither
        // state method shows its buttons.
        mSelfModel = intent.getParcelableExtra("self_info")
        // Defaults to 0; any value other than 1 or 2 matches no branch, so no call is placed and
        // no buttons are wired.
        mCallType = intent.getIntExtra("type", 0)
        orderSn = intent.getStringExtra("param_order_sn")
        orderId = intent.getStringExtra("param_order_id")

        LogUtils.i("mSelfModel=$mSelfModel")

        // Type 2 dials at once with the callee id, 2, the own id and orderSn; type 1 only shows
        // the incoming layout and waits for the user to accept.
        when (mCallType) {
            2 -> {
                //主叫端
                mCallUserInfo = intent.getParcelableExtra("user_model")
                LogUtils.i("mCallUserInfo=$mCallUserInfo")

                // 已主动拨打电话给对方
                callManager?.call(
                    mCallUserInfo?.userId?.toString(),
                    2,
                    mSelfModel?.userId?.toString(),
                    orderSn
                )

                //初始化通话控件
                showCallingState()
            }
            // The caller's bean arrives under "beingcall_user_model", the key both incoming
            // helpers use.
            1 -> {
                //被叫端
                mSponsorUserInfo = intent.getParcelableExtra("beingcall_user_model")
                LogUtils.i("mSponsorUserInfo=$mSponsorUserInfo")

                //处理接听挂断页面布局显示
                showBeingCalledState()
            }
        }

    }

    /**
     * Each control flips a local flag, pushes the new value to callManager and, for mute and
     * hands-free, mirrors it in the button's activated state with a toast. The flags start as mic
     * on, hands-free on and front camera.
     */
    override fun initView() {
        //静音按钮点击事件
        viewModel.uc.muteClickEvent.observe(this, object : Observer<Void?> {
            override fun onChanged(v: Void?) {
                //切换状态
                isMuteMic = !isMuteMic
                //是否静音
                callManager?.setMicMute(isMuteMic)

                binding.ivMute.setActivated(isMuteMic)
                //根据状态给出相应提示
                showToast(if (isMuteMic) getString(R.string.mute_on) else getString(R.string.mute_off))
            }
        })

        //免提（扬声器/听筒）切换事件
        binding.ivHandsfree.setActivated(isHandsFree)

        // The hands-free button was marked activated above, before this observer is added, so its
        // first look matches isHandsFree = true.
        viewModel.uc.handsFreeEvent.observe(this, object : androidx.lifecycle.Observer<Void?> {
            override fun onChanged(v: Void?) {
                isHandsFree = !isHandsFree
                //切换声音播放模式 true=扬声器，false=听筒
                callManager?.setHandsFree(isHandsFree)
                binding.ivHandsfree.setActivated(isHandsFree)
                //根据状态给出相应提示
                showToast(if (isHandsFree) getString(R.string.hands_free_on) else getString(R.string.hands_free_off))
            }
        })

        // The camera toggle changes no button state and shows no toast.
        viewModel.uc.switchCameraEvent.observe(this, object : androidx.lifecycle.Observer<Void?> {
            override fun onChanged(v: Void?) {
                isFrontCamera = !isFrontCamera
                //切换前后摄像头
                callManager?.switchCamera(isFrontCamera)
            }
        })
    }


    /**
     * Initialised as a property when the activity is built, so it already exists when initData
     * passes it to addDelegate.
     */
    private val callListener: CallListener = object : CallListener {
        override fun onUserVideoAvailable(userId: String?, isEnable: Boolean) {
            // Only acts if onUserEnter already allocated a tile for this id; a report for an
            // unknown user is ignored.
            val trtcVideoLayout = binding.trtcLayoutManager.findVideoLayout(userId)
            LogUtils.e("用户的视频开启状态=" + isEnable + ",userId=" + userId)
            if (trtcVideoLayout != null) {
                trtcVideoLayout.setVideoAvailable(isEnable)
                if (isEnable) {
                    //开始渲染
                    callManager?.startRemoteView(userId, trtcVideoLayout.videoView)
                } else {
                    //停止渲染
                    callManager?.stopRemoteView(userId)
                }
            }
        }

        override fun onUserAudioAvailable(userId: String?, isEnable: Boolean) {

        }

        // Leave, cancel, no-answer and busy only recycle the user's tile; none of them closes the
        // screen.
        override fun onUserLeave(userId: String?) {
            runOnUiThread(Runnable { binding.trtcLayoutManager.recycleVideoLayout(userId) })
        }

        override fun onCallCancelled(userId: String?) {
            runOnUiThread(Runnable { binding.trtcLayoutManager.recycleVideoLayout(userId) })
        }

        override fun onNoResp(userId: String?) {
            runOnUiThread(Runnable { binding.trtcLayoutManager.recycleVideoLayout(userId) })
        }

        override fun onLineBusy(userId: String?) {
            showToast("用户忙，请稍后再试")
            runOnUiThread(Runnable { binding.trtcLayoutManager.recycleVideoLayout(userId) })
        }

        // On the caller side the other party entering is what switches to the connected layout and
        // starts the timer.
        override fun onUserEnter(userId: String?) {
            //对方进入通话，显示对方画面
            runOnUiThread(Runnable {
                if (userId != null) {
                    // The callee switched to the connected state on accept already.
                    if (mCallType == 2) showConnectedState()

                    // The id string is parsed to Int for the bean, e.g. "42" gives 42, so
                    // bindUserLayout's userId.toString() keys the tile back as "42".
                    val sponsorUserInfo = UserBean("", "", "0", userId.toInt(), userId)
                    val videoLayout = bindUserLayout(sponsorUserInfo)
                    if (videoLayout != null) {
                        // The tile starts with video off until onUserVideoAvailable reports the
                        // remote stream.
                        videoLayout.setVideoAvailable(false)
                    }
                }
            })
        }

        // A null map is skipped, and so is any user without a tile; the others get their volume
        // shown on their own tile.
        override fun onUserVoiceVolume(userVolumes: Map<String?, Int?>?) {
            val taskList = if (userVolumes != null) userVolumes.entries else null
            if (taskList != null) {
                for (entry in taskList) {
                    val trtcVideoLayout = binding.trtcLayoutManager.findVideoLayout(entry.key)
                    trtcVideoLayout?.setAudioVolumeProgress(
                        entry.value!!
                    )
                }
            }
        }

        override fun onInvited(
            userId: String?,
            userIdList: List<String?>?,
            isFromGroup: Boolean,
            callType: Int
        ) {
        }

        override fun onGroupCallInviteeListUpdate(userIdList: List<String?>?) {
        }

        // End and reject close the screen without calling hangup.
        override fun onCallEnd() {
            //通话断开
            releaseAndFinish()
        }

        override fun onReject(userId: String?) {
            //通话被拒绝，关闭通话
            releaseAndFinish()
        }

        override fun onError(code: Int, msg: String?) {
            //错误回调
            // Codes -3318 and -3308 get fixed messages; any other code shows the raw msg text.
            val text = when (code) {
                -3318 -> "发生错误了（对方通话可能已挂断）"
                -3308 -> "发生错误了（请检查网络）"
                else -> "发生错误了(error:$msg)"
            }
            // The long toast is shown before the screen closes.
            ToastHelper.showLongNormalToast(text)
            releaseAndFinish()
        }

        override fun onCallingTimeout() {
            //通话超时
            showToast("呼叫超时，请稍后再试")
            releaseAndFinish()
        }
    }


    /**
     * Hangs up before releasing so the other side is told the call ended, then releases and
     * finishes.
     */
    override fun back() {
        //挂断通话
        callManager?.hangup()
        releaseAndFinish()
        super.back()
    }

    /**
     * 释放相关数据并关闭页面
     */
    private fun releaseAndFinish() {
        // Releases the manager, drops the listener and finishes; onDestroy removes the listener
        // again afterwards.
        callManager?.release()
        callManager?.removeDelegate(callListener)

        finish()
    }

    override fun onDestroy() {
        // A screen the system destroys without releaseAndFinish stops listening here.
        callManager?.removeDelegate(callListener)
        super.onDestroy()
    }

    /**
     * Returns null for a null user or when the manager has no tile to give; otherwise it sets the
     * name and loads the avatar only if it is non-empty.
     */
    private fun bindUserLayout(userInfo: UserBean?): TRTCVideoLayout? {
        if (userInfo == null) {
            return null
        }

        val userId = userInfo.userId.toString()
        val trtcVideoLayout = binding.trtcLayoutManager.allocVideoLayout(userId)

        if (trtcVideoLayout != null) {
            trtcVideoLayout.userNameTv.text = userInfo.username
            if (!TextUtils.isEmpty(userInfo.avatar)) {
                loadImage(trtcVideoLayout.headImg, userInfo.avatar)
            }
        }
        return trtcVideoLayout
    }

    //时间格式化
    private fun formatDuration(duration: Int): String {
        // Minutes are not wrapped into hours: 125 seconds gives 2 and 5, and 3725 gives 62 and 5,
        // formatted by R.string.call_time.
        val minute = duration / 60
        val second = duration % 60
        return getString(R.string.call_time, minute, second)
    }

    /**
     * 通话中
     */
    private fun showConnectedState() {
        //等待对方接听状态
        binding.groupSponsor.visibility = View.GONE

        //接听挂断 状态
        binding.llHangup.visibility = View.VISIBLE
        binding.llDialing.visibility = View.GONE
        //处理通话中的按钮状态
        binding.llHandsfree.visibility = View.VISIBLE
        binding.llMute.visibility = View.VISIBLE
        // Replaces whatever hangup listener was set before, such as the callee's reject handler,
        // with hangup plus release.
        binding.llHangup.setOnClickListener {
            callManager?.hangup()
            releaseAndFinish()
        }

        // Runs on the callee's accept or on the caller's onUserEnter, so the counter starts at
        // connection, not at dialling.
        startTimer()

        viewModel.updateRecordStatus(orderId)
    }

    /**
     * 初始化通话控件－－主动呼叫方
     */
    private fun showCallingState() {
        //设置本地画面userId
        binding.trtcLayoutManager.setMySelfUserId(mSelfModel?.userId.toString())
        //显示本地渲染画面
        val trtcVideoLayout: TRTCVideoLayout? = bindUserLayout(mSelfModel)
        // All buttons and the waiting info are set up only when the own tile was allocated;
        // without it the screen shows no controls.
        if (trtcVideoLayout != null) {
            trtcVideoLayout.setVideoAvailable(true)
            //是否开启摄像头采集
            callManager?.openCamera(true, trtcVideoLayout.getVideoView())

            //接听挂断按钮显示
            binding.llHangup.visibility = View.VISIBLE
            binding.llHangup.setOnClickListener {
                //挂断
                callManager?.hangup()
                releaseAndFinish()
            }
            // 被叫者按钮
            binding.llDialing.visibility = View.GONE

            //处理通话中的按钮状态
            binding.llHandsfree.visibility = View.VISIBLE
            binding.llMute.visibility = View.VISIBLE

            //对方用户信息与状态显示
            binding.groupInviting.visibility = View.GONE
            binding.groupSponsor.visibility = View.VISIBLE

            // The waiting area shows the callee's avatar and name taken from the intent's
            // user_model.
            loadImage(binding.ivSponsorAvatar, mCallUserInfo?.avatar)
            binding.tvSponsorUserName.setText(mCallUserInfo?.getUsername())
            binding.tvSponsorVideoTag.setText(getString(R.string.sponsor_waiting_video))
        }
    }

    //通话时间计时
    private var callDuration = 0

    /**
     * The interval ticks every second; callDuration starts at 0, so the first tick shows
     * formatDuration(1). The disposable is handed to the view model's subscription handling
     * instead of being kept here.
     */
    private fun startTimer() {
        val disposable: Disposable =
            Observable.interval(1, TimeUnit.SECONDS)
                .compose(RxThreadHelper.rxSchedulerHelper(this))
                .subscribe(Consumer {
                    callDuration++
                    // 显示时间
                    viewModel.timeText.set(formatDuration(callDuration))
                })

        viewModel.addSubscribe(disposable)
    }

    /**
     * The callee's own camera preview starts before the call is accepted; hands-free and mute stay
     * hidden until showConnectedState.
     */
    private fun showBeingCalledState() {
        binding.trtcLayoutManager.setMySelfUserId(mSelfModel?.userId.toString())
        val trtcVideoLayout = bindUserLayout(mSelfModel)
        if (trtcVideoLayout != null) {
            trtcVideoLayout.setVideoAvailable(true)
            callManager?.openCamera(true, trtcVideoLayout.getVideoView())

            //等待状态
            binding.groupSponsor.visibility = View.VISIBLE

            //对方用户信息与状态显示
            loadImage(binding.ivSponsorAvatar, mSponsorUserInfo?.avatar)
            binding.tvSponsorUserName.setText(mSponsorUserInfo?.getUsername())
            binding.tvSponsorVideoTag.setText(getString(R.string.sponsor_invite_video))

            //接听挂断按钮显示
            binding.llHangup.visibility = View.VISIBLE
            binding.llDialing.visibility = View.VISIBLE

            //处理通话中的按钮状态
            binding.llHandsfree.visibility = View.GONE
            binding.llMute.visibility = View.GONE

            //被叫端-拒绝
            binding.llHangup.setOnClickListener(View.OnClickListener {
                //拒绝接听
                callManager?.reject()
                releaseAndFinish()
            })

            //被叫端-接听
            binding.llDialing.setOnClickListener(View.OnClickListener {
                // Accepting switches straight to the connected layout; onUserEnter skips that step
                // for type 1 so it is not done twice.
                callManager?.accept(mSelfModel?.userId?.toString(), mSponsorUserInfo?.userId?.toString())
                //接听通话
                showConnectedState()
            })
        }
    }

    /**
     * Binds the view model to the layout's viewModel variable.
     */
    override fun getVariableId(): Int {
        return BR.viewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_call
    }

    companion object {

        /**
         * Does not open the screen; it wraps the incoming-call intent in a PendingIntent for a
         * notification titled with the caller's username.
         */
        fun showIncomingNotification(context: Context, selfModel: UserBean?, sponsorUserInfo: UserBean?) {
            var intent = Intent(context, VideoCallActivity::class.java)
            intent.putExtra("type", 1)
            intent.putExtra("self_info", selfModel)

            intent.putExtra("beingcall_user_model", sponsorUserInfo)

            // FLAG_ACTIVITY_NEW_TASK 设置后，如果存在一个task，会马上调用到此task，在已有的Task的基础上
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Request code 100 with FLAG_UPDATE_CURRENT means a newer notification reuses this
            // PendingIntent and replaces its extras with the newest caller.
            val pendingIntent = PendingIntent.getActivity(
                context,
                100,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            NotificationHelper.notifyNotificationStart(context, pendingIntent, sponsorUserInfo?.username)
        }


        // 呼叫
        fun launchOutgoingCall(context: Context, selfModel: UserBean?, callUser: UserBean?, orderSn: String, orderId: String) {
            // No FLAG_ACTIVITY_NEW_TASK is set here; Android requires that flag when starting from
            // a non-Activity context.
            var intent = Intent(context, VideoCallActivity::class.java)
            intent.putExtra("type", 2)
            intent.putExtra("self_info", selfModel)
            intent.putExtra("user_model", callUser)
            intent.putExtra("param_order_sn", orderSn)
            intent.putExtra("param_order_id", orderId)
            context.startActivity(intent)
        }

        // 接收
        fun launchIncomingCall(context: Context, selfModel: UserBean?, sponsorUserInfo: UserBean?) {
            // Sets NEW_TASK below so an incoming call can be opened from a context that is not an
            // Activity; no order extras are passed.
            var intent = Intent(context, VideoCallActivity::class.java)
            intent.putExtra("type", 1)
            intent.putExtra("self_info", selfModel)
            intent.putExtra("beingcall_user_model", sponsorUserInfo)
            // FLAG_ACTIVITY_NEW_TASK 设置后，如果存在一个task，会马上调用到此task，在已有的Task的基础上
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
