/*
 * Runs as a foreground service that signs the cached user in to the calling SDK and responds to
 * incoming call invitations. onCreate fetches a signature from the repository and then logs in
 * through the shared CallManager, where the listener is registered. On an invite, the listener
 * looks up the caller's profile, makes sure camera and microphone permission are granted, and
 * passes both users to startCall, which picks how to open the call screen. Login, SDK and lookup
 * failures all go to showErrorDialog, which reuses one popup whose confirm button stops the
 * service.
 */
package com.obrorio.wwez.service

import android.app.ActivityManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.fragment.app.FragmentActivity
import app.lib.base.net.ApiSubscriber
import app.lib.base.trtc.calling.impl.CallListener
import app.lib.base.trtc.calling.impl.CallManager
import com.obrorio.wwez.R
import com.obrorio.wwez.ui.activity.VideoCallActivity
import com.elranix.lib_base.base.AppManager
import com.elranix.lib_base.base.BaseBean
import com.elranix.lib_base.data.DataRepository
import com.elranix.lib_base.lib_jsbridge.UserBean
import com.elranix.lib_base.util.DialogHelper
import com.elranix.lib_base.util.NotificationHelper
import com.elranix.lib_base.util.PermissionHelper
import com.lxj.xpopup.impl.ConfirmPopupView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ServiceUtils
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.RequestCallback
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.koin.android.ext.android.inject
import java.util.concurrent.TimeUnit

class CallService : Service() {
    /**
     * Koin resolves this lazily on first access. It is used both for the login and again for each
     * invitation.
     */
    private val dataRepository: DataRepository by inject()
    /**
     * This is assigned in onCreate, and onDestroy and the listener both read it, so they rely on
     * onCreate having run first.
     */
    private lateinit var trtcCalling: CallManager
    /**
     * This is null until the first error, then reused so that later errors update the same popup
     * instead of stacking new ones.
     */
    private var confirmPopup: ConfirmPopupView? = null

    override fun onCreate() {
        super.onCreate()
        // This runs first so the service is already in the foreground before any network work
        // starts. The notification id is fixed at 1.
        startForeground(1, NotificationHelper.createForegroundNotification(this, "视频通话服务运行中"))
        // 初始化Calling
        trtcCalling = CallManager.sharedInstance()
        // trtcDelegate is initialised when the service object is constructed, which happens before
        // onCreate, so it is ready here even though it is declared further down.
        trtcCalling.addDelegate(trtcDelegate)

        // 登录
       dataRepository.userCacheData?.let {
           // The request runs on the io scheduler and delivers on the main thread, so every dialog
           // shown from these callbacks runs on the UI thread.
           dataRepository.getUserSignByUserToken()
                   .subscribeOn(Schedulers.io())
                   .observeOn(AndroidSchedulers.mainThread())
                   .subscribe(object : ApiSubscriber<BaseBean<String?>>() {
                       override fun onResult(t: BaseBean<String?>) {
                           // Only code 0 leads to a login attempt; any other code is shown as
                           // an error. The user ID comes from the cached user and the signature
                           // from the response.
                           if (t.code == 0) {
                               // `it` is the cached user captured by the outer let, not the
                               // response.
                               trtcCalling.login(SDK_APP_ID, it.userId.toString(), t.data, object : CallManager.LoginCallback {
                                   override fun onError(code: Int, msg: String?) {
                                       LogUtils.e("code=" + code + ",msg=" + msg)
                                       // An SDK login failure goes through the same popup as a
                                       // request failure, so confirming it stops the service.
                                       showErrorDialog(msg)
                                   }

                                   override fun onSuccess() {
                                       LogUtils.i("IM登录成功")
                                   }
                               })
                           } else {
                               showErrorDialog(t.msg)
                           }
                       }

                       override fun onFailed(msg: String?) {
                           showErrorDialog(msg)
                       }
                   })
       }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the delegate stops the CallManager singleton from calling back into a destroyed
        // service. The SDK login itself is not undone here.
        trtcCalling.removeDelegate(trtcDelegate)
    }

