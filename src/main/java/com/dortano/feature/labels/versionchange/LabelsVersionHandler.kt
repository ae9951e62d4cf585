/*
 * Refreshes labels when the app version changes, unless the BootstrapService flag is on, in which
 * case it returns before any tracking starts. A fresh install fetches labels right away in the
 * calling coroutine and lets the use case schedule a retry if it fails. Any other change only
 * enqueues background update work.
 */
package com.dortano.feature.labels.versionchange

import app.analytics.AnalyticsEvent
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.versionchange.VersionChange
import com.dortano.core.versionchange.VersionHandler
import com.dortano.feature.labels.usecase.FetchFreshLabelsForCurrentLanguageUseCase
import com.dortano.feature.labels.worker.UpdateLabelsWorkScheduler
import app.features.FeatureFlag2
import app.features.FeatureFlags
import tracking2.TrackingController

@Instrumented
class LabelsVersionHandler(
    private val metricTracker: TrackingController,
    private val updateLabelsWorkScheduler: UpdateLabelsWorkScheduler,
    private val fetchFreshLabelsForCurrentLanguageUseCase: FetchFreshLabelsForCurrentLanguageUseCase,
    private val featureFlags: FeatureFlags,
) : VersionHandler {

    override suspend fun onVersionChange(type: VersionChange) {
        // This early return skips both tracking calls, so no LabelsStep span is opened.
        if (featureFlags.isEnabled(FeatureFlag2.BootstrapService)) return
        val event = AnalyticsEvent.StartupEvent.LabelsStep
        metricTracker.startTracking(event)
        when (type) {
            VersionChange.FreshInstall ->
                fetchFreshLabelsForCurrentLanguageUseCase(
                    params = FetchFreshLabelsForCurrentLanguageUseCase.Params(
                        scheduleRetryOnFailure = true,
                    ),
                )

            else -> {
                updateLabelsWorkScheduler.schedule()
            }
        }
        // The fetch result is ignored, so the span always ends as Finished. If the fetch throws,
        // this line is never reached.
        metricTracker.stopTracking(event, TrackingController.TrackingStatus.Finished)
    }
}
