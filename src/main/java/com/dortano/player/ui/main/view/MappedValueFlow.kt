/*
 * Wraps a window-size flow so that each collect maps values through MappedValueCollector, giving
 * each value's smallestWindowSize as a nullable PlayerMetadata stream.
 */
package com.dortano.player.ui.main.view

import com.dortano.player.ui.WindowSizeStore
import com.dortano.ui.core.extensions.PlayerMetadata
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedValueFlow(
    private val upstream: Flow<WindowSizeStore.WindowSizeInfo>
) : Flow<PlayerMetadata?> {
    override suspend fun collect(collector: FlowCollector<PlayerMetadata?>) = upstream.collect(MappedValueCollector(collector))
}
