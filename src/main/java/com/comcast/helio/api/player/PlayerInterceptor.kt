/*
 * OkHttp interceptor that rewrites each request URL through the settings' patcher and adds the
 * configured headers before proceeding. If the call throws while the current thread is
 * interrupted, a synthetic 408 response with an empty body is returned instead. Requests whose
 * last path segment ends in .mpd are timed and published as manifest download events.
 */
package com.comcast.helio.api.player

import android.net.Uri
import com.comcast.helio.subscription.EventSubscriptionManager
import com.comcast.helio.subscription.ManifestDownloadEvent
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.logging.CvsdkLog
import com.sky.core.player.sdk.logging.resolveTag
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

@Instrumented
class PlayerInterceptor(
    val settings: PlayerSettings,
    val eventSubscriptionManager: EventSubscriptionManager
) : Interceptor {

    private val logger by lazy {
        CvsdkLog(resolveTag())
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().let { request ->
            val uri = settings.patcher.resolve(Uri.parse(request.url.toString()))
            val requestBuilder = request.newBuilder().url(uri.toString().toHttpUrl())
            // addHeader appends, so a header already on the request is kept alongside the
            // configured value rather than replaced.
            settings.headers.forEach { (key, value) ->
                requestBuilder.addHeader(key, value)
            }
            requestBuilder.build()
        }


        val time = System.currentTimeMillis()
        return try {
            chain.proceed(request)

        } catch (t: Throwable) {
            // Any throwable on a thread that is not interrupted is rethrown unchanged; only
            // interrupted threads fall through to the timeout response.
            t.takeIf { Thread.currentThread().isInterrupted } ?: throw t
            logger.w(t) { "Thread was interrupted during OkHttp Interceptor chain. Returning Timeout Response" }
            createTimeoutResponse(request)
        } finally {
            // Runs in finally, so manifest requests that fail or time out are also timed and
            // published.
            if (request.url.pathSegments.last().endsWith(".mpd", ignoreCase = true)) {
                (System.currentTimeMillis() - time).also { timeTakenMs ->
                    logger.d { "Manifest download took ${timeTakenMs}ms (${request.url})" }

                    eventSubscriptionManager.publishEvent(ManifestDownloadEvent(timeTakenMs))
                }
            }
        }


    }

    companion object {
        private fun createTimeoutResponse(request: Request): Response {
            return Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_2)
                .code(408)
                .message("Request Timeout")
                .header("Connection", "close")
                .body(ByteArray(0).toResponseBody())
                .build()
        }
    }
}
