/*
 * Sets up label loading. A keyed cache reads and writes the per-language label files, and a Store
 * fetches labels from the network repository and uses that cache as its source of truth. Fetched
 * labels pass through the cache's writer into the file, and readers observe the cache per
 * language.
 */
package com.dortano.feature.labels.store

import com.dortano.core.cache.KeyedCache
import com.dortano.core.cache.keyedCache
import com.dortano.core.repository.extensions.toStoreResponse
import com.dortano.feature.labels.repository.Language
import api.factory.LabelsRepository
import kotlinx.coroutines.CoroutineScope
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.SourceOfTruth
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder

/**
 * Store module for Labels.
 */
internal class LabelsStoreModule {

    fun provideLabelsCache(
        labelsFileDataSource: LabelsFileDataSource,
    ): KeyedCache<Language, Map<String, String>> = keyedCache(
        reader = { language -> labelsFileDataSource.fetchLabels(language.languageTag) ?: emptyMap() },
        writer = { language, labels -> labelsFileDataSource.saveLabels(language.languageTag, labels) },
    )

    fun provideLabelsStore(
        scope: CoroutineScope,
        labelsNetworkDataSource: LabelsRepository,
        labelsCache: KeyedCache<Language, Map<String, String>>,
    ): Store<Language, Map<String, String>> = StoreBuilder.from(
        fetcher = Fetcher.ofResult { language: Language ->
            labelsNetworkDataSource.fetchLabels(language.languageTag).toStoreResponse()
        },
        sourceOfTruth = SourceOfTruth.of(
            reader = { language: Language -> labelsCache.observe(language) },
            writer = { language: Language, labels: Map<String, String> -> labelsCache.save(language, labels) },
        ),
    ).disableCache()
        .scope(scope)
        .build()
}
