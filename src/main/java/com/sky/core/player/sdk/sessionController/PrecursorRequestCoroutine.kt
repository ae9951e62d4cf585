/*
 * Asks the session precursor for a new response from a suspend function, marked as a retry and not
 * a prefetch, with pin attempts, journey context and current CDN read from the controller at call
 * time.
 */
package com.sky.core.player.sdk.sessionController

internal class PrecursorRequestCoroutine(
    private val sessionController: SessionControllerImpl
) {
    internal suspend fun launchPrecursorRequest() {
        sessionController.sessionPrecursor.requestPrecursorResponse(
            sessionController = sessionController,
            params = OVPRequestParams(
                pinAttempts = sessionController.machine.pinAttempts,
                journeyContext = sessionController.resolveJourneyContext(),
                currentCdn = sessionController.sessionRetryCache.currentCdn
            ),
            isPrefetch = false,
            isRetry = true
        )
    }
}
