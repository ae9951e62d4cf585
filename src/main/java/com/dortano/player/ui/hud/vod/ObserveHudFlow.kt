/*
 * Exposes a Boolean flow that collects the HudTrigger upstream on each collection and turns every
 * trigger into a seek flag through ObserveHudCollector.
 */
package com.dortano.player.ui.hud.vod

import hud.overlay.HudTrigger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class ObserveHudFlow(
    private val upstream: Flow<HudTrigger>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(ObserveHudCollector(collector))
    }
}
