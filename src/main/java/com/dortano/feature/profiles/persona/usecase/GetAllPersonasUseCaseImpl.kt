/*
 * Streams the persona list for the signed-in user and starts again each time the authentication
 * status emits. While signed out it emits one empty list. While signed in it reads the current
 * persona once, then forwards the personas from each successful repository result for that
 * persona's type.
 */
package com.dortano.feature.profiles.persona.usecase

import app.profile.settings.Persona
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.account.usecase.ObserveIsUserAuthenticatedUseCase
import com.dortano.feature.profiles.currentpersona.repository.CurrentPersonaRepository
import com.dortano.feature.profiles.persona.repository.PersonaRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

@Instrumented
internal class GetAllPersonasUseCaseImpl(
    private val personaRepository: PersonaRepository,
    private val currentPersonaRepository: CurrentPersonaRepository,
    private val observeIsUserAuthenticatedUseCase: ObserveIsUserAuthenticatedUseCase
) : GetProfilesUseCase {
    override operator fun invoke(params: GetProfilesUseCase.Params): Flow<List<Persona>> {

        // flatMapLatest cancels the previous inner flow on each auth change, so signing out stops
        // repository emissions at once.
        return observeIsUserAuthenticatedUseCase().flatMapLatest { isAuthenticated ->
            if (!isAuthenticated) {
                flow {
                    emit(emptyList())
                }
            } else {
                val fetchMode = params.readStrategy

                // Only the first current-persona value is read, so later persona switches do not
                // restart this query. An empty flow gives a null type.
                val currentPersona = currentPersonaRepository.getCurrentPersona().firstOrNull()

                // Failed results are skipped; only successful settings yield a persona list
                personaRepository.getAllPersonas(fetchMode, currentPersona?.type)
                    .map { it.getOrNull() }
                    .filterNotNull()
                    .map { it.personas }
            }
        }
    }
}