    /**
     * Binding is not supported, so the service is driven only through startService and
     * stopService.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Registered on the CallManager singleton. Most callbacks only log; the rest show an error,
     * clear notifications or start the incoming-call flow.
     */
    private val trtcDelegate: CallListener = object : CallListener {
        override fun onError(errCode: Int, errMsg: String?) {
            showErrorDialog(errMsg)
        }

        override fun onInvited(userId: String, userIdList: List<String>, isFromGroup: Boolean, callType: Int) {
            // Only callType 2 is handled. Any other value is ignored without a reply.
            when (callType) {
                2 -> {
                    // Without a cached user, the invitation is dropped before any request is made.
                    val userInfo = dataRepository.userCacheData ?: return
                    // The caller's profile is looked up by the inviter id, sent under the key
                    // "uid".
                    dataRepository.getUserInfoByUserId(HashMap<String, String>().apply { put("uid", userId) })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object :
                            ApiSubscriber<BaseBean<UserBean?>>() {
                            override fun onResult(t: BaseBean<UserBean?>) {
                                // Both conditions are required. A response with code 0 but null
                                // data falls to the else branch and shows t.msg.
                                if (t.code == 0 && t.data != null) {
                                    // If either permission is missing, a dialog asks for both
                                    // first. startCall is reached only after the user confirms and
                                    // every requested permission is granted; otherwise nothing
                                    // more happens for this invite.
                                    if (!PermissionX.isGranted(this@CallService, android.Manifest.permission.CAMERA)
                                        || !PermissionX.isGranted(this@CallService, android.Manifest.permission.RECORD_AUDIO)
                                    ) {
                                        DialogHelper.showBaseDialog(
                                            AppManager.instance.currentActivity(),
                                            "提示",
                                            "有视频通话进来了，请授予应用相机和麦克风权限进行接听~",
                                            {
                                                val act =
                                                    AppManager.instance.currentActivity()
                                                            as FragmentActivity
                                                PermissionHelper.reqCameraAndAudio(
                                                    act,
                                                    null,
                                                    object : RequestCallback {
                                                        override fun onResult(
                                                            allGranted: Boolean,
                                                            grantedList: List<String>,
                                                            deniedList: List<String>
                                                        ) {
                                                            if (allGranted) {
                                                                // t.data was checked non-null in the outer branch,
                                                                // and the !! restates that inside the callback.
                                                                startCall(userInfo, t.data!!)
                                                            }
                                                        }
                                                    })
                                            },
                                            null,
                                            false,
                                            false
                                        )
                                    } else {
                                        startCall(userInfo, t.data!!)
                                    }
                                } else {
                                    showErrorDialog(t.msg)
                                }
                            }

                            override fun onFailed(msg: String?) {
                                showErrorDialog(msg)
                            }
                        })
                }
            }
        }


        override fun onGroupCallInviteeListUpdate(userIdList: List<String>) {
            LogUtils.i("onGroupCallInviteeListUpdate")
        }

        // Cancellation and timeout both clear every notification held by NotificationHelper, not
        // only the one for this call.
        override fun onCallCancelled(userId: String?) {
            LogUtils.i("onCallingCancel")
            //clear all notifications when call canceled
            NotificationHelper.cancelAll()
        }

        override fun onCallingTimeout() {
            LogUtils.i("onCallingTimeout")
            //clear all notifications when call timeout
            NotificationHelper.cancelAll()
        }

        // Call end, busy, no response, reject, enter and leave are only logged, and no service
        // state changes.
        override fun onCallEnd() {
            LogUtils.i("onCallEnd")
        }

        override fun onLineBusy(userId: String?) {
            LogUtils.i("onLineBusy")
        }

        override fun onNoResp(userId: String?) {
            LogUtils.i("onNoResp")
        }

        override fun onReject(userId: String?) {
            LogUtils.i("onReject")
        }

        // Audio, video and volume updates are ignored.
        override fun onUserAudioAvailable(userId: String?, available: Boolean) {

        }

