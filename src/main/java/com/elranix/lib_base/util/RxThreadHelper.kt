package com.elranix.lib_base.util

import com.elranix.lib_base.base.BaseViewModel
import com.trello.rxlifecycle3.LifecycleProvider
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Runs a stream off the main thread, delivers it on the main thread and ends it with the screen. */
object RxThreadHelper {
    @JvmStatic
    fun <T> rxSchedulerHelper(provider: LifecycleProvider<*>?): ObservableTransformer<T, T> = ObservableTransformer {
        val stream = it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        if (provider == null) stream else stream.compose(provider.bindToLifecycle<T>())
    }

    @JvmStatic
    fun <T> rxSchedulerHelper(viewModel: BaseViewModel<*>): ObservableTransformer<T, T> =
        rxSchedulerHelper(viewModel.lifecycleProvider)
}
