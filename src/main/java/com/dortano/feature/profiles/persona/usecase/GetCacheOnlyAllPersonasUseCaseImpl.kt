/*
 * Streams the personas in the repository's observed persona settings, or emits one empty list and
 * completes when the user is not authenticated.
 */
package com.dortano.feature.profiles.persona.usecase

import app.profile.settings.Persona
import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase
import com.dortano.feature.profiles.persona.repository.PersonaRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

internal class GetCacheOnlyAllPersonasUseCaseImpl(
    private val personaRepository: PersonaRepository,
    private val isUserAuthenticatedUseCase: IsUserAuthenticatedUseCase
) : PersonaListUseCase {
    override fun invoke(): Flow<List<Persona>> = flow {
        // Authentication is checked once, when collection starts, so a later sign-in does not
        // switch an already running flow to the repository stream.
        if (isUserAuthenticatedUseCase.execute().not()) {
            emit(emptyList())
            return@flow
        }

        emitAll(personaRepository.observePersonas.filterNotNull().map { personaSettings -> personaSettings.personas })
    }
}
