/*
 * Groups a list of asset items under a rail id and a title.
 */
package app.onboarding

data class UserOnboardingCollectionRail(
    val railId: String,
    val title: String,
    val items: List<UserOnboardingAssetItem>,
)
