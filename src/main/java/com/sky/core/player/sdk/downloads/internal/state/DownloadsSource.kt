/*
 * Answers download queries by converting each download manager record through the cached offline
 * state and falling back to items held by the transient state handler. Manager items in the
 * Deleted state are dropped, and a transient item is used only for a content id that no remaining
 * manager item covers.
 */
package com.sky.core.player.sdk.downloads.internal.state

import com.sky.core.player.sdk.common.downloads.DownloadItem
import download.DownloadStatus
import com.sky.core.player.sdk.downloads.internal.wrappers.Media3DownloadManagerIntegration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.map

internal class DownloadsSource(
    private val cachedOfflineState: CachedOfflineState,
    private val downloadManager: Media3DownloadManagerIntegration,
    private val transientStateHandler: DownloadTransientStateHandler,
) {

    suspend fun queryDownload(contentId: String): DownloadItem? {
        val download = downloadManager.getDownload(contentId)
        val downloadFromCache = download?.let { cachedOfflineState.toDownloadItem(it) }
            ?.takeUnless { it.state == DownloadStatus.Deleted }
        if (downloadFromCache != null) return downloadFromCache

        // Reached when the manager has no download, the cache yields no item for it, or the item is deleted.
        return transientStateHandler.read { items[contentId] }
    }

    suspend fun queryDownloads(): InternalDownloadsState {
        val cachedDownloads =
            downloadManager.getAllDownloads().asFlow()
                .map { download -> cachedOfflineState.toDownloadItem(download) }
                .filterNot { it.state == DownloadStatus.Deleted }
        val cachedItems = cachedDownloads.toInternalDownloadState()
        val initializingDownloads = transientStateHandler
            .read { items.values.toList() }
            .asSequence()
            .filter { initializingDownload -> cachedItems.items[initializingDownload.contentId] == null }
        initializingDownloads.forEach { item ->
            cachedItems.items[item.contentId] = item
        }
        return cachedItems
    }

    /**
     * If two items share a content id, the later one replaces the earlier one in the new state.
     */
    private suspend fun Flow<DownloadItem>.toInternalDownloadState() =
        InternalDownloadsState().apply {
            collect { download -> items[download.contentId] = download }
        }
}
