/*
 * Rewrites each POST request before it is sent: its body is read out, percent-decoded as UTF-8 and
 * sent again with the original content type. An account-token header is added when the cached user
 * has a non-blank token. Requests with any other method pass through unchanged. The token comes
 * from DataRepository, which Koin injects lazily on first use.
 */
package com.elranix.lib_base.data.net

import com.elranix.lib_base.data.DataRepository
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.io.IOException
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

/**
 * POST 请求：URL 解码请求体，并附加 account-token 请求头
 */
class RequestDataInterceptor : Interceptor, KoinComponent {

    private val dataRepository : DataRepository by inject()

    private fun bodyToString(requestBody: RequestBody?): String {
        return try {
            val buffer = Buffer()
            requestBody?.writeTo(buffer) ?: return ""
            buffer.readUtf8()
        } catch (e: IOException) {
            "did not work"
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {

        val request =  chain.request()
        val method = request.method()

        if ("POST" == method) {
            val requestBody = request.body()
            //处理POST请求
            val newUrl = request.url().newBuilder()
            val sb = Buffer()
            // A null body leaves the buffer empty, so the rewritten body becomes an empty string.
            requestBody?.writeTo(sb)
            val requestBuilder = request.newBuilder()
            val userKey = dataRepository.getUserCacheData()?.accountToken
            if (!userKey.isNullOrBlank()){
                requestBuilder.addHeader("account-token",userKey)
            }

            val urlData = sb.readString(StandardCharsets.UTF_8)
            // Decodes the %XX escapes of the whole body, e.g. "a%3Db+c%" becomes "a=b+c%": plus
            // signs and a percent sign that starts no escape stay as they are.
            val decode = URLDecoder.decode(
                urlData.replace(Regex("%(?![0-9a-fA-F]{2})"), "%25").replace("+", "%2B"), "utf-8"
            )
            try {
                // If building or sending the new request throws, the stack trace is printed and
                // the untouched original request is sent instead, without the token header.
                val newRequest = requestBuilder.post(
                    RequestBody.create(
                        requestBody?.contentType(),
                        decode
                    )
                ).url(newUrl.build())
                    .build()
                return chain.proceed(newRequest)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return chain.proceed(request)
    }
}
