/*
 * Robolectric tests for shared building blocks, each test exercising one part on its own. They
 * cover object pools and their recycled-state check, the floating bubble's config and path
 * animation, a single-delivery live event, the activity stack, throttled click commands, the
 * visibility and image adapters, and the list layout's refresh, load-more and scroll-top wiring.
 * Time-based steps rely on advance from the AppTest base to move the clock past delays and
 * animation lengths.
 */
package app

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableInt
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.bubble.anim.BubbleAnimator
import app.bubble.anim.FloatingBubbleAnimator
import app.common.core.BR
import app.common.core.binding.adapter.image.BindingAdapters
import app.common.core.binding.adapter.view.ViewBindings
import app.common.core.binding.command.Action
import app.common.core.binding.command.Command
import app.common.core.binding.command.Supplier
import app.login.wx.event.LiveEventHub
import app.pool.FactoryPools
import app.pool.StateVerifier
import app.ui.toolbar.FragmentListBindingImpl
import com.elranix.lib_base.base.AppManager
import com.elranix.lib_base.base.BaseViewModel
import com.elranix.lib_base.base.MyApplication
import com.elranix.lib_base.data.DataRepository
import com.obrorio.wwez.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.AppTest

/** The library parts the screens are built from: pools, the floating bubble, single live events, AppManager, click commands, binding adapters, the list layout. */
class LibraryPartsTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Carries its own StateVerifier so the pool can mark it recycled on release and clear that
     * mark on reuse.
     */
    private class Item : FactoryPools.Poolable {
        private val verifier = StateVerifier.create()
        override fun getStateVerifier() = verifier
    }

    @Test
    fun poolsReuseResetAndMarkReleasedInstances() {
        val pool = FactoryPools.createSimplePool(1) { Item() }
        // The pool has room for one item. The released item is flagged as recycled, then comes
        // back on the next acquire with the flag cleared. The acquire after that builds a new
        // Item, because the pool is empty again.
        val item = pool.acquire()!!
        assertTrue(pool.release(item))
        assertThrows(IllegalStateException::class.java) { item.stateVerifier.throwIfRecycled() }
        assertSame(item, pool.acquire())
        item.stateVerifier.throwIfRecycled()
        assertNotSame(item, pool.acquire())

        val lists = FactoryPools.createListPool<String>()
        // The list pool empties a list on release, so the reused list no longer holds "x".
        val list = lists.acquire()!!.apply { add("x") }
        lists.release(list)
        assertSame(list, lists.acquire())
        assertTrue(list.isEmpty())
    }

    @Test
    fun bubbleConfigReadsAttributesAndTheBubbleRisesThenLeaves() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity).also { activity.setContentView(it) }
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.fba_spacing, "10px").build()
        val array = activity.obtainStyledAttributes(attrs, R.styleable.FloatingBubbleAnimator)
        // Spacing comes from the 10px attribute and jitter from the default dimension. The
        // arguments 5, 8 and 50 come back as startX, bottomMargin and baseX, while curveDivisor
        // and duration come out as 4 and 3000.
        val config = BubbleAnimator.Config.fromTypedArray(array, 5f, 8f, 50, 30, 30)
        array.recycle()
        val res = activity.resources
        assertEquals(
            listOf(10, res.getDimensionPixelOffset(R.dimen.default_random_jitter), 4, 3000, 5, 8, 50),
            listOf(config.spacing, config.jitter, config.curveDivisor, config.duration, config.startX, config.bottomMargin, config.baseX)
        )

        val animator = FloatingBubbleAnimator(config)
        val bubble = View(activity)
        // animate adds the bubble to the container and starts a PathAnimation with a non-empty
        // path. After its 3000 ms, the bubble keeps the path's final rotation, is removed from the
        // container, and the running count is back to 0.
        animator.animate(bubble, container)
        assertSame(container, bubble.parent)
        val path = bubble.animation as FloatingBubbleAnimator.PathAnimation
        assertTrue(path.pathLength > 0)
        advance(3000)
        assertEquals(path.rotation, bubble.rotation)
        assertNull(bubble.parent)
        assertEquals(0, animator.runningCount.get())
    }

    @Test
    fun singleLiveEventDeliversEachValueOnce() {
        val owner = object : LifecycleOwner {
            // A resumed lifecycle makes every observer active, so which observers receive a value
            // depends on the event alone.
            override val lifecycle = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        }
        val hub = LiveEventHub()
        val event = hub.getStringEvent()
        assertSame(event, hub.getStringEvent())
        val got = mutableListOf<String>()
        event.observe(owner) { got += "a:$it" }
        event.observe(owner) { got += "b:$it" }
        event.value = "x"
        event.observe(owner) { got += "late:$it" }
        event.value = "y"
        // Only the first observer ever receives values; "b" and the late observer get neither x
        // nor y.
        assertEquals(listOf("a:x", "a:y"), got)
    }

    @Test
    fun appManagerTracksAndFinishesActivities() {
        val first = Robolectric.buildActivity(Activity::class.java).create()
        val second = Robolectric.buildActivity(Activity::class.java).create()
        // Creating an activity puts it on top of AppManager's stack and destroying it removes it,
        // so first becomes current again.
        assertSame(second.get(), AppManager.instance.currentActivity())
        second.destroy()
        assertSame(first.get(), AppManager.instance.currentActivity())
        AppManager.instance.finishAllSafely()
        assertTrue(first.get().isFinishing)
    }

    @Test
    fun clickCommandsThrottleAndHonourTheEnabledCheck() {
        var runs = 0
        var enabled = true
        val command = Command<Void>(Action { runs++ }).apply { enabledCheck = Supplier { enabled } }
        val throttled = View(app).also { ViewBindings.bindClickCommand(it, command, false) }
        val plain = View(app).also { ViewBindings.bindClickCommand(it, command, true) }
        repeat(2) { throttled.performClick() }
        advance(1000)
        throttled.performClick()
        repeat(2) { plain.performClick() }
        enabled = false
        plain.performClick()
        // Trace: the throttled view runs once for two quick clicks and again after 1000 ms, and
        // the plain view runs twice. Once enabledCheck returns false, the click runs nothing,
        // which gives 4.
        assertEquals(4, runs)
    }

    @Test
    fun visibilityAndImageOrHideAdapters() {
        val view = View(app)
        ViewBindings.setVisible(view, false)
        assertEquals(View.GONE, view.visibility)
        ViewBindings.setVisible(view, true)
        assertEquals(View.VISIBLE, view.visibility)

        val image = ImageView(app)
        BindingAdapters.setImageResourceOrHide(image, ObservableInt(0))
        // Resource 0 makes the image INVISIBLE rather than GONE, unlike setVisible.
        assertEquals(View.INVISIBLE, image.visibility)
        BindingAdapters.setImageResourceOrHide(image, ObservableInt(R.drawable.app_icon))
        assertEquals(View.VISIBLE, image.visibility)
        assertEquals(R.drawable.app_icon, shadowOf(image.drawable).createdFromResId)
    }

    @Test
    fun listLayoutHandsRefreshLoadMoreAndScrollTopToTheViewModel() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val calls = mutableListOf<String>()
        val vm = object : BaseViewModel<DataRepository>(MyApplication.getInstance(), GlobalContext.get().get()) {
            override fun onRefresh() { calls += "refresh" }
            override fun onLoadMore() { calls += "more" }
        }
        vm.UC.scrollTopEvent().observe(activity) { calls += "top" }
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(activity), R.layout.common_fragment_list, null, false
        ) as FragmentListBindingImpl
        activity.setContentView(binding.root)
        binding.setVariable(BR.viewModel, vm)
        binding.executePendingBindings()

        // The fab posts the scroll-top event and autoRefresh calls onRefresh. The refresh is then
        // finished with no delay before autoLoadMore calls onLoadMore, and the list checks that
        // exact order.
        binding.fab.performClick()
        binding.refreshLayout.autoRefresh()
        advance(1000)
        binding.refreshLayout.finishRefresh(0)
        advance(1000)
        binding.refreshLayout.autoLoadMore()
        advance(1000)
        assertEquals(listOf("top", "refresh", "more"), calls)
    }
}
