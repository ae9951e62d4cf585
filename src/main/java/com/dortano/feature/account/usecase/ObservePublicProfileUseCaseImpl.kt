/*
 * Hands back the repository's public profile flow as is, so callers see every emission rather than
 * one snapshot.
 */
package com.dortano.feature.account.usecase

import app.profile2.PublicProfile
import com.dortano.feature.account.repository.PublicProfileRepository
import kotlinx.coroutines.flow.Flow

class ObservePublicProfileUseCaseImpl(
    private val publicProfileRepository: PublicProfileRepository
) : ObservePublicProfileUseCase {
    override fun invoke(): Flow<PublicProfile?> = publicProfileRepository.observeProfile()
}
