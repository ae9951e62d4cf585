/*
 * Returns the user's details only for authenticated users, reading the profile settings repository
 * in FreshFetch mode and taking its first emission.
 */
package com.dortano.feature.account.usecase

import app.profile2.UserDetails
import com.dortano.feature.account.repository.ProfileSettingsRepository
import datastore.FetchMode
import kotlinx.coroutines.flow.first

internal class GetAndUpdateUserDetailsUseCaseImpl(
    private val userDetailsRepository: ProfileSettingsRepository,
    private val isUserAuthenticatedUseCase: IsUserAuthenticatedUseCase,
) : GetAndUpdateUserDetailsUseCase {
    override suspend operator fun invoke(): UserDetails? {

        // Checked first, so unauthenticated callers get null and the repository is never queried.
        if (!isUserAuthenticatedUseCase()) {
            return null
        }

        // This read passes FreshFetch, unlike the CachedFetch reads elsewhere in this package;
        // first() waits for one value and then stops collecting.
        return userDetailsRepository.observeSettingsFor(FetchMode.FreshFetch()).first()
    }
}
