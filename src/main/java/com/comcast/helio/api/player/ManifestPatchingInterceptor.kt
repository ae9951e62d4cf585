/*
 * OkHttp interceptor that rewrites each request URL through the configured DASH manifest patcher,
 * appends custom headers and sends it down the chain. The call is timed. When the last path
 * segment contains ".mpd" (any case), the elapsed milliseconds are logged and published as a
 * ManifestDownloadEvent, even if the call threw. A failure while the thread is interrupted becomes
 * a synthetic 408 response instead of an exception.
 */
package com.comcast.helio.api.player

import android.net.Uri
import com.comcast.helio.source.dash.patch.DashManifestPatcher
import com.comcast.helio.subscription.EventSubscriptionManager
import com.comcast.helio.subscription.ManifestDownloadEvent
import com.newrelic.agent.android.instrumentation.Instrumented
import java.net.HttpURLConnection
import logging.Logger2
import logging.logTag
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

@Instrumented
internal class ManifestPatchingInterceptor(
    private val playerSettings: PlayerSettings,
    private val eventSubscriptionManager: EventSubscriptionManager
) : Interceptor {

    /**
     * addHeader appends rather than replaces, so a header already on the request ends up with two
     * values.
     */
    private fun Request.Builder.addHeaders(customHeaders: Map<String, String>): Request.Builder {

        customHeaders.entries.forEach {
            addHeader(it.key, it.value)
        }

        return this
    }

    /**
     * The logger is built on first use, not when the interceptor is constructed.
     */
    private val logger = lazy { Logger2.create(logTag(this)) }
    private fun getLoggerTag() = logger.value.tag

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val dashManifestPatcher: DashManifestPatcher = playerSettings.dashManifestPatcher

        val uri = Uri.parse(request.url.toString())
        val patchedUri = dashManifestPatcher.patch(uri)

        // toHttpUrl throws IllegalArgumentException if the patched URI is not a valid http or
        // https URL.
        val newRequest = request.newBuilder()
            .url(patchedUri.toString().toHttpUrl())
            .addHeaders(playerSettings.customHeaders)
            .build()

        val startTime = System.currentTimeMillis()

        val response = try {
            chain.proceed(newRequest)
        } catch (exception: Throwable) {
            when {
                !Thread.currentThread().isInterrupted -> {
                    // rethrowing the exception if we not catch interruption here
                    throw exception
                }

                else -> {
                    Logger2.w(getLoggerTag(), exception, "Thread was interrupted during OkHttp Interceptor chain. Returning Timeout Response")
                    createTimeoutResponse(newRequest)
                }
            }
        } finally {
            // Runs after success, after the timeout fallback and before a rethrow, so the duration
            // is published in all three cases; the event's id carries milliseconds.
            if (newRequest.url.pathSegments.last().contains(".mpd", true)) {
                val defaultTime = System.currentTimeMillis() - startTime
                Logger2.d(getLoggerTag(), "Manifest download took ${defaultTime}ms (${newRequest.url})")
                eventSubscriptionManager.publish(event = ManifestDownloadEvent(id = defaultTime))
            }
        }

        return response
    }

    /**
     * Empty-body 408 with Connection: close, tied to the rewritten request so callers see the
     * patched URL.
     */
    private fun createTimeoutResponse(request: Request): Response {
        return Response.Builder()
            .request(request)
            .protocol(Protocol.HTTP_2)
            .code(HttpURLConnection.HTTP_CLIENT_TIMEOUT)
            .message("Request Timeout")
            .header("Connection", "close")
            .body(ByteArray(0).toResponseBody())
            .build()
    }
}
