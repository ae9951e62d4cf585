/*
 * Completes a download removal by clearing the item's stored state and then completing the
 * optional callback with the item id. Unlike RemoveDownloadCallback, it leaves the cancelled set
 * untouched.
 */
package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.downloads.DownloadItem

internal class RemoveDownloadCompletion(
    private val manager: DownloadManagerImpl,
    private val item: DownloadItem,
    private val callback: Completable<String, Exception>?
) : (String) -> Unit {
    override fun invoke(contentId: String) {
        manager.removeDownloadState(item)
        callback?.onComplete?.invoke(item.id)
    }
}
