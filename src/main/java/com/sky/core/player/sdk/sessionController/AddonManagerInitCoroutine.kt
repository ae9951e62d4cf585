// SuspendLambda and ContinuationImpl are internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.prefetch.PrecursorSessionResponse
import com.sky.core.player.sdk.prefetch.PrefetchStep
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function1

/**
 * Two-state suspend step: it clears pause/resume state, queued responses and prefetch buffers,
 * then announces add-on manager init and waits for startAddonManagerForAnalytics. After that it
 * replays events and hands the Init step a PlayoutRequestRunner built with the same restart flag.
 */
internal class AddonManagerInitCoroutine(
    private val sessionPrecursor: SessionPrecursorImpl,
    private val restart: Boolean,
    completion: Continuation<AddonManagerInitCoroutine>?
) : SuspendLambda(1, completion as Continuation<Any?>?), Function1<Continuation<Unit>, Any?> {
    /**
     * Resume point: 0 runs from the start and 1 continues after startAddonManagerForAnalytics; any
     * other value throws.
     */
    @JvmField
    var label: Int = 0

    /**
     * Each call runs a fresh copy from create, starting at label 0, so this instance's own label
     * never advances and it can be invoked again.
     */
    public override fun invoke(p1: Continuation<Unit>): Any? {
        return (this.create(p1) as AddonManagerInitCoroutine).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        val `$COROUTINE_SUSPENDED` = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                `$result`.getOrThrow()

                sessionPrecursor.clearPauseResumeState()
                sessionPrecursor.precursorResponseDispatcher.clearResponseQueue()
                sessionPrecursor.addonManager.resetPrefetchBuffers()

                sessionPrecursor.precursorResponseDispatcher.emitOrCache(
                    PrecursorSessionResponse.PrecursorSessionStateUpdate(PrecursorSessionState.AddonManagerInitStart)
                )

                // Set before the call so that a later resume re-enters at state 1 instead of
                // repeating the resets and the start event.
                label = 1
                if (sessionPrecursor.startAddonManagerForAnalytics(continuation = this) === `$COROUTINE_SUSPENDED`) {
                    return `$COROUTINE_SUSPENDED`
                }
            }
            // Resumed after suspension; a failure from the add-on manager start is rethrown here,
            // so no events are replayed and finishStep is never reached.
            1 -> `$result`.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }

        // Reached both when the start finished without suspending and after a successful resume.
        sessionPrecursor.precursorAddonManagerDelegate.replayEvents()
        sessionPrecursor.precursorResponseDispatcher.emitOrCache(
            PrecursorSessionResponse.PrecursorSessionStateUpdate(PrecursorSessionState.MakingPlayoutRequest)
        )

        sessionPrecursor.finishStep(
            PrefetchStep.Init,
            PlayoutRequestRunner(sessionPrecursor, restart)
        )
        return kotlin.Unit
    }

    public override fun create(completion: Continuation<*>): Continuation<Unit> {
        return AddonManagerInitCoroutine(
            sessionPrecursor,
            restart,
            completion as Continuation<AddonManagerInitCoroutine>
        )
    }
}
