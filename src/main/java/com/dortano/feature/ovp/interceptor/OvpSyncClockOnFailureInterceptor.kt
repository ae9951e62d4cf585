package com.dortano.feature.ovp.interceptor

import com.dortano.core.time.usecase.UpdateClockUseCase
import app.timestamp.TimestampHeader
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import logging.Log
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import app.report.ErrorReport
import retrofit2.Invocation
import timestamps.TimestampHeaderParser
import java.time.Instant

/**
 * Interceptor for OVP requests that handles scenarios where device time
 * is incorrect, causing API requests to fail.
 *
 * This interceptor:
 * 1. Detects failed requests (HTTP 403) whose response body has the error code "OVP_00306".
 * 2. Extracts the correct time from the response header named by [TimestampHeader].
 * 3. Calls [updateClockUseCase] to update the clock.
 * 4. Retries the request, tagged with [ClockSyncedTag].
 *
 * Only intercepts requests whose Retrofit method is annotated with [TimestampHeader].
 *
 * @property json JSON parser for parsing error response body.
 * @property updateClockUseCase Use case to update the clock.
 * @property headerTimestampParser Parser for extracting the timestamp from the response headers.
 */
class OvpSyncClockOnFailureInterceptor(
    private val json: Json,
    private val updateClockUseCase: UpdateClockUseCase,
    private val headerTimestampParser: TimestampHeaderParser,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        val target = getTimestampTarget(request)
        // The tag check stops a retry loop: the retry carries ClockSyncedTag, so a second drift
        // 403 is returned as is. Requests whose method lacks TimestampHeader pass through
        // untouched.
        if (target != null && !request.isClockSyncTagged() && response.isForbidden() && response.isClockDriftResponse()) {
            // If the header is missing or unparsable, the original 403 is returned unclosed.
            return response.parseTimestamp(headerName = target.timestampHeader)
                ?.let { parseTimestamp ->
                    response.close()
                    handleDiscrepancy(parseTimestamp, request, chain)
                } ?: response
        } else {
            return response
        }
    }

    // Detection of clock drift.

    /**
     * Example response body with error code:
     * ```json
     * {
     * "errorCode":"OVP_00306"
     * }
     * ```
     */
    private fun Response.isClockDriftResponse(): Boolean {
        val body = body ?: return false
        // An unknown length (-1) is still peeked; only a declared empty body is skipped.
        if (body.contentLength() == 0L) {
            return false
        }
        // peekBody leaves the real body unread for the caller; bodies over 4096 bytes are cut
        // short, fail to parse and count as no drift.
        return peekBody(4096L).isClockDriftError()
    }

    private fun ResponseBody.isClockDriftError(): Boolean {
        val map = parseResponseBody()
        return map?.get(key = "errorCode")
            ?.jsonPrimitive
            ?.content == "OVP_00306"
    }

    private fun Response.isForbidden(): Boolean = code == 403

    // Handle timestamp.

    /**
     * Clock discrepancy is detected.
     * Logs it, updates the clock and retries the request tagged with [ClockSyncedTag].
     */
    private fun handleDiscrepancy(parseTimestamp: Long, request: Request, chain: Interceptor.Chain): Response {
        Log.warn(marker = ErrorReport()) {
            "Detected clock drift, initiating time synchronization"
        }
        updateClock(timestamp = parseTimestamp)
        return chain.proceed(
            request = request.newBuilder().tag(ClockSyncedTag).build(),
        )
    }

    private fun Response.parseTimestamp(headerName: String) = headerTimestampParser.parseTimestamp(
        timestampHeader = headerName,
        headers = headers,
    )

    // Helpers.

    private fun updateClock(timestamp: Long) {
        // Blocks the calling thread so the clock is updated before the retry is sent; the
        // timestamp is read as epoch seconds.
        runBlocking {
            Instant.ofEpochSecond(timestamp)
                .let { updateClockUseCase.execute(it) }
        }
    }

    private fun ResponseBody.parseResponseBody(): JsonObject? {
        return try {
            json.decodeFromString<JsonObject>(
                deserializer = JsonObject.serializer(),
                string = string(),
            )
        } catch (@Suppress("TooGenericExceptionCaught") e: Exception) {
            // A malformed body yields null, which isClockDriftError treats as no drift.
            Log.error(throwable = e) { "Invalid response body" }
            null
        }
    }

    private fun getTimestampTarget(request: Request): TimestampHeader? = (
            request.tag(Invocation::class.java)?.method()
                ?.getAnnotation(TimestampHeader::class.java)
            )
}

private fun Request.isClockSyncTagged() = this.tag(ClockSyncedTag::class.java) != null

/**
 * An empty object for tagging a single [okhttp3.Request].
 *
 * This sentinel serves as a unique marker to distinguish a retried request from its original counterpart
 * within the interceptor chain.
 */
private object ClockSyncedTag
