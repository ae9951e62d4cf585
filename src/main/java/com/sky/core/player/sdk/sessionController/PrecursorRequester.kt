/*
 * Starts a non-prefetch precursor request for the controller's session item, using its current PIN
 * attempts, journey context and CDN.
 */
package com.sky.core.player.sdk.sessionController

import kotlinx.coroutines.CoroutineScope

class PrecursorRequester(
    private val controller: SessionControllerImpl
) {
    // The second, fourth and sixth parameters are left at their defaults
    suspend fun invokeCoroutine(scope: CoroutineScope) {
        // These values are read on each call, so repeated calls use the latest PIN attempts and
        // CDN.
        controller.sessionPrecursor.requestPrecursorResponse(
            controller.sessionItem,
            ovpRequestParams = OVPRequestParams(
                controller.machine.pinAttempts,
                controller.resolveJourneyContext(),
                controller.sessionRetryCache.currentCdn
            ),
            isPrefetch = false
        )
    }
}
