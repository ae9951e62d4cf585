// SuspendLambda and ContinuationImpl are internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sky.core.player.sdk.sessionController

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Holds the state of requestWithUsableCache across suspension, so params, response and cacheResult
 * survive between label states.
 */
internal class RequestWithUsableCacheContinuation(
    private val sessionPrecursor: SessionPrecursorImpl,
    completion: Continuation<RequestWithUsableCacheContinuation>?
) : ContinuationImpl(completion as Continuation<Any?>?) {
    @JvmField
    var params: Any? = null

    @JvmField
    var response: Any? = null

    @JvmField
    var cacheResult: Any? = null

    @JvmField
    var label: Int = 0

    public override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        // The resumed value is stored before requestWithUsableCache is entered again with this
        // same object.
        cacheResult = `$result`
        // sign bit marks the call as a resumption
        label = label or Int.MIN_VALUE

        return sessionPrecursor.requestWithUsableCache(this)
    }
}
