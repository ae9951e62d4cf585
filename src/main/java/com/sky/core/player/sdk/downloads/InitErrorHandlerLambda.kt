/*
 * Handles an error raised while a download is initialising. It clears the content's initialising
 * entry in the manager and then sends an error to the completable.
 */
package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.common.downloads.DownloadOptions
import com.sky.core.player.sdk.common.downloads.TrackSelectionCancelledException
import com.sky.core.player.sdk.exception.DownloadError
import java.util.concurrent.CancellationException

internal class InitErrorHandlerLambda(
    private val manager: DownloadManagerImpl,
    private val options: DownloadOptions,
    private val completable: Completable<DownloadItem, DownloadError>
) : (DownloadError) -> Unit {
    override fun invoke(error: DownloadError) {
        // This runs before either branch, so the content id stops being marked as initialising
        // whatever the error was.
        manager.downloadInInitialisingState.remove(options.contentId)
        // A missing cause or a CancellationException counts as a cancel. The caller then gets a
        // new error with the same content id and a TrackSelectionCancelledException, not the
        // original error.
        if (error.cause != null && error.cause !is CancellationException) {
            completable.onError(error)
        } else {
            completable.onError(
                DownloadError(
                    error.contentId,
                    "Cancelled during init",
                    null,
                    TrackSelectionCancelledException()
                )
            )
        }
    }
}
