// SuspendLambda and ContinuationImpl are internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.session.PrefetchStage
import com.sky.core.player.sdk.cvLogger.CvLog
import com.sky.core.player.sdk.prefetch.PrecursorSessionResponse
import com.sky.core.player.sdk.prefetch.PrefetchStep
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function1

/**
 * Suspend step whose work depends on restart. Without restart it only emits MakingPlayoutRequest
 * when startPlayout is set, and it never suspends. With restart it logs, announces add-on manager
 * init, records the Initialised stage, waits for startAddOnManager and then emits
 * MakingPlayoutRequest. Every successful path ends by finishing the Init step with a
 * PlayoutRequestAction.
 */
internal class PrefetchStartCoroutine(
    private val restart: Boolean,
    private val sessionPrecursor: SessionPrecursorImpl,
    private val startPlayout: Boolean,
    completion: Continuation<PrefetchStartCoroutine>?
) : SuspendLambda(1, completion as Continuation<Any?>?), Function1<Continuation<Unit>, Any?> {
    /**
     * 0 starts the step, 1 resumes after startAddOnManager suspended, and any other value throws.
     */
    @JvmField
    var label: Int = 0

    override fun invoke(p1: Continuation<Unit>): Any? {
        return (this.create(p1) as PrefetchStartCoroutine).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                result.getOrThrow()

                if (!restart) {
                    if (startPlayout) {
                        sessionPrecursor.precursorResponseDispatcher.emitOrCache(
                            PrecursorSessionResponse.PrecursorSessionStateUpdate(PrecursorSessionState.MakingPlayoutRequest)
                        )
                    }
                } else {
                    // restart is always true in this branch, so the supplied text reads
                    // "initialise AddOnManager true".
                    CvLog.d(sessionPrecursor.tag, null, AddOnManagerInitLog(restart))
                    // Kept in a field because state 1 needs the dispatcher after a resume, when
                    // this branch's locals are gone.
                    dispatcherRef = sessionPrecursor.precursorResponseDispatcher

                    dispatcherRef.emitOrCache(PrecursorSessionResponse.PrecursorSessionStateUpdate(PrecursorSessionState.AddonManagerInitStart))
                    dispatcherRef.addStage(PrefetchStage.Initialised)

                    label = 1
                    // The first argument is true only for a non-prefetch session; label is already
                    // 1, so a suspended call resumes in state 1.
                    if (sessionPrecursor.startAddOnManager(!sessionPrecursor.isPrefetchSession, this) === suspended) {
                        return suspended
                    }
                    // Emitted here only when startAddOnManager returned without suspending; state
                    // 1 emits the same update after a resume, so it is sent once either way.
                    dispatcherRef.emitOrCache(PrecursorSessionResponse.PrecursorSessionStateUpdate(PrecursorSessionState.MakingPlayoutRequest))
                }
            }
            1 -> {
                result.getOrThrow()
                dispatcherRef.emitOrCache(PrecursorSessionResponse.PrecursorSessionStateUpdate(PrecursorSessionState.MakingPlayoutRequest))
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }

        sessionPrecursor.finishStep(
            PrefetchStep.Init,
            PlayoutRequestAction(sessionPrecursor, startPlayout)
        )
        return kotlin.Unit
    }

    public override fun create(completion: Continuation<*>): Continuation<Unit> = PrefetchStartCoroutine(restart, sessionPrecursor, startPlayout, completion as Continuation<PrefetchStartCoroutine>)

    /**
     * Assigned only in the restart branch; state 1 is reached only through that branch, so the
     * field is set before it is used there.
     */
    private lateinit var dispatcherRef: PrecursorResponseDispatcher
}
