/*
 * Maps each visibility state to its isTorviVikVisible flag through BooleanMapCollector, collecting
 * the source anew for each collector.
 */
package com.dortano.player.ui.hud.sle

import app.torvivik.TorviVikVisibilityState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedBooleanFlow(private val source: Flow<TorviVikVisibilityState>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        return source.collect(BooleanMapCollector(collector))
    }

}
