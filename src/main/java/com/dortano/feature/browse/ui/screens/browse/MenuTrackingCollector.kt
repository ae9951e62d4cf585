/*
 * Records a finished MENU section load in the view model's metric tracker each time a group model
 * is emitted.
 */
package com.dortano.feature.browse.ui.screens.browse

import app.analytics.AnalyticsEvent
import app.collections.group.GroupUiModel
import kotlinx.coroutines.flow.FlowCollector
import tracking2.TrackingController

/** Tracks successfully loaded menu section. */
internal class MenuTrackingCollector(
    private val viewModel: BrowseViewModel,
) : FlowCollector<GroupUiModel> {
    override suspend fun emit(value: GroupUiModel) {
        // The emitted model is not read; the section id is the selected menu item's alias, falling
        // back to an empty id when there is no item or alias.
        viewModel.metricTracker.stopTracking(
            AnalyticsEvent.SectionLoad(
                viewModel.awaitState().menu.selectedMenuItem?.alias.orEmpty(),
                AnalyticsEvent.SectionLoad.SectionType.MENU,
            ),
            TrackingController.TrackingStatus.Finished,
        )
    }
}
