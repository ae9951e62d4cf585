package com.dortano.feature.profiles.persona.store

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.backend.personas.PersonasDataSource
import com.dortano.core.repository.extensions.toStoreResponse
import com.dortano.core.repository.extensions.toThrowable
import com.dortano.feature.profiles.db.datasource.CurrentPersonaDatabaseDataSource
import com.dortano.feature.profiles.db.datasource.PersonasDatabaseDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.firstOrNull
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import personaservice.CreatePerson
import app.error.PersonaError
import profilemappers.toConfigFromDto
import profilemappers.toDomainConfig
import profilemappers.toDtoAgeRating
import profilemappers.toDtoAgeRatingFromDomain
import app.profile.settings.PersonaSettings
import resultextensions.flatMapFailure
import resultextensions.isStatus
import resultextensions.mapSuccess
import common.result.Result

@Instrumented
class CreatePersonaStoreModule {

    @Suppress("LongParameterList")
    fun provideCreatePersonaStore(
        personasDatabaseDataSource: PersonasDatabaseDataSource,
        currentPersonaDatabaseDataSource: CurrentPersonaDatabaseDataSource,
        personasNetworkDataSource: PersonasDataSource,
        storeScope: CoroutineScope,
    ): Store<CreatePersonaStoreInput, PersonaSettings> {
        // Cache is disabled: each call is a one-off create and must always reach the network.
        return StoreBuilder.from(
            fetcher = Fetcher.ofResult { input: CreatePersonaStoreInput ->
                val createPersonaInput = CreatePerson(
                    name = input.name,
                    ageRating = input.type?.toDtoAgeRating(),
                    avatarId = input.avatarId,
                    birthYear = input.birthYear,
                )
                // Reads the current persona once; with none stored, the request goes out with no
                // logged-in age rating.
                val currentPerson = currentPersonaDatabaseDataSource.get().firstOrNull()
                // The logged-in persona's age rating goes with the new persona's details, so the
                // backend can weigh the two.
                val result = personasNetworkDataSource.createPersonaForPin(
                    url = input.url,
                    createPerson = createPersonaInput,
                    loggedInPersonaAgeRating = currentPerson?.type?.toDtoAgeRatingFromDomain(),
                    accountHolderPin = input.accountHolderPin,
                )
                // Every failure becomes a PersonaError, so callers can tell the persona limit from
                // other errors.
                when (result) {
                    is Result.Failure -> result.flatMapFailure { failure ->
                        if (failure.isStatus(409)) {
                            Result.failure(PersonaError.MaxPersonasReached(failure.toThrowable()))
                        } else {
                            Result.failure(PersonaError.UnableToCreatePersona(failure.toThrowable()))
                        }
                    }.toStoreResponse()
                    is Result.Success -> {
                        // The response is mapped once and that value is both stored and returned,
                        // so both hold the same settings.
                        val personaSettings = result.value.toConfigFromDto()
                        // The local persona list is written before the store responds, so readers
                        // of the database see the new persona at once.
                        personasDatabaseDataSource.savePersonas(personaSettings.toDomainConfig())
                        result.mapSuccess { personaSettings }.toStoreResponse()
                    }
                }
            },
        ).disableCache()
            .scope(storeScope)
            .build()
    }
}
