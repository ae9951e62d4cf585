/*
 * Wraps an index stream so that collecting it yields one nullable ViewId per index, resolved
 * against the view model's current state by FocusedItemCollector.
 */
package com.galratec.feature.courtsidelive.ui

import com.dortano.player.ui.ViewId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FocusedItemFlow(
    private val source: Flow<Int>,
    private val viewModel: VelletixLiveViewModel,
) : Flow<ViewId?> {
    override suspend fun collect(collector: FlowCollector<ViewId?>) {
        source.collect(FocusedItemCollector(collector, viewModel))
    }

}
