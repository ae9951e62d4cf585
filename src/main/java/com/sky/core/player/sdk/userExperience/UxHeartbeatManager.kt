package com.sky.core.player.sdk.userExperience

import com.sky.core.player.sdk.common.ovp.OVP
import com.sky.core.player.sdk.ovpService.OVPService
import com.sky.core.player.sdk.logging.resolveTag

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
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
        heartbeatResponsesFlow: SharedFlow<OVP.UserExperienceHeartbeatResponsePayload>,
        onHeartbeatReceived: (
            xpToken: String,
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
}
