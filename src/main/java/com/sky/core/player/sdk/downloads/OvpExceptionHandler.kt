/*
 * Handles an OVP error for a download by completing the optional callback with the item's id, then
 * passing the error and item to the manager's removeLocalDownloadOn4xxException.
 */
package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.exception.OvpException

/**
 * Callback called when an OvpException occurred.
 */
internal class OvpExceptionHandler(
    private val callback: Completable<String, Exception>?,
    private val item: DownloadItem,
    private val manager: DownloadManagerImpl
) : (OvpException) -> Unit {
    override fun invoke(error: OvpException) {
        // The caller sees this as a completion; onError is not used.
        callback?.onComplete?.invoke(item.id)
        manager.removeLocalDownloadOn4xxException(error, item)
    }
}
