/*
 * Returns the repository's current persona only for an authenticated user, and null otherwise.
 */
package com.dortano.feature.profiles.currentpersona.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase
import com.dortano.feature.profiles.currentpersona.repository.CurrentPersonaRepository
import kotlinx.coroutines.flow.first

@Instrumented
class GetCurrentPersonaUseCaseImpl(
    private val currentPersonaRepository: CurrentPersonaRepository,
    private val isUserAuthenticatedUseCase: IsUserAuthenticatedUseCase,
) : GetCurrentPersonaUseCase {

    /**
     * When execute() is false, takeIf yields null and the repository is never queried.
     */
    override suspend operator fun invoke(
        validateExpiration: Boolean,
    ) = takeIf { isUserAuthenticatedUseCase.execute() }?.let {
        // first() suspends until the first emission and ignores later updates; a flow that
        // completes empty throws NoSuchElementException.
        currentPersonaRepository.getCurrentPersona(validateExpiration).first()
    }
}
