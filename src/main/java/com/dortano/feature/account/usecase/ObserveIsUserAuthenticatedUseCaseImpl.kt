/*
 * Turns the stream of OAuth tokens from AccountTokenRepository into a stream of authentication
 * flags, one flag per token emitted.
 */
package com.dortano.feature.account.usecase

import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.feature.account.repository.AccountTokenRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveIsUserAuthenticatedUseCaseImpl(
    private val accountTokenRepository: AccountTokenRepository
) : ObserveIsUserAuthenticatedUseCase {

    override fun invoke(): Flow<Boolean> = AuthenticatedFlow(
        flow = accountTokenRepository.getOAuthToken()
    )

    /**
     * Each collect starts a fresh collection of the token flow, and repeated equal flags are
     * passed on rather than filtered out.
     */
    private class AuthenticatedFlow(
        private val flow: Flow<String?>
    ) : Flow<Boolean> {

        override suspend fun collect(collector: FlowCollector<Boolean>) {
            flow.collect { token ->
                collector.emit(token.isNotNullOrBlank())
            }
        }
    }
}
