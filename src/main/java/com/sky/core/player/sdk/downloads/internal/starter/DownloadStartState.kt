package com.sky.core.player.sdk.downloads.internal.starter

import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.common.downloads.DownloadOptions
import com.sky.core.player.sdk.common.ovp.InitiateDownloadResponse
import com.sky.core.player.sdk.downloads.internal.utils.DownloadTrackSelectionHelper
import com.sky.core.player.sdk.exception.DownLoadErrorType

/**
 * The state of the download process. This is used to pass the state between the different steps.
 * @see [DownloadStep]
 */
internal data class DownloadStartState(
    val downloadOptions: DownloadOptions,
    val onDownloadError: (String, DownLoadErrorType) -> Nothing,

    val downloadItem: DownloadItem? = null,
    val downloadResponse: InitiateDownloadResponse? = null,

    // Select tracks
    val downloadHelperHolder: DownloadTrackSelectionHelper.DownloadHelperHolder? = null,
    val trackSelectionResult: Set<*>? = null
) {
    /**
     * Each getter throws IllegalStateException if that value was never supplied, so steps using
     * them need it set at construction.
     */
    fun requireDownloadItem() = checkNotNull(downloadItem)
    fun requireDownloadResponse() = checkNotNull(downloadResponse)
    fun requireDownloadHelperHolder() = checkNotNull(downloadHelperHolder)
}
