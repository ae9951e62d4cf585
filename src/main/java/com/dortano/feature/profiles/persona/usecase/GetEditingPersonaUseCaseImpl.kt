/*
 * Resolves the persona-specific edit URL when the flow is collected, then forwards the personas
 * the repository emits for that URL. Failed repository results are dropped. A failed URL lookup is
 * logged, and the flow then completes without emitting.
 */
package com.dortano.feature.profiles.persona.usecase

import app.profile.settings.Persona
import common.result.Result
import com.dortano.feature.profiles.persona.PersonaUrlProvider
import com.dortano.feature.profiles.persona.repository.PersonaRepository
import datastore.FetchMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import logging.Log2

internal class GetEditingPersonaUseCaseImpl(
    private val personaRepository: PersonaRepository,
    private val personaUrlProvider: PersonaUrlProvider
) : GetEditingPersonaUseCase {
    override fun invoke(params: GetEditingPersonaUseCase.Params): Flow<Persona> = flow {
        when (val personasUrl = personaUrlProvider.getPersonaSpecificUrl(params.persona.id, "edit")) {
            is Result.Success -> {
                val url = personasUrl.value
                emitAll(
                    personaRepository
                        .getEditingPersona(
                            url,
                            FetchMode.CachedFetch(false),
                            params.persona.id,
                            params.isFirstTimeSetup
                        )
                        .map { result -> if (result is Result.Success) result.value else null }
                        .filterNotNull()
                )
            }

            is Result.Failure -> {
                // This branch emits nothing, so a collector calling first() gets
                // NoSuchElementException rather than this error.
                Log2.error(personasUrl.error) { "Couldn't get persona" }
            }
        }
    }
}
