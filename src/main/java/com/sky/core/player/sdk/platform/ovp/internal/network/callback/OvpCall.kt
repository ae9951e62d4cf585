/*
 * Wraps an OkHttp Call so that asynchronous failures reach the caller through
 * OvpErrorMappingCallback, and cancelling also runs onCancel. The other Call methods delegate to
 * the wrapped call, while execute throws, so enqueue is the only way to run the request.
 */
package com.sky.core.player.sdk.platform.ovp.internal.network.callback

import com.newrelic.agent.android.instrumentation.Instrumented
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import app.ovp.error.OvpErrorMapper
import okio.Timeout

@Instrumented
@Suppress("TooGenericExceptionThrown")
internal class OvpCall(
    private val originalCall: Call,
    private val ovpErrorParser: OvpErrorMapper,
    private val onCancel: () -> Unit
) : Call {

    override fun request(): Request = originalCall.request()

    // Retrofit won't use this function.
    override fun execute(): Response {
        throw UnsupportedOperationException("Should not be used, as we are not exposing raw calls in Retrofit services")
    }

    override fun enqueue(responseCallback: Callback) {
        // Each enqueue wraps the caller's callback afresh.
        val callback =
            OvpErrorMappingCallback(originalCallback = responseCallback, ovpErrorParser = ovpErrorParser)

        originalCall.enqueue(callback)
    }

    // cancels the originalCall and always runs onCancel, even if that cancellation throws.
    override fun cancel() {
        try {
            originalCall.cancel()
        } finally {
            onCancel.invoke()
        }
    }

    override fun isExecuted(): Boolean = originalCall.isExecuted()

    override fun isCanceled(): Boolean = originalCall.isCanceled()

    override fun timeout(): Timeout = originalCall.timeout()

    /**
     * The clone is not wrapped, so enqueuing it skips error mapping and cancelling it skips
     * onCancel.
     */
    override fun clone(): Call = originalCall.clone()

}
