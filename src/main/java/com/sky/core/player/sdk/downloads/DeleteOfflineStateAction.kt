package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.db.OfflineState

/**
 * Deletes offline state and calls the onDeleted callback.
 *
 * @property impl The [DownloadManagerImpl]
 * @property state The [OfflineState]
 * @property onDeleted The callback to invoke after deletion
 * @property item The [DownloadItem]
 */
class DeleteOfflineStateAction(
    private val impl: DownloadManagerImpl,
    private val state: OfflineState,
    private val onDeleted: (contentId: String) -> Unit,
    private val item: DownloadItem
) : () -> Unit {

    /**
     * Order matters: the state row is deleted first, so onDeleted runs only after the delete call
     * returns without throwing.
     */
    override fun invoke() {
        impl.databases.offlineDb.offlineStateDao().delete(state)
        // The callback receives the item's contentId, not anything read from the deleted state.
        onDeleted(item.contentId)
    }

    /**
     * Deletes the offline state and calls the callback.
     */
    fun deleteOfflineState() = invoke()
}
