/*
 * Drives the splash page. first2Policy reports whether the policy was never accepted, defaulting
 * to true when "firstEnter" was never stored. checkVersion asks the repository for version data
 * while showing a loading dialog. If an update exists, it hands the VersionBean to the page
 * through checkVersionEvent and does not navigate. Every other outcome, including a failed
 * request, leads to toMainWeb, which opens the web page after 1.5 seconds and finishes the splash.
 */
package com.obrorio.wwez.viewmodel

import app.login.wx.event.SingleLiveEvent
import app.lib.base.net.ApiSubscriber
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.elranix.lib_base.base.BaseBean
import com.elranix.lib_base.base.BaseViewModel
import com.elranix.lib_base.base.MyApplication
import com.elranix.lib_base.data.DataRepository
import com.elranix.lib_base.data.bean.ReqVersionBean
import com.elranix.lib_base.data.bean.VersionBean
import com.elranix.lib_base.util.RxThreadHelper
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class SplashViewModel (application: MyApplication, repository: DataRepository) : BaseViewModel<DataRepository>(application, repository) {

    /**
     * 检测版本事件
     */
    val checkVersionEvent = SingleLiveEvent<VersionBean>()

    /**
     * 首次进入（未同意隐私政策）时先去隐私政策页
     */
    fun first2Policy(): Boolean = SPUtils.getInstance().getBoolean("firstEnter", true)

    /**
     * 检测当前版本
     */
     fun checkVersion() {
        // The request carries the installed version name with fixed "1" values in its remaining
        // fields.
        model.checkVersion(
            ReqVersionBean(
                AppUtils.getAppVersionName(),
                "1",
                "1",
                "1",
                "1"
            )
        )
            .compose(RxThreadHelper.rxSchedulerHelper(this))
            .doOnSubscribe {
                showLoading("检查版本更新中")
            }
            .subscribe(object : ApiSubscriber<BaseBean<VersionBean>>() {
                override fun onResult(t: BaseBean<VersionBean>) {
                    dismissLoading()
                    // A non-zero code, or a response without data, is treated like being up to
                    // date and continues to the main page.
                    if (t.code == 0 && t.data != null) {
                        t.data!!.run {
                            // Any islatest value other than 1 counts as outdated; for example 0
                            // emits the event. The page observing checkVersionEvent then owns the
                            // next step, since nothing navigates here.
                            if (islatest != 1) {
                                checkVersionEvent.value = t.data
                            } else {
                                toMainWeb()
                            }
                        }
                    } else {
                        toMainWeb()
                    }

                }

                // A network or parsing failure must not block startup, so it also proceeds to the
                // main page.
                override fun onFailed(message: String?) {
                    dismissLoading()
                    toMainWeb()
                }
            })
    }

    /**
     * 启动主页面
     */
    fun toMainWeb() {
        // The 1500 ms delay keeps the splash visible before the web page opens; both navigation
        // and finish run on the main thread.
        addSubscribe(
            Flowable.timer(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    startActivity("/main/WebActivity")
                    finish()
                }
        )
    }
}
