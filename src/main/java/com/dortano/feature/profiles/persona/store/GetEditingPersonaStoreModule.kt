/*
 * Builds a Store5 store that loads a persona for editing from the network and keeps the local
 * database as its source of truth. The fetcher calls getPersonaWithSkipValidation with the input's
 * url, isFirstTimeSetup and expand values, and maps the returned DTO to a Persona. The writer
 * saves that persona as an entity. The reader then streams it back by personaId through
 * MappedPersonaFlow. The in-memory cache is disabled, so emitted values come from the database
 * flow, and store work runs in storeScope.
 */
package com.dortano.feature.profiles.persona.store

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.backend.personas.PersonasDataSource
import com.dortano.core.repository.extensions.toStoreResponse
import com.dortano.core.repository.extensions.toThrowable
import com.dortano.feature.profiles.db.datasource.PersonasDatabaseDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import logging.Logger
import app.mapper3.toDomainContent as toPersonaEntity
import app.mapper3.toContentFromDto as toPersonaFromDto
import app.profile.settings.Persona
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.SourceOfTruth
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import app.apiresult.Result
import app.apiresult.map

@Instrumented
class GetEditingPersonaStoreModule {

    /**
     * The reader queries by params.personaId, but the writer ignores the key. A fetched persona
     * therefore reaches the reader only if its own id matches the input's personaId. A null entity
     * maps to a null Persona.
     */
    private fun fetchPersonaFromDatabase(
        personasDatabaseDataSource: PersonasDatabaseDataSource,
        params: GetEditingPersonaStoreInput
    ): Flow<Persona?> {
        return MappedPersonaFlow(
            personasDatabaseDataSource.getPersona(personaId = params.personaId)
        )
    }

    fun provideGetPersonaWithSkipValidationStore(
        personasDatabaseDataSource: PersonasDatabaseDataSource,
        personasNetworkDataSource: PersonasDataSource,
        storeScope: CoroutineScope
    ): Store<GetEditingPersonaStoreInput, Persona> =
        StoreBuilder
            .from(
                fetcher = Fetcher.ofResult { params: GetEditingPersonaStoreInput ->
                    val result = personasNetworkDataSource
                        .getPersonaWithSkipValidation(
                            url = params.url,
                            isFirstTimeSetup = params.isFirstTimeSetup,
                            expand = params.expand
                        ).map { personaDto ->
                            personaDto.toPersonaFromDto()
                        }
                    // Failures are only logged here. They are still passed on to the store through
                    // toStoreResponse.
                    if (result is Result.Failure) {
                        Logger.error(throwable = result.toThrowable()) { "Error calling getPersonaWithSkipPinValidation" }
                    }
                    result.toStoreResponse()
                },
                sourceOfTruth = SourceOfTruth.of(
                    reader = { params -> fetchPersonaFromDatabase(personasDatabaseDataSource, params) },
                    writer = { _, persona -> personasDatabaseDataSource.setPersona(persona.toPersonaEntity()) }
                )
            )
            .disableCache()
            .scope(storeScope)
            .build()
}
