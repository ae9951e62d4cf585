@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.sessionController

import android.app.Activity
import app.player3.DeviceContextArgs
import app.player3.SessionOptions
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.sdk.cdnmetalistservice.CdnMetalistManager
import com.sky.core.player.sdk.cdnmetalistservice.CdnMetalistResult
import com.sky.core.player.sdk.cvcue.CvCueTriggerController
import com.sky.core.player.sdk.exception.PlayerErrorChecker
import com.sky.core.player.sdk.log.VideoStartupTimer
import com.sky.core.player.sdk.prefetch.PrecursorUpdate
import com.sky.core.player.sdk.time.Clock
import com.sky.core.player.sdk.trigger.PlayheadTrigger
import com.sky.core.player.sdk.trigger.PlayheadTriggerController
import com.sky.core.player.sdk.ui.VideoPlayerView
import com.sky.core.player.sdk.util.ThreadScope
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import org.kodein.type.TypeReference
import java.util.Queue

/**
 * Controller for one playback session; it is the sink for PIN, branch point, tunnelled, status,
 * error-handler and subtitle callbacks, so every callback interface listed here routes back into
 * this instance.
 */
class SessionControllerImpl(
    private val sessionEmitter: SessionEventEmitter,
    private val playerWrapper: PlayerWrapper,
    private val playerConfig: NewPlayerConfig,
    private val rawAssetId: String?,
    private val assetIdDir: AssetIdDirector,
    private val scope: CoroutineScope,
    private val activity: Activity,
    timeSyncPlayCallback: (() -> Unit)? = null,
    private val preloadPlayerView: PlayerView? = null
) : SessionBuilder.SessionConfigurator, BranchPointRequester, PinRequester, TunnelledCallbackProvider, PlayerStatusCallback, ErrorHandlerQueryingCallback, ErrorHandlerPropagatingCallback, RequestSubtitlesCallback {

    /**
     * Resolved once at construction; PrecursorResponseCollector uses its main dispatcher, so it
     * must exist before any precursor update is collected.
     */
    private val threadScope = get<ThreadScope>()

    /**
     * Bound zero-argument reference to onPinCancelled; the receiver must be a
     * SessionControllerImpl or the cast in callOnPinCancelled throws ClassCastException.
     */
    @Instrumented
    private class OnPinCancelledFunction(boundReceiver: Any?) : FunctionReferenceImpl(0, boundReceiver, SessionControllerImpl::class.java, "onPinCancelled", "onPinCancelled()V", 0), () -> Unit {
        fun callOnPinCancelled() {
            (receiver as SessionControllerImpl).onPinCancelled()
        }

        override fun invoke() {
            callOnPinCancelled()
        }

    }

    /**
     * Kodein type tokens keep generic arguments at runtime, so each lookup binds to the exact
     * parameterised type named here.
     */
    @Instrumented
    class CoroutineScopeTypeRef2 : TypeReference<CoroutineScope>()

    @Instrumented
    class VideoStartupTimerTypeRef : TypeReference<VideoStartupTimer>()

    /**
     * The element type is part of the token, so a binding registered as a queue of another type
     * will not match.
     */
    @Instrumented
    class PrecursorQueueTypeRef : TypeReference<Queue<PrecursorUpdate>>()

    @Instrumented
    class CoroutineScopeTypeAlias : TypeReference<CoroutineScope>()

    @Instrumented
    class ActivityTypeRef : TypeReference<Activity>()

    @Instrumented
    class UnitFunctionTypeRef : TypeReference<() -> Unit>()

    @Instrumented
    class ThreadScopeTypeRef : TypeReference<ThreadScope>()

    /**
     * Forwards every CDN metalist emission, including null, to onCdnMetalistUpdated on whatever
     * coroutine context the collection runs in.
     */
    @Instrumented
    private class SessionStateCollector(private val sessionController: SessionControllerImpl) : FlowCollector<CdnMetalistResult?> {

        suspend fun collectSessionState(cdnMetalistResult: CdnMetalistResult?) {
            sessionController.onCdnMetalistUpdated(cdnMetalistResult)
        }

        override suspend fun emit(value: CdnMetalistResult?) = collectSessionState(value)
    }

    @Instrumented
    class PlayheadTriggerControllerTypeRef : TypeReference<PlayheadTriggerController<PlayheadTrigger>>()

    @Instrumented
    class CvCueTriggerControllerTypeRef : TypeReference<CvCueTriggerController>()

    @Instrumented
    class SessionPropsTypeRef : TypeReference<DeviceContextArgs>()

    /**
     * Unlike the CDN collector, this one switches to the main dispatcher first, so handlePrefetch
     * always runs on main whatever thread emits.
     */
    @Instrumented
    private class PrecursorResponseCollector(private val sessionController: SessionControllerImpl) : FlowCollector<PrecursorUpdate> {

        suspend fun handlePrecursorResponse(precursorSessionResponse: PrecursorUpdate) {
            // The collector suspends until handlePrefetch finishes, so a slow handler delays the
            // next precursor update from this flow.
            withContext(sessionController.threadScope.getMainCoroutineDispatcher()) {
                sessionController.handlePrefetch(precursorSessionResponse)
            }
        }

        override suspend fun emit(value: PrecursorUpdate) = handlePrecursorResponse(value)
    }

    @Instrumented
    class ClockTypeRef : TypeReference<Clock>()

    @Instrumented
    class DeviceContextTypeRef : TypeReference<DeviceContext>()

    @Instrumented
    private class SetMidStreamBookmarkFunction(boundReceiver: Any?) : FunctionReferenceImpl(0, boundReceiver, SessionControllerImpl::class.java, "setMidStreamBookmark", "setMidStreamBookmark()V", 0), () -> Unit {
        fun callSetMidStreamBookmark() {
            (receiver as SessionControllerImpl).setMidStreamBookmark()
        }

        override fun invoke() {
            callSetMidStreamBookmark()
        }

    }

    @Instrumented
    class PlayerErrorCheckerTypeRef : TypeReference<PlayerErrorChecker>()

    @Instrumented
    private class SetEndOfStreamBookmarkFunction(boundReceiver: Any?) : FunctionReferenceImpl(0, boundReceiver, SessionControllerImpl::class.java, "setEndOfStreamBookmark", "setEndOfStreamBookmark()V", 0), () -> Unit {
        fun callSetEndOfStreamBookmark() {
            (receiver as SessionControllerImpl).setEndOfStreamBookmark()
        }

        override fun invoke() {
            callSetEndOfStreamBookmark()
        }

    }

    @Instrumented
    class CdnMetaListServiceTypeRef : TypeReference<CdnMetalistManager>()

    /**
     * Returns Int, matching the "()I" signature; a change to timelineCurrentPosition's return type
     * must be mirrored here and in that descriptor string.
     */
    @Instrumented
    private class TimelineCurrentPositionFunction(boundReceiver: Any?) : FunctionReferenceImpl(0, boundReceiver, SessionControllerImpl::class.java, "timelineCurrentPosition", "timelineCurrentPosition()I", 0), () -> Int {
        override fun invoke(): Int {
            return (receiver as SessionControllerImpl).timelineCurrentPosition()
        }
    }

    @Instrumented
    class SessionStatusTypeRef : TypeReference<SessionStatus>()

    /**
     * Bound reference handed out as a plain () -> Unit so retry logic can call bufferingAfterRetry
     * without holding the controller type.
     */
    @Instrumented
    private class BufferingAfterRetryFunction(boundReceiver: Any?) : FunctionReferenceImpl(0, boundReceiver, SessionControllerImpl::class.java, "bufferingAfterRetry", "bufferingAfterRetry()V", 0), () -> Unit {
        fun callBufferingAfterRetry() {
            (receiver as SessionControllerImpl).bufferingAfterRetry()
        }

        override fun invoke() {
            callBufferingAfterRetry()
        }

    }

    @Instrumented
    class DelayedStatusChangedControllerTypeRef : TypeReference<DelayedStatusChangedController>()

    @Instrumented
    private class AttemptElteRoRecoveryFunction(boundReceiver: Any?) : FunctionReferenceImpl(0, boundReceiver, SessionControllerImpl::class.java, "attemptElteRoRecovery", "attemptElteRoRecovery()V", 0), () -> Unit {
        fun callAttemptElteRoRecovery() {
            (receiver as SessionControllerImpl).attemptElteRoRecovery()
        }

        override fun invoke() {
            callAttemptElteRoRecovery()
        }

    }

    /**
     * Nullable tokens; a lookup by these types differs from one by the non-null VideoPlayerView or
     * SessionOptions.
     */
    @Instrumented
    class VideoPlayerViewTypeRef : TypeReference<VideoPlayerView?>()

    @Instrumented
    class PlayerSessionTypeRef : TypeReference<SessionOptions?>()

}
