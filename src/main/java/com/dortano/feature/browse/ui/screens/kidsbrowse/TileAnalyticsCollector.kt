/*
 * For each emitted group, sends a browse-section event and an analytics-location update, both
 * keyed by the group's title.
 */
package com.dortano.feature.browse.ui.screens.kidsbrowse

import com.dortano.analytics.usertracking.AnalyticsEvent
import app.collections.group.GroupUiModel
import kotlinx.coroutines.flow.FlowCollector
import navigation.AnalyticsLocation

private class TileAnalyticsCollector(
    private val viewModel: KidsBrowseViewModel,
) : FlowCollector<GroupUiModel> {

    override suspend fun emit(value: GroupUiModel) {
        handleTile(value)
    }

    private fun handleTile(model: GroupUiModel) {
        // A null title becomes an empty string, so both events still fire.
        val tile = model.title.orEmpty()
        viewModel.userTracking.track(AnalyticsEvent.BrowseSectionEvent(tile))
        viewModel.analyticsLocationTracker.track(AnalyticsLocation(tile))
    }
}
