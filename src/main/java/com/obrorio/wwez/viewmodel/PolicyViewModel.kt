/*
 * Backs the privacy-policy page. Agreeing stores "firstEnter" as false through SPUtils. After a
 * 1500 ms timer, it opens the web page on the main thread with a "fromPath" extra and finishes
 * this page. Declining finishes the page at once without saving anything.
 */
package com.obrorio.wwez.viewmodel

import android.os.Bundle
import app.common.core.binding.command.Action
import app.common.core.binding.command.Command
import com.blankj.utilcode.util.SPUtils
import com.elranix.lib_base.base.BaseViewModel
import com.elranix.lib_base.base.MyApplication
import com.elranix.lib_base.data.DataRepository
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class PolicyViewModel (application: MyApplication, repository: DataRepository) : BaseViewModel<DataRepository>(application, repository) {

    /**
     * 点击同意
     */
    val onClickAgree = Command<Void>(Action {
        // Once this is false, SplashViewModel.first2Policy returns false, so the policy page is
        // not offered again.
        SPUtils.getInstance().put("firstEnter", false)
        toMainWeb()
    })

    /**
     * 点击不同意
     */
    val onClickNotAgree = Command<Void>(Action { finish() })

    /**
     * 启动主页面
     */
    fun toMainWeb() {
        // The timer subscription is passed to addSubscribe, which holds the subscription on the
        // ViewModel.
        addSubscribe(
            Flowable.timer(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val bundle = Bundle().apply {
                        // Tells the web page that it was opened from the policy page.
                        putString("fromPath", "/login/PolicyActivity")
                    }
                    startActivity("/main/WebActivity", bundle = bundle)
                    finish()
                }
        )
    }
}
