/*
 * Pairs a tracking response body with an optional cacheControl string.
 */
package com.sky.core.player.sdk.addon.ralneTix.analytics.models

data class RalneTixTrackingResponse(
    val responseBody: RalneTixTrackingResponseBody,
    val cacheControl: String?
)
