/*
 * Robolectric tests of WebActivity's web shell that drive the WebView's captured chrome and view
 * clients by hand instead of loading real pages. Every test calls start() first. It then feeds
 * page changes through page(), bridge calls through call() and time through advance(). Finally it
 * checks what the activity did: URLs loaded, toasts, toolbar state, views shown, activities
 * started or stopped, and records kept by the shared ApiStubServer.
 */
package com.obrorio.wwez.web

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.provider.Settings
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebViewClient
import app.common.core.config.ServerUrls
import com.blankj.utilcode.util.NetworkUtils
import com.elranix.lib_base.base.MyApplication
import com.luck.picture.lib.PictureSelectorWeChatStyleActivity
import com.obrorio.wwez.R
import com.obrorio.wwez.service.CallService
import com.tencent.android.tpush.XGPushManager
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class WebShellTest : WebTest() {
    /**
     * Looked up on each access in the current activity; the !! makes a missing view fail the test
     * at once.
     */
    private val errorView get() = web.findViewById<View>(R.id.ll_block)!!

    @Test
    fun startLoadsTheWebAppAndTitlesItsPages() {
        start()
        // page() never loads anything, so lastLoadedUrl here still reflects the load that start()
        // alone performed.
        assertEquals("https://www.webapp.example", shadowOf(webView).lastLoadedUrl)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.settings.mixedContentMode)
        // ServerUrls.URLS[1] is expected to show no back title, while the arbitrary portal page
        // below does show one.
        page(ServerUrls.URLS[1])
        chrome.onReceivedTitle(webView, "课程")
        // Toolbar state is checked only after advance(20), which lets posted or timed main-thread
        // work run first.
        advance(20)
        assertEquals("课程", toolbar.titleView.text.toString())
        assertFalse(toolbar.backTitleView.isShown)
        page("http://www.portal.example/course/7")
        advance(20)
        assertTrue(toolbar.backTitleView.isShown)
    }

    @Test
    fun linksOffTheWebAppOpenInTheBrowser() {
        start()
        // An address on the web app's own host is taken over and loaded in the WebView, starting
        // no activity.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://web.example/a"))
        assertNull(nextStarted())
        // A foreign host is taken over too but handed to the browser; lastLoadedUrl still holding
        // the first link shows it wasn't loaded in the WebView.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://other.example/b"))
        assertEquals("http://web.example/a", shadowOf(webView).lastLoadedUrl)
        val browser = nextStarted()!!
        // Comparing pairs checks the action and the address in one assertion.
        assertEquals(Intent.ACTION_VIEW to "https://other.example/b", browser.action to browser.dataString)
    }

    @Test
    fun theFileChooserOpensThePictureSelector() {
        start()
        // Storage permissions are granted up front, so the test covers only the path where the app
        // already holds them.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        // An empty value callback and fixed params describing a single image pick; only the
        // activity that gets started is checked.
        chrome.onShowFileChooser(webView, {}, object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = null
        })
        assertEquals(PictureSelectorWeChatStyleActivity::class.java.name, nextStarted()?.component?.className)
    }

    @Test
    fun aLoadErrorShowsTheErrorViewWhoseTapRetries() {
        start()
        val url = "http://www.portal.example/story/index"
        page(url)
        // A host-lookup failure followed by the error page's own title; the toolbar is expected to
        // show the app name rather than that title.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "", url)
        chrome.onReceivedTitle(webView, "网页无法打开")
        advance(20)
        assertEquals("无法连接网络，请检查网络后再试", toast)
        assertEquals(web.getString(R.string.app_name), toolbar.titleView.text.toString())
        assertTrue(errorView.isShown && !webView.isShown)
        // Loading a blank page first means the later lastLoadedUrl check proves that tapping the
        // error view reloaded the failed address.
        webView.loadUrl("about:blank")
        errorView.performClick()
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        // Only a completed load brings the WebView back and hides the error view.
        chrome.onProgressChanged(webView, 100)
        assertTrue(webView.isShown && !errorView.isShown)
    }

    @Test
    fun reconnectingReloadsThePage() {
        start()
        page("http://www.portal.example/course/7")
        // page() loaded nothing, so lastLoadedUrl matching the page proves the reconnect reloaded
        // the current address.
        web.onConnected(NetworkUtils.NetworkType.NETWORK_WIFI)
        assertEquals("http://www.portal.example/course/7", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun webVideoPlaysFullscreenInLandscapeWithoutToolbar() {
        start()
        val video = View(web)
        var hidden = false
        // The callback only records that the activity asked to leave fullscreen.
        chrome.onShowCustomView(video, WebChromeClient.CustomViewCallback { hidden = true })
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, web.requestedOrientation)
        assertTrue(video.isShown && !webView.isShown)
        // The qualifier plus configurationChange() plays the rotation the system would perform
        // after the landscape request.
        RuntimeEnvironment.setQualifiers("+land")
        controller.configurationChange()
        advance(20)
        assertFalse(toolbar.toolbar.isShown)
        // Back while fullscreen is expected to go through the custom view callback, not the web
        // history.
        web.onBackPressed()
        assertTrue(hidden)
        // The test plays the WebView's part, which calls onHideCustomView after the callback.
        chrome.onHideCustomView()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, web.requestedOrientation)
        assertTrue(webView.isShown && video.parent == null)
    }

    @Test
    fun backGoesBackInTheWebAndTwiceOnAnExitPageQuits() {
        start()
        page("http://web.example/a")
        page("http://web.example/b")
        // Two history entries give the back title somewhere to go, so exactly one goBack is
        // expected.
        toolbar.backTitleView.performClick()
        advance(20)
        assertEquals(1, shadowOf(webView).goBackInvocations)
        // ServerUrls.URLS[0] is expected to be an exit page: the first back only warns, and the
        // second finishes the activity and stops CallService.
        page(ServerUrls.URLS[0])
        web.onBackPressed()
        assertEquals("再返回一次退出应用", toast)
        assertFalse(web.isFinishing)
        web.onBackPressed()
        assertTrue(web.isFinishing)
        assertEquals(CallService::class.java.name, shadowOf(app).nextStoppedService?.component?.className)
        // Still 1, so neither back press on the exit page went back in the web history.
        assertEquals(1, shadowOf(webView).goBackInvocations)
    }

    @Test
    fun exitUrlConfigSetsTheExitPages() {
        start()
        // The configured list replaces the default exit pages: /home now warns, while URLS[0]
        // afterwards gets a plain goBack.
        call("exitUrlConfig", """{"urls":["/home"]}""")
        page("http://web.example/a")
        page("http://web.example/home")
        web.onBackPressed()
        assertEquals("再返回一次退出应用", toast)
        page(ServerUrls.URLS[0])
        web.onBackPressed()
        assertEquals(1, shadowOf(webView).goBackInvocations)
    }

    @Test
    fun resumeRegistersPushPostsTheDeviceAndBindsTheAccount() {
        signIn()
        start()
        // advance(4000) lets the timed push registration and the device post run.
        advance(4000)
        val token = MyApplication.getInstance().pushToken
        assertNotNull(token)
        // The server is shared by all tests, so this test's device is taken as the last one
        // posted, and it carries the token the app stored.
        assertEquals(token, server.pushDevices.last().get("deviceToken").asString)
        assertEquals(listOf("u_1001"), XGPushManager.getAccounts(app).map { it.accountName })
    }

    @Test
    fun pushNeedsATokenAndASignedInUser() {
        // The count is taken before start() because earlier tests may already have posted devices.
        val devices = server.pushDevices.size
        start()
        advance(4000)
        assertNotNull(MyApplication.getInstance().pushToken)
        // Without a signed-in user a token is still obtained, but no account is bound.
        assertTrue(XGPushManager.getAccounts(app).isEmpty())
        signIn()
        // A null token posts nothing even once signed in; the unchanged count also shows the
        // unsigned start posted nothing.
        web.viewModel.postPushDevice(null)
        assertEquals(devices, server.pushDevices.size)
    }

    @Test
    fun withoutNotificationsTheFirstSignedInStartGuidesToTheirSettings() {
        // Notifications are switched off before start, so the first signed-in start is expected to
        // show the confirm dialog within 2 s.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        signIn()
        start()
        advance(2000)
        confirmDialog().tv_confirm.performClick()
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, nextStarted()?.action)
    }
}
