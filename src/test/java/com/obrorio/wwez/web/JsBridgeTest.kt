/*
 * Tests the JavaScript bridge between the web screen and native code under Robolectric.
 * Page-to-native calls go through call on the WebTest fixture, and the native answer is read back
 * as JSON with a responseId, a responseStatus and values.data. Native-to-page calls go through a
 * proxy made by createInvokeJSCommand and are loaded into the WebView as javascript: URLs. Each
 * test covers one interface: values, title bar, cache, login, payment, sharing, and the screens
 * the bridge opens.
 */
package com.obrorio.wwez.web

import android.Manifest.permission.*
import android.os.Bundle
import android.os.Looper.getMainLooper
import android.webkit.JsPromptResult
import android.webkit.WebView
import com.elranix.lib_base.lib_jsbridge.*
import com.elranix.lib_base.lib_jsbridge.annotation.*
import com.obrorio.wwez.liveroom.anchor.TCCameraAnchorActivity
import com.obrorio.wwez.liveroom.audience.TCAudienceActivity
import com.obrorio.wwez.service.CallService
import com.obrorio.wwez.ui.activity.PlayVideoActivity
import com.obrorio.wwez.ui.activity.VideoCallActivity
import com.obrorio.wwez.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.xgr.easypay.EasyPay
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.Executors

class JsBridgeTest : WebTest() {
    /**
     * status and data re-read the latest answer on each access. answer() is null when nothing was
     * sent, and !! then fails the test.
     */
    private val status get() = answer()!!.getJSONObject("responseStatus")
    private val data get() = answer()!!.getJSONObject("values").opt("data")

    @Test
    fun pageCallsNativeAndGetsTheAnswerUnderItsCallbackId() {
        start()
        client.onPageFinished(webView, "http://www.webapp.example")
        // Finishing the page load injects the bridge script into the page through a javascript:
        // URL.
        assertTrue(shadowOf(webView).lastLoadedUrl!!.run { startsWith("javascript:") && contains("window._SipaJSBridge = {") })
        call("getNativeValue", """{"type":"version"}""")
        // Every answer echoes the interface name with a cb_ prefix. This holds even for an unknown
        // interface, whose error text sits in responseStatus.
        assertEquals("cb_getNativeValue", answer()!!.getString("responseId"))
        assertEquals("V1.0.0_release_p", data)
        call("noSuchInterface")
        assertEquals("cb_noSuchInterface", answer()!!.getString("responseId"))
        assertEquals("所调用的接口不存在", status.getString("errmsg"))
    }

    /**
     * Declares a page function for createInvokeJSCommand to proxy. The annotations name the JS
     * interface and its parameter key.
     */
    interface Page {
        @InvokeJSInterface("greet")
        fun greet(@Param("name") name: String, reply: Reply)
    }

    /**
     * Methods marked JavaCallback4JS receive the page's answer, with each Param key read from its
     * values.
     */
    class Reply : RequestCallback {
        val texts = mutableListOf<String>()

        @JavaCallback4JS
        fun onReply(@Param("text") text: String) {
            texts += text
        }
    }

    @Test
    fun nativeCallsThePageAndTakesOneReply() {
        val view = WebView(app)
        val bridge = JsBridgeBuilder().setWebView(view).create()
        val reply = Reply()
        bridge.createInvokeJSCommand(Page::class.java).greet("ann", reply)
        shadowOf(getMainLooper()).idle()
        // The loaded URL is the JS method call, and the JSON between the first ( and the final )
        // is the request.
        val request = JSONObject(shadowOf(view).lastLoadedUrl!!.substringAfter("(").dropLast(1))
        assertEquals("greet", request.getString("interfaceName"))
        assertEquals("ann", request.getJSONObject("values").getString("name"))
        // The page answers twice with the request's callbackId through a prompt on the receive
        // URL. Only the first answer reaches the callback, which is dropped once used.
        repeat(2) {
            val message = "sipa://receive_msg?{\"responseId\":\"${request.getString("callbackId")}\",\"values\":{\"text\":\"hi $it\"}}"
            shadowOf(view).webChromeClient.onJsPrompt(view, "", message, "", JsPromptResult {})
        }
        assertEquals(listOf("hi 0"), reply.texts)

        bridge.createInvokeJSCommand(Page::class.java).greet("bo", reply)
        // Destroying the bridge before the looper runs drops the pending call, so the second
        // greeting is never loaded.
        bridge.onDestroy()
        shadowOf(getMainLooper()).idle()
        assertFalse(shadowOf(view).lastLoadedUrl!!.contains("bo"))
    }

