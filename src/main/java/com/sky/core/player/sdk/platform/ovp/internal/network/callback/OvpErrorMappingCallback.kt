package com.sky.core.player.sdk.platform.ovp.internal.network.callback

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.platform.ovp.InvalidSignatureException
import java.io.IOException
import java.net.SocketTimeoutException
import logging.Logger2
import logging.logTag
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import app.ovp.error.HeartbeatError
import app.ovp.error.OvpErrorMapper

/**
 * This callback is used to wrap an existing callback, mapping call failures to the OVP errors
 * defined in this module.
 */
@Instrumented
internal class OvpErrorMappingCallback(
    private val originalCallback: Callback,
    private val ovpErrorParser: OvpErrorMapper,
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        // Logged with the raw exception before mapping, so the original cause stays visible.
        Logger2.error(tag = logTag(), throwable = e) { "OVP call failed" }
        val error = e.toOvpError()
        originalCallback.onFailure(call, error)
    }

    override fun onResponse(call: Call, response: Response) {
        // Responses are passed through unchanged.
        originalCallback.onResponse(call, response)
    }

    /**
     * Order matters: specific exception types are matched before the generic fromException
     * fallback.
     */
    private fun IOException.toOvpError(): HeartbeatError {
        return when (this) {
            is InvalidSignatureException -> {
                ovpErrorParser.createServerError(statusCode = "SIGNATURE_VALIDATION_ERROR")
            }

            is SocketTimeoutException -> {
                // A timeout with a null message still yields an error, built from a fixed fallback
                // text.
                ovpErrorParser.createTimeoutError(errorMessage = this.message ?: "Unknown error.")
            }
            // Already an OVP error, keep it.
            is HeartbeatError -> this

            else -> ovpErrorParser.createNetworkError(error = this)
        }
    }
}
