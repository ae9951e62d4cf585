/*
 * Builds a Store5 store for the My Stuff rail that fetches the personalised watchlist section and
 * has no source of truth, so this store does not persist results. Each fetch turns the response
 * into an AssetListResponse. On success it also passes the tile ids of the fetched items to the
 * injected RemoveFromMyStuffUseCase before the result is handed to the store.
 */
package com.dortano.feature.collections.store

import com.dortano.core.repository.extensions.fromResult
import com.dortano.feature.collections.models.GetMyStuffRailInput
import com.dortano.feature.mystuff.usecase.RemoveFromMyStuffUseCase
import app.catalog2.AssetListResponse
import app.catalog2.ContentType2
import api.creator.SectionsRepository
import kotlinx.coroutines.CoroutineScope
import app.mapping3.toDetail
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import result.Result
import app.shortform.AudioItem
import tiles.uuidOf

internal class GetMyStuffRailStoreModule {

    fun provideGetMyStuffRailStore(
        scope: CoroutineScope,
        sectionsNetworkDataSource: SectionsRepository,
        deleteAllAndInsertMyStuff: RemoveFromMyStuffUseCase,
    ): Store<GetMyStuffRailInput, AssetListResponse> {
        // The fetcher always requests the fixed watchlist slug. An AudioItem found under the
        // response's own id is converted with toDetail; otherwise buildWatchlistRail supplies a
        // placeholder, so a success always carries a value.
        return StoreBuilder.from(
            fetcher = Fetcher.ofResult { input: GetMyStuffRailInput ->
                val result: Result<AssetListResponse, Throwable> = sectionsNetworkDataSource.fetchPersonalisedSections(
                    slug = "/home/watchlist",
                    discoveryContentSegments = input.discoveryContentSegments,
                    onboarding = input.onboarding,
                    abExperiment = input.abExperiment,
                ).map { response ->
                    (response.rails[response.id] as? AudioItem)?.let(AudioItem::toDetail)
                        ?: buildWatchlistRail(
                            id = response.id,
                            title = response.title,
                        )
                }

                // Replace the stored My Stuff ids with the ones of the fetched rail.
                if (result is Result.Success) {
                    // Null items become an empty list, and items for which uuidOf returns null are
                    // dropped, so this list can be shorter than items.
                    val myStuffTileIds = result.value.items.orEmpty().mapNotNull { it.uuidOf() }
                    // This runs on every successful fetch, even with an empty list; a failed fetch
                    // leaves the stored ids untouched.
                    deleteAllAndInsertMyStuff.remove(myStuffTileIds)
                }
                // The fetched result is returned as it was before the sync, failures included.
                result.fromResult()
            },
        ).scope(scope)
            .build()
    }
}

/**
 * Builds the placeholder rail as a Link-typed response with id, title, the fixed watchlist slug
 * and a marker linkId. List parameters are empty and the rest are null, passed positionally in
 * constructor order.
 */
private fun buildWatchlistRail(
    id: String,
    title: String?,
) = AssetListResponse(
    id = id,
    type = ContentType2.Link,
    title = title,
    slug = "/home/watchlist",
    null, null, null, null, null, null, null, null,
    emptyList(),
    null,
    linkId = "WATCHLIST",
    null, null, null,
    emptyList(),
    null, null, null, null, null, null, null, null,
    emptyList(),
    emptyList(),
    null, null,
    emptyList(),
    null,
)
