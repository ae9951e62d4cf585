package app.liveevent

/**
 * Converts a raw percentage [String] (e.g. `"75"`) into a display-friendly string (e.g. `"75%"`).
 * Returns null when [rating] is null or empty.
 */
internal object RatingPercentFormatter {
    /**
     * A blank rating yields null rather than a bare "%", so the rating row can be hidden; "75"
     * becomes "75%".
     */
    fun format(rating: String?): String? =
        rating?.takeIf { it.isNotEmpty() }?.let { "$it%" }
}
