/*
 * Checks whether the internet is reachable by sending a plain HTTP request, and counts only a 204
 * reply as success. It also decides whether an error code string points to a network failure. The
 * HTTP client is built only when the first check runs, and it uses the constructor timeout for
 * both the connect limit and the whole-call limit.
 */
package com.sky.core.player.sdk.util.internetCheck

import com.sky.core.player.sdk.data.LogLevel
import com.sky.core.player.sdk.logging.CvsdkLog
import com.sky.core.player.sdk.logging.logcat
import com.sky.core.player.sdk.logging.resolveTag
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class InternetConnectivityChecker(
    builder: OkHttpClient.Builder,
    timeout: Long,
) {
    private val logTag = this.resolveTag()
    private val okHttpClient = lazy {
        builder.connectTimeout(timeout, TimeUnit.MILLISECONDS).callTimeout(timeout, TimeUnit.MILLISECONDS)
            .build()
    }

    suspend fun isInternetAvailable(): Boolean {
        return try {
            withContext(Dispatchers.IO) {
                logcat(logTag, LogLevel.DEBUG) { "Checking internet connectivity" }
                val okHttpRequest = Request.Builder().url("http://clients3.google.com/generate_204").build()
                // execute blocks, so it runs on the IO dispatcher. use closes the response body.
                // Any other status, such as a 302 redirect, gives false.
                okHttpClient.value.newCall(okHttpRequest).execute().use { response ->
                    response.code == 204
                }
            }.also { isInternetAvailable ->
                logcat(logTag, LogLevel.DEBUG) { "isInternetAvailable: $isInternetAvailable" }
            }
        } catch (exception: IOException) {
            logcat(logTag, LogLevel.DEBUG) { "Error: $exception" }
            // Timeouts and refused connections arrive as IOException and count as no internet.
            // Other exception types still propagate.
            false
        }
    }

    companion object {
        private val networkErrorCodes = listOf(
            "BLC",
            "EHDS",
            "OVP_HTTP_NETWORK_ERROR",
            "GET_TOKEN_TIMEOUT",
            "IO_SOCKET_REQUEST_TIMEOUT_ERROR",
        )

        fun containsNetworkError(errorCode: String?): Boolean {
            // Codes are joined with pipes. For example, "X|OVP_HTTP_NETWORK_ERROR_2" splits into
            // two parts, and the second part contains a listed code, so the result is true. A null
            // code gives false.
            val codes = errorCode?.split("|")
            return networkErrorCodes.any { error ->
                codes?.any {
                    it.contains(error)
                } == true
            }
        }
    }
}
