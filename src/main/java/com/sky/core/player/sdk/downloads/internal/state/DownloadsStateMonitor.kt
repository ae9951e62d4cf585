/*
 * Turns download events into DownloadsStateUpdate messages and sends them to downloadsFlow. The
 * constructor registers a dismiss listener on the item store, so transient-state removals are
 * forwarded from the moment the monitor exists. Errors and removals carry only the content id,
 * while ready, preparing and non-deleted status events carry the whole item.
 */
package com.sky.core.player.sdk.downloads.internal.state

import app.player.errors.DownloadError
import com.sky.core.player.sdk.common.downloads.DownloadItem
import download.DownloadStatus
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DownloadsStateMonitor(
    private val downloadsFlow: DownloadsFlow,
    private val transientStateHandler: DownloadItemStore,
    backgroundScope: CoroutineScope
) {
    /**
     * sendUpdate suspends but this listener is a plain lambda, so each callback starts its own
     * coroutine in the background scope. Because of that, the order of these updates relative to
     * other sends is not fixed.
     */
    private val dismissListener: (String) -> Unit = { contentId ->
        launchTransientStateRemoval(backgroundScope, contentId)
    }

    init {
        transientStateHandler.addListener(dismissListener)
    }

    private fun launchTransientStateRemoval(scope: CoroutineScope, contentId: String) {
        scope.launch(CoroutineName("delivering transient state removal for $contentId to the flow")) {
            downloadsFlow.sendUpdate(DownloadsStateUpdate.ContentUpdatedUpdate(contentId))
        }
    }

    suspend fun handleDownloadError(downloadError: DownloadError) {
        downloadsFlow.sendUpdate(DownloadsStateUpdate.ContentUpdatedUpdate(downloadError.contentId))
    }

    suspend fun handleDownloadReady(downloadItem: DownloadItem) {
        downloadsFlow.sendUpdate(DownloadsStateUpdate.ItemUpdate(downloadItem))
    }

    suspend fun handleDownloadDismissed(downloadItem: DownloadItem) {
        downloadsFlow.sendUpdate(DownloadsStateUpdate.ContentAddedUpdate(downloadItem.contentId))
    }

    suspend fun handleDownloadStatus(downloadItem: DownloadItem) {
        // A Deleted item sends only its content id as ContentRemovedUpdate. Any other status sends
        // the full item as an ItemUpdate.
        val update = if (downloadItem.state == DownloadStatus.Deleted) {
            DownloadsStateUpdate.ContentRemovedUpdate(downloadItem.contentId)
        } else {
            DownloadsStateUpdate.ItemUpdate(downloadItem)
        }

        downloadsFlow.sendUpdate(update)
    }

    suspend fun handleDownloadPreparing(downloadItem: DownloadItem) {
        downloadsFlow.sendUpdate(DownloadsStateUpdate.ItemUpdate(downloadItem))
    }
}
