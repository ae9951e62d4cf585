/*
 * Records a failed MENU section load in the view model's metric tracker for each section id it
 * receives.
 */
package com.dortano.feature.browse.ui.screens.browse

import app.analytics.AnalyticsEvent
import kotlinx.coroutines.flow.FlowCollector
import tracking2.TrackingController

/** Tracks failure to load section. */
internal class FailedTrackingCollector(
    private val viewModel: BrowseViewModel,
) : FlowCollector<String> {

    suspend fun trackFailure(id: String) {
        // The received value is used as the section id, and the status is Failed, not Finished.
        viewModel.metricTracker.stopTracking(
            AnalyticsEvent.SectionLoad(
                id,
                AnalyticsEvent.SectionLoad.SectionType.MENU,
            ),
            TrackingController.TrackingStatus.Failed,
        )
    }

    override suspend fun emit(value: String) {
        trackFailure(value)
    }
}
