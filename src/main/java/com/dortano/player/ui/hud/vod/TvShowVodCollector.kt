/*
 * Emits true for each metadata value that is a HudMetadata.TvShowVod and false for any other
 * subtype or for null.
 */
package com.dortano.player.ui.hud.vod

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.model.sessionitem.HudMetadata
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
internal class TvShowVodCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<HudMetadata?> {
    override suspend fun emit(value: HudMetadata?) {
        downstream.emit(value is HudMetadata.TvShowVod)
    }
}
