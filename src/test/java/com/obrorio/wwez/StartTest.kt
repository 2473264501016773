/*
 * Drives the app's start-up flow under Robolectric: splash, the first-run policy screen, the
 * version check with its update dialog, and hand-off to the web screen. Each test sets the
 * firstEnter preference and the fake server's latest version before building a SplashActivity. It
 * then advances the clock and reads the next started intent to see where the splash went. Dialog
 * contents are read by walking the dialog's view tree with the small view helpers.
 */
package com.obrorio.wwez

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import app.common.mvvm.factory.ViewModelFactory
import app.ui.toolbar.ToolbarLayoutBinding
import com.blankj.utilcode.util.SPUtils
import com.elranix.lib_base.base.AppManager
import com.elranix.lib_base.base.MyApplication
import com.elranix.lib_base.data.api.ApiService
import com.lxj.xpopup.XPopup
import com.obrorio.wwez.ui.activity.PolicyActivity
import com.obrorio.wwez.ui.activity.SplashActivity
import com.obrorio.wwez.ui.activity.WebActivity
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import testing.AppTest

class StartTest : AppTest() {

    /**
     * setup runs create through resume, so the splash's start-up work is already queued when a
     * test advances the clock.
     */
    private fun splash() = Robolectric.buildActivity(SplashActivity::class.java).setup().get().idle()

    /**
     * Flattens a view tree depth-first, parent before children. A plain View yields just itself.
     */
    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Only shown TextViews count, so hidden labels in the dialog layout are skipped.
     */
    private fun Dialog.texts() = views(window!!.decorView).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

    /**
     * first throws NoSuchElementException when no Button has exactly this text, which fails the
     * test at the lookup.
     */
    private fun Dialog.button(text: String) = views(window!!.decorView).filterIsInstance<Button>().first { it.text == text }

    @Test
    fun appStartInitsEverythingAndTracksActivities() {
        val app = MyApplication.getInstance()
        assertNotNull(GlobalContext.get().get<ViewModelFactory>())
        // advance(0) runs start-up tasks that were posted but not yet run, such as the push
        // registration checked next.
        advance(0)
        assertNotNull("push registered while notifications are on", app.pushToken)
        assertEquals(app.getColor(com.elranix.lib_base.R.color.colorAccent), XPopup.getPrimaryColor())
        // Errors sent to RxJavaPlugins.onError are expected to end as a toast with this text.
        RxJavaPlugins.onError(IllegalStateException("boom"))
        assertEquals("系统错误,请重试", ShadowToast.getTextOfLatestToast())
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertEquals(controller.get(), AppManager.instance.currentActivity())
        controller.destroy()
        // Once the only tracked activity is destroyed the manager holds none, and
        // currentActivity() is expected to throw.
        assertTrue(runCatching { AppManager.instance.currentActivity() }.isFailure)
    }

    @Test
    fun firstStartShowsPolicyAgreeOpensWebAndNextStartSkipsIt() {
        // Without the firstEnter key the splash treats this as a first start and goes to the
        // policy screen.
        SPUtils.getInstance().remove("firstEnter")
        // Version 1.0.0 is expected to match the installed one, so no update dialog interrupts the
        // splash.
        server.setLatestVersion("1.0.0", false)
        val first = splash()
        // The splash navigates after a delay. 1500 ms of fake time covers it before nextStarted is
        // read.
        advance(1500)
        val toPolicy = nextStarted()!!
        assertEquals(PolicyActivity::class.java.name, toPolicy.component?.className)
        assertTrue(first.isFinishing)

        val policy = Robolectric.buildActivity(PolicyActivity::class.java, toPolicy).setup().get().idle()
        val toolbar = policy.rootBinding as ToolbarLayoutBinding
        assertEquals("隐私政策", toolbar.toolbarBinding.titleView.text.toString())
        val web = views(policy.binding.webContainer).filterIsInstance<WebView>().single()
        // The policy page is loaded from the fixed URL with a t= query appended.
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith(PolicyActivity.PRIVACY_POLICY_URL + "?t="))
        policy.binding.agreeButton.performClick()
        // Agreeing sets firstEnter to false, which is what makes the later splash skip the policy
        // screen.
        assertFalse(SPUtils.getInstance().getBoolean("firstEnter", true))
        advance(1500)
        val toWeb = nextStarted()!!
        assertEquals(WebActivity::class.java.name, toWeb.component?.className)
        assertEquals("/login/PolicyActivity", toWeb.getStringExtra("fromPath"))
        assertTrue(policy.isFinishing)

