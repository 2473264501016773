/*
 * Shows the splash screen, then either sends a first-time user to the policy page or checks for an
 * app update. The update result arrives through the view model's checkVersionEvent. A non-null
 * result starts a download through DownloadManager, with its options built from that result, and a
 * null result shows a dialog that closes every activity. Once the user handles a non-forced update
 * dialog, the button listener moves on to the main page through the view model.
 */
package com.obrorio.wwez.ui.activity

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.main.ui.binding.SplashBinding
import app.util.common.helper.UpdateUtils
import com.azhon.appupdate.config.UpdateConfiguration
import com.azhon.appupdate.listener.OnButtonClickListener
import com.azhon.appupdate.manager.DownloadManager
import com.obrorio.wwez.R
import com.obrorio.wwez.viewmodel.SplashViewModel
import com.elranix.lib_base.base.AppManager
import com.elranix.lib_base.base.BaseActivity
import com.elranix.lib_base.util.DialogHelper
import com.elranix.lib_base.util.ToastHelper
import com.gyf.immersionbar.ImmersionBar
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import app.common.core.BR

class SplashActivity : BaseActivity<SplashBinding, SplashViewModel>() {

    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun getVariableId(): Int = BR.viewModel
    override fun initData() {
        ImmersionBar.hideStatusBar(this.window)
    }

    override fun initView() {
        // The observer is registered before checkVersion() is called below, so the result is not
        // missed.
        viewModel.checkVersionEvent.observe(this, Observer { versionBean->
            versionBean?.run {
                val info = versionBean.info
                val config = UpdateConfiguration()
                config.setEnableLog(false)
                config.setJumpInstallPage(true)
                config.setDialogButtonColor(ContextCompat.getColor(this@SplashActivity, com.elranix.lib_base.R.color.colorPrimary))
                // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
                config.setDialogButtonTextColor(-1)
                config.setShowNotification(true)
                config.setShowBgdToast(false)
                config.setUsePlatform(false)
                config.setDialogProgressBarColor(ContextCompat.getColor(this@SplashActivity, com.elranix.lib_base.R.color.colorPrimary))
                // Only a forcedUpdate value of exactly 1 marks the update as forced. Any other
                // value, including 0, lets the user skip it.
                config.setForcedUpgrade(info.forcedUpdate == 1)
                config.setButtonClickListener(object : OnButtonClickListener {
                    override fun onButtonClick(which: Int) {
                        // a forced update does not go on to the main page
                        if (info.forcedUpdate != 1) {
                            // A button value of 0 shows a toast and a value of 1 releases the
                            // manager, and both then continue to the main page. Any other value
                            // returns without leaving the splash screen.
                            when (which) {
                                0 -> ToastHelper.showInfoToast("后台下载新版本中")
                                1 -> DownloadManager.getInstance().release()
                                else -> return
                            }
                            viewModel.toMainWeb()
                        }
                    }
                })
                val manager = DownloadManager.getInstance(this@SplashActivity)
                // A blank or null fileName falls back to the app name and version, so an app named
                // "Foo" at version "2.1" downloads as "Foo_2.1.apk".
                manager.setApkName(
                    if (info.fileName.isNullOrBlank()) "${UpdateUtils.getAppName()}_${info.ver}.apk"
                    else info.fileName
                )
                manager.setConfiguration(config)
                manager.setApkDescription(info.content)
                manager.setApkSize(info.fileSize)
                manager.setApkVersionName(info.ver)
                manager.setApkUrl(info.fileUrl)
                // The version code is set to one above the installed code, so an installed 41 is
                // reported as 42.
                manager.setApkVersionCode(UpdateUtils.getAppVersionCode() + 1)
                manager.setSmallIcon(com.elranix.lib_base.R.drawable.app_icon)
                manager.setShowNewerToast(false)
                manager.download()
            } ?: DialogHelper.showNoCancelDialog(this@SplashActivity, "错误", "检查更新失败，请重启应用后再试"){
                AppManager.instance.finishAllSafely()
            }
        })

        // If first2Policy() returns false, the update check runs. If it returns true, the policy
        // page opens after 1500 ms and this activity finishes.
        if(!viewModel.first2Policy()){
            viewModel.checkVersion()
        }else{
            // The timer subscription is handed to the view model's addSubscribe, and the
            // navigation runs on the main thread.
            viewModel.addSubscribe(
                Flowable.timer(1500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        //跳转
                        postNavigation("/login/PolicyActivity")
                        finish()
                    }
            )
        }
    }

}
