/*
 * Logs a completed cancel for the item's id, then passes the received string to the completable.
 * DownloadErrorHandler takes the same arguments and handles the failure case.
 */
package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.cvLogger.CvLog
import com.sky.core.player.sdk.exception.OvpException

class DownloadSuccessHandler internal constructor(
    private val manager: DownloadManagerImpl,
    private val completable: Completable<String, OvpException>,
    private val item: DownloadItem
) : (String) -> Unit {
    public override fun invoke(input: String): Unit {
        CvLog.i(manager.tag) { "cancelOvpDownload (${item.id}) => completed" }
        completable.onComplete(input)
    }
}
