/*
 * Builds a Store5 store that loads the continue-watching rail from the personalised sections
 * endpoint and keeps it in a KeyedCache of AudioItem. Fetched items are written by the
 * source-of-truth writer into the same entry the reader observes, so collectors of the store get
 * them back from the cache. deleteAll clears the whole cache through the cache's own deleteAll,
 * not just one input's entry.
 */
package com.dortano.feature.collections.store

import com.dortano.core.cache.KeyedCache
import com.dortano.core.repository.extensions.fromResult
import com.dortano.feature.collections.models.GetContinueWatchingRailInput
import api.creator.SectionsRepository
import kotlinx.coroutines.CoroutineScope
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.SourceOfTruth
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import app.shortform.AudioItem

internal class GetContinueWatchingRailStoreModule {

    fun provideGetContinueWatchingRailStore(
        scope: CoroutineScope,
        sectionsNetworkDataSource: SectionsRepository,
        continueWatchingCache: KeyedCache<Int, AudioItem>,
    ): Store<GetContinueWatchingRailInput, AudioItem> {
        // The slug is always the fixed continue-watching path; only the segments, onboarding and
        // experiment values come from the input. If the rail under the response's own id is
        // missing or is not an AudioItem, buildSection supplies a placeholder, so a successful
        // fetch always yields an item.
        val fetcher = Fetcher.ofResult { input: GetContinueWatchingRailInput ->
            sectionsNetworkDataSource.fetchPersonalisedSections(
                slug = "/home/continue-watching",
                discoveryContentSegments = input.discoveryContentSegments,
                onboarding = input.onboarding,
                abExperiment = input.abExperiment,
            ).map { response ->
                (response.rails[response.id] as? AudioItem)
                    ?: buildSection(
                        id = response.id,
                        title = response.title,
                    )
            }.fromResult()
        }
        // Cached rails are keyed by the hash of the rail input.
        val sourceOfTruth = SourceOfTruth.of(
            reader = { input: GetContinueWatchingRailInput -> continueWatchingCache.observe(input.hashCode()) },
            writer = { input: GetContinueWatchingRailInput, item: AudioItem ->
                continueWatchingCache.save(input.hashCode(), item)
            },
            deleteAll = { continueWatchingCache.deleteAll() },
        )
        // With the in-memory cache disabled, values reach collectors only through the source of
        // truth, and scope sets the coroutine scope the store runs its work in.
        return StoreBuilder.from(
            fetcher = fetcher,
            sourceOfTruth = sourceOfTruth,
        ).disableCache()
            .scope(scope)
            .build()
    }
}

/**
 * Builds the fallback rail item. Only id, title, the fixed slug and a marker synopsis are set;
 * each list parameter is empty and every other positional parameter is null, so the argument order
 * must match the AudioItem constructor.
 */
private fun buildSection(
    id: String,
    title: String?,
) = AudioItem(
    id = id,
    title = title,
    slug = "/home/continue-watching",
    null, null, null, null, null, null, null, null,
    emptyList(),
    null,
    synopsis = "CONTINUE_WATCHING",
    null, null, null,
    emptyList(),
    null, null, null, null, null, null, null, null,
    emptyList(),
    null, null,
    null,
    externalId = null,
)
