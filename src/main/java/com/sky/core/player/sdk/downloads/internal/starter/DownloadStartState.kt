package com.sky.core.player.sdk.downloads.internal.starter

import com.sky.core.player.sdk.common.downloads.DownloadItem
import com.sky.core.player.sdk.common.downloads.DownloadOptions
import com.sky.core.player.sdk.common.ovp.InitiateDownloadResponse
import com.sky.core.player.sdk.downloads.internal.utils.DownloadTrackSelectionHelper

/**
 * The state of the download process. This is used to pass the state between the different steps.
 * @see [DownloadStep]
 */
data class DownloadStartState(
    val downloadOptions: DownloadOptions,
    val onDownloadError: (String, String) -> Nothing,

    private val downloadItem: DownloadItem?,
    private val downloadResponse: InitiateDownloadResponse?,

    // Select tracks
    val downloadHelperHolder: DownloadTrackSelectionHelper.DownloadHelperHolder? = null,
    val trackSelectionResult: Set<*>? = null
) {
    /**
     * Each getter throws IllegalStateException if that value was never supplied, so steps using
     * them need it set at construction.
     */
    fun getDownloadItem() = checkNotNull(downloadItem)
    fun getDownloadResponse() = checkNotNull(downloadResponse)
}
