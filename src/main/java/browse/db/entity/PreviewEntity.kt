package browse.db.entity

/**
 * Every field is nullable, so a preview may carry no variant, type or age rating.
 */
data class PreviewEntity(
    val providerVariantId: String?,
    val type: String?,
    val ageRating: AgeRatingEntity?
)
