/*
 * Restarts playback after a PlayerError: it records the current position, tears down the player
 * engine item, precursor and heartbeat, derives retry session options from the error and the saved
 * state, pushes them to the components that hold options, then launches a fresh precursor request.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.exception.PlayerError
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemInternal

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class SessionRetryAction(
    private val sessionController: SessionControllerImpl,
    private val error: PlayerError
) : () -> Job? {
    override fun invoke(): Job? {
        return launchRetry()
    }

    fun launchRetry(): Job? {
        // Position, ad-break flag and pending seek item are read before the engine item is
        // cleared, because the retry options are built from them.
        val currentPosition = sessionController.currentPosition
        sessionController.machine.lastKnownPlaybackPosition = currentPosition
        val inAdBreak = sessionController.inAdBreak
        val queueItem =
            (sessionController.playerEngineItemOrNull as? PlayerEngineItemInternal)?.nextSeekQueueItem()

        sessionController.addonManager.sessionWillRetry(sessionController.withErrorCode(error, false).toCommon())

        sessionController.clearPlayerEngineItem()
        sessionController.playerEngineItemOrNull = null

        sessionController.machine.currentState.playerRetrying()
        sessionController.sessionEventListenerWrapper?.onSessionRetryStarted()

        sessionController.lastRetryAttempt = sessionController.clock.currentTimeMillis()

        sessionController.sessionPrecursor.close()

        sessionController.sessionContentManager.stopHeartbeat(sessionController.sessionItem)

        val updatedOptions = sessionController.mutateSessionOptionsForRetry(
            error,
            currentPosition,
            inAdBreak,
            queueItem
        )
        // Each holder of session options gets the rewritten copy, so none keeps the pre-retry
        // settings.
        sessionController.options = updatedOptions
        (sessionController.playerEngineItem as? PlayerEngineItemInternal)?.setSessionOptions(
            updatedOptions
        )
        (sessionController.sessionCapabilities as SessionCapabilities).updateSessionOptions(
            updatedOptions
        )
        sessionController.sessionPrecursor.updateSessionOptions(updatedOptions)
        sessionController.sessionContentManager.updateSessionOptions(updatedOptions)

        sessionController.ssaiReleased = false
        sessionController.playheadTriggerController.clearAllTriggers()

        // Request a fresh precursor response for the retried session
        return sessionController.asyncCoroutineScope.launch {
            PrecursorRequestCoroutine(sessionController).launchPrecursorRequest()
        }
    }
}
