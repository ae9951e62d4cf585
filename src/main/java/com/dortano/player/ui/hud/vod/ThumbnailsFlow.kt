/*
 * Turns a HudTrigger flow into a Boolean flow, collecting upstream through ThumbnailsCollector and
 * emitting isNotNone for every trigger.
 */
package com.dortano.player.ui.hud.vod

import hud.overlay.HudTrigger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class ThumbnailsFlow(
    private val upstream: Flow<HudTrigger>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(ThumbnailsCollector(collector))
    }
}
