/*
 * Receives the outcome of preparing an ExoPlayer DownloadHelper for one download item and routes
 * it into the manager. When preparation fails, the local download is deleted and the error goes to
 * the caller's completable. When it succeeds, the manager wraps the caller's callback in a
 * track-selection completable. Unless the content was cancelled in the meantime, track selection
 * is then requested with the response's protection type.
 */
package com.sky.core.player.sdk.downloads

import com.google.android.exoplayer2.offline.DownloadHelper
import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.common.downloads.DownloadOptions
import com.sky.core.player.sdk.common.downloads.OvpDownloadState
import com.sky.core.player.sdk.common.ovp.InitiateDownloadResponse
import com.sky.core.player.sdk.exception.DownloadError

import java.io.IOException
import java.util.concurrent.CancellationException

internal class DownloadHelperCallback(
    private val manager: DownloadManagerImpl,
    private val downloadResponse: InitiateDownloadResponse,
    private val downloadOptions: DownloadOptions,
    private val download: DownloadItem,
    private val url: String,
    private val callback: Completable<DownloadItem, DownloadError>
) : DownloadHelper.Callback {
    override fun onPrepareError(helper: DownloadHelper, e: IOException) {
        // The half-created download is removed first, and only then is the error reported with the
        // IOException attached.
        manager.deleteDownload(download)
        manager.notifyError(
            "Failed to prepare download for ${downloadOptions.contentId}: ${e.message}",
            downloadOptions.contentId,
            download,
            e,
            callback
        )
    }

    override fun onPrepared(helper: DownloadHelper) {
        // The completable is built before the cancellation check, so both branches finish through
        // the same wrapper around the caller's callback.
        val completable = manager.handleTrackSelectionResponse(
            helper,
            downloadResponse,
            downloadOptions,
            download,
            url,
            callback
        )
        if (manager.cancelledDownloads.contains(download.contentId)) {
            // the download is marked as cancelled: report a cancellation instead of requesting track selection
            manager.cancelledDownloads.remove(download.contentId)
            manager.updateOvpDownloadState(
                download, OvpDownloadState.DownloadInProgress
            )
            completable.onError(CancellationException())
        } else {
            manager.requestTrackSelection(
                helper,
                downloadOptions,
                downloadResponse.protection.type,
                completable
            )
        }
    }
}
