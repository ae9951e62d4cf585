package com.sky.core.player.sdk.downloads.internal.wrappers

import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadService
import com.comcast.helio.offline.DownloadTracker
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Wrapper class to encapsulate the Helio Offline functionality in a testable way.
 * @param tracker the [DownloadTracker] used to read and control the downloads.
 * @param dispatcher the dispatcher the download queries run on.
 * @param trackSelectorProvider gives the track selector downloads are prepared with.
 *
 */
internal class Media3DownloadManagerIntegration(
    val tracker: DownloadTracker,
    private val dispatcher: CoroutineDispatcher,
    private val trackSelectorProvider: () -> DefaultTrackSelector,
) {
    /**
     * Retrieves all download items.
     * The download index is read on [dispatcher].
     *
     * @return A [Sequence] over all download items.
     */
    suspend fun getAllDownloads(): Sequence<Download> = withContext(dispatcher) {
        // The cursor walks the whole download index; it is read here, on the dispatcher, because
        // the query blocks.
        val cursor = tracker.downloadManager.downloadIndex.getDownloads()
        // use closes the cursor even if reading a row throws, and the rows are copied into a list
        // first so the sequence returned outlives the closed cursor.
        val downloads = cursor.use {
            buildList {
                // moveToFirst returns false on an empty index, which leaves the list empty rather
                // than reading a missing row.
                if (cursor.moveToFirst()) {
                    do {
                        add(cursor.download)
                    } while (cursor.moveToNext())
                }
            }
        }

        return@withContext downloads
    }.asSequence()

    /**
     * Retrieves a download from the values of it's [contentId].
     * This operation is performed on [dispatcher].
     * @return A [Download] of download for that media
     */
    suspend fun getDownload(contentId: String) = withContext(dispatcher) {
        return@withContext tracker.downloadManager.downloadIndex.getDownload(contentId)
    }

    /**
     * Resumes all media items that are in a pending state.
     */
    suspend fun resumePendingDownloads() {
        // Each matching download is resumed by clearing its stop reason; the final false leaves
        // the service in the background instead of starting it in the foreground.
        getAllDownloads().filter { it.state == Download.STATE_STOPPED }
            .forEach { download -> DownloadService.sendSetStopReason(tracker.a, tracker.b, download.request.id, Download.STOP_REASON_NONE, false) }
    }

    /**
     * A new track selector from [trackSelectorProvider] for one download's preparation.
     */
    fun createTrackSelector(): DefaultTrackSelector = trackSelectorProvider()
}