        override fun onUserVideoAvailable(userId: String?, available: Boolean) {}

        override fun onUserVoiceVolume(volumeMap: Map<String, Int?>?) {}

        override fun onUserEnter(userId: String?) {
            LogUtils.i("onUserEnter")
        }

        override fun onUserLeave(userId: String?) {
            LogUtils.i("onUserLeave")
        }
    }

    /**
     * host is the cached local user and guest is the profile fetched for the inviter.
     */
    private fun startCall(
        host: UserBean,
        guest: UserBean
    ) {
        // Android 10 and later limit starting activities from the background, so when in background
        // there the dedicated background entry is used. Below Q, a background app triggers the retry
        // loop, and a foreground app starts the activity directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !AppUtils.isAppForeground()) {
           VideoCallActivity.showIncomingNotification(this, host, guest)
        } else if (!AppUtils.isAppForeground()){
            //每2秒检查一次，共3次；仍在后台时将应用切到前台并显示通话
            Observable.intervalRange(1, 3, 0, 2, TimeUnit.SECONDS)
                .subscribe(object : Observer<Long> {
                    // This is stored in onSubscribe so that onNext can cancel the remaining ticks.
                    var disposable: Disposable? = null
                    override fun onNext(tick: Long) {
                        // Once the app is in the foreground, the remaining ticks are cancelled and
                        // nothing more is launched. Each background tick both raises the task and
                        // launches the call screen, so up to three launches can occur.
                        if (AppUtils.isAppForeground()) {
                            disposable?.dispose()
                        } else {
                            bringAppToFront(this@CallService)
                            VideoCallActivity.launchIncomingCall(
                                this@CallService,
                                host,
                                guest
                            )
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                    }

                    override fun onComplete() {}

                    // Errors from the interval are dropped.
                    override fun onError(e: Throwable) {}
                })
        } else {
            // In the foreground, the call screen opens at once with no retries.
            VideoCallActivity.launchIncomingCall(
                this@CallService,
                host,
                guest
            )
        }
    }

    /**
     * The message comes from error_init_call_service formatted with errMsg, which may be null.
     */
    private fun showErrorDialog(errMsg: String?) {
        // `also` hands the block the current value. The assignment inside does not change `it`,
        // which is why the else branch works on the existing popup.
        confirmPopup.also {
            if (it == null) {
                // Confirming stops the service, which leads to onDestroy and removal of the
                // delegate.
                confirmPopup = DialogHelper.showNoCancelDialog(
                    AppManager.instance.currentActivity(),
                    getString(R.string.error),
                    getString(R.string.error_init_call_service, errMsg),
                    onConfirmClick = { stopSelf() }
                )
            } else {
                // The existing popup is refilled with the new message and shown again.
                it.setTitleContent(getString(R.string.error), getString(R.string.error_init_call_service, errMsg), "")
                it.show()
            }
        }
    }

    /**
     * This checks up to 100 running tasks and moves the first one whose top activity belongs to
     * this package to the front. If none matches, nothing happens.
     */
    private fun bringAppToFront(context: Context) {
        val activityManager =
            context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
        // The loop stops at the first match, so at most one task is moved.
        val tasks = activityManager.getRunningTasks(100)
        for (task in tasks) {
            if (task.topActivity?.packageName == context.packageName) {
                activityManager.moveTaskToFront(task.id, 0)
                break
            }
        }
    }

    companion object {
        // SDKAppID of the TRTC application
        private const val SDK_APP_ID = 0

        fun startService(context: Context) {
            // Returns without starting when the service already runs. A second startService on a
            // running service would not run onCreate again anyway.
            if (ServiceUtils.isServiceRunning(CallService::class.java)) {
                return
            }
            val intent = Intent(context, CallService::class.java)
            context.startService(intent)
        }


        /**
         * Stopping runs onDestroy, where the delegate is removed. An open error popup is not
         * dismissed by this call.
         */
        fun stopService(context: Context) {
            val intent = Intent(context, CallService::class.java)
            context.stopService(intent)
        }
    }
}
