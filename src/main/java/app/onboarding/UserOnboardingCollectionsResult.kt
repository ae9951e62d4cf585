/*
 * Bundles the option limit, a non-null loading time and the list of rails.
 */
package app.onboarding

import kotlin.time.Duration

data class UserOnboardingCollectionsResult(
    val maxOptions: Int,
    val loadingTime: Duration,
    val list: List<UserOnboardingCollectionRail>,
)
