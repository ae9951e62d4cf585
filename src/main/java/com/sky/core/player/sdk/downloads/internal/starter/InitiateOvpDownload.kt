/*
 * Asks the OVP service to initiate the download and keeps its response in the start state. The
 * item's id is replaced with the returned transaction id.
 */
package com.sky.core.player.sdk.downloads.internal.starter

import com.sky.core.player.sdk.downloads.internal.wrappers.DownloadOVPServiceWrapper
import com.sky.core.player.sdk.exception.DownLoadErrorType

internal class InitiateOvpDownload(
    private val ovpService: DownloadOVPServiceWrapper,
) : DownloadStep {

    override suspend fun execute(state: DownloadStartState): DownloadStartState {
        val options = state.downloadOptions
        val previousDownloadItem = state.requireDownloadItem()
        // On failure the message and DownLoadErrorType.Ovp are passed to onDownloadError, whose
        // result takes the response's place.
        val response = ovpService.initiateDownload(options).getOrElse { throwable ->
            val message = "Failed to initiate download from OVP for ${options.contentId}: ${throwable.message}"
            state.onDownloadError(message, DownLoadErrorType.Ovp)
        }

        return state.copy(
            downloadItem = previousDownloadItem.copy(id = response.transactionId),
            downloadResponse = response,
        )
    }
}
