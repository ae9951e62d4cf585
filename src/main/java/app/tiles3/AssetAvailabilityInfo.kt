/*
 * Groups an availability flag, an optional offer end time and two minimum display thresholds, one
 * in days and one in minutes.
 */
package app.tiles3

import java.time.Instant

data class AssetAvailabilityInfo(
    val isAvailable: Boolean,
    val offerEndTime: Instant?,
    val isOfferStageExpired: Boolean,
    val minDaysToDisplayBadge: Long,
    val minExpirationDisplayTimeInMinutes: Long,
)
