/*
 * Wraps a visibility flow so that each collection passes the source's values through a new
 * ContentRatingCollector and emits one flag per upstream value.
 */
package com.dortano.player.ui.hud.playlist

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class ContentRatingFlow(private val source: Flow<PlaylistHudVisibility>) : Flow<Boolean> {
    public override suspend fun collect(collector: FlowCollector<Boolean>) {
        val downstream: ContentRatingCollector = ContentRatingCollector(collector)
        source.collect(downstream)
    }
}
