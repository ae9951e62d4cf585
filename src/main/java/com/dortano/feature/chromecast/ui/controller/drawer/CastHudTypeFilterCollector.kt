/*
 * Drops each upstream pair whose playback type is null and forwards every other pair unchanged, so
 * downstream only receives pairs that carry a type.
 */
package com.dortano.feature.chromecast.ui.controller.drawer

import app.cast.model.PlaybackType2
import app.cast.model.RailSource
import kotlinx.coroutines.flow.FlowCollector

class CastHudTypeFilterCollector(
    private val collector: FlowCollector<Pair<PlaybackType2?, RailSource>>
) : FlowCollector<Pair<PlaybackType2?, RailSource>> {
    override suspend fun emit(value: Pair<PlaybackType2?, RailSource>) {
        if (value.component1() != null) {
            collector.emit(value)
        }
    }
}
