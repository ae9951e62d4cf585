/*
 * Suspending await for OkHttp calls: it enqueues the call and suspends until ContinuationCallback
 * resumes with the response or failure.
 */
@file:JvmName("ContinuationCallbackKt")

package com.fenrario.dortano.util

import okhttp3.Call
import okhttp3.Response

import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend inline fun Call.await(): Response {
    return suspendCancellableCoroutine { continuation ->
        val callback = ContinuationCallback(this, continuation)
        enqueue(callback)
        continuation.invokeOnCancellation(callback)
    }
}
