package com.dortano.player.ui.hud.linear

import com.dortano.player.ui.WindowSizeStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow mapping window size info to a flow of booleans.
 */
internal class ResultMappedFlow(
    private val source: Flow<WindowSizeStore.WindowSizeInfo>
) : Flow<Boolean> {
    /**
     * Emits one boolean per window size update; repeated equal sizes are not filtered out and will
     * emit duplicate values.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(ResultMappingCollector(collector))
    }
}
