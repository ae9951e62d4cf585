/*
 * Returns the OAuth token by reading the repository's token flow and keeping only its first value.
 */
package com.dortano.feature.account.usecase

import com.dortano.feature.account.repository.AccountTokenRepository
import kotlinx.coroutines.flow.first

class AccountTokenUseCaseImpl(
    private val accountTokenRepository: AccountTokenRepository,
) : AccountTokenUseCase {

    override suspend fun invoke(): String {
        // Suspends until the flow emits; if the flow completes without emitting, first throws.
        return accountTokenRepository.getOAuthToken().first()
    }
}
