package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.common.downloads.DownloadOptions
import com.sky.core.player.sdk.exception.DownloadError

/**
 * Initiates the download by calling DownloadManagerImpl.
 *
 * @property impl The [DownloadManagerImpl]
 * @property options The [DownloadOptions]
 * @property completable The [Completable] instance
 */
class InitiateDownloadAction(
    private val impl: DownloadManagerImpl,
    private val options: DownloadOptions,
    private val completable: Completable<DownloadItem, DownloadError>
) : () -> Unit {

    /**
     * Nothing is done here besides delegating; results and failures are reported by
     * initiateDownload through the completable passed along with the options.
     */
    override fun invoke() {
        impl.initiateDownload(options, completable)
    }

    /**
     * Initiates the download operation.
     */
    fun initiateDownload() = invoke()
}
