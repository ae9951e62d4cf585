// SuspendLambda and ContinuationImpl are internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sky.core.player.sdk.sessionController

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Keeps the state of startAddonManagerForAnalytics across suspension, in result, params and label.
 */
internal class StartAddonManagerContinuation(
    @JvmField val sessionPrecursor: SessionPrecursorImpl,
    completion: Continuation<StartAddonManagerContinuation>?
) : ContinuationImpl(completion as Continuation<Any?>?) {
    @JvmField
    var result: Any? = null

    @JvmField
    var params: Any? = null

    @JvmField
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // sign bit marks the call as a resumption
        label = label or Int.MIN_VALUE

        // Re-enters with null as the first argument, so on resumption the function works from the
        // state held in this object.
        return sessionPrecursor.startAddonManagerForAnalytics(null, this)
    }
}
