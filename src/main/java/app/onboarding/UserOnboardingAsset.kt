/*
 * Describes one onboarding asset with its images; both flags default to false and both ids to
 * null, so callers may omit them.
 */
package app.onboarding

data class UserOnboardingAsset(
    val id: String,
    val uuid: String?,
    val title: String?,
    val userOnboardingImages: UserOnboardingImages,
    val isSelected: Boolean = false,
    val isFaded: Boolean = false,
    val boundId: String? = null,
    val unboundId: String? = null,
    val tileType: String,
    val editorialId: String,
)
