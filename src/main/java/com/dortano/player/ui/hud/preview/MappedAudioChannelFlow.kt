/*
 * Turns a flow of preview HUD states into a flow of selected audio tracks. Each collection
 * re-collects the source and passes every state through AudioChannelCollector, which emits to the
 * downstream collector.
 */
package com.dortano.player.ui.hud.preview

import app.audio.Track
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedAudioChannelFlow(
    private val source: Flow<PreviewHudState>,
) : Flow<Track.Audio> {
    override suspend fun collect(
        collector: FlowCollector<Track.Audio>,
    ) {
        source.collect(AudioChannelCollector(collector))
    }

    // Emits the selected audio track of each state, skipping states without one.
    class AudioChannelCollector<T>(
        private val downstream: FlowCollector<Track.Audio>,
    ) : FlowCollector<T> {
        /**
         * Only the first selected track in list order is emitted; a null state or missing track
         * list emits nothing.
         */
        override suspend fun emit(value: T) {
            (value as PreviewHudState?)
                ?.mediaTracks
                ?.audioMediaTracks
                ?.firstOrNull { it.isSelected }
                ?.also { track2 ->
                    downstream.emit(track2)
                }
        }
    }
}
