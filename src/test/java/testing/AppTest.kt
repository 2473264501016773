/*
 * Base of all Robolectric tests here. The companion starts one ApiStubServer per class load on a
 * free port and puts its address in api.base.url before any test runs. setUpRx redirects Rx
 * schedulers for each test, and advance() moves the Rx clock and the main looper together.
 * tearDownApp undoes the Rx hooks and wipes the state that outlives a test's application.
 */
package testing

import android.app.Activity
import android.content.Intent
import android.os.Looper
import apiserver.ApiStubServer
import com.blankj.utilcode.util.SPUtils
import com.elranix.lib_base.base.AppManager
import com.tencent.mmkv.MMKV
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * Base of the app's tests: the stand-in API server, Rx on the test's clock (io runs at once,
 * timers on [scheduler]) and a clean app state (stores, Koin, activities) after each test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * A fresh clock for each test, since JUnit builds a new instance per test.
     */
    protected val scheduler = TestScheduler()

    @Before
    fun setUpRx() {
        // Trampoline runs io work at once on the calling thread, so it completes before the call
        // that scheduled it returns.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // Computation work, where Rx timers run by default, fires only when advance() moves this
        // clock.
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
    }

    @After
    fun tearDownApp() {
        // the stores live in statics that outlive a test's application
        SPUtils.getInstance().clear(true)
        MMKV.defaultMMKV().clearAll()
        RxJavaPlugins.reset()
        // Lets the next test's application start Koin again.
        stopKoin()
        // Empties the activity stack; a currentActivity that throws or returns null ends the loop.
        while (true) {
            val activity = runCatching { AppManager.instance.currentActivity() }.getOrNull() ?: break
            AppManager.instance.removeActivity(activity)
        }
    }

    /** Lets [ms] pass on both the Rx clock and the main looper. */
    protected fun advance(ms: Long) {
        // For example, on advance(2000) a 2000 ms Rx timer that posts to the main thread fires
        // here, and its posted work runs in the looper step that follows. triggerActions and the
        // final idle catch work that either side scheduled for the current time while the other
        // was running.
        scheduler.advanceTimeBy(ms, TimeUnit.MILLISECONDS)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        scheduler.triggerActions()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The next activity the app started, or null. */
    protected fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /**
     * Returns the receiver so start() can end with it.
     */
    protected fun <T : Activity> T.idle(): T = also { shadowOf(Looper.getMainLooper()).idle() }

    companion object {
        /**
         * Port 0 lets the OS pick a free port; the one server answers every test, so its records
         * accumulate across tests.
         */
        val server: ApiStubServer = ApiStubServer.start(0)

        init {
            System.setProperty("api.base.url", server.baseUrl)
        }
    }
}
