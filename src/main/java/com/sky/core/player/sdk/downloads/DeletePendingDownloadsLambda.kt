/*
 * Asks the manager to delete pending downloads and hands it a free space check as the next step,
 * so deletion comes before the disk check and the download start that follows it.
 */
package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.common.downloads.DownloadOptions
import com.sky.core.player.sdk.exception.DownloadError

internal class DeletePendingDownloadsLambda(
    private val manager: DownloadManagerImpl,
    private val options: DownloadOptions,
    private val completable: Completable<DownloadItem, DownloadError>
) : () -> Unit {
    /**
     * The same options and completable pass through to the free space check, so its errors reach
     * the original caller.
     */
    override fun invoke() =
        manager.deletePendingDownloads(FreeSpaceCheckLambda(manager, options, completable))
}
