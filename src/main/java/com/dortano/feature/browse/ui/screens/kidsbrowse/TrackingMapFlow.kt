/*
 * Turns a UI state flow into a flow of group UI models by collecting the upstream through a new
 * TrackingMapCollector for each collector.
 */
package com.dortano.feature.browse.ui.screens.kidsbrowse

import app.collections.group.GroupUiModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TrackingMapFlow(
    private val upstream: Flow<KidsBrowseUiState>
) : Flow<GroupUiModel> {

    override suspend fun collect(collector: FlowCollector<GroupUiModel>) {
        upstream.collect(TrackingMapCollector(collector))
    }
}
