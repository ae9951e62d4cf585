/*
 * Holds separate critic and fan icon URL sets, each with an optional fresh image.
 */
package ratings2

data class BelleRo(
    val criticIcons: Icons,
    val fanIcons: Icons
) {
    data class Icons(
        val lowRatingUrl: String,
        val highRatingUrl: String,
        val freshRatingUrl: String?
    )
}
