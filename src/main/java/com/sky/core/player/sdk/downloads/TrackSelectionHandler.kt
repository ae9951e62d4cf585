/*
 * Carries a download on after tracks are chosen. The constructor holds all the request context, so
 * each callback needs only the selection or the failure. On a background thread it turns the
 * selection into overrides on the DownloadHelper and acquires a licence through the manager. It
 * then stores offline data, builds the download request and hands it to ExoPlayer's
 * DownloadService. Each failure path calls deleteDownload on the item and reports the error
 * through the caller's Completable, either directly or by passing it to notifyError.
 */
package com.sky.core.player.sdk.downloads

import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.offline.DownloadService
import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.common.downloads.DownloadOptions
import com.sky.core.player.sdk.common.downloads.Track
import com.sky.core.player.sdk.common.ovp.InitiateDownloadResponse
import com.sky.core.player.sdk.cvLogger.CvLog
import com.sky.core.player.sdk.exception.DownloadError

internal class TrackSelectionHandler(
    private val manager: DownloadManagerImpl,
    private val helper: DownloadHelper,
    private val response: InitiateDownloadResponse,
    private val options: DownloadOptions,
    private val item: DownloadItem,
    private val licenseKey: String,
    private val completable: Completable<DownloadItem, DownloadError>
) {
    /**
     * Returns at once; the result reaches the caller later through completable, never through a
     * return value.
     */
    fun onTracksSelected(selection: Set<Track>) {
        manager.threadScope.runInBackground {
            val trackMap = manager.util.generateMediaTrackMap(selection)
            // Overrides go onto the helper before the licence step, and getDownloadRequest later
            // reads from this same helper.
            manager.tracker.setUpSelectionOverrides(helper, trackMap)
            manager.acquireLicense(
                helper,
                response,
                options,
                item,
                licenseKey,
                Completable(
                    onComplete = {
                        try {
                            // Any exception from here through the service call falls to the catch
                            // below, which drops the item and reports an error instead of
                            // completing.
                            manager.createOfflineData(item.contentId, item.metaData)
                            val downloadManager = manager.tracker
                            val mediaId = options.contentId
                            // The request id comes from options.contentId, while the offline data
                            // above is keyed by item.contentId; null adds no custom data to the
                            // request.
                            val mediaItem = helper.getDownloadRequest(mediaId, null)
                            val downloadItem = manager.updateDownloadItemLicenseInfo(
                                downloadItem = item,
                                licenseKey = licenseKey,
                                downloadRequest = mediaItem,
                                response = response,
                                options = options
                            )
                            // The request sent is the modified one, built from the item that now
                            // carries the licence details.
                            val newDownloadRequest = manager.modifyDownloadRequest(
                                downloadRequest = mediaItem,
                                item = downloadItem
                            )
                            // Passing false tells DownloadService to start without requiring
                            // foreground mode.
                            DownloadService.sendAddDownload(
                                downloadManager.context,
                                downloadManager.serviceClass,
                                newDownloadRequest,
                                false
                            )
                            // The caller's success callback is switched to the foreground thread,
                            // just as the error callbacks are.
                            manager.threadScope.runInForeground { completable.onComplete(downloadItem) }
                            CvLog.d(tag = manager.tag) { "Download enqueued for ${options.contentId}" }
                        } catch (e: Exception) {
                            manager.deleteDownload(item)
                            manager.notifyError(
                                message = "Failed to store offline data for ${options.contentId}: ${e.message}",
                                contentId = options.contentId,
                                item = item,
                                cause = e,
                                completable = completable
                            )
                        }
                    },
                    onError = { error ->
                        manager.deleteDownload(item)
                        manager.downloadObserver?.onDownloadError(error)
                        manager.threadScope.runInForeground { completable.onError(error) }
                    }
                )
            )
        }
    }

    // Track selection failed: drop the partial download and report the error.
    fun onTrackSelectionFailed(e: Exception) {
        manager.deleteDownload(item)
        manager.notifyError(
            message = "Failed to select tracks for ${options.contentId}: ${e.message}",
            contentId = options.contentId,
            item = item,
            cause = e,
            completable = completable
        )
    }
}
