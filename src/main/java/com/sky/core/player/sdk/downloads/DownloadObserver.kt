/*
 * Callback contract for downloads: state changes and progress updates pass the DownloadItem, while
 * failures pass a DownloadError instead.
 */
package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.exception.DownloadError

interface DownloadObserver {
  fun onDownloadStateChanged(download: DownloadItem)
  fun onProgressUpdate(download: DownloadItem)
  fun onDownloadError(downloadError: DownloadError)
}
