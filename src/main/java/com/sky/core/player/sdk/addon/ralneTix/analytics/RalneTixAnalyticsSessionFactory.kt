/*
 * Builds one analytics session for a tracking URL, with the same feature flags the advert service
 * factory takes.
 */
package com.sky.core.player.sdk.addon.ralneTix.analytics

/**
 * Builds a [RalneTixAnalyticsSession] for a session's tracking URL.
 */
internal interface RalneTixAnalyticsSessionFactory {
    /**
     * A new session is made per tracking URL; the flags set its ad features.
     */
    fun createSession(
        trackingUrl: String,
        isAdsOnPauseEnabled: Boolean,
        isFrameAdsEnabled: Boolean,
        isInfiniteDvrWindow: Boolean,
        disablePreInit: Boolean,
        isPaginationEnabled: Boolean
    ): RalneTixAnalyticsSession
}
