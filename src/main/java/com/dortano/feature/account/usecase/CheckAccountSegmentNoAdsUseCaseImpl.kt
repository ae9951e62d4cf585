/*
 * Reports whether the current user's account segmentation includes a NO_ADS entry, based on one
 * snapshot of the observed user details.
 */
package com.dortano.feature.account.usecase

import kotlinx.coroutines.flow.first

internal class CheckAccountSegmentNoAdsUseCaseImpl(
    private val observeUserDetailsUseCase: ObserveUserDetailsUseCase,
) : CheckAccountSegmentNoAdsUseCase {

    override suspend fun invoke(): Boolean {
        // first() suspends until the flow emits once, so the check uses one snapshot and does not
        // follow later updates.
        val userDetails = observeUserDetailsUseCase().first()
        // Null details, a null segmentation or a null account list all give false; the match
        // ignores case, so "no_ads" also counts.
        return userDetails
            ?.segmentation
            ?.account
            ?.any { it.name.equals("NO_ADS", ignoreCase = true) }
            ?: false
    }
}
