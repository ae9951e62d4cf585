/*
 * Stores the OAuth token carried in the given Params by passing it to
 * AccountTokenRepository.setOAuthToken; nothing is checked or returned here.
 */
package com.dortano.feature.account.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.account.repository.AccountTokenRepository

@Instrumented
internal class SetOAuthTokenUseCaseImpl(
    private val accountTokenRepository: AccountTokenRepository
) : SetOAuthTokenUseCase {

    override suspend fun invoke(params: SetOAuthTokenUseCase.Params) {
        accountTokenRepository.setOAuthToken(params.oAuthToken)
    }
}
