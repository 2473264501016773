/*
 * Base activity that reports its own lifecycle to RxLifecycle. Each lifecycle callback pushes the
 * matching event into a BehaviorSubject, and the bind methods build transformers from that
 * subject, so streams composed with them end at a chosen or matching event. The system back press
 * is sent through the overridable back().
 */
package com.elranix.lib_base.base

import android.os.Bundle
import com.elranix.lib_base.util.ToastHelper
import com.trello.rxlifecycle3.LifecycleProvider
import com.trello.rxlifecycle3.LifecycleTransformer
import com.trello.rxlifecycle3.RxLifecycle
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.android.RxLifecycleAndroid
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import me.yokeyword.fragmentation.SupportActivity

/**
 * A SupportActivity that Rx streams can be bound to, with the back-press hook and toasts every
 * screen shares.
 */
abstract class BaseRxActivity : SupportActivity(), LifecycleProvider<ActivityEvent> {
    /**
     * A BehaviorSubject replays the latest event, so a stream bound later still learns the current
     * state.
     */
    private val lifecycleSubject = BehaviorSubject.create<ActivityEvent>()

    /**
     * hide() stops callers from casting the result back to the subject and pushing events.
     */
    override fun lifecycle(): Observable<ActivityEvent> = lifecycleSubject.hide()

    override fun <T> bindUntilEvent(event: ActivityEvent): LifecycleTransformer<T> =
        RxLifecycle.bindUntilEvent(lifecycleSubject, event)

    /**
     * Ends the stream at the event that matches the latest one: a stream bound after RESUME ends
     * at PAUSE, and one bound after CREATE ends at DESTROY.
     */
    override fun <T> bindToLifecycle(): LifecycleTransformer<T> = RxLifecycleAndroid.bindActivity(lifecycleSubject)

    /** Runs on a back press; by default pops a fragment or closes the screen. */
    open fun back() {
        // super calls SupportActivity's handler, not this class's override, so there is no loop
        // through onBackPressedSupport.
        super.onBackPressedSupport()
    }

    override fun onBackPressedSupport() {
        back()
    }

    fun finishAll() {
        AppManager.instance.finishAllSafely()
    }

    fun showToast(message: String?) {
        ToastHelper.showNormalToast(message)
    }

    fun showInfoMessage(message: String?) {
        ToastHelper.showInfoToast(message)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // CREATE, START and RESUME are sent after super, once the activity has reached that state.
        lifecycleSubject.onNext(ActivityEvent.CREATE)
    }

    override fun onStart() {
        super.onStart()
        lifecycleSubject.onNext(ActivityEvent.START)
    }

    override fun onResume() {
        super.onResume()
        lifecycleSubject.onNext(ActivityEvent.RESUME)
    }

    override fun onPause() {
        // PAUSE, STOP and DESTROY are sent before super, so streams bound to them end before the
        // activity tears down.
        lifecycleSubject.onNext(ActivityEvent.PAUSE)
        super.onPause()
    }

    override fun onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP)
        super.onStop()
    }

    override fun onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY)
        super.onDestroy()
    }
}
