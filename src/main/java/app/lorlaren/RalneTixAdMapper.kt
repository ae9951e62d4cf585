/*
 * Converts a manifest ad into a RalneTixAd using timing values passed in by the caller.
 */
package app.lorlaren

import com.sky.core.player.sdk.addon.ralneTix.analytics.models.RalneTixAd
import com.sky.core.player.sdk.addon.ralneTix.analytics.models.RalneTixManifestAd

fun RalneTixManifestAd.toRalneTixAd(startTimeSeconds: Double, durationSeconds: Double): RalneTixAd {
    // Both ID fields take the same a() value, and tracking events start empty.
    return RalneTixAd(
        adId = a(),
        vastAdId = a(),
        startTimeInSeconds = startTimeSeconds,
        durationInSeconds = durationSeconds,
        trackingEvents = emptyList(),
        creativeId = c(),
    )
}
