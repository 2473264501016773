/*
 * Tests the DataRepository from Koin against the test server, whose lastRequest exposes what was
 * sent. The token header appears only once a user is cached, and POST bodies arrive as JSON with
 * URL escapes decoded. Cookies are stored and shared through SPCookieStore. The cached user and
 * exit URLs live in storage that every repository shares.
 */
package com.elranix.lib_base.data

import app.lib.base.net.HttpClient
import com.elranix.lib_base.data.bean.ReqVersionBean
import com.elranix.lib_base.data.net.cookie.CookieJarImpl
import com.elranix.lib_base.data.net.cookie.store.SPCookieStore
import com.elranix.lib_base.data.source.impl.HttpDataImpl
import com.elranix.lib_base.data.source.impl.LocalDataImpl
import com.elranix.lib_base.lib_jsbridge.UserBean
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import testing.AppTest

/** The repository against the stand-in API server: the request interceptor (token header, URL-decoded body), cookies and the local cache. */
class DataLayerTest : AppTest() {
    private val repo get() = GlobalContext.get().get<DataRepository>()
    private val alice = UserBean("token-1001", "", "爱丽丝", 1001, "alice")
    private val versionReq = ReqVersionBean("1.0.0", "1", "1", "14", "1")

    @Test
    fun tokenHeaderOnlyWhenSignedInAndPostBodyUrlDecoded() {
        // With no cached user, the sign call returns code -1 and no token header is sent.
        assertEquals(-1, repo.userSignByUserToken.blockingFirst().code)
        assertNull(server.lastRequest.token())

        repo.saveUserCacheData(alice)
        repo.createLiveRoom(hashMapOf("title" to "%E7%9B%B4%E6%92%AD+100%")).blockingFirst()
        assertEquals("token-1001", server.lastRequest.token())
        // Per-cent escapes are decoded, while '+' stays a plus and the lone trailing '%' is kept
        // as it is.
        assertEquals("{\"title\":\"直播+100%\"}", server.lastRequest.body())
    }

    @Test
    fun cookiesPersistForANewClient() {
        // The first call receives the sid cookie and the second sends it back.
        repeat(2) { repo.checkVersion(versionReq).blockingFirst() }
        val cookie = server.lastRequest.headers()["cookie"]
        assertTrue(cookie, cookie!!.startsWith("sid="))

        val fresh = OkHttpClient.Builder().cookieJar(CookieJarImpl(SPCookieStore(RuntimeEnvironment.getApplication()))).build()
        // A new client with its own SPCookieStore sends the same cookie, so cookies outlive the
        // client that received them.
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

        // Clearing through the new repository also empties what the Koin repository reads, so both
        // use the same store.
        fresh.clearCacheData()
        assertNull(repo.userCacheData)
        assertTrue(repo.exitUrls.isEmpty())
    }
}
