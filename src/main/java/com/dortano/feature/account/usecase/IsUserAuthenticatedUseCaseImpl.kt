/*
 * Passes the first OAuth token the repository emits through isNotNullOrBlank and returns that
 * result, so later token changes are not seen.
 */
package com.dortano.feature.account.usecase

import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.feature.account.repository.AccountTokenRepository
import kotlinx.coroutines.flow.first

class IsUserAuthenticatedUseCaseImpl(
    private val accountTokenRepository: AccountTokenRepository
) : IsUserAuthenticatedUseCase {
    override suspend fun invoke(): Boolean = accountTokenRepository.getOAuthToken().first().isNotNullOrBlank()
}
