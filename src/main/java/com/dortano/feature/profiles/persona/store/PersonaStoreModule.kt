package com.dortano.feature.profiles.persona.store

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.backend.personas.PersonasDataSource
import com.dortano.core.repository.extensions.toStoreResponse
import com.dortano.core.repository.extensions.toThrowable
import com.dortano.feature.profiles.db.datasource.PersonasDatabaseDataSource
import app.error.PersonaFetchError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.map
import logging.Log
import mapper.toContent
import mapper.toDomainContent
import mapper.toDtoAgeRating
import mapper.toPersona
import app.profile.settings.Persona
import app.apiresult.Result
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.SourceOfTruth
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import results.hasStatusCode
import results.mapFailure
import results.mapSuccess
import results.onFailure

@Instrumented
class PersonaStoreModule {

    /**
     * Builds a store keyed by GetPersonaForSelectStoreInput: the fetcher calls the network with
     * the input's URL, PIN and expand values, and the source of truth reads and writes personas by
     * key.personaId.
     */
    fun createPersonaStore(
        personasDatabaseDataSource: PersonasDatabaseDataSource,
        personasNetworkDataSource: PersonasDataSource,
        storeScope: CoroutineScope,
    ): Store<GetPersonaForSelectStoreInput, Persona> {
        val store = StoreBuilder.from(
            fetcher = Fetcher.ofResult { input ->
                personasNetworkDataSource
                    .getPersonaForSelect(
                        url = input.url,
                        pin = input.pin,
                        expand = input.expand,
                        appStorePersonaType = input.appStorePersonaType
                            ?.toDtoAgeRating(),
                    )
                    .mapSuccess { _, personaDto ->
                        personaDto.toPersona()
                    }
                    .onFailure { failure ->
                        Log.error(failure.toThrowable()) { "Error calling getPersonaForSelect" }
                    }
                    .mapFailure { failure ->
                        when {
                            // 401 is reported as a wrong PIN
                            failure.hasStatusCode(401) -> {
                                Result.success(PersonaFetchError.WrongPin(failure.toThrowable()))
                            }

                            // Any other HTTP failure also becomes a success carrying
                            // UnableToGetPersona, so HTTP errors and wrong PINs both arrive as
                            // values rather than as store errors.
                            failure is Result.Failure.HttpFailure -> {
                                Result.success(PersonaFetchError.UnableToGetPersona(failure.toThrowable()))
                            }

                            else -> {
                                // Failures that are not HTTP failures stay failures, so they
                                // surface as store errors rather than as persona values.
                                Result.failure(PersonaFetchError.UnableToGetPersona(failure.toThrowable()))
                            }
                        }
                    }
                    .toStoreResponse()
            },
            sourceOfTruth = SourceOfTruth.of(
                reader = { key ->
                    personasDatabaseDataSource
                        .observePersona(key.personaId)
                        .map { it?.toContent() }
                },
                writer = { _, persona ->
                    personasDatabaseDataSource.upsertPersona(persona.toDomainContent())
                },
            ),
        )
        // With the in-memory cache disabled, every read goes through the database reader, so
        // writes from upsertPersona are the only state held.
        return store
            .disableCache()
            .scope(storeScope)
            .build()
    }
}
