/*
 * Maps every PlaybackState from upstream to an AdBreakEnd event through MappedAdBreakCollector, so
 * each emitted state signals the end of an ad break.
 */
package com.dortano.player.ui.hud.pictureinpicture

import ads.model2.AdBreakEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import playback.session2.PlaybackState

class MappedAdBreakFlow(
    private val upstream: Flow<PlaybackState>
) : Flow<AdBreakEvent.AdBreakEnd> {
    override suspend fun collect(collector: FlowCollector<AdBreakEvent.AdBreakEnd>) {
        upstream.collect(
            collector = MappedAdBreakCollector(collector)
        )
    }
}
