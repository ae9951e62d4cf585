package com.dortano.legacy.monolith.pdp.delegation.cta.actions

import app.pdp2.PdpStateDelegation
import watchnext.state.WatchNowState

/**
 * Builds the WatchNow part of the CTA state from a WatchNowState.
 */
interface WatchNowCtaHandler {
    /**
     * Updates PDP CTA-related state based on WatchNowState.
     *
     * @param shouldShowWatchNowButton whether the WatchNow button should be shown,
     * used when the PDP state has no value of its own.
     */
    fun updateWatchNowCta(
        watchNowState: WatchNowState,
        shouldShowWatchNowButton: Boolean,
        state: PdpStateDelegation,
    )
}
