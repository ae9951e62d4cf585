/*
 * Requests the precursor response for the controller's session item as a suspending CoroutineScope
 * extension, passing the controller itself and OVP request parameters.
 */
package com.sky.core.player.sdk.sessionController

import kotlinx.coroutines.CoroutineScope

class RequestPrecursorCoroutine(
    private val controller: SessionControllerImpl
) {
    // Leaves the trailing boolean flags of requestPrecursorResponse at their defaults
    suspend fun CoroutineScope.invoke() {
        controller.sessionPrecursor.requestPrecursorResponse(
            controller.sessionItem,
            controller,
            OVPRequestParams(
                controller.machine.pinAttempts,
                controller.resolveJourneyContext(),
                controller.sessionRetryCache.currentCdn,
            )
        )
    }
}
