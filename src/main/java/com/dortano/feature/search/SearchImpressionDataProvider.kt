/*
 * Turns a search tile impression into an analytics submission, or into null when the tile cannot
 * be resolved. createSubmission chooses the lookup from the impression's provider type. The legacy
 * path fetches a catalogue marker through the search result use case and takes the ids from the
 * marker's concrete kind. The other path tries the live channel service first, then the cached
 * item, and reads the ids from the item's tracking metadata. Both paths copy the rail, grid
 * position, tile index, types used and style map unchanged from the pending impression.
 */
package com.dortano.feature.search

import catalog.Content
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.bramevan.ImpressionSubmission
import com.dortano.analytics.bramevan.ImpressionSubmissionMapper
import com.dortano.feature.browse.usecase.FetchServiceUseCase
import com.dortano.feature.browse.usecase.GetItemUseCase
import com.dortano.feature.search.usecase.SearchResultUseCase
import common.result.Result
import app.catalog2.ContentMarker
import app.catalog2.MenuItem2
import app.catalog2.Programme
import app.catalog2.Series
import app.catalog2.ShortForm
import app.catalog2.SingleLiveEvent
import tiletype.toTileType

@Instrumented
class SearchImpressionDataProvider(
    getSearchTileUseCase: SearchResultUseCase,
    getCachedTileUseCase: GetItemUseCase,
    getLiveChannelTile: FetchServiceUseCase,
) : ImpressionSubmissionMapper<SearchPendingImpression> {

    /**
     * The constructor parameters are kept under shorter names, and each one is used on only one of
     * the two paths.
     */
    private val searchTileUseCase = getSearchTileUseCase
    private val cachedTileUseCase = getCachedTileUseCase
    private val liveChannelTile = getLiveChannelTile

    override suspend fun createSubmission(
        pendingImpression: SearchPendingImpression,
    ): ImpressionSubmission? {
        // Legacy takes the marker path; Browse goes through the live channel and cached item
        // lookups.
        return if (pendingImpression.searchProviderType == SearchProviderType.Legacy) {
            legacyTile(pendingImpression)
        } else {
            getTile(pendingImpression)
        }
    }

    /**
     * Looks the tile id up in the search results and lets buildTile map the marker; a missing
     * marker gives null.
     */
    private fun legacyTile(pendingImpression: SearchPendingImpression): ImpressionSubmission? {
        return buildTile(
            searchTileUseCase.invoke(
                SearchResultUseCase.SearchResultParams(
                    pendingImpression.tileId,
                ),
            ),
            pendingImpression,
        )
    }

    private suspend fun getTile(pendingImpression: SearchPendingImpression): ImpressionSubmission? {
        val key = pendingImpression.tileId
        // A live channel match wins, and the item cache is consulted only when fetch returns null.
        val liveChannel = liveChannelTile.fetch(
            FetchServiceUseCase.FetchKey.TileId(key),
        )

        // Fall back to the cached item when the tile is not a live channel
        val impressionItem: Content? = if (liveChannel != null) {
            liveChannel
        } else {
            when (
                val cachedTile = cachedTileUseCase.execute(
                    params = GetItemUseCase.Params(Content.Id(key)),
                )
            ) {
                is Result.Success -> cachedTile.value
                is Result.Failure -> null
                // A failure and a null result both leave no item, so no submission is made.
                null -> null
            }
        }

        // The bound id comes from the item's tracking metadata, and a missing tile type becomes an
        // empty string.
        return if (impressionItem == null) {
            null
        } else {
            ImpressionSubmission(
                boundId = impressionItem.trackingMetadata.boundId,
                unboundId = impressionItem.trackingMetadata.unboundId,
                railId = pendingImpression.railId,
                gridRowIndex = pendingImpression.gridRowIndex,
                gridColumnIndex = pendingImpression.gridColumnIndex,
                tileIndex = pendingImpression.tileIndex,
                tileType = impressionItem.trackingMetadata.tileType.orEmpty(),
                editorialId = impressionItem.trackingMetadata.editorialId,
                typesUsed = pendingImpression.typesUsed,
                styleMap = pendingImpression.styleMap,
            )
        }
    }

    /**
     * Maps a marker to a submission by its kind: the first id of each pair becomes the bound id
     * and the second the unbound id.
     */
    private fun buildTile(
        tile: ContentMarker?,
        pendingImpression: SearchPendingImpression,
    ): ImpressionSubmission? {
        if (tile == null) return null

        val idPair = when (tile) {
            is Programme -> Pair(tile.providerVariantId, tile.programmeUuid)
            is Series -> Pair(tile.providerSeriesId, tile.seriesUuid)
            is ShortForm -> Pair(tile.providerVariantId, tile.programmeUuid ?: tile.seriesUuid)
            is SingleLiveEvent -> Pair(tile.providerVariantId, tile.programmeUuid)
            else -> return null
        }

        val boundId = idPair.first
        val unboundId = idPair.second
        // Here the tile type comes from the marker itself, unlike getTile, which reads it from the
        // tracking metadata.
        val tileType = tile.toTileType()

        return ImpressionSubmission(
            boundId = boundId,
            unboundId = unboundId,
            railId = pendingImpression.railId,
            gridRowIndex = pendingImpression.gridRowIndex,
            gridColumnIndex = pendingImpression.gridColumnIndex,
            tileIndex = pendingImpression.tileIndex,
            tileType = tileType,
            editorialId = (tile as MenuItem2).id,
            typesUsed = pendingImpression.typesUsed,
            styleMap = pendingImpression.styleMap,
        )
    }
}
