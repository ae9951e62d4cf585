/*
 * Holds shared download constants and extension helpers for in-progress checks and progress
 * percentage.
 */
package com.sky.core.player.sdk.common.downloads

const val DISABLE_MINIMUM_FREE_DISK_SPACE_TO_TRY_DOWNLOAD = -1L
const val NO_TRANSACTION = -1L
private const val PERCENTAGE_FACTOR = 100

fun DownloadState.isInProgress(): Boolean = when (this) {
    DownloadState.Queued,
    DownloadState.Paused,
    DownloadState.Downloading -> true
    else -> false
}

fun DownloadItem.toDownloadPercentage(): Int {
    // A non-positive estimate yields 0 instead of dividing by zero; e.g. 250 of 1000 KB gives 25.
    return estimatedTotalDownloadSizeKb
        .takeIf { it > 0 }?.let {
            ((availableDownloadSizeKb * PERCENTAGE_FACTOR) / estimatedTotalDownloadSizeKb).toInt()
        } ?: 0
}
