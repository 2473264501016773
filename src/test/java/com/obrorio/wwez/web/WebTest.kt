/*
 * Base for the web shell tests. start() builds WebActivity from its intent and drives it to the
 * resumed state, and the getters below always reach into whichever activity the latest start()
 * built. page(), call() and answer() act for the web page: page() pushes history, call() sends a
 * bridge message through the prompt hook, and answer() reads back what native loaded as a
 * javascript: URL.
 */
package com.obrorio.wwez.web

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Looper.getMainLooper
import android.view.ViewGroup
import android.webkit.JsPromptResult
import androidx.databinding.DataBindingUtil
import app.ui.toolbar.ToolbarBinding
import com.elranix.lib_base.data.source.impl.LocalDataImpl
import com.elranix.lib_base.lib_jsbridge.UserBean
import com.lxj.xpopup.impl.ConfirmPopupView
import com.obrorio.wwez.ui.activity.WebActivity
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.AppTest

/** The web shell started as the app starts it, and the page's side of the bridge. */
abstract class WebTest : AppTest() {
    protected val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set by start(); any getter used before it throws UninitializedPropertyAccessException.
     */
    protected lateinit var controller: ActivityController<WebActivity>
    protected val web get() = controller.get()
    protected val webView get() = web.binding.webView
    /**
     * The clients the activity installed, as recorded by the WebView shadow; tests call their
     * methods directly.
     */
    protected val chrome get() = shadowOf(webView).webChromeClient
    protected val client get() = shadowOf(webView).webViewClient
    protected val toolbar get() = DataBindingUtil.getBinding<ToolbarBinding>(web.toolbar!!)!!
    /**
     * Null until some toast has been shown during the test.
     */
    protected val toast: String? get() = ShadowToast.getTextOfLatestToast()?.toString()

    protected fun start(fromPath: String? = null): WebActivity {
        // fromPath is always put, so the null default leaves a null extra.
        val intent = Intent(app, WebActivity::class.java).putExtra("fromPath", fromPath)
        // setup() runs create, start, post-create, resume and visible; idle() then drains
        // main-looper work posted during them.
        controller = Robolectric.buildActivity(WebActivity::class.java, intent).setup()
        return web.idle()
    }

    /**
     * The token follows the "token-<id>" form ApiStubServer seeds for ids 1001 to 1003, so those
     * ids match a user the server knows.
     */
    protected fun signIn(uid: Int = 1001) = LocalDataImpl().saveUserCacheData(UserBean("token-$uid", "", "n", uid, "u$uid"))

    protected fun installWeChat() = shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm"; signatures = arrayOf(Signature("0a")) })

    /**
     * Throws if no dialog was shown or its first content child isn't a ConfirmPopupView.
     */
    protected fun confirmDialog() =
        ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ConfirmPopupView

    /** The page shows [url] as the WebView reports it. */
    protected fun page(url: String) {
        // Only the history changes: nothing is loaded, so lastLoadedUrl keeps its previous value;
        // progress 100 then reports the page as finished.
        shadowOf(webView).pushEntryToHistory(url)
        chrome.onProgressChanged(webView, 100)
    }

    /** The page calls native [name] through prompt() as native_bridge.js does. */
    protected fun call(name: String, values: String = "{}") {
        // values is spliced in raw, so it must be JSON text; the callback id is derived from the
        // name, as cb_<name>.
        val message = "sipa://receive_msg?{\"interfaceName\":\"$name\",\"callbackId\":\"cb_$name\",\"values\":$values}"
        chrome.onJsPrompt(webView, "", message, "", JsPromptResult {})
        // Bridge handlers may post to the main thread, so the looper is drained before the test
        // checks results.
        shadowOf(getMainLooper()).idle()
    }

    /** The message native last sent to the page through javascript:_SipaJSBridge._handleMessageFromNative(..). */
    protected fun answer(): JSONObject? {
        val url = shadowOf(webView).lastLoadedUrl ?: return null
        val prefix = "javascript:_SipaJSBridge._handleMessageFromNative("
        // Cuts the prefix and the final ")", so ..._handleMessageFromNative({"a":1}) gives
        // {"a":1}; a payload that isn't a JSON object throws.
        return if (url.startsWith(prefix)) JSONObject(url.substring(prefix.length, url.length - 1)) else null
    }
}
