/*
 * Returns the persona flagged as account holder, or null when the user is not authenticated. The
 * current persona is read first only so its type can be passed into the persona list query, and
 * only the first emission of each flow is used. If getOrNull yields null or no persona is flagged,
 * the result is also null.
 */
package com.dortano.feature.profiles.persona.usecase

import app.profile.settings.Persona
import com.newrelic.agent.android.instrumentation.Instrumented
import datastore.FetchMode
import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase
import com.dortano.feature.profiles.currentpersona.repository.CurrentPersonaRepository
import com.dortano.feature.profiles.persona.repository.PersonaRepository
import kotlinx.coroutines.flow.first

@Instrumented
class GetAccountHolderUseCaseImpl(
    private val currentPersonaRepository: CurrentPersonaRepository,
    private val personaRepository: PersonaRepository,
    private val isUserAuthenticatedUseCase: IsUserAuthenticatedUseCase
) : GetAccountHolderUseCase {

    override suspend operator fun invoke(): Persona? {
        if (!isUserAuthenticatedUseCase.execute()) return null

        val currentPersona = currentPersonaRepository.getCurrentPersona().first()
        return personaRepository.getAllPersonas(
            storeReadStrategy = FetchMode.CachedFetch(false),
            currentPersonaType = currentPersona?.type
        ).first()
            .getOrNull()
            ?.personas
            ?.firstOrNull { persona ->
                persona.isAccountHolder
            }
    }
}
