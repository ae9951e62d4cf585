/*
 * Passed as onStateUpdate, it emits or caches a FetchingAds state update through the precursor's
 * response dispatcher each time it is called.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.prefetch.PrecursorSessionResponse

class FetchingAdsEmitter(
    private val impl: SessionPrecursorImpl
) : () -> Unit {
    override fun invoke() = impl.precursorResponseDispatcher.emitOrCache(
        precursorResponse = PrecursorSessionResponse.PrecursorSessionStateUpdate(
            state = PrecursorSessionState.FetchingAds
        )
    )
}
