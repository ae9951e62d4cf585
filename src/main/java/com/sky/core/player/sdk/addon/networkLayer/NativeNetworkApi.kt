/*
 * Runs HTTP GET and POST requests on OkHttp as coroutines. call switches to the IO dispatcher,
 * builds a call from the Request with a builder chosen by method, then suspends on the enqueued
 * call under a coroutine timeout. Successful responses become a NetworkCallResult. I/O errors and
 * non-2xx responses come back as a failed Result, while an expired coroutine timeout is thrown as
 * NetworkTimeoutException.
 */
package com.sky.core.player.sdk.addon.networkLayer

import com.conviva.instrumentation.tracker.OkHttp3Instrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.DeviceContext
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Response

/**
 * Implementation of [NetworkApi] using native [okhttp3] library combined with
 * Kotlin coroutines capabilities.
 */
@Instrumented
internal class NativeNetworkApi(
    private val deviceContext: DeviceContext,
    okHttpClient: OkHttpClient,
) : NetworkApi {

    /**
     * Reconfigured copy of the injected client: the total call timeout is disabled so withTimeout
     * alone bounds each call, connect timeout is 10 s, redirects are followed and a
     * TimeoutInterceptor is added.
     */
    private val okHttpClient = okHttpClient
        .newBuilder()
        .callTimeout(0, TimeUnit.SECONDS) // Controlled by withTimeout
        .connectTimeout(10_000, TimeUnit.MILLISECONDS)
        .followRedirects(true)
        .addInterceptor(TimeoutInterceptor())
        .build()
        .let { OkHttp3Instrumentation.instrumentOkHttpClient(it) }

    override suspend fun call(request: Request): Result<NetworkCallResult> {
        return withContext(Dispatchers.IO) {
            val call = buildCall(request)
            applyTimeout(request.getTimeoutMillis()) {
                call.await()
            }
        }
    }

    /**
     * Turns the coroutine timeout into a thrown NetworkTimeoutException. With a 5000 ms limit, a
     * slow call throws instead of returning Result.failure.
     */
    private suspend fun <R> applyTimeout(timeout: Long, block: suspend () -> R): R {
        return try {
            withTimeout(timeout) { block() }
        } catch (e: TimeoutCancellationException) {
            throw NetworkTimeoutException(e.messageOrToString())
        }
    }

    /**
     * Bridges OkHttp's callback to suspension. Cancelling the coroutine, including by withTimeout,
     * cancels the OkHttp call, and either callback resumes with a Result, so HTTP and I/O errors
     * never throw here.
     */
    private suspend fun Call.await() = suspendCancellableCoroutine<Result<NetworkCallResult>> { cancellableContinuation ->
        cancellableContinuation.invokeOnCancellation { cancel() }

        enqueue(
            object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    cancellableContinuation.resume(Result.failure(e.toException()))
                }

                override fun onResponse(call: Call, response: Response) {
                    // isSuccessful covers codes 200 to 299, so a 404 resumes with failure
                    // HttpRequestException(body, 404).
                    if (response.isSuccessful) {
                        cancellableContinuation.resume(Result.success(response.toNetworkResult()))
                    } else {
                        cancellableContinuation.resume(Result.failure(response.toErrorResult()))
                    }
                }
            },
        )
    }

    private fun Exception.messageOrToString(): String = message ?: this.toString()

    /**
     * Fills URL, parameters, query and headers (adding the device user agent), applies caching and
     * any custom connect timeout, then creates the call through the instrumented client.
     */
    private fun buildCall(request: Request): Call {
        val builder = createRequestBuilder(request.httpMethod)
            .apply {
                send(
                    httpUrl = request.url.toHttpUrl(),
                    parameters = request.parameters,
                    query = request.query,
                )
                addHeaders(request.headers, deviceContext.userAgent)
                configureCaching(request.enableCaching)
                request.getCustomTimeoutInt()?.let { setConnectTimeout(it.toInt()) }
            }.buildRequest()
        return com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation.newCall(okHttpClient, builder)
    }

    /**
     * Any method other than GET or POST throws IllegalArgumentException before a call is made.
     */
    private fun createRequestBuilder(httpMethod: HttpMethod): RequestBase {
        return when (httpMethod) {
            HttpMethod.GET -> UrlQueryRequestBuilder()
            HttpMethod.POST -> JsonPostRequest()
            else -> throw IllegalArgumentException("Unsupported HTTP method: $httpMethod")
        }
    }

    /**
     * Enabled caching needs a cache on the client, otherwise checkNotNull throws
     * IllegalStateException. Disabled caching calls forceNetwork instead.
     */
    private fun RequestBase.configureCaching(enableCaching: Boolean) {
        if (enableCaching) {
            checkNotNull(
                okHttpClient.cache,
            ) { "A request with enabled caching was used with a NativeNetworkApi whose OkHttpClient doesn't have cache" }
        } else {
            forceNetwork()
        }
    }

    /**
     * A missing body reads as an empty string.
     */
    private fun Response.readBody(): String = body?.string().orEmpty()

    private fun Response.toNetworkResult() = NetworkCallResult(
        httpResponseCode = code,
        response = readBody(),
        headers = headers.toMap(),
    )

    /**
     * Socket timeouts map to NetworkTimeoutException. Other I/O errors keep only their message and
     * a null status code.
     */
    private fun IOException.toException(): HttpRequestException = when (this) {
        is SocketTimeoutException -> NetworkTimeoutException(messageOrToString())
        else -> HttpRequestException(messageOrToString(), null)
    }

    private fun Response.toErrorResult(): HttpRequestException = HttpRequestException(readBody(), code)
}
