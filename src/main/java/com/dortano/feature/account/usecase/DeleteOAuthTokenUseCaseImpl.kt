/*
 * Clears the stored OAuth token by calling AccountTokenRepository.clearOAuthToken when invoked, as
 * an ActionUseCase that takes no arguments and returns nothing.
 */
package com.dortano.feature.account.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.account.repository.AccountTokenRepository

@Instrumented
class DeleteOAuthTokenUseCaseImpl(
    private val accountTokenRepository: AccountTokenRepository
) : ActionUseCase {

    override suspend operator fun invoke() {
        accountTokenRepository.clearOAuthToken()
    }
}
