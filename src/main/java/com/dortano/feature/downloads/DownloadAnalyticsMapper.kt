/*
 * Converts a download item into an analytics download marker, filling absent metadata fields with
 * empty strings and fixing the quality at "HD".
 */
package com.dortano.feature.downloads

import com.dortano.feature.downloads.model.DownloadItem
import downloads.marker.DownloadMarker
import downloads.marker.DownloadMarkerType
import java.time.Instant

fun DownloadItem.toAnalyticsEvent(
    startTime: Instant? = null,
    concurrency: Int,
    eventType: DownloadMarkerType,
) = DownloadMarker(
    contentId = contentId.value,
    eventType = eventType,
    assetId = metadata?.nodeId ?: "",
    assetName = metadata?.title ?: "",
    assetType = when (metadata) {
        is DownloadItem.DownloadMetadata.MovieMetadata -> {
            // The asset type is the serial name from the metadata subclass's kotlinx.serialization
            // descriptor. It therefore follows that class's @SerialName, or its qualified name
            // when none is set.
            DownloadItem.DownloadMetadata.MovieMetadata.serializer().descriptor.serialName
        }

        is DownloadItem.DownloadMetadata.SeriesMetadata -> {
            DownloadItem.DownloadMetadata.SeriesMetadata.serializer().descriptor.serialName
        }

        null -> {
            ""
        }
    },
    downloadQuality = "HD",
    concurrency = concurrency,
    startedTime = startTime
)
