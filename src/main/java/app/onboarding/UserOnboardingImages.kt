/*
 * Holds optional image strings for an asset; the portrait and landscape backgrounds each have a
 * separate fallback field.
 */
package app.onboarding

data class UserOnboardingImages(
    val assetImage: String?,
    val backgroundPortraitImage: String?,
    val backgroundPortraitFallbackImage: String?,
    val backgroundLandscapeImage: String?,
    val backgroundLandscapeFallbackImage: String?,
)
