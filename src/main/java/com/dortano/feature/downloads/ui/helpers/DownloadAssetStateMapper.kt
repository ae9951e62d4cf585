/*
 * Translates a download item's internal state into the UI-facing DownloadState, merging several
 * internal states into one. Progress becomes a fraction, so 45 percent becomes 0.45.
 */
package com.dortano.feature.downloads.ui.helpers

import com.dortano.feature.downloads.model.DownloadItem
import app.download.DownloadState
import kotlin.time.Duration

internal fun toAssetState(item: DownloadItem, expiresIn: Duration?) = mapState(item, expiresIn)

internal fun mapState(item: DownloadItem, expiresIn: Duration? = null): DownloadState = when (item.state) {
    DownloadItem.DownloadState.Initialising,
    DownloadItem.DownloadState.Queued -> DownloadState.Queued

    DownloadItem.DownloadState.Paused -> DownloadState.Paused(progress = item.downloadPercentage / 100f)

    DownloadItem.DownloadState.Downloading -> DownloadState.Downloading(progress = item.downloadPercentage / 100f)

    // A missing expiry becomes zero, so callers that omit expiresIn get a download with no
    // remaining time.
    DownloadItem.DownloadState.Downloaded -> DownloadState.Downloaded(
        expiresIn = expiresIn ?: Duration.ZERO
    )

    DownloadItem.DownloadState.Failed -> DownloadState.Failed
    // Deleted items are shown as expired.
    DownloadItem.DownloadState.Expired,
    DownloadItem.DownloadState.Deleted -> DownloadState.Expired
}
