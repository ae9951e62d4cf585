/*
 * Turns download-tracker callbacks into updates of the SDK's download state. Each callback
 * launches its own coroutine in the given scope, converts the raw Download into a DownloadItem
 * through cachedOfflineState, and applies a DownloadUpdate to downloadsState. State changes also
 * bring the stored OVP state in line with the new status first. That step may mark a download as
 * in progress, delete one pending cancellation, or record and finalise a finished one. Progress
 * changes only refresh entries that already exist.
 */
package com.sky.core.player.sdk.downloads.internal.listeners

import androidx.media3.exoplayer.offline.Download
import com.comcast.helio.offline.DownloadTracker
import com.sky.core.player.sdk.common.downloads.DownloadItem
import download.DownloadStatus
import com.sky.core.player.sdk.common.downloads.OvpDownloadState
import download.DownloadTaskState
import download.isInProgress
import com.sky.core.player.sdk.downloads.internal.state.CachedOfflineState
import com.sky.core.player.sdk.downloads.internal.state.DownloadStorage
import com.sky.core.player.sdk.downloads.internal.state.DownloadTransientStateHandler
import com.sky.core.player.sdk.downloads.internal.state.DownloadUpdate
import com.sky.core.player.sdk.downloads.internal.state.DownloadsState
import com.sky.core.player.sdk.downloads.internal.wrappers.DownloadOVPServiceWrapper
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DownloadListenerImpl(
    private val cachedOfflineState: CachedOfflineState,
    private val transientStateHandler: DownloadTransientStateHandler,
    private val storage: DownloadStorage,
    private val downloadsState: DownloadsState,
    private val ovpServiceWrapper: DownloadOVPServiceWrapper,
    private val scope: CoroutineScope,
) : DownloadTracker.OnDownloadListener {

    /**
     * Storage is brought in line with the new status before any transient state is cleared or the
     * update is published.
     */
    override fun onDownloadStateChanged(download: Download) {
        scope.launch(CoroutineName("handling download state change to ${download.state} for '${download.request.id}'")) {
            val updatedItem = cachedOfflineState.toDownloadItem(download)
            updateInternalDownloadStateChanged(updatedItem)

            // Initialising is not treated as a concrete status, so any transient entry for the
            // content is kept while in that state.
            if (updatedItem.state != DownloadStatus.Initialising) {
                // We found a 'concrete' state so we can remove any previous transient state
                transientStateHandler.removeItem(updatedItem.contentId)
            }

            // A Deleted status removes the entry; every other status only changes an item already
            // present, so no entry is created here.
            val update =
                if (updatedItem.state == DownloadStatus.Deleted) {
                    DownloadUpdate.Delete(updatedItem.contentId)
                } else {
                    DownloadUpdate.UpdateIfExists(updatedItem)
                }
            downloadsState.applyUpdate(update)
        }
    }

    override fun onDownloadProgressChanged(download: Download) {
        scope.launch(CoroutineName("handling download progress change for '${download.request.id}'")) {
            val updatedItem = cachedOfflineState.toDownloadItem(download)
            /*
             * Only an existing download is updated here.
             * We do NOT create new DownloadItem entries at this point.
             */
            val update = DownloadUpdate.UpdateIfExists(updatedItem)
            downloadsState.applyUpdate(update)
        }
    }

    /**
     * The three branches are checked in order and at most one runs. For example, an in-progress
     * item with no stored metadata is marked DownloadInProgress. An in-progress item whose stored
     * state is PendingCancellation is deleted. Any other combination leaves storage untouched.
     */
    private suspend fun updateInternalDownloadStateChanged(downloadItem: DownloadItem) {
        val downloadInProgress = downloadItem.state.isInProgress()
        val currentDownloadedMetadata = cachedOfflineState.getOfflineState(downloadItem)

        if (downloadInProgress && currentDownloadedMetadata == null) {
            storage.updateOvpDownloadState(downloadItem, OvpDownloadState.DownloadInProgress)
        } else if (downloadInProgress && currentDownloadedMetadata?.ovpState == DownloadTaskState.PendingCancellation) {
            storage.deleteDownload(downloadItem)
        } else if (
            downloadItem.state == DownloadStatus.Downloaded &&
            currentDownloadedMetadata?.ovpState == DownloadTaskState.DownloadInProgress
        ) {
            // This is the only path that leads to finalisation: the status is Downloaded while
            // storage still records DownloadInProgress.
            storage.updateOvpDownloadState(downloadItem, OvpDownloadState.Downloaded)
            onDownloadEnded(downloadItem)
        }
    }

    /**
     * Finalisation is handed to the OVP service wrapper once the stored state has been set to
     * Downloaded.
     */
    private suspend fun onDownloadEnded(downloadItem: DownloadItem) {
        ovpServiceWrapper.finaliseDownload(downloadItem)
    }
}
