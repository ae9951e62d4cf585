package com.dortano.feature.profiles.talvitia.store

import app.mapping.toContent
import app.rating.TalviTia
import com.dortano.backend.personas.PersonasDataSource
import com.dortano.core.repository.extensions.fromResult
import com.dortano.core.repository.extensions.toResult
import kotlinx.coroutines.CoroutineScope
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder

/**
 * Builds a Store keyed by the maturity ratings' URL whose fetcher maps each rating DTO to a
 * TalviTia; the Store lives in the given scope.
 */
class TalviTiaStoreFactory {

    /**
     * The fetcher converts to Result and back, so a failed ratings call stays a failure and is
     * never mapped.
     */
    fun createStore(
        personasNetworkDataSource: PersonasDataSource,
        storeScope: CoroutineScope,
    ): Store<String, List<TalviTia>> = StoreBuilder
        .from<String, List<TalviTia>>(
            fetcher = Fetcher.ofResult { personaUrl: String ->
                personasNetworkDataSource
                    .getPersonaSummaries(personaUrl)
                    .toResult()
                    .map { list -> list.map { dto -> dto.toContent() } }
                    .fromResult()
            },
        )
        .scope(storeScope)
        .build()
}
