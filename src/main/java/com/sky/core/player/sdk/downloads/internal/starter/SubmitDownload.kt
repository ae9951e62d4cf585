package com.sky.core.player.sdk.downloads.internal.starter

import android.content.Context
import androidx.media3.common.MimeTypes
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.media3.exoplayer.offline.DownloadService
import com.sky.core.player.sdk.common.downloads.DownloadItemData
import com.sky.core.player.sdk.downloads.internal.state.DownloadStorage
import com.sky.core.player.sdk.downloads.internal.utils.DownloadTrackSelectionHelper
import com.sky.core.player.sdk.downloads.internal.wrappers.Media3DownloadManagerIntegration
import com.sky.core.player.sdk.util.ParcelableMarshaller

internal class SubmitDownload(
    private val storage: DownloadStorage,
    private val marshaller: ParcelableMarshaller,
    private val integration: Media3DownloadManagerIntegration,
    private val trackSelectionHelper: DownloadTrackSelectionHelper
) : DownloadStep {
    @OptIn(UnstableApi::class)
    override suspend fun execute(state: DownloadStartState): DownloadStartState {
        val downloadOptions = state.downloadOptions
        val downloadItem = state.getDownloadItem()
        val initiateDownloadResponse = state.getDownloadResponse()
        // Both values must be set by earlier steps; checkNotNull throws IllegalStateException if
        // either is missing.
        val downloadHelper = checkNotNull(state.downloadHelperHolder).downloadHelper
        val trackSelectionResult = checkNotNull(state.trackSelectionResult)
        // Create an entry for the asset in the DownloadStorage.
        storage.createOfflineData(downloadItem.contentId, downloadItem.metaData)
        // Only include the required tracks.
        val trackSelections =
            trackSelectionHelper.toTrackSelections(trackSelectionResult)

        val selectedTracks = downloadHelper.g(trackSelections)
        val downloadRequestBuilder = downloadHelper.d(downloadOptions.contentId, selectedTracks)
        var currentDownloadItem = downloadItem
        // update the download item with licence information
        currentDownloadItem = storage.updateDownloadItemLicenseInfo(
            currentDownloadItem,
            downloadItem.url,
            downloadRequestBuilder.a(),
            initiateDownloadResponse,
            downloadOptions
        )

        // The built request is copied into a fresh DownloadRequest.Builder so the marshalled item
        // data can be attached with setData.
        downloadRequestBuilder.a().let { request ->
            val requestBuilder = DownloadRequest.Builder(request.b, request.a)
                .setMimeType(MimeTypes.o(request.c))
                .setStreamKeys(request.f)
                .setKeySetId(request.e)
                .setCustomCacheKey(request.d)

            // The request data holds the whole updated item as marshalled bytes, so it can be
            // restored from the stored download.
            val downloadItemData = DownloadItemData().from(currentDownloadItem)
            val bytes = marshaller.marshal(downloadItemData)
            val downloadRequest = requestBuilder.setData(bytes).a()

            val downloadServiceTracker = integration.tracker
            val context: Context = downloadServiceTracker.context
            val clazz: Class<out DownloadService> = downloadServiceTracker.downloadServiceClass
            // The final argument is foreground = false, so the service is started without a
            // foreground request.
            DownloadService.sendAddDownload(context, clazz, downloadRequest, false)

            // Only the download item is replaced; every other field of the state is kept as it
            // was.
            return state.copy(downloadItem = currentDownloadItem)
        }
    }
}
