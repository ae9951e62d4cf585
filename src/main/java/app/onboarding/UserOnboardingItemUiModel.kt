/*
 * Flattens an asset for display: a single asset image plus portrait and landscape loading images
 * replace the nested image object, next to the rail id and selection state.
 */
package app.onboarding

data class UserOnboardingItemUiModel(
    val railId: String,
    val uuid: String,
    val title: String,
    val assetImage: String?,
    val assetLoadingPortraitImage: String?,
    val assetLoadingLandscapeImage: String?,
    val isSelected: Boolean,
    val boundId: String?,
    val unboundId: String?,
    val tileType: String,
    val editorialId: String,
)
