package browse.db.entity

/**
 * Both fields are nullable, so a badge may carry a message, a value, both or neither.
 */
data class TileLiveBadgingEntity(
    val message: String?,
    val value: Int?,
)
