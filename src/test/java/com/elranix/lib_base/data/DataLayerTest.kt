package com.elranix.lib_base.data

import app.lib.base.net.HttpClient
import com.elranix.lib_base.data.bean.PostPushDeviceBean
import com.elranix.lib_base.data.bean.ReqUploadImgBean
import com.elranix.lib_base.data.bean.ReqUploadImgBean.Files
import com.elranix.lib_base.data.bean.ReqVersionBean
import com.elranix.lib_base.data.net.cookie.CookieJarImpl
import com.elranix.lib_base.data.net.cookie.store.SPCookieStore
import com.elranix.lib_base.data.source.impl.HttpDataImpl
import com.elranix.lib_base.data.source.impl.LocalDataImpl
import com.elranix.lib_base.lib_jsbridge.UserBean
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import testing.AppTest
import java.util.Base64

/** J26: the repository against the stand-in API server, the request rewriting, cookies and the local cache. */
class DataLayerTest : AppTest() {
    private val repo get() = GlobalContext.get().get<DataRepository>()
    private val alice = UserBean("token-1001", "", "爱丽丝", 1001, "alice")
    private val versionReq = ReqVersionBean("1.0.0", "1", "1", "14", "1")

    @Test
    fun everyCallRoundTripsForTheSignedInUser() {
        repo.saveUserCacheData(alice)
        val version = repo.checkVersion(versionReq).blockingFirst().data
        assertEquals(0, version.islatest)
        assertEquals("1.0.1", version.info.ver)
        assertEquals(64, repo.userSignByUserToken.blockingFirst().data.length)
        assertEquals("bob", repo.getUserInfoByUserId(hashMapOf("uid" to "1002")).blockingFirst().data.username)
        val token = repo.tcToken.blockingFirst().data
        assertTrue(token.credentials.tmpSecretId.startsWith("AKID") && token.expiredTime > System.currentTimeMillis() / 1000)

        val room = repo.createLiveRoom(hashMapOf("title" to "room")).blockingFirst().data
        assertTrue(server.hasRoom(room.id))
        assertEquals(0, repo.closeLiveRoom(hashMapOf("id" to room.id)).blockingFirst().code)
        assertFalse(server.hasRoom(room.id))

        // 0xfbefbe encodes as "++++": the '+' survive the interceptor's URL-decoding on the server side
        val image = byteArrayOf(0xfb.toByte(), 0xef.toByte(), 0xbe.toByte(), 1, 2, 3)
        val info = Files.ImgInfo("a.png", image.size.toLong(), "image/png")
        val uploaded = repo.uploadSingleImage(ReqUploadImgBean(Files(info, Base64.getEncoder().encodeToString(image))))
            .blockingFirst().data
        val stored = HttpClient.getOkHttpClient().newCall(Request.Builder().url(uploaded.imgUrl).build()).execute()
        assertArrayEquals(image, stored.body()!!.bytes())

        repo.postPushDevice(PostPushDeviceBean("1.0.0", "1", "1", "14", "1", 1, "device-1")).blockingFirst()
        val device = server.pushDevices.last()
        assertEquals("device-1" to 1001, device["deviceToken"].asString to device["userId"].asInt)
        assertEquals(0, repo.updateRecordStatus("order-7").blockingFirst().code)
        assertEquals("3", server.getRecordStatus("order-7"))
    }

    @Test
    fun tokenHeaderOnlyWhenSignedInAndPostBodyUrlDecoded() {
        assertEquals(-1, repo.userSignByUserToken.blockingFirst().code)
        assertNull(server.lastRequest.token())

        repo.saveUserCacheData(alice)
        repo.createLiveRoom(hashMapOf("title" to "%E7%9B%B4%E6%92%AD+1")).blockingFirst()
        assertEquals("token-1001", server.lastRequest.token())
        assertEquals("{\"title\":\"直播 1\"}", server.lastRequest.body())
    }

    @Test
    fun cookiesPersistForANewClient() {
        repeat(2) { repo.checkVersion(versionReq).blockingFirst() }
        val cookie = server.lastRequest.headers()["cookie"]
        assertTrue(cookie, cookie!!.startsWith("sid="))

        val fresh = OkHttpClient.Builder().cookieJar(CookieJarImpl(SPCookieStore(RuntimeEnvironment.getApplication()))).build()
        fresh.newCall(Request.Builder().url(server.baseUrl + "uploads/avatar1001.png").build()).execute().close()
        assertEquals(cookie, server.lastRequest.headers()["cookie"])
    }

    @Test
    fun userAndExitUrlsSurviveANewRepositoryUntilCleared() {
        repo.saveUserCacheData(alice)
        repo.saveExitUrls(setOf("http://a/", "http://b/"))

        val fresh = DataRepository(HttpDataImpl(HttpClient.createApiService()), LocalDataImpl())
        val user = fresh.userCacheData!!
        assertEquals(listOf("token-1001", "爱丽丝", "alice"), listOf(user.accountToken, user.nickname, user.username))
        assertEquals(1001, user.userId)
        assertEquals(setOf("http://a/", "http://b/"), fresh.exitUrls.toSet())

        fresh.clearCacheData()
        assertNull(repo.userCacheData)
        assertTrue(repo.exitUrls.isEmpty())
    }
}
