/*
 * Connects an OkHttp callback to a suspended coroutine: a response resumes it, a failure of a call
 * that is not cancelled resumes it with the IOException, and invoke, used as the cancellation
 * handler, cancels the call.
 */
package com.fenrario.dortano.util

import kotlinx.coroutines.CancellableContinuation

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import java.io.IOException

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class ContinuationCallback(
    private val call: Call,
    private val continuation: CancellableContinuation<Response>
) : Callback, (Throwable?) -> Unit {
    override fun onFailure(call: Call, e: IOException) {
        if (!call.isCanceled()) {
            continuation.resumeWithException(e)
        }
    }

    override fun onResponse(call: Call, response: Response) {
        // If the coroutine is already cancelled, the response is closed instead.
        continuation.resume(response) { response.close() }
    }

    override fun invoke(cause: Throwable?) {
        try {
            call.cancel()
        } catch (_: Throwable) {
        }
    }
}
