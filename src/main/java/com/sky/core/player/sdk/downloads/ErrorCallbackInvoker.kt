package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.exception.DownloadError

/**
 * Invokes error callback on completable.
 *
 * @property completable The [Completable] instance
 * @property error The [DownloadError] instance
 */
class ErrorCallbackInvoker(
    private val completable: Completable<DownloadItem, DownloadError>,
    private val error: DownloadError
) : () -> Unit {

    /**
     * Every call forwards the same stored error, so invoking this twice reports it on the
     * completable twice.
     */
    override fun invoke() {
        completable.onError(error)
    }

    /**
     * Reports the error.
     */
    fun reportError() = invoke()
}
