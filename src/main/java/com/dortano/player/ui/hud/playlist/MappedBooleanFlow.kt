/*
 * Flow of small-window flags derived from a window size flow; each collection creates a fresh
 * MappedBooleanCollector and suspends until the source finishes.
 */
package com.dortano.player.ui.hud.playlist

import com.dortano.player.ui.WindowSizeStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class MappedBooleanFlow(private val source: Flow<WindowSizeStore.WindowSizeInfo>) : Flow<Boolean> {
    public override suspend fun collect(collector: FlowCollector<Boolean>) {
        val downstream: MappedBooleanCollector = MappedBooleanCollector(collector)
        source.collect(downstream)
    }
}
