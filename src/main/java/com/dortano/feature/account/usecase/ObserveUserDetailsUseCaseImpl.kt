/*
 * Emits user details only when the user is authenticated, forwarding the repository settings flow
 * fetched with CachedFetch(refresh = false).
 */
package com.dortano.feature.account.usecase

import app.profile2.UserDetails
import com.dortano.feature.account.repository.ProfileSettingsRepository
import datastore.FetchMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

internal class ObserveUserDetailsUseCaseImpl(
    private val userDetailsRepository: ProfileSettingsRepository,
    private val isUserAuthenticatedUseCase: IsUserAuthenticatedUseCase
) : ObserveUserDetailsUseCase {

    override fun invoke(): Flow<UserDetails?> = flow {
        // Checked once per collection, so a later sign-in or sign-out does not re-run this check
        // during that collection.
        val isUserAuthenticated = isUserAuthenticatedUseCase.execute()
        if (!isUserAuthenticated) {
            // An unauthenticated collector gets a single null and the flow then completes.
            emit(null)
            return@flow
        }

        emitAll(
            userDetailsRepository.observeSettingsFor(
                FetchMode.CachedFetch(refresh = false)
            )
        )
    }
}
