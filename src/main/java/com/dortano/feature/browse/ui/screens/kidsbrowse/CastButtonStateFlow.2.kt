package com.dortano.feature.browse.ui.screens.kidsbrowse

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps the incoming player-surface state flow onto a Boolean indicating whether
 * the showcase carousel has an active trailer "started" state. Emits `false` when
 * no such surface is started.
 */
internal class CastButtonStateFlow(private val source: Flow<Map<*, *>>) : Flow<Boolean> {
    /**
     * Each collection starts a fresh collection of the source, so every collector gets its own
     * per-emission Boolean mapping.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(CastButtonStateCollector(collector))
    }
}
