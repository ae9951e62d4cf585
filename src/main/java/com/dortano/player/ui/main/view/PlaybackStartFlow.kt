/*
 * Wraps a Boolean flow so that each collect passes values through PlaybackStartCollector, which
 * keeps only true values.
 */
package com.dortano.player.ui.main.view

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PlaybackStartFlow(
    private val upstream: Flow<Boolean>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) = upstream.collect(PlaybackStartCollector(collector))
}
