/*
 * Builds a Store whose fetcher sends a delete-persona call to the input's url with the optional
 * accept-type override, and turns the network result into a store response with no payload.
 */
package com.dortano.feature.profiles.persona.store

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.backend.personas.PersonasDataSource
import com.dortano.core.repository.extensions.toStoreResponse
import kotlinx.coroutines.CoroutineScope
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder

@Instrumented
class DeletePersonaStoreModule {

    fun provideAllPersonasStore(
        personasNetworkDataSource: PersonasDataSource,
        storeScope: CoroutineScope,
    ): Store<DeletePersonaStoreInput, Unit> {
        // Caching is turned off and the store runs in the given scope, so each delete result is
        // passed straight through instead of being kept.
        return StoreBuilder.from(
            fetcher = Fetcher.ofResult { input: DeletePersonaStoreInput ->
                personasNetworkDataSource.deletePersona(
                    url = input.url,
                    overrideAcceptType = input.overrideAcceptType,
                ).toStoreResponse()
            },
        ).disableCache()
            .scope(storeScope)
            .build()
    }

}
