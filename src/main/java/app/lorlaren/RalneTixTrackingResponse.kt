/*
 * Pairs a tracking response body with an optional cache-control string.
 */
package app.lorlaren

import com.sky.core.player.sdk.addon.ralneTix.analytics.models.RalneTixTrackingResponseBody

data class RalneTixTrackingResponse(
    val responseBody: RalneTixTrackingResponseBody,
    val cacheControl: String?,
)
