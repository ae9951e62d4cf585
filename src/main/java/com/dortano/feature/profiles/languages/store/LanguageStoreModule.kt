/*
 * Builds a Store keyed by LanguageStoreKey whose fetcher loads personas from the key's url and
 * converts each item to a Language summary model with toSummaryModel.
 */
package com.dortano.feature.profiles.languages.store

import com.dortano.backend.personas.PersonasDataSource
import com.dortano.core.repository.extensions.fromResult
import com.dortano.core.repository.extensions.toResult
import app.language2.Language
import app.summary.mapping.toSummaryModel
import kotlinx.coroutines.CoroutineScope
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder

/** Provides the language store. */
internal class LanguageStoreModule {
    fun provideLanguageStore(
        personasNetworkDataSource: PersonasDataSource,
        storeScope: CoroutineScope,
    ): Store<LanguageStoreKey, List<Language>> {
        // With disableCache and no source of truth configured, nothing is kept in memory between
        // requests, so each read goes back to the fetcher.
        return StoreBuilder
            .from(
                Fetcher.ofResult { storeKey: LanguageStoreKey ->
                    personasNetworkDataSource.getPersonas(
                        url = storeKey.url,
                    ).toResult().map {
                        // The response is turned into a Result so map converts the items, then
                        // fromResult hands it back in the form the fetcher expects.
                        it.map { language -> language.toSummaryModel() }
                    }.fromResult()
                },
            ).disableCache()
            .scope(storeScope)
            .build()
    }
}
