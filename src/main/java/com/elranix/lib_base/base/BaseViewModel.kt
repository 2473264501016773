/*
 * Base view model that never touches views. It holds the data model, observable toolbar fields and
 * Command objects for layouts to bind, and each request to navigate, show loading or a toast, or
 * finish is turned into an event posted on UC, for the screen to observe and carry out. Rx
 * subscriptions added through addSubscribe live until onCleared.
 */
package com.elranix.lib_base.base

import android.os.Bundle
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.DefaultLifecycleObserver
import app.common.core.binding.command.Action
import app.common.core.binding.command.Command
import app.login.wx.event.SingleLiveEvent
import com.trello.rxlifecycle3.LifecycleProvider
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Base of every view model: holds the data model, the toolbar state the root layout binds, and
 * the UI events ([UC]) that BaseActivity and BaseMvvmFragment carry out.
 */
open class BaseViewModel<M>(application: MyApplication, val model: M) : AndroidViewModel(application),
    DefaultLifecycleObserver {

    val UC = UIChangeLiveData()

    /** The screen's lifecycle, so that Rx streams end with it (see RxThreadHelper). */
    var lifecycleProvider: LifecycleProvider<*>? = null
        /**
         * Only injectLifecycleProvider sets it, so it is null until the screen calls that.
         */
        private set

    private val compositeDisposable = CompositeDisposable()

    val tvTitle = ObservableField("")
    /**
     * 0 is never a valid Android resource ID, so icons start with no resource.
     */
    val ivToolbarLeftIcon = ObservableInt(0)
    val tvBackTitle = ObservableField("")
    val toolbarVisibility = ObservableBoolean(true)
    val ivToolbarIconRes = ObservableInt(0)
    val btnBackVisibility = ObservableBoolean(true)
    val toolbarRightText = ObservableField("")

    /**
     * Each command calls an open method, so subclasses change click, refresh and load-more
     * handling by overriding that method, not by replacing the command.
     */
    val ivToolbarLeftClick = Command<Void>(Action { setToolbarLeftClick() })
    val ivToolbarIconOnClick = Command<Void>(Action { setToolbarRightClick() })
    val refreshCommand = Command<Void>(Action { onRefresh() })
    val loadMoreCommand = Command<Void>(Action { onLoadMore() })
    val scrollToTopCommand = Command<Void>(Action { UC.scrollTopEvent().call() })

    fun injectLifecycleProvider(provider: LifecycleProvider<*>) {
        lifecycleProvider = provider
    }

    fun addSubscribe(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    override fun onCleared() {
        super.onCleared()
        // clear() disposes every subscription added through addSubscribe.
        compositeDisposable.clear()
    }

    /** Toolbar left icon click; closes the page unless a page does otherwise. */
    open fun setToolbarLeftClick() {
        finish()
    }

    /** Toolbar right icon or text click. */
    open fun setToolbarRightClick() {}

    open fun onRefresh() {}

    open fun onLoadMore() {}

    fun showLoading(title: String? = "加载中") {
        UC.showLoadingEvent().postValue(title)
    }

    fun dismissLoading() {
        UC.dismissLoadingEvent().postValue(null)
    }

    fun showNormalToast(message: String?) {
        // The list is the toast kind, then the text; a null message is sent as an empty string.
        UC.messageEvent().postValue(listOf("normal", message ?: ""))
    }

    fun startActivity(path: String, bundle: Bundle? = null, requestCode: Int? = null) {
        // Activity, fragment and container requests share the same map shape, keyed ROUTE_PATH,
        // BUNDLE and REQUEST_CODE; a container request always has a null REQUEST_CODE.
        UC.navigationEvent.postValue(routeParams(path, bundle, requestCode))
    }

    fun startFragment(path: String, bundle: Bundle? = null, requestCode: Int? = null) {
        UC.startFragmentEvent().postValue(routeParams(path, bundle, requestCode))
    }

    fun startContainerActivity(fragmentName: String, bundle: Bundle? = null) {
        UC.containerEvent().postValue(routeParams(fragmentName, bundle, null))
    }

    private fun routeParams(path: String, bundle: Bundle?, requestCode: Int?) =
        hashMapOf<String, Any?>("ROUTE_PATH" to path, "BUNDLE" to bundle, "REQUEST_CODE" to requestCode)

    fun finish() {
        UC.finishEvent().call()
    }

    fun finishAll() {
        UC.finishAllEvent().call()
    }

    fun onBackPressed() {
        UC.onBackPressedEvent().call()
    }

    /** The UI events a view model sends to its screen. */
    class UIChangeLiveData {
        /**
         * Public as well as returned by startActivityEvent, so both names give the same event.
         */
        val navigationEvent = SingleLiveEvent<Map<String, Any?>>()
        private val showLoading = SingleLiveEvent<String?>()
        private val dismissLoading = SingleLiveEvent<Void>()
        private val startFragment = SingleLiveEvent<HashMap<String, Any?>>()
        private val container = SingleLiveEvent<Map<String, Any?>>()
        private val finish = SingleLiveEvent<Void>()
        private val finishAll = SingleLiveEvent<Void>()
        private val backPressed = SingleLiveEvent<Void>()
        private val message = SingleLiveEvent<List<String>>()
        private val scrollTop = SingleLiveEvent<Void>()

        fun showLoadingEvent() = showLoading
        fun dismissLoadingEvent() = dismissLoading
        fun startActivityEvent() = navigationEvent
        fun startFragmentEvent() = startFragment
        /**
         * containerEvent and startContainerActivityEvent return the same event, as do messageEvent
         * and showToastEvent; observers of either name get the same posts.
         */
        fun containerEvent() = container
        fun startContainerActivityEvent() = container
        fun finishEvent() = finish
        fun finishAllEvent() = finishAll
        fun onBackPressedEvent() = backPressed
        fun messageEvent() = message
        fun showToastEvent() = message
        fun scrollTopEvent() = scrollTop
    }
}
