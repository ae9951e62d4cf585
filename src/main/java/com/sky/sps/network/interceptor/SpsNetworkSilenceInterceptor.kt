/*
 * An OkHttp interceptor that trips on a 408, a 429 or any 5xx response. It closes that response
 * and throws SpsServerException. For the next networkSilenceTimeoutMillis, every request fails at
 * once with the same status code and never reaches the network. The silence window and the last
 * code are instance state shared across all calls.
 */
package com.sky.sps.network.interceptor

import com.sky.sps.network.exception.SpsServerException
import com.sky.sps.time.TimeDataSource
import java.net.HttpURLConnection
import okhttp3.Interceptor
import okhttp3.Response

class SpsNetworkSilenceInterceptor(
    private val networkSilenceTimeoutMillis: Int,
    private val timeDataSource: TimeDataSource
) : Interceptor {

    companion object

    /**
     * Zero means no silence is active, as long as the clock returns positive times.
     */
    private var silenceUntilMillis: Long = 0L
    private var lastStatusCode: Int = 0

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        if (isSilencePeriodActive()) {
            throw SpsServerException(lastStatusCode)
        }

        val response = chain.proceed(request)

        if (isRetryableStatus(response.code)) {
            lastStatusCode = response.code
            startSilencePeriod()
            // The response is closed to release its connection, since it is never returned.
            response.close()
            throw SpsServerException(lastStatusCode)
        }

        return response
    }

    fun isSilencePeriodActive(): Boolean =
        silenceUntilMillis > timeDataSource.getUniversalTimeMillis()

    fun startSilencePeriod() {
        silenceUntilMillis = timeDataSource.getUniversalTimeMillis() + networkSilenceTimeoutMillis
    }

    /**
     * For example, 408, 429 and 503 start a silence window, while 404 passes through.
     */
    private fun isRetryableStatus(statusCode: Int): Boolean {
        return statusCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT
            || statusCode == 429
            || statusCode >= HttpURLConnection.HTTP_INTERNAL_ERROR
    }
}
