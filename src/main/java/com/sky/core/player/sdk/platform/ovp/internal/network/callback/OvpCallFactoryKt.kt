package com.sky.core.player.sdk.platform.ovp.internal.network.callback

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import okhttp3.Call

/**
 * Blocks until [block] completes, running it with [context] as an async job in the coroutine scope
 * that [OvpCallFactory] attached to this Call, so cancelling the Call also cancels [block].
 */
@Throws(InterruptedException::class)
internal fun <T> Call.runInCallScope(context: CoroutineContext, block: suspend () -> T): T {
    // Calls not built by OvpCallFactory carry no scope tag and fail here with
    // IllegalStateException.
    val callScope = (request().tag(CoroutineScope::class.java)) ?: error(
        message = "runInCallScope can only be used on calls created by OvpCallFactory (missing coroutine scope)"
    )

    // Blocks the calling thread; the job runs in the call's scope, so a cancelled call makes await
    // throw CancellationException instead of returning.
    return runBlocking {
        callScope.async(context) {
            block()
        }.await()
    }
}