    @Test
    fun titleBarConfigSetsTheToolbarAndItsClicksLoadTheGivenPages() {
        start()
        page("http://web.example/shop")
        call("titleBarConfig", """{"config":{"path":"/coupon","title":"优惠券","flag":"/home","type":"coupon"}}""")
        // 20 ms of fake time lets the posted toolbar update run.
        advance(20)
        assertEquals("优惠券", toolbar.rightTextView.text.toString())
        assertTrue(toolbar.menuButton.isShown && toolbar.backButton.isShown && !toolbar.backTitleView.isShown)
        toolbar.rightTextView.performClick()
        // The clicked path replaces the page's path on the same origin: /shop on web.example
        // becomes /coupon, and back then loads the flag path /home.
        assertEquals("http://web.example/coupon", shadowOf(webView).lastLoadedUrl)
        toolbar.backButton.performClick()
        assertEquals("http://web.example/home", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun getNativeValueGivesTheCacheSizeAndTheWeChatLoginCode() {
        start()
        File(app.cacheDir, "page.bin").writeBytes(ByteArray(2048))
        call("getNativeValue", """{"type":"cache"}""")
        // 2048 bytes in the cache directory is 2048 / 1024 = 2.00 KB, formatted with two decimals.
        assertEquals("2.00KB", data)
        installWeChat()
        call("getNativeValue", """{"type":"wxLoginCode"}""")
        // A login response with code wx-7 is packed into a bundle and delivered to the app's own
        // package. WXEntryActivity, built from the started intent, passes the code back to the
        // waiting call.
        val resp = Bundle().apply { SendAuth.Resp().apply { code = "wx-7" }.toBundle(this) }
        resp.putString("wx_token_key", "com.tencent.mm.openapi.token")
        MMessageActV2.send(app, MMessageActV2.Args().apply { targetPkgName = app.packageName; content = "weixin://"; bundle = resp })
        Robolectric.buildActivity(WXEntryActivity::class.java, nextStarted()).create()
        shadowOf(getMainLooper()).idle()
        assertEquals("授权成功", status.getString("msg"))
        assertEquals("wx-7", data)
    }

    @Test
    fun cleanCacheEmptiesTheCachesAndSaysSo() {
        start()
        val file = File(app.cacheDir, "page.bin").apply { writeBytes(ByteArray(10)) }
        val io = Executors.newSingleThreadExecutor()
        // IO work runs on one thread that the test can drain.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from(io) }
        call("jump", """{"dest":"cleanCache"}""")
        // Two rounds of draining IO and then the main looper cover work that hops back to IO after
        // the first main-thread pass.
        repeat(2) {
            io.submit {}.get()
            shadowOf(getMainLooper()).idle()
        }
        io.shutdown()
        assertFalse(file.exists())
        assertEquals("清理成功", toast)
    }

    @Test
    fun jumpChecksTheVersionAndOpensTheAnchorRoom() {
        start()
        call("jump", """{"dest":"checkVersion"}""")
        assertEquals("/api/app/version", server.lastRequest.path())
        shadowOf(app).grantPermissions(CAMERA, RECORD_AUDIO)
        call("jump", """{"dest":"createLiveRoom"}""")
        assertEquals(TCCameraAnchorActivity::class.java.name, nextStarted()?.component?.className)
    }

    @Test
    fun loginSavesTheUserAndStartsCallsLogoutUndoesIt() {
        // The screen is started as if coming from the policy screen.
        start("/login/PolicyActivity")
        call("login", """{"user":{"accountToken":"t","userId":1002,"username":"bob"}}""")
        assertEquals("登录成功", status.getString("msg"))
        assertEquals(1002, web.viewModel.model.userCacheData?.userId)
        assertEquals(CallService::class.java.name, shadowOf(app).nextStartedService?.component?.className)
        // The version is checked some time after login, and 6000 ms of fake time is enough for it.
        advance(6000)
        assertEquals("/api/app/version", server.lastRequest.path())
        call("logout")
        assertNull(web.viewModel.model.userCacheData)
        assertEquals(CallService::class.java.name, shadowOf(app).nextStoppedService?.component?.className)
    }

    @Test
    fun payNeedsTheAppAndAnswersOnlyAPaidOrder() {
        start()
        call("pay", """{"type":"2","payInfo":{"orderInfo":"o1"}}""")
        // The type-2 request fails early because its payment app is not installed.
        assertEquals("您还未安装支付宝", toast)
        installWeChat()
        val order = """{"type":"1","payInfo":{"appid":"a","partnerid":"p","prepayid":"x","paySign":"s","noncestr":"n"}}"""
        call("pay", order)
        assertEquals("支付失败", toast)
        // A failed payment shows a toast but sends no answer to the page.
        assertNull(answer())
        EasyPay.setPaidForTest(true)
        // The paid flag is reset in finally so it cannot leak into other tests if the call throws.
        try {
            call("pay", order)
        } finally {
            EasyPay.setPaidForTest(false)
        }
        assertEquals("支付成功", status.getString("msg"))
    }

    @Test
    fun shareWithoutWeChatSaysItIsMissing() {
        start()
        call("share", """{"type":"WXSceneSession","shareInfo":{"title":"t","intro":"i","url":"http://web.example/a"}}""")
        assertEquals("您还没有安装微信", toast)
    }

    @Test
    fun aVideoUrlOpensThePlayer() {
        start()
        call("sendStrValue", """{"type":"videoUrl","value":"http://v.example/a.mp4"}""")
        val intent = nextStarted()!!
        assertEquals(PlayVideoActivity::class.java.name, intent.component?.className)
        assertEquals("http://v.example/a.mp4", intent.getStringExtra("url"))
    }

    @Test
    fun callStartsTheOutgoingVideoCall() {
        // signIn saves user 1001, who becomes self_info in the call intent.
        signIn()
        start()
        shadowOf(app).grantPermissions(CAMERA, RECORD_AUDIO)
        call("call", """{"patientId":1002,"patientAvatar":"a.png","patientName":"鲍勃","orderSn":"SN1","orderId":9}""")
        val intent = nextStarted()!!
        assertEquals(VideoCallActivity::class.java.name, intent.component?.className)
        assertEquals(2, intent.getIntExtra("type", 0))
        assertEquals(1001, intent.getParcelableExtra<UserBean>("self_info")!!.userId)
        assertEquals(1002, intent.getParcelableExtra<UserBean>("user_model")!!.userId)
        // The numeric orderId 9 reaches the intent as the string "9".
        assertEquals("9", intent.getStringExtra("param_order_id"))
    }

    @Test
    fun enterLiveRoomRefusesTheOwnRoomAndAsksOnMobileData() {
        signIn()
        start()
        shadowOf(app).grantPermissions(CAMERA, RECORD_AUDIO)
        call("enterLiveRoom", """{"roomInfo":{"roomId":"r0","doctorId":"1001"}}""")
        // A room whose doctorId is the signed-in user's own id is refused with a toast.
        assertEquals("不允许进入自己已创建的直播间", toast)
        call("enterLiveRoom", """{"roomInfo":{"roomId":"r1","doctorId":"1002"}}""")
        // Another user's room asks for confirmation first. Confirming starts the audience screen
        // with the room as a Serializable extra.
        confirmDialog().tv_confirm.performClick()
        val intent = nextStarted()!!
        assertEquals(TCAudienceActivity::class.java.name, intent.component?.className)
        assertEquals("r1", (intent.getSerializableExtra("room_info") as RoomInfo).roomId)
    }
}
