/*
 * Builds an advert service from bootstrap parameters plus the session's feature flags.
 */
package com.sky.core.player.sdk.addon.ralneTix

import ralnetix.bootstrap.RalneTixBootstrapParameters

/**
 * Builds a [RalneTixAdvertService] for one bootstrap request.
 */
internal interface RalneTixAdvertServiceFactory {
    /**
     * Each flag is handed through to the service that is built, for the one bootstrap request it
     * serves.
     */
    fun create(
        bootstrapParams: RalneTixBootstrapParameters,
        isAdsOnPauseEnabled: Boolean,
        isFrameAdsEnabled: Boolean,
        isInfiniteDvrWindow: Boolean,
        disablePreInit: Boolean,
        isPaginationEnabled: Boolean
    ): RalneTixAdvertService
}
