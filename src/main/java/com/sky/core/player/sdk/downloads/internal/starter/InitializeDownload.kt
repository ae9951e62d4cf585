/*
 * Registers a new download for the options' content id. It builds a DownloadItem with a copy of
 * the metadata and records it in the shared transient map under the write lock. It then starts the
 * preparation service, announces the item on the downloads flow and cleans up storage pending
 * deletion.
 */
package com.sky.core.player.sdk.downloads.internal.starter

import android.content.Context
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.downloads.internal.DownloadPreparationService
import com.sky.core.player.sdk.downloads.internal.state.DownloadStorage
import com.sky.core.player.sdk.downloads.internal.state.DownloadTransientStateHandler
import com.sky.core.player.sdk.downloads.internal.state.DownloadUpdate
import com.sky.core.player.sdk.downloads.internal.state.DownloadsState

internal class InitializeDownload(
    private val context: Context,
    private val transientState: DownloadTransientStateHandler,
    private val storage: DownloadStorage,
    private val state: DownloadsState,
) : DownloadStep {

    override suspend fun execute(state: DownloadStartState): DownloadStartState {
        val options = state.downloadOptions
        // A blank id fails here with IllegalStateException, before anything is written or started.
        check(options.contentId.isNotBlank()) { "Blank content id" }
        // The HashMap constructor copies the metadata entries, so the item does not share the map
        // held by the options.
        val item = DownloadItem(options.contentId).copy(metaData = options.metaData?.let { HashMap<String, String?>(it) })

        // The write lock guards the shared map, and finally releases it even if the put throws.
        transientState.writeLock.lock()
        try {
            transientState.items[item.contentId] = item
        } finally {
            transientState.writeLock.unlock()
        }

        DownloadPreparationService.start(context, item)
        // this.state is the DownloadsState field, while the bare state parameter is the start
        // state.
        this.state.downloadsFlow.emit(DownloadUpdate.MaybeAddOrUpdate(item.contentId))
        storage.cleanUpPendingDeletion()

        return state.copy(downloadItem = item)
    }
}
