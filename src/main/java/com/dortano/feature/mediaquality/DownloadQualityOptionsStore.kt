package com.dortano.feature.mediaquality

import kotlinx.coroutines.flow.Flow

/**
 * Define the operations to get and change the selectable download options
 */
interface DownloadQualityOptionsStore {

    /**
     * Observe the latest value of the download quality options
     */
    fun observeDownloadQualityOptions(): Flow<List<VideoQuality>>

    /**
     * Set the new user choice for the download video quality option selected
     */
    suspend fun setDownloadQuality(downloadQuality: VideoQuality)
}
