// SuspendLambda and ContinuationImpl are internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sky.core.player.sdk.sessionController

import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.CoroutineScope

/**
 * Wraps a plain block as a suspend function with a CoroutineScope receiver, the shape that
 * kotlinx.coroutines builders take. It runs the block synchronously and never suspends.
 */
internal class RunBlockCoroutine(
    private val block: Function0<Unit>,
    completion: Continuation<RunBlockCoroutine>?
) : SuspendLambda(2, completion as Continuation<Any?>?), kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<kotlin.Unit>, kotlin.Any?>{
    @JvmField
    var label: Int = 0

    /**
     * create drops the scope argument, and the fresh instance runs the block from label 0.
     */
    public override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        return (this.create(p1, p2) as RunBlockCoroutine).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(p1: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        // Only state 0 exists because nothing suspends; a nonzero label means resume was called
        // without invoke.
        if (label != 0) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        p1.getOrThrow()

        // Any exception from block propagates straight to the caller of invokeSuspend.
        block()
        return Unit
    }

    public override fun create(p1: Any?, completion: Continuation<*>): Continuation<Unit> {
        return RunBlockCoroutine(block, completion as Continuation<RunBlockCoroutine>)
    }
}
