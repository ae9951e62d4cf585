package com.dortano.feature.profiles.talvitia.store

import app.mapping.ContentMapper
import app.rating.TalviTia
import com.dortano.backend.personas.PersonasDataSource
import com.dortano.core.repository.extensions.fromResult
import com.dortano.core.repository.extensions.toResult
import kotlinx.coroutines.CoroutineScope
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder

/**
 * Builds a Store keyed by persona URL whose fetcher maps each persona DTO to a TalviTia
 * through ContentMapper; the Store lives in the given scope.
 */
class TalviTiaStoreFactory {

    /**
     * The fetcher converts to Result and back, so a failed getPersonas call stays a failure and is
     * never mapped.
     */
    fun createStore(
        personasNetworkDataSource: PersonasDataSource,
        storeScope: CoroutineScope,
    ): Store<String, List<TalviTia>> = StoreBuilder
        .from<String, List<TalviTia>, List<TalviTia>>(
            fetcher = Fetcher.of { personaUrl ->
                personasNetworkDataSource
                    .getPersonas(personaUrl)
                    .toResult()
                    .map { list -> list.map { dto -> ContentMapper.toContent(dto) } }
                    .fromResult()
            },
        )
        .scope(storeScope)
        .build()
}
