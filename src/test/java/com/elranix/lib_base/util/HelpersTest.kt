/*
 * Runs four Robolectric checks on helper code of the base library, each on the AppTest fixture
 * with its fake server and Koin graph. The upload test signs a user in, fetches a temporary token
 * from the repository, builds a COS service and upload task from it, and waits on a latch for the
 * listener. The Glide test makes one API call first so a session cookie exists. The notification
 * and bridge-builder tests need only the application.
 */
package com.elranix.lib_base.util

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.webkit.WebView
import com.bumptech.glide.Glide
import com.elranix.lib_base.data.DataRepository
import com.elranix.lib_base.data.bean.ReqVersionBean
import com.elranix.lib_base.lib_jsbridge.JsBridgeBuilder
import com.elranix.lib_base.lib_jsbridge.UserBean
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.AppTest
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/** Image upload to COS, image loading through the app's OkHttp client, the incoming-call notification, the JS bridge builder. */
class HelpersTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val repo get() = GlobalContext.get().get<DataRepository>()

    @Test
    fun imageUploadsToCosUnderTheGeneratedKeyWithTheTempToken() {
        repo.saveUserCacheData(UserBean("token-1001", "", "爱丽丝", 1001, "alice"))
        val token = repo.tcToken.blockingFirst().data
        val src = File(app.cacheDir, "photo.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val service = TcUploadHelper.initCosXml(app, token)
        val task = TcUploadHelper.createUploadTask(src.path, service, TcUploadHelper.TYPE_SMALL)
        val done = CountDownLatch(1)
        var key: String? = null
        task.setCosXmlResultListener(object : CosXmlResultListener {
            override fun onSuccess(request: CosXmlRequest, result: CosXmlResult) {
                key = request.cosPath
                done.countDown()
            }

            // A failure also releases the latch, so the wait ends at once. The key then stays null
            // and the test fails at key!! below.
            override fun onFail(r: CosXmlRequest, c: CosXmlClientException?, s: CosXmlServiceException?) = done.countDown()
        })
        assertTrue(done.await(10, TimeUnit.SECONDS))
        val day = SimpleDateFormat("yyyyMMdd").format(Date())
        // With TYPE_SMALL the key is expected to be /s/app/, then today's date as yyyyMMdd, eight
        // letters or digits, then 32 lowercase hex characters, then the source's .jpg extension.
        assertTrue(key, key!!.matches(Regex("/s/app/$day/[A-Za-z0-9]{8}/[0-9a-f]{32}\\.jpg")))
        // The key already starts with a slash, so appending it to the bucket folder under
        // filesDir/cos names the stored file. Its bytes must equal the three source bytes.
        assertArrayEquals(src.readBytes(), File(app.filesDir, "cos/examplebucket-1250000000$key").readBytes())
        assertEquals(token.credentials.tmpSecretId, service.credentialProvider.credentials.secretId)
    }

    @Test
    fun glideLoadsThroughTheAppsOkHttpClient() {
        // Glide is a process-wide singleton. Tearing it down makes the next with() build a new
        // instance, so the app's OkHttp-backed setup is what serves this load.
        Glide.tearDown()
        // This API call runs first so the shared client already holds the session cookie that the
        // image request is checked for below.
        repo.checkVersion(ReqVersionBean("1.0.0", "1", "1", "14", "1")).blockingFirst()
        val url = server.baseUrl + "uploads/avatar1002.png"
        var file: File? = null
        // Glide's future get() refuses to block on the main thread, so the load runs on a worker
        // that join waits for. If that thread fails, file stays null and file!! fails the test.
        thread { file = Glide.with(app).downloadOnly().load(url).submit().get(10, TimeUnit.SECONDS) }.join()
        assertTrue(file!!.length() > 0)
        assertEquals("/uploads/avatar1002.png", server.lastRequest.path())
        assertTrue(server.lastRequest.headers()["cookie"].orEmpty().startsWith("sid="))
    }

    @Test
    fun cancelAllClearsTheIncomingCallNotification() {
        val pending = PendingIntent.getActivity(app, 0, Intent(), PendingIntent.FLAG_IMMUTABLE)
        NotificationHelper.notifyNotificationStart(app, pending, "bob")
        val nm = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        assertEquals(1, nm.allNotifications.size)
        NotificationHelper.cancelAll()
        assertTrue(nm.allNotifications.isEmpty())
    }

    @Test
    fun jsBridgeBuilderNormalisesNamesAndKeepsBridgesById() {
        val builder = JsBridgeBuilder().setProtocol("app", "msg").setJSMethodName4Java("bridge.onMsg")
        assertEquals("app://msg?", builder.mProtocol)
        assertEquals("javascript:bridge.onMsg(%s)", builder.mJSMethodName4Java)
        assertEquals("app://msg?", builder.setProtocol("", "x").mProtocol)
        // create needs a WebView. Without one it throws IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { builder.create() }

        builder.setWebView(WebView(app))
        val first = builder.create()
        val second = builder.create()
        // Bridges are kept in a static registry by int id. Scanning ids 1 to 100000 finds the
        // first bridge, and the next create must have taken the next id.
        val id = (1..100_000).first { JsBridgeBuilder.getJsBridge(it) === first }
        assertSame(second, JsBridgeBuilder.getJsBridge(id + 1))
        JsBridgeBuilder.removeJsBridge(id)
        assertNull(JsBridgeBuilder.getJsBridge(id))
    }
}
