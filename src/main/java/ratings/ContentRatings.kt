package ratings

/**
 * What the player shows of an asset's content ratings: whether they show, the rating system's name,
 * logo and description, the pictogram badges and the advisories' term texts.
 */
data class ContentRatings(
    val visible: Boolean,
    val ratingTitle: String?,
    val ratingLogo: String?,
    val ratingDescription: String?,
    val advisories: List<ContentRatingItem>,
    val descriptions: List<String>,
)
