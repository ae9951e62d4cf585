package com.sky.core.player.sdk.downloads.internal

import com.comcast.helio.offline.OfflineLicense
import com.sky.core.player.sdk.downloads.internal.state.CachedOfflineState
import com.sky.core.player.sdk.downloads.internal.state.DownloadsState
import com.sky.core.player.sdk.downloads.internal.wrappers.Media3DownloadManagerIntegration
import com.sky.core.player.sdk.downloads.internal.wrappers.OfflineLicenceManagerWrapper

/**
 * A specialized event handler responsible for processing events that signal a download
 * is becoming available for offline playback.
 *
 * Its primary use case is to listen for the [DownloadEvent.OfflinePlayback] event.
 * It then updates the application's central state to reflect that the
 * item is now fully playable.
 *
 * @param eventManager The manager providing download events.
 * @param licenceManager Used to retrieve the initialized playback licence.
 * @param cachedState Used to store the updated license information and to build the download item.
 * @param downloadIntegration Used to get the necessary `Download` object from Media3.
 * @param downloadsState Updated with the resulting download item.
 */
internal class OfflinePlaybackManager(
    private val eventManager: DownloadEventManager,
    private val licenceManager: OfflineLicenceManagerWrapper,
    private val cachedState: CachedOfflineState,
    private val downloadIntegration: Media3DownloadManagerIntegration,
    private val downloadsState: DownloadsState,
) {

    private suspend fun handleOfflineLicense(offlineLicense: OfflineLicense) {
        // Ends without any state change when the licence manager returns no initialised playback
        // licence for this id.
        val playbackOfflineLicense =
            licenceManager.initializedPlayback(offlineLicense.name) ?: return
        // The licence is cached before the Media3 lookup, so it stays stored even when no matching
        // download is found.
        cachedState.putLicense(playbackOfflineLicense)
        val download =
            downloadIntegration.getAllDownloads().find { it.request.uri.toString() == playbackOfflineLicense.name }
                ?: return
        val downloadItem = cachedState.toDownloadItem(download)
        // Only changes an entry that already exists in downloadsState; no new item is added here.
        downloadsState.updateIfExists(downloadItem)
    }

    /**
     * Processes download-related events, acting on [DownloadEvent.OfflinePlayback].
     */
    /** Handles every offline playback event the event manager broadcasts, until the caller's scope ends. */
    suspend fun monitorOfflinePlayback() = eventManager.subscribe { handleOfflineLicense(it.license) }

    suspend fun onEvent(event: DownloadEvent) {
        // Other event types are ignored.
        when (event) {
             is DownloadEvent.OfflinePlayback -> handleOfflineLicense(event.license)
        }
    }
}
