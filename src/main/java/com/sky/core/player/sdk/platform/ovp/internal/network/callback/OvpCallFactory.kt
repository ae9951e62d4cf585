package com.sky.core.player.sdk.platform.ovp.internal.network.callback

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import app.ovp.error.OvpErrorMapper
import okhttp3.Call
import okhttp3.Request

/**
 * Custom Call.Factory that tags each request with its own coroutine scope.
 * Work run through [runInCallScope] uses this scope, and cancelling the call
 * cancels the scope as well.
 */
@Instrumented
internal class OvpCallFactory(
    private val realCallFactory: Call.Factory,
    private val ovpErrorParser: OvpErrorMapper
) : Call.Factory {

    override fun newCall(request: Request): Call {
        // A fresh scope per call, so cancelling one request never cancels work belonging to
        // another.
        val callScope = CoroutineScope(Dispatchers.Default)

        // The scope rides on the request as a typed tag; runInCallScope looks it up by the same
        // CoroutineScope key.
        val callRequest = request.newBuilder()
            .tag(CoroutineScope::class.java, callScope)
            .build()

        // Wrapping ties cancel() on the returned call to cancelling the scope.
        return realCallFactory.newCall(callRequest).let { call ->
            OvpCall(
                originalCall = call,
                ovpErrorParser = ovpErrorParser,
                onCancel = { callScope.cancel() }
            )
        }
    }
}
