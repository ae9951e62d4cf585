/*
 * Converts an ExoPlayer Download into a DownloadItem by delegating entirely to the manager's
 * mapDownloadItem.
 */
package com.sky.core.player.sdk.downloads

import com.google.android.exoplayer2.offline.Download
import com.sky.core.player.sdk.common.downloads.DownloadItem

internal class DownloadItemMapper(private val manager: DownloadManagerImpl) {
    internal fun toDownloadItem(download: Download): DownloadItem = manager.mapDownloadItem(download)
}
