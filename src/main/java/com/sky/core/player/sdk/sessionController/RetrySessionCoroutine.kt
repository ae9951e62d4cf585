/*
 * Runs as a coroutine body that retries the session through the controller's precursor. It
 * rebuilds the request parameters from the current playback state, keeps the current session
 * action and mode, and does not resume automatically.
 */
package com.sky.core.player.sdk.sessionController

import kotlinx.coroutines.CoroutineScope

internal class RetrySessionCoroutine(private val target: SessionControllerImpl) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        // The parameters are read when the coroutine runs, not when it is created. So the pin
        // attempts, journey context and penalized CDN name reflect the state at run time.
        val params = OVPRequestParams(
            pin = target.playbackState.pinAttempts,
            journey = target.journeyContext(),
            penalizedCdn = target.mediaTrackController.penalizedCdnName
        )

        // The player and the worker-creation flag keep their default values.
        target.precursor.retry(
            item = target,
            params = params,
            sessionAction = target.playbackState.sessionAction,
            sessionMode = target.playbackState.sessionMode,
            autoResume = false,
            chooseBestCdn = true
        )
    }
}
