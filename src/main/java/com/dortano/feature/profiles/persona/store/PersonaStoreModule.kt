/*
 * Builds a Store5 store that loads a persona for selection from the network and keeps it in the
 * local persona database, which acts as the source of truth. The fetcher passes the input's url,
 * pin, expand and optional persona type to getPersonaForSelect, maps the DTO to Persona, and turns
 * any failure into a PersonaFetchError. The source of truth reads by the key's personaId and
 * writes the persona after converting it to domain content.
 */
package com.dortano.feature.profiles.persona.store

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.backend.personas.PersonasDataSource
import com.dortano.core.repository.extensions.toStoreResponse
import com.dortano.feature.profiles.db.datasource.PersonasDatabaseDataSource
import app.error.PersonaFetchError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.map
import logging.Log
import app.mapper3.toContentFromDomain as toContent
import app.mapper3.toDomainContent
import app.mapper3.toDtoAgeRating
import app.mapper3.toContentFromDto as toPersona
import app.profile.settings.Persona
import app.apiresult.Result
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.SourceOfTruth
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import app.apiresult.map

/**
 * Holds no state, so each createPersonaStore call returns a separate store with its own fetcher
 * and source of truth.
 */
@Instrumented
class PersonaStoreModule {

    fun createPersonaStore(
        personasDatabaseDataSource: PersonasDatabaseDataSource,
        personasNetworkDataSource: PersonasDataSource,
        storeScope: CoroutineScope,
    ): Store<GetPersonaForSelectStoreInput, Persona> {
        // The reader maps a missing database row to null, which the store treats as no stored
        // value. A fetched persona is saved through the writer and reaches callers through the
        // reader.
        val store = StoreBuilder.from(
            fetcher = Fetcher.ofResult { input: GetPersonaForSelectStoreInput ->
                personasNetworkDataSource
                    .getPersonaForSelect(
                        url = input.url,
                        pin = input.pin,
                        expand = input.expand,
                        appStorePersonaType = input.appStorePersonaType
                            ?.toDtoAgeRating(),
                    )
                    .map { personaDto ->
                        personaDto.toPersona()
                    }
                    .toStoreResponse { failure, throwable ->
                        Log.error(throwable = throwable) { "Error calling getPersonaForSelect" }
                        when {
                            // 401 is reported as a wrong PIN
                            failure is Result.Failure.HttpFailure && failure.code == 401 -> {
                                // For example, an HttpFailure with code 401 gives WrongPin, while
                                // one with code 403 or 500 falls through to the branch below.
                                PersonaFetchError.WrongPin(throwable)
                            }

                            // Every other failure, HTTP or not, is UnableToGetPersona.
                            else -> {
                                PersonaFetchError.UnableToGetPersona(throwable)
                            }
                        }
                    }
            },
            sourceOfTruth = SourceOfTruth.of(
                reader = { key ->
                    personasDatabaseDataSource
                        .getPersona(key.personaId)
                        .map { it?.toContent() }
                },
                writer = { _, persona ->
                    personasDatabaseDataSource.setPersona(persona.toDomainContent())
                },
            ),
        )
        // With the in-memory cache disabled, every read goes through the database reader, so
        // writes from setPersona are the only state held.
        return store
            .disableCache()
            .scope(storeScope)
            .build()
    }
}
