/*
 * Carries an item's position in its rail and the maximum number of assets per rail.
 */
package app.onboarding

data class UserOnboardingAssetAccessibilityConfigs(
    val currentPositionInRail: Int,
    val maxAssetsPerRail: Int,
)