        val next = splash()
        advance(1500)
        assertEquals(WebActivity::class.java.name, nextStarted()?.component?.className)
        assertTrue(next.isFinishing)
    }

    @Test
    fun policyDisagreeCloses() {
        val policy = Robolectric.buildActivity(PolicyActivity::class.java).setup().get().idle()
        policy.binding.notAgreeButton.performClick()
        assertTrue(policy.isFinishing)
        assertNull(nextStarted())
    }

    @Test
    fun outdatedVersionShowsUpdateDialogForcedOrNot() {
        SPUtils.getInstance().put("firstEnter", false)
        // With forced set to true, the cancel button is hidden and pressing upgrade leaves the
        // dialog up, so no navigation follows.
        server.setLatestVersion("1.0.3", true)
        val forced = splash()
        var dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(dialog.texts().contains("发现新版本：1.0.3"))
        assertEquals(View.GONE, dialog.button("取消").visibility)
        dialog.button("升级").performClick()
        advance(1500)
        assertTrue("forced update stays on the dialog", dialog.isShowing)
        assertNull(nextStarted())
        // The first splash is finished by hand because a forced update never lets it leave.
        forced.finish()

        server.setLatestVersion("1.0.2", false)
        splash()
        dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.texts().contains("发现新版本：1.0.2"))
        // For an optional update, cancel dismisses the dialog and the splash carries on to the web
        // screen.
        dialog.button("取消").performClick()
        assertFalse(dialog.isShowing)
        advance(1500)
        assertEquals(WebActivity::class.java.name, nextStarted()?.component?.className)
    }

    @Test
    fun versionCheckFromWebShowsLoadingThenLatestToastOrUpdateDialog() {
        val web = Robolectric.buildActivity(WebActivity::class.java).setup().get().idle()
        server.setLatestVersion("1.0.0", false)
        // The default call shows a loading dialog. When nothing newer is found, that dialog is
        // gone and a toast says the app is current.
        web.viewModel.checkVersion()
        advance(0)
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(views(loading.window!!.decorView).any { (it as? TextView)?.text == "检查版本更新中" })
        assertFalse(loading.isShowing)
        assertEquals("已是最新版本了", ShadowToast.getTextOfLatestToast())

        server.setLatestVersion("1.0.4", false)
        // The second call passes false. A newer version then brings up the update dialog, and
        // upgrade dismisses it with a background-download toast.
        web.viewModel.checkVersion(false)
        advance(0)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.texts().contains("发现新版本：1.0.4"))
        dialog.button("升级").performClick()
        assertEquals("后台下载新版本中", ShadowToast.getTextOfLatestToast())
        assertFalse(dialog.isShowing)
    }

    @Test
    fun failedVersionCheckStillOpensWeb() {
        SPUtils.getInstance().put("firstEnter", false)
        // a server answering 404 to every API call
        loadKoinModules(module(override = true) {
            // The override = true flag on the module lets this single replace the ApiService
            // already in the Koin graph. All other bindings are kept.
            single<ApiService> {
                Retrofit.Builder().baseUrl(server.baseUrl + "missing/").addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(ApiService::class.java)
            }
        })
        splash()
        advance(1500)
        // A failed check must not block start-up, so the splash still opens the web screen.
        assertEquals(WebActivity::class.java.name, nextStarted()?.component?.className)
    }
}
