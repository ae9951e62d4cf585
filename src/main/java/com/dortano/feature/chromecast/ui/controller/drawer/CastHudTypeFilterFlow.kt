/*
 * Applies CastHudTypeFilterCollector to its upstream, so each collect call starts a new upstream
 * collection that passes on only pairs with a non-null playback type.
 */
package com.dortano.feature.chromecast.ui.controller.drawer

import app.cast.model.PlaybackType2
import app.cast.model.RailSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CastHudTypeFilterFlow(
    private val upstream: Flow<Pair<PlaybackType2?, RailSource>>
) : Flow<Pair<PlaybackType2?, RailSource>> {
    override suspend fun collect(collector: FlowCollector<Pair<PlaybackType2?, RailSource>>) {
        upstream.collect(CastHudTypeFilterCollector(collector))
    }
}
