/*
 * Holds separate portrait and landscape sets of background media URLs, each defaulting to empty
 * strings.
 */
package auth.model

data class AuthJourneyWidget(
    val portrait: Values = Values(),
    val landscape: Values = Values(),
) {
    data class Values(
        val immersiveVideoUrl: String = "",
        val immersiveFallbackImageUrl: String = "",
        val authJourneyBackgroundImagePhone: String = "",
        val authJourneyBackgroundImageTablet: String = ""
    )
}
