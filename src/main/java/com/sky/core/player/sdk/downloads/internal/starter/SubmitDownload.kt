/*
 * Submits a prepared download to the Media3 download service and returns the start state with the
 * download item updated by storage. It reads the item, OVP response, helper holder and track
 * selection that earlier steps put into the state. It then creates the storage entry and narrows
 * each period of the download helper to the chosen tracks on the main thread. It builds a request,
 * records licence info in storage, and re-wraps the request with the marshalled item as its data
 * payload before sending it.
 */
package com.sky.core.player.sdk.downloads.internal.starter

import android.content.Context
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.sky.core.player.sdk.common.downloads.Track
import com.sky.core.player.sdk.common.downloads.DownloadItemData
import com.sky.core.player.sdk.downloads.internal.state.DownloadStorage
import com.sky.core.player.sdk.downloads.internal.utils.DownloadTrackSelectionHelper
import com.sky.core.player.sdk.downloads.internal.wrappers.Media3DownloadManagerIntegration
import com.sky.core.player.sdk.util.ParcelableMarshaller
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SubmitDownload(
    private val storage: DownloadStorage,
    private val marshaller: ParcelableMarshaller,
    private val integration: Media3DownloadManagerIntegration,
    private val trackSelectionHelper: DownloadTrackSelectionHelper
) : DownloadStep {
    @OptIn(UnstableApi::class)
    override suspend fun execute(state: DownloadStartState): DownloadStartState {
        val downloadOptions = state.downloadOptions
        val downloadItem = state.requireDownloadItem()
        val initiateDownloadResponse = state.requireDownloadResponse()
        val helperHolder = checkNotNull(state.downloadHelperHolder)
        val downloadHelper = helperHolder.downloadHelper
        // Entries that are not Track are dropped, and duplicates collapse in the set; a null
        // selection or holder throws IllegalStateException here, before storage is touched.
        val trackSelectionResult = checkNotNull(state.trackSelectionResult).filterIsInstance<Track>().toSet()
        // Create an entry for the asset in the DownloadStorage.
        storage.createOfflineData(downloadItem.contentId, downloadItem.metaData)
        // Only include the required tracks.
        val trackSelections =
            trackSelectionHelper.buildRendererTrackMap(trackSelectionResult)

        // Each period keeps exactly the chosen track indices of each renderer's track groups. The
        // helper's renderers were prepared on the main thread and are used on it only.
        val downloadRequest = withContext(Dispatchers.Main) {
        for (period in 0 until downloadHelper.periodCount) {
            // Clearing first drops the helper's default selections, so the request holds only the
            // overrides added below; a period absent from the map ends up with no tracks selected.
            downloadHelper.clearTrackSelections(period)
            trackSelections[period]?.forEach { (renderer, groups) ->
                val overrides = groups.map { (group, tracks) -> DefaultTrackSelector.SelectionOverride(group, *tracks.toIntArray()) }
                downloadHelper.addTrackSelectionForSingleRenderer(period, renderer, helperHolder.trackSelector.parameters, overrides)
            }
        }
        // No data is attached yet; the payload is added below, after storage has updated the item
        // with licence info.
        downloadHelper.getDownloadRequest(downloadOptions.contentId, null)
        }
        var currentDownloadItem = downloadItem
        // update the download item with licence information
        currentDownloadItem = storage.updateDownloadItemLicenseInfo(
            currentDownloadItem,
            downloadItem.url,
            downloadRequest,
            initiateDownloadResponse,
            downloadOptions
        )

        // The rebuilt request keeps the id, URI, MIME type, stream keys, key set id and cache key
        // of the helper's request, and only the data is replaced.
        downloadRequest.let { request ->
            val requestBuilder = DownloadRequest.Builder(request.id, request.uri)
                .setMimeType(request.mimeType)
                .setStreamKeys(request.streamKeys)
                .setKeySetId(request.keySetId)
                .setCustomCacheKey(request.customCacheKey)

            val downloadItemData = DownloadItemData().updateFrom(currentDownloadItem)
            val bytes = marshaller.marshal(downloadItemData)
            val dataRequest = requestBuilder.setData(bytes).build()

            val downloadServiceTracker = integration.tracker
            val context: Context = downloadServiceTracker.context
            val clazz: Class<out DownloadService> = downloadServiceTracker.serviceClass
            // Passing false for foreground asks Media3 to start the service as a normal, not
            // foreground, service.
            DownloadService.sendAddDownload(context, clazz, dataRequest, false)

            // This return inside let exits execute itself, so the state handed on carries the
            // storage-updated item.
            return state.copy(downloadItem = currentDownloadItem)
        }
    }
}
