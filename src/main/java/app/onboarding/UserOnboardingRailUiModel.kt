/*
 * Immutable rail of onboarding items with a railId and title.
 */
package app.onboarding

data class UserOnboardingRailUiModel(val railId: String, val title: String, val items: List<UserOnboardingItemUiModel>)
