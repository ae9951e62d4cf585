package com.sky.core.player.sdk.downloads.internal

/**
 * Receives download events and runs work on behalf of the download components.
 */
internal interface DownloadEventManager {
    /**
     * Offline Playback notification
     *
     * @param event OfflinePlayback event containing [OfflineLicense]
     */
    fun broadcast(playback: DownloadEvent.OfflinePlayback)

    /**
     * Hands every event broadcast from now on to [onEvent], until the calling coroutine is
     * cancelled.
     */
    suspend fun subscribe(onEvent: suspend (DownloadEvent.OfflinePlayback) -> Unit)
}
