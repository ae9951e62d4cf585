/*
 * Maps a nullable HudMetadata flow to a Boolean flow that flags TvShowVod items, with
 * TvShowVodCollector handling each element whenever the flow is collected.
 */
package com.dortano.player.ui.hud.vod

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.model.sessionitem.HudMetadata
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
internal class TvShowVodFlow(private val source: Flow<HudMetadata?>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(TvShowVodCollector(collector))
    }
}
