/*
 * Runs the manager's minimum free disk space check for the requested download and passes an
 * initiate download action to run after it. The check and the start get the same options and
 * completable, so a failed check or a failed start reports to one caller.
 */
package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.common.downloads.DownloadOptions
import com.sky.core.player.sdk.exception.DownloadError

internal class FreeSpaceCheckLambda(
    private val manager: DownloadManagerImpl,
    private val options: DownloadOptions,
    private val completable: Completable<DownloadItem, DownloadError>
) : () -> Unit {
    override fun invoke() =
        manager.checkMinimumFreeDiskSpace(
            options,
            completable,
            InitiateDownloadAction(manager, options, completable)
        )
}
