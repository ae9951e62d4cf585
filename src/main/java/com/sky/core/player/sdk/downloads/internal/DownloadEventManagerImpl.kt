/*
 * Passes offline-playback events from broadcast to subscribers over one shared flow, emitting in a
 * new scope coroutine so callers never wait.
 */
package com.sky.core.player.sdk.downloads.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

internal class DownloadEventManagerImpl(
    private val scope: CoroutineScope
) : DownloadEventManager {

    /**
     * No replay or buffer: events emitted while nothing collects are lost, and emit waits for each
     * current subscriber.
     */
    private val events = MutableSharedFlow<DownloadEvent.OfflinePlayback>(
        replay = 0,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.SUSPEND
    )

    override fun broadcast(playback: DownloadEvent.OfflinePlayback) {
        scope.launch {
            events.emit(playback)
        }
    }

    override suspend fun subscribe(onEvent: suspend (DownloadEvent.OfflinePlayback) -> Unit) {
        events.collect(FlowCollector(onEvent))
    }
}
