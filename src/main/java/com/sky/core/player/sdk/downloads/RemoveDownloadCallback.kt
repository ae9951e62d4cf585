/*
 * Finishes removing a download: it clears the item's stored state, drops its content id from the
 * cancelled set, and then completes the optional callback with the item id.
 */
package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.downloads.DownloadItem

internal class RemoveDownloadCallback(
    private val manager: DownloadManagerImpl,
    private val item: DownloadItem,
    private val callback: Completable<String, Exception>?
) : (String) -> Unit {
    override fun invoke(contentId: String) {
        manager.removeDownloadState(item)

        // if the item is in the list of cancelled downloads, remove it
        if (manager.cancelledDownloads.contains(item.contentId)) {
            manager.cancelledDownloads.remove(item.contentId)
        }
        callback?.onComplete?.invoke(item.id)
    }
}
