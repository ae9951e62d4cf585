/*
 * Holds four nullable values with no defaults, so callers must pass each one.
 */
package app.playout

data class FreewheelData(
    val userId: String?,
    val contentId: String?,
    val adCompatibilityEncodingProfile: String?,
    val adCompatibilityLegacyVodSupport: Boolean?
)
