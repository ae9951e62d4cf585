/*
 * Decides once, without observing, whether persona creation is allowed. It checks authentication
 * first, then reads the current persona, then takes the first persona-settings result for that
 * persona's type.
 */
package com.dortano.feature.profiles.persona.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase
import com.dortano.feature.profiles.currentpersona.repository.CurrentPersonaRepository
import com.dortano.feature.profiles.persona.repository.PersonaRepository
import datastore.FetchMode
import kotlinx.coroutines.flow.firstOrNull

@Instrumented
internal class GetAllowProfileCreationUseCaseImpl(
    private val currentPersonaRepository: CurrentPersonaRepository,
    private val personaRepository: PersonaRepository,
    private val isUserAuthenticatedUseCase: IsUserAuthenticatedUseCase
) : AllowProfileCreationUseCase {
    override suspend operator fun invoke(): Boolean {
        // A signed-out user gets false before any repository is read.
        if (!isUserAuthenticatedUseCase()) {
            return false
        }

        val currentPersona = currentPersonaRepository.getCurrentPersona().firstOrNull()

        // Only the first emission counts. An empty flow, a failed result or a null flag all yield
        // false.
        return personaRepository.getAllPersonas(FetchMode.CachedFetch(false), currentPersona?.type)
            .firstOrNull()?.getOrNull()?.isAllowCreatePersonas ?: false
    }
}
