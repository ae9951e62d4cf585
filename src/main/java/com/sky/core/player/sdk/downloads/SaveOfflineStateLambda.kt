/*
 * Writes an offline state to the offline database, creating or updating the record. Only after
 * that write returns does it call the callback with the state's content id.
 */
package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.db.OfflineState

internal class SaveOfflineStateLambda(
    private val manager: DownloadManagerImpl,
    private val state: OfflineState,
    private val callback: (String) -> Unit
) : (() -> Unit) {
    override fun invoke() {
        manager.databases.offlineDb.offlineStateDao().createOrUpdate(state)
        callback(state.contentId)
    }
}
