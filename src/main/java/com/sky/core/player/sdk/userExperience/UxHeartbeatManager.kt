package com.sky.core.player.sdk.userExperience

import app.player.errors.OvpException
import app.player3.SessionItemBase
import app.playout.UserExperienceHeartbeatRequestPayload
import app.playout.UserExperienceHeartbeatResponsePayload
import com.sky.core.player.sdk.ovpService.OVPService
import com.sky.core.player.sdk.logging.resolveTag

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.SharedFlow

/**
 * Manages [OVP.UserExperienceHeartbeatResponsePayload]s received from the [OVPService].
 *
 * The end of a subscription is signalled by the
 * [OVP.UserExperienceHeartbeatResponsePayload.heartbeatStopped] response, which completes [stoppedSignal].
 */
class UxHeartbeatManager(
    private val ovpService: OVPService,
) {
    private val scope = CoroutineScope(Dispatchers.Default)
    private var state = HeartbeatState.STOPPED
    private var stoppedSignal = CompletableDeferred<Unit>()
    private val logTag = resolveTag()

    // Forwards every payload to onHeartbeatReceived and completes stoppedSignal once the heartbeat has stopped.
    private suspend fun collectHeartbeat(
        heartbeatResponsesFlow: SharedFlow<UserExperienceHeartbeatResponsePayload>,
        onHeartbeatReceived: (
            xpToken: String?,
            invalidateCache: Boolean,
            heartbeatStopped: Boolean?,
        ) -> Unit,
    ) {
        // Collecting a SharedFlow never completes normally, so this suspends until the calling
        // coroutine is cancelled.
        heartbeatResponsesFlow.collect {
            it.apply {
                // A missing invalidateCache is reported as false, while heartbeatStopped is passed
                // through still nullable.
                onHeartbeatReceived(
                    xpToken,
                    invalidateCache ?: false,
                    heartbeatStopped
                )
                // Only an explicit true completes the signal, and later completions have no effect
                // once it is done.
                if (heartbeatStopped == true) {
                    stoppedSignal.complete(Unit)
                }
            }
        }
    }

    private var heartbeatJob: Job? = null

    /**
     * Subscribes to the OVP heartbeat of [sessionItem], whose request body [getInfo] supplies at
     * each beat; a second start while one runs is ignored.
     */
    fun start(
        sessionItem: SessionItemBase,
        onError: (OvpException) -> Unit,
        getInfo: () -> UserExperienceHeartbeatRequestPayload,
        onSuccess: (xpToken: String?, invalidateCache: Boolean, heartbeatStopped: Boolean) -> Unit,
    ) {
        if (state == HeartbeatState.STARTED) return
        @Suppress("UNCHECKED_CAST")
        val responses = ovpService.sendHeartbeat(sessionItem, getInfo, onError).getOrNull()
            as? SharedFlow<UserExperienceHeartbeatResponsePayload> ?: return
        state = HeartbeatState.STARTED
        stoppedSignal = CompletableDeferred()
        heartbeatJob = scope.launch {
            collectHeartbeat(responses) { xpToken, invalidateCache, heartbeatStopped ->
                onSuccess(xpToken, invalidateCache, heartbeatStopped == true)
            }
        }
    }

    /** Stops collecting heartbeat responses and signals the stop. */
    fun stop() = cleanup()

    /** Suspends until a started heartbeat has stopped; returns at once when none runs. */
    suspend fun awaitStopped() {
        if (state == HeartbeatState.STARTED) stoppedSignal.await()
    }

    fun cleanup() {
        heartbeatJob?.cancel()
        heartbeatJob = null
        state = HeartbeatState.STOPPED
        stoppedSignal.complete(Unit)
    }
}
