package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.common.downloads.DownloadOptions
import com.sky.core.player.sdk.exception.DownloadError
import com.sky.core.player.sdk.exception.OvpException

/**
 * Handles errors during download initiation.
 *
 * @property impl The [DownloadManagerImpl]
 * @property options The [DownloadOptions]
 * @property completable The [Completable] instance
 */
class InitiateDownloadErrorHandler(
    private val impl: DownloadManagerImpl,
    private val options: DownloadOptions,
    private val completable: Completable<DownloadItem, DownloadError>
) : (OvpException) -> Unit {

    /**
     * The contentId taken from options keys the initialising-state lookup; an absent entry passes
     * null through to notifyError.
     */
    override fun invoke(e: OvpException) {
        // The exception message may be null and would then print as "null"; the completable is
        // handed on so notifyError can complete it with the failure.
        impl.notifyError(
            "Failed to initiate download from OVP for ${options.contentId}: ${e.message}",
            options.contentId,
            impl.downloadInInitialisingState[options.contentId],
            e,
            completable
        )
    }

    /**
     * Handles the error.
     *
     * @param e The [OvpException]
     */
    fun onInitiateError(e: OvpException) = invoke(e)
}
