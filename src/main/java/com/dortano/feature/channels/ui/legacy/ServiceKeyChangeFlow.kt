/*
 * Flow over a source of untyped values. Each collection subscribes to the source once through a
 * `ServiceKeyChangeCollector`, whose downstream receives pairs of a select-channel event and an
 * optional channel list.
 */
package com.dortano.feature.channels.ui.legacy

import app.badging.ChannelItem
import com.dortano.feature.channels.repository.SelectChannelEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ServiceKeyChangeFlow(
    private val source: Flow<Any>,
) : Flow<Pair<SelectChannelEvent, List<ChannelItem>?>> {
    override suspend fun collect(collector: FlowCollector<Pair<SelectChannelEvent, List<ChannelItem>?>>) {
        source.collect(ServiceKeyChangeCollector(collector))
    }
}
