/*
 * Invoking this use case only calls refreshProfile on PublicProfileRepository and returns nothing.
 */
package com.dortano.feature.account.usecase

import com.dortano.feature.account.repository.PublicProfileRepository

internal class ClearPublicProfileUseCaseImpl(
    private val publicProfileRepository: PublicProfileRepository
) : ClearPublicProfileUseCase {

    override suspend operator fun invoke() {
        publicProfileRepository.refreshProfile()
    }
}
