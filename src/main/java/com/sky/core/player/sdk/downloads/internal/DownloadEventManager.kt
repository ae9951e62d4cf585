package com.sky.core.player.sdk.downloads.internal

import kotlinx.coroutines.CoroutineScope

/**
 * Receives download events and runs work on behalf of the download components.
 */
internal interface DownloadEventManager {
    /**
     * Offline Playback notification
     *
     * @param event OfflinePlayback event containing [OfflineLicense]
     */
    fun onOfflinePlayback(event: DownloadEvent.OfflinePlayback)

    /**
     * Executes a [block] through this manager.
     *
     * @param block Block to execute.
     */
    suspend fun execute(block: suspend CoroutineScope.() -> Unit)
}
