package ratings

/**
 * One content-rating badge: the pictogram shown and the text that describes it (the audience id or
 * the advisory's first term).
 */
data class ContentRatingItem(
    val imageUrl: String?,
    val description: String?,
)
