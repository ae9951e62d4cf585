/*
 * Builds an analytics impression submission for a browse tile. It looks up the tile's content by
 * the impression's trackingKey, trying the live-channel fetch first and then the cached item
 * lookup. It then combines the content's tracking metadata with the impression's rail, grid
 * position, tile index, types and style map. The result is null when neither source yields content
 * with tracking metadata.
 */
package com.dortano.feature.browse

import com.newrelic.agent.android.instrumentation.Instrumented
import app.catalog.model.Content
import common.result.Result
import com.dortano.analytics.bramevan.ImpressionSubmission
import com.dortano.analytics.bramevan.ImpressionSubmissionMapper
import com.dortano.feature.browse.usecase.FetchServiceUseCase
import com.dortano.feature.browse.usecase.GetItemUseCase

@Instrumented
internal class BrowseImpressionDataProvider(
    private val getCachedTileUseCase: GetItemUseCase,
    private val getLiveChannelTile: FetchServiceUseCase
) : ImpressionSubmissionMapper<BrowsePendingImpression> {
    override suspend fun createSubmission(
        pendingImpression: BrowsePendingImpression
    ): ImpressionSubmission? {
        // The cached lookup runs only when the live-channel fetch returns null. Any Result from it
        // other than Success counts as no content. Both lookups use the same trackingKey as the
        // tile id.
        val content = getLiveChannelTile.fetch(FetchServiceUseCase.FetchKey.TileId(pendingImpression.trackingKey))
            ?: (getCachedTileUseCase.execute(
                GetItemUseCase.Params(Content.Id(pendingImpression.trackingKey))
            ) as? Result.Success)?.value

        // No tracking metadata means no submission. A missing tileType becomes an empty string
        // rather than dropping the impression.
        return content?.trackingMetadata?.let { trackingData ->
            ImpressionSubmission(
                boundId = trackingData.boundId,
                unboundId = trackingData.unboundId,
                railId = pendingImpression.railId,
                gridRowIndex = pendingImpression.gridRowIndex,
                gridColumnIndex = pendingImpression.gridColumnIndex,
                tileIndex = pendingImpression.tileIndex,
                tileType = trackingData.tileType ?: "",
                editorialId = trackingData.editorialId,
                typesUsed = pendingImpression.typesUsed,
                styleMap = pendingImpression.styleMap
            )
        }
    }
}
