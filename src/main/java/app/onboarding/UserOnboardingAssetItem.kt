/*
 * Describes one asset placed in a rail: unlike UserOnboardingAsset, its uuid and title are
 * non-null, and it adds a rail id and accessibility position.
 */
package app.onboarding

data class UserOnboardingAssetItem(
    val editorialId: String,
    val tileType: String,
    val railId: String,
    val uuid: String,
    val title: String,
    val userOnboardingImages: UserOnboardingImages,
    val accessibilityConfigs: UserOnboardingAssetAccessibilityConfigs,
    val boundId: String?,
    val unboundId: String?,
)
