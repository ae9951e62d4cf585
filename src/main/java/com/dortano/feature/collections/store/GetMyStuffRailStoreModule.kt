package com.dortano.feature.collections.store

import com.dortano.core.repository.extensions.toStoreResponse
import com.dortano.feature.collections.models.GetMyStuffRailInput
import com.dortano.feature.mystuff.usecase.RemoveFromMyStuffUseCase
import app.catalog2.AssetListResponse
import app.catalog2.ContentType2
import api.creator.SectionsRepository
import kotlinx.coroutines.CoroutineScope
import mapper.map
import mapping.toDetail
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import common.result.Result
import app.shortform.AudioItem
import tiles.uuidOf

class GetMyStuffRailStoreModule {

    fun provideGetMyStuffRailStore(
        scope: CoroutineScope,
        sectionsNetworkDataSource: SectionsRepository,
        deleteAllAndInsertMyStuff: RemoveFromMyStuffUseCase,
    ): Store<GetMyStuffRailInput, AssetListResponse> {
        return StoreBuilder.from(
            fetcher = Fetcher.ofResult { input: GetMyStuffRailInput ->
                val result: Result<AssetListResponse> = sectionsNetworkDataSource.fetchPersonalisedSections(
                    source = "/home/watchlist",
                    segments = input.discoveryContentSegments,
                    onboarded = input.onboarding,
                    isAbExperiment = input.abExperiment,
                ).map { response ->
                    (response.rails[response.id] as? AudioItem)?.let(AudioItem::toDetail)
                        ?: buildWatchlistRail(
                            id = response.id,
                            title = response.title,
                        )
                }

                // Replace the stored My Stuff ids with the ones of the fetched rail.
                if (result is Result.Success) {
                    // Tiles whose uuid cannot be resolved are dropped, and a rail with no items
                    // yields an empty id list.
                    val myStuffTileIds = result.value.items.orEmpty().mapNotNull { it.uuidOf() }
                    // Only a successful fetch reaches this, so a failed request leaves the stored
                    // My Stuff ids untouched.
                    deleteAllAndInsertMyStuff.remove(myStuffTileIds)
                }
                result.toStoreResponse()
            },
        ).scope(scope)
            .build()
    }
}

/**
 * Positional arguments follow the AssetListResponse constructor order, so a change there shifts
 * which field each null or empty list fills.
 */
private fun buildWatchlistRail(
    id: String,
    title: String,
) = AssetListResponse(
    contentId = id,
    contentType = ContentType2.Link,
    title = title,
    url = "/home/watchlist",
    null, null, null, null, null, null, null, null,
    emptyList(),
    null,
    collectionType = "WATCHLIST",
    null, null, null,
    emptyList(),
    null, null, null, null, null, null, null, null,
    emptyList(),
    emptyList(),
    null, null,
    emptyList(),
    null,
)
