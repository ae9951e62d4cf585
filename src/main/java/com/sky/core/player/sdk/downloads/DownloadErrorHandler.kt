/*
 * Logs a failed cancel attempt against the item's id, then hands the error to the completable.
 */
package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.cvLogger.CvLog
import com.sky.core.player.sdk.exception.OvpException

class DownloadErrorHandler internal constructor(
    private val manager: DownloadManagerImpl,
    private val completable: Completable<String, OvpException>,
    private val item: DownloadItem
) : (OvpException) -> Unit {
    public override fun invoke(error: OvpException): Unit {
        CvLog.e(manager.tag, error) { "cancelOvpDownload (${item.id}) => failed" }
        // The caller learns of the failure only through this call; without it, the failure would
        // reach nothing but the log.
        completable.onError(error)
    }
}
