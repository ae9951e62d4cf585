/*
 * Reacts to an OvpException on a download by completing the optional callback with the item id,
 * then handing the error and item to removeLocalDownloadOn4xxException.
 */
package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.exception.OvpException

internal class OvpExceptionRemover(
    private val callback: Completable<String, Exception>?,
    private val item: DownloadItem,
    private val manager: DownloadManagerImpl
) : (OvpException) -> Unit {
    override fun invoke(error: OvpException) {
        callback?.onComplete?.invoke(item.id)
        manager.removeLocalDownloadOn4xxException(error, item)
    }
}
