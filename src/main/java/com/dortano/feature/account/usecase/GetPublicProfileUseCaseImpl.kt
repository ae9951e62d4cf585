/*
 * Loads the public profile for authenticated users from a Store-backed repository, returning null
 * for guests or when the stream yields nothing.
 */
package com.dortano.feature.account.usecase

import app.profile2.PublicProfile
import com.dortano.feature.account.repository.PublicProfileRepository
import kotlinx.coroutines.flow.firstOrNull
import org.mobilenativefoundation.store.store5.StoreReadRequest

internal class GetPublicProfileUseCaseImpl(
    private val publicProfileRepository: PublicProfileRepository,
    private val isUserAuthenticatedUseCase: IsUserAuthenticatedUseCase,
) : GetPublicProfileUseCase2 {

    override suspend operator fun invoke(): PublicProfile? {

        // The guest check runs first, so no profile read starts for unauthenticated users.
        if (!isUserAuthenticatedUseCase()) {
            return null
        }

        // StoreReadRequest.cached with refresh false reads the single Unit key without forcing a
        // refresh; firstOrNull takes one emission, or null if the stream ends empty.
        return publicProfileRepository.streamProfile(StoreReadRequest.cached(Unit, false)).firstOrNull()
    }
}
