/*
 * Maps each window-size info to its smallestWindowSize and emits that downstream as a possibly
 * null PlayerMetadata. Each input gives exactly one output, and none is dropped.
 */
package com.dortano.player.ui.main.view

import com.dortano.player.ui.WindowSizeStore
import com.dortano.ui.core.extensions.PlayerMetadata
import kotlinx.coroutines.flow.FlowCollector

class MappedValueCollector(
    private val downstream: FlowCollector<PlayerMetadata?>
) : FlowCollector<WindowSizeStore.WindowSizeInfo> {
    override suspend fun emit(value: WindowSizeStore.WindowSizeInfo) {
        val playerMetadata = value.smallestWindowSize
        this.downstream.emit(playerMetadata)
    }
}
