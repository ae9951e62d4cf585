/*
 * Blocks repeated calls to an endpoint that recently failed with a timeout, rate-limit or server
 * error. After such a response, a record keyed by URL and journey-context header holds an end
 * time. Until that time, matching requests throw an OvpServerError without reaching the network.
 * The first call at or after the end time drops the record and tries again.
 */
package com.sky.core.player.sdk.platform.ovp.internal.network.interceptor

import app.ovp.error.OvpServerError
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

private data class CooldownRecord(
    val url: String,
    val journeyContext: String?,
    val responseCode: Int,
    val cooldownEndTimeMs: Long,
)

internal class CooldownInterceptor(
    private val cooldownPeriodMs: Long,
    private val timeNowMs: () -> Long = { System.currentTimeMillis() },
) : Interceptor {
    private val cooldownRecords = mutableListOf<CooldownRecord>()

    // True for 408, 429 and every code of 500 or above; other failures such as 404 are returned
    // untouched.
    private fun Response.isCooldownRequired() =
        code == 408 || code == 429 || code >= 500

    private fun cooldownException(cooldownRecord: CooldownRecord): IOException =
        OvpServerError(
            statusCode = "SERVICE_UNAVAILABLE",
            description = null,
            ovpSegmentation = null,
            httpErrorCode = cooldownRecord.responseCode,
        )

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // check cooldown state
        cooldownRecords.singleOrNull {
            it.url == request.url.toString() &&
                it.journeyContext == request.header("x-skyott-journeyContext")
        }?.let {
            // With cooldownPeriodMs 30000 and a failure at 1000, the end time is 31000: a call at
            // 20000 throws, while one at 31000 removes the record and proceeds.
            if (timeNowMs() < it.cooldownEndTimeMs) throw cooldownException(it)
            cooldownRecords.remove(it)
        }

        // do request
        chain.proceed(request).apply {
            if (!isCooldownRequired()) {
                return this
            }

            // if request results in cooldown, set a cooldown state
            val newCooldownRecord = CooldownRecord(
                url = request.url.toString(),
                journeyContext = request.header("x-skyott-journeyContext"),
                responseCode = code,
                cooldownEndTimeMs = timeNowMs() + cooldownPeriodMs,
            )
            cooldownRecords.add(newCooldownRecord)

            // immediately return failure
            throw cooldownException(newCooldownRecord)
        }
    }

    internal companion object {
        private val TAG = CooldownInterceptor::class.java.name
    }
}
