/*
 * Contract for downloads: observe the state as a flow, pause, resume, queue episode lists and
 * start downloads with an optional bitrate override.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import kotlinx.coroutines.flow.Flow

interface DownloadRepository {
    fun observeState(): Flow<DownloadBatchManagerState>
    suspend fun pauseDownloads()
    suspend fun resumeDownloads()
    suspend fun queueEpisodes(allEpisodes: List<CollectionAssetUiModel>)
    suspend fun startDownloads(overrideBitrate: Int?)
}
