/*
 * Sends a Request through a Ktor HttpClient and reports the outcome only through callbacks, never
 * by return value. makeHttpRequestBuilder copies the request's headers, sets a User-Agent from the
 * injected device context, and fills a builder with URL, method, headers and query parameters.
 * call executes that builder, hands a 2xx body stream to the success task, and turns other
 * statuses and the caught exceptions into NetworkApiException. serializedCall adds JSON decoding
 * on top of call.
 */
package com.sky.core.player.sdk.addon.networkLayer

import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.DeviceContextImpl
import com.sky.core.player.addon.common.serialization.NativeStream
import com.sky.core.player.addon.common.serialization.decodeStream
import com.sky.core.player.addon.common.util.ResourcePool
import io.ktor.client.HttpClient
import io.ktor.client.network.sockets.SocketTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsChannel
import io.ktor.client.statement.bodyAsText
import io.ktor.http.takeFrom
import kotlinx.serialization.KSerializer
import org.kodein.di.DI
import org.kodein.di.instance
import java.io.IOException

open class KtorNetworkApi(
    private val kodein: DI,
    val client: HttpClient
) : NetworkApi {
    private val requestManager = HttpRequestBuilderFactory()

    private val deviceContext: DeviceContext by kodein.instance()

    /**
     * Inclusive range, so 200 and 299 count as success and 300 does not.
     */
    private val SUCCESS = 200..299

    override suspend fun call(
        request: Request,
        onSuccessFailableCallback: NetworkApi.OnSuccessGuardedTask?,
        onError: ((NetworkApiException) -> Unit)?
    ) {
        try {
            with(HttpStatement(makeHttpRequestBuilder(request), client).execute()) {
                when {
                    isSuccess(status.value) -> {
                        val stream = NativeStream.fromByteReadChannel((bodyAsChannel()))
                        // The guarded task returns an exception instead of throwing it; a non-null
                        // result goes to onError, so failures in the success task reach the same
                        // error callback as network failures.
                        onSuccessFailableCallback?.invoke(stream)?.let { ex ->
                            onError?.invoke(ex)
                        }
                        // Errors while closing the stream are ignored
                        try {
                            // The stream is closed right after the task returns, so the task must
                            // finish reading the body before returning.
                            stream.stream.close()
                        } catch (e: IOException) {
                        }
                    }
                    else -> {
                        // A non-2xx response that the client did not throw for, such as 304, gives
                        // an empty message with its status code.
                        onError?.invoke(NetworkApiException("", status.value))
                    }
                }
            }
        } catch (e: ResponseException) {
            // client/server error
            onError?.invoke(NetworkApiException(e.response.bodyAsText(), e.response.status.value))
        } catch (e: HttpRequestTimeoutException) {
            // Both kinds of timeout become NetworkApiTimeoutException, which carries no status
            // code.
            onError?.invoke(makeNetworkApiTimeoutException(e))
        } catch (e: SocketTimeoutException) {
            onError?.invoke(makeNetworkApiTimeoutException(e))
        } catch (e: IOException) {
            onError?.invoke(makeNetworkApiException(e))
        }
    }

    open suspend fun <Response> serializedCall(
        request: Request,
        serializer: KSerializer<Response>,
        onSuccess: (Response) -> Unit,
        onError: (NetworkApiException) -> Unit
    ) {
        call(
            request, NetworkApi.OnSuccessGuardedTask {
                // onSuccess receives the value only after the whole body has been decoded from the
                // stream.
                onSuccess(ResourcePool.jsonParser.decodeStream(serializer, it))
            }, onError
        )
    }

    private fun isSuccess(value: Int): Boolean = value in SUCCESS

    /**
     * Headers are copied so the request's own map is not changed; a caller-supplied User-Agent is
     * replaced.
     */
    private fun makeHttpRequestBuilder(request: Request) = request.headers.toMutableMap().also {
        // Add a user-agent header in some format or other for every request
        val userAgentString = (deviceContext as DeviceContextImpl).userAgentString
        it["User-Agent"] = userAgentString
    }.let {
        requestManager.builder(request).also { builder ->
            builder.url.takeFrom(request.url)
            builder.method = request.httpMethod
            it.toMap().forEach { (key, value) ->
                builder.header(key, value)
            }
            // Null parameters add no query string.
            request.parameters?.forEach {
                builder.parameter(it.key, it.value)
            }
        }
    }

    /**
     * Falls back to toString when the throwable has no message, and the status stays null.
     */
    private fun makeNetworkApiException(throwable: Throwable): NetworkApiException =
        NetworkApiException(throwable.message ?: throwable.toString(), null)

    private fun makeNetworkApiTimeoutException(throwable: Throwable): NetworkApiTimeoutException =
        NetworkApiTimeoutException(message = throwable.message ?: throwable.toString())
}
