package browse.db.entity

/**
 * Every field is nullable, so a tile may carry no badging.
 */
data class TileBadgingEntity(
    val availabilityTagLine: String?,
    val tuneInBadging: TileTuneInBadgingEntity?,
    val liveBadging: TileLiveBadgingEntity?
)
