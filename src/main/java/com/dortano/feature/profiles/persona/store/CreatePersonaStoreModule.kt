/*
 * Builds a Store whose fetcher creates a persona over the network and, on success, replaces the
 * locally stored persona list with the list from the response. The request is built from the
 * input, tagged with the current persona's type read from the local database, and sent with the
 * account-holder PIN. Failures become persona errors, with HTTP 409 treated as the persona limit
 * being reached. Caching is turned off, so results are not kept in memory between calls.
 */
package com.dortano.feature.profiles.persona.store

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.backend.personas.PersonasDataSource
import com.dortano.core.repository.extensions.toStoreResponse
import com.dortano.feature.profiles.db.datasource.CurrentPersonaDatabaseDataSource
import com.dortano.feature.profiles.db.datasource.PersonasDatabaseDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.firstOrNull
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import talvitia.AddPersonaRequest
import app.error.PersonaError
import app.mapper3.toConfigFromDto
import app.mapper3.toDomainConfig
import app.mapper3.toDtoAgeRating
import app.mapper3.toDtoAgeRatingFromDomain
import app.profile.settings.PersonaSettings
import app.apiresult.Result
import app.apiresult.map

@Instrumented
class CreatePersonaStoreModule {

    @Suppress("LongParameterList")
    fun provideCreatePersonaStore(
        personasDatabaseDataSource: PersonasDatabaseDataSource,
        currentPersonaDatabaseDataSource: CurrentPersonaDatabaseDataSource,
        personasNetworkDataSource: PersonasDataSource,
        storeScope: CoroutineScope,
    ): Store<CreatePersonaStoreInput, PersonaSettings> {
        return StoreBuilder.from(
            fetcher = Fetcher.ofResult { input: CreatePersonaStoreInput ->
                val createPersonaInput = AddPersonaRequest(
                    displayName = input.name,
                    personaType = input.type?.toDtoAgeRating(),
                    avatarId = input.avatarId,
                    yearOfBirth = input.birthYear,
                )
                // Reads only the first emission of the current-persona flow; if it emits nothing
                // or no persona is set, the current type is sent as null.
                val currentPerson = currentPersonaDatabaseDataSource.get().firstOrNull()
                val result = personasNetworkDataSource.createPersonaForPin(
                    url = input.url,
                    request = createPersonaInput,
                    currentPersonaType = currentPerson?.type?.toDtoAgeRatingFromDomain(),
                    accountHolderPin = input.accountHolderPin,
                )
                when (result) {
                    is Result.Failure -> result.toStoreResponse { failure, throwable ->
                        if (failure is Result.Failure.HttpFailure && failure.code == 409) {
                            PersonaError.MaxPersonasReached(throwable)
                        } else {
                            PersonaError.UnableToCreatePersona(throwable)
                        }
                    }
                    is Result.Success -> {
                        val personaSettings = result.value.toConfigFromDto()
                        // The database is written before the response is returned, so readers of
                        // the persona table already see the new list when the store emits.
                        personasDatabaseDataSource.setAllPersonas(personaSettings.toDomainConfig())
                        result.map { personaSettings }.toStoreResponse()
                    }
                }
            },
        ).disableCache()
            .scope(storeScope)
            .build()
    }
}
