/*
 * Builds an analytics impression submission from a pending impression by looking up its tile by
 * tracking key and joining the tile's tracking metadata with the pending impression's grid
 * position, rail, types and style data.
 */
package com.dortano.feature.welraro.ui.screens

import app.catalog.model.Content
import com.dortano.analytics.bramevan.ImpressionSubmission
import com.dortano.analytics.bramevan.ImpressionSubmissionMapper
import com.dortano.feature.browse.usecase.GetItemUseCase
import common.result.Result

internal class WelraRoImpressionDataProvider(
    private val getCachedTileUseCase: GetItemUseCase
) : ImpressionSubmissionMapper<WelraRoPendingImpression> {
    /**
     * Returns null whenever no tile comes back, so such impressions produce no submission.
     */
    override suspend fun createSubmission(pendingImpression: WelraRoPendingImpression): ImpressionSubmission? {
        val tile = when (val tileResult = getCachedTileUseCase.execute(
            GetItemUseCase.Params(
                Content.Id(pendingImpression.trackingKey)
            )
        )) {
            is Result.Success -> tileResult.value
            is Result.Failure -> null
            // A null lookup result is handled the same as a failure.
            null -> null
        }
        if (tile != null) {
            // A missing tile type is sent as an empty string; the other metadata fields pass
            // through unchanged.
            return ImpressionSubmission(
                boundId = tile.trackingMetadata.boundId,
                unboundId = tile.trackingMetadata.unboundId,
                railId = pendingImpression.railId,
                gridRowIndex = pendingImpression.gridRowIndex,
                gridColumnIndex = pendingImpression.gridColumnIndex,
                tileIndex = pendingImpression.tileIndex,
                tileType = tile.trackingMetadata.tileType ?: "",
                editorialId = tile.trackingMetadata.editorialId,
                typesUsed = pendingImpression.typesUsed,
                styleMap = pendingImpression.styleMap,
            )
        }
        return null
    }
}
