/*
 * Classifies queued, paused and downloading statuses as in progress, and converts a DownloadItem's
 * available and estimated total kilobytes into a whole-number percentage.
 */
package download

import com.sky.core.player.sdk.common.downloads.DownloadItem

/**
 * DownloadRequest in progress state
 */
fun DownloadStatus.isInProgress(): Boolean = when (this) {
    DownloadStatus.Queued, DownloadStatus.Paused, DownloadStatus.Downloading -> true
    else -> false
}

/**
 * DownloadRequest progress
 */
fun DownloadItem.getProgressPercent(): Int = when (this.estimatedTotalDownloadSizeKb) {
    is Number -> {
        when (this.estimatedTotalDownloadSizeKb > 0) {
            // Example: 512 of 2048 KB available gives 25.
            true -> ((this.availableDownloadSizeKb * 100) / this.estimatedTotalDownloadSizeKb).toInt()
            else -> 0
        }
    }

    else -> 0
}
