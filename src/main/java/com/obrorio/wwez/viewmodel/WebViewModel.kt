/*
 * Supports the web page. It checks the app version, manually or silently, and publishes an
 * available update through checkVersionEvent. It forwards toolbar clicks as one-shot events. It
 * also registers a push token for the cached user. Each event is a SingleLiveEvent that the page
 * observes, so the ViewModel only raises events and leaves the UI work to the page.
 */
package com.obrorio.wwez.viewmodel

import app.login.wx.event.SingleLiveEvent
import app.lib.base.net.ApiSubscriber
import com.blankj.utilcode.util.AppUtils
import com.elranix.lib_base.base.BaseBean
import com.elranix.lib_base.base.BaseViewModel
import com.elranix.lib_base.base.MyApplication
import com.elranix.lib_base.data.DataRepository
import com.elranix.lib_base.data.bean.PostPushDeviceBean
import com.elranix.lib_base.data.bean.ReqVersionBean
import com.elranix.lib_base.data.bean.VersionBean
import com.elranix.lib_base.util.RxThreadHelper

class WebViewModel (application: MyApplication, repository: DataRepository) : BaseViewModel<DataRepository>(application, repository){
    /**
     * 检测版本有更新
     */
    val checkVersionEvent = SingleLiveEvent<VersionBean>()

    /**
     * 检查push设定事件
     */
    val checkPushEvent = SingleLiveEvent<Void>()

    /**
     * 壳事件:导航左侧点击事件
     */
    val barLeftClickEvent = SingleLiveEvent<Void>()

    /**
     * 壳事件:导航右侧点击事件
     */
    val barRightClickEvent = SingleLiveEvent<Void>()

    /**
     * 检测当前版本
     */
    fun checkVersion(showLoading: Boolean = true) {
        // The request uses the installed version name and the same fixed "1" fields as the splash
        // check.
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
                // Here showLoading is the Boolean parameter; the call on the next line resolves to
                // the method, because a Boolean cannot be invoked. Passing false gives a silent
                // background check.
                if (showLoading)
                showLoading("检查版本更新中")
            }
            .subscribe(object : ApiSubscriber<BaseBean<VersionBean>>() {
                override fun onResult(t: BaseBean<VersionBean>) {
                    // Dismissed on every result even when no dialog was shown.
                    dismissLoading()
                    if (t.code == 0 && t.data != null) {
                        t.data!!.let {
                            // Any islatest other than 1 raises the update event whether or not
                            // loading was shown.
                            if (it.islatest != 1) {
                                checkVersionEvent.value = t.data
                            } else {
                                // The up-to-date toast appears only for checks started with
                                // showLoading true, so silent checks stay quiet.
                                if (showLoading) {
                                    showNormalToast("已是最新版本了")
                                }
                            }
                        }
                    }

                }

                // Failures only close the dialog; no message or event is raised.
                override fun onFailed(message: String?) {
                    dismissLoading()
                }
            })
    }


    /**
     * 壳 toolbar 左侧点击
     */
    override fun setToolbarLeftClick() {
        // Toolbar clicks become events so the page can decide what a click does, for example in a
        // web navigation flow.
        barLeftClickEvent.call()
    }

    /**
     * 壳 toolbar 右侧点击
     */
    override fun setToolbarRightClick() {
        barRightClickEvent.call()
    }

    /**
     * push关联user基础信息
     */
    fun postPushDevice(token: String?){
        // The user comes from the repository's local cache; no network request is made for it.
        val user = model.getUserCacheData()
        val userId = user?.userId

        // A device is posted only with a push token and a signed-in user.
        if (token == null || userId == null || userId <= 0) {
            return
        }

        // The fixed "1" fields and the 1 mirror the version request; the token is passed by name
        // as deviceToken.
        model.postPushDevice(
            PostPushDeviceBean(
                AppUtils.getAppVersionName(),
                "1",
                "1",
                "1",
                "1",
                1,
                deviceToken = token
            )
        )
            .compose(RxThreadHelper.rxSchedulerHelper(this))
            .doOnSubscribe {

            }
            .subscribe(object : ApiSubscriber<BaseBean<Any?>>() {
                // Only a call to dismissLoading follows the request; a zero code leads to no
                // further action.
                override fun onResult(t: BaseBean<Any?>) {
                    dismissLoading()
                    if (t.code == 0) {
                        t.data?.let {
                        }
                    }
                }

                override fun onFailed(message: String?) {
                }

            })

    }
}
