package browse.db.entity

/**
 * Every field is nullable without a default, so callers pass null explicitly.
 */
data class TileChannelEntity(
    val name: String?,

    val logoStyle: String?,

    val ageRating: AgeRatingEntity?,
)
