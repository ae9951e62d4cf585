/*
 * Maps each (playback type, rail source) pair from the upstream to a ChromecastHudType through
 * CastHudTypeMapCollector, with a new upstream collection on every collect call.
 */
package com.dortano.feature.chromecast.ui.controller.drawer

import app.cast.model.PlaybackType2
import app.cast.model.RailSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CastHudTypeMapFlow(
    private val upstream: Flow<Pair<PlaybackType2?, RailSource>>
) : Flow<ChromecastHudType> {
    override suspend fun collect(collector: FlowCollector<ChromecastHudType>) {
        upstream.collect(CastHudTypeMapCollector(collector))
    }
}
