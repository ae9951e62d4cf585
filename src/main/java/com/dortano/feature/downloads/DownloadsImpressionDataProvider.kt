/*
 * Turns a pending impression for a downloaded item into an impression submission by looking up the
 * item's metadata in the current downloads list. Only the first emission of the downloads flow is
 * read. The metadata kind and whether an episode id is present then choose between an episode,
 * series or movie submission. Rail id, grid indices, types and style map are copied from the
 * impression unchanged.
 */
package com.dortano.feature.downloads

import com.dortano.analytics.bramevan.ImpressionSubmission
import com.dortano.analytics.bramevan.ImpressionSubmissionMapper
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.feature.downloads.usecase.GetDownloadsUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class DownloadsImpressionDataProvider(
    private val getDownloadsUseCase: GetDownloadsUseCase
) : ImpressionSubmissionMapper<ImpressionEvent> {

    override suspend fun createSubmission(
        pendingImpression: ImpressionEvent
    ): ImpressionSubmission? {
        // Suspends until the downloads flow emits once, then takes the first item with a matching
        // content id. It returns null when nothing matches or the match has no metadata, so no
        // submission is made.
        val metadata = getDownloadsUseCase()
            .map { downloads -> downloads.firstOrNull { it.contentId == pendingImpression.contentId } }
            .first()?.metadata ?: return null

        return when (metadata) {
            is DownloadItem.DownloadMetadata.SeriesMetadata -> {
                // A series download with an episode id is reported as an episode using the variant
                // id and uuid; otherwise it is reported as the series using the series ids.
                if (pendingImpression.episodeId != null) {
                    ImpressionSubmission(
                        placeholder = metadata.providerVariantId,
                        imageId = metadata.uuid,
                        railId = pendingImpression.railId,
                        rowCount = pendingImpression.gridRowIndex,
                        columnCount = pendingImpression.gridColumnIndex,
                        tileCount = pendingImpression.tileIndex,
                        itemType = "episode",
                        nodeId = metadata.nodeId ?: "",
                        typesUsed = pendingImpression.typesUsed,
                        styleMap = pendingImpression.styleMap
                    )
                } else {
                    ImpressionSubmission(
                        placeholder = metadata.providerSeriesId,
                        imageId = metadata.seriesId,
                        railId = pendingImpression.railId,
                        rowCount = pendingImpression.gridRowIndex,
                        columnCount = pendingImpression.gridColumnIndex,
                        tileCount = pendingImpression.tileIndex,
                        itemType = "series",
                        nodeId = metadata.nodeId ?: "",
                        typesUsed = pendingImpression.typesUsed,
                        styleMap = pendingImpression.styleMap
                    )
                }
            }

            else -> {
                // Any metadata that is not series metadata, such as movie metadata, is reported as
                // a movie.
                ImpressionSubmission(
                    placeholder = metadata.providerVariantId,
                    imageId = metadata.uuid,
                    railId = pendingImpression.railId,
                    rowCount = pendingImpression.gridRowIndex,
                    columnCount = pendingImpression.gridColumnIndex,
                    tileCount = pendingImpression.tileIndex,
                    itemType = "movie",
                    nodeId = metadata.nodeId ?: "",
                    typesUsed = pendingImpression.typesUsed,
                    styleMap = pendingImpression.styleMap
                )
            }
        }
    }
}
