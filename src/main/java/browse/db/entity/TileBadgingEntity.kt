/*
 * Serializable tile badging made of an optional availability tag line plus optional tune-in and
 * live badging.
 */
package browse.db.entity

import kotlinx.serialization.Serializable

@Serializable
data class TileBadgingEntity(
    val availabilityTagLine: String?,
    val tuneInBadging: TileTuneInBadgingEntity?,
    val liveBadging: TileLiveBadgingEntity?
)
