/*
 * Requests a precursor response for the controller's current session item, using the controller's
 * current retry and journey state.
 */
package com.sky.core.player.sdk.sessionController

import kotlinx.coroutines.CoroutineScope

/** Coroutine that requests a precursor response for the current session item. */
class RequestPrecursorCoroutine2(private val controller: SessionControllerImpl) {
    suspend fun CoroutineScope.run() {
        // Pin attempts, journey context and CDN are read when this runs, so they reflect any
        // earlier changes; the sticky authentication token is not used.
        controller.sessionPrecursor.requestPrecursorResponse(
            item = controller.sessionItem,
            params = OVPRequestParams(
                pinAttempts = controller.machine.pinAttempts,
                journeyContext = controller.resolveJourneyContext(),
                cdn = controller.sessionRetryCache.currentCdn,
            ),
            useStickyAuthenticationToken = false,
        )
    }
}
