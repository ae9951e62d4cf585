/*
 * Runs the bootstrap-resources step when the app's version changes, but only while the
 * BootstrapService flag is on. A fresh install or upgrade fetches resources inline through the use
 * case, which is asked to schedule a labels retry on failure. Any other change only hands the
 * fetch to the background scheduler. Both paths sit inside start and stop tracking of the same
 * startup event.
 */
package com.dortano.feature.bootstrap.versionchange

import app.analytics.AnalyticsEvent
import app.features.FeatureFlag
import app.features.FeatureFlags
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.versionchange.VersionChange
import com.dortano.core.versionchange.VersionHandler
import com.dortano.feature.bootstrap.usecase.FetchBootstrapResourcesUseCase
import com.dortano.feature.bootstrap.worker.BootstrapSchedulable
import tracking2.TrackingController

@Instrumented
class BootstrapResourcesVersionHandler(
    private val metricTracker: TrackingController,
    private val fetchBootstrapResourcesWorkScheduler: BootstrapSchedulable,
    private val fetchBootstrapResourcesUseCase: FetchBootstrapResourcesUseCase,
    private val featureFlags: FeatureFlags
) : VersionHandler {
    override suspend fun onVersionChange(type: VersionChange) {
        // With the flag off, nothing is tracked, fetched or scheduled.
        if (!featureFlags.isEnabled(FeatureFlag.BootstrapService)) {
            return
        }

        metricTracker.startTracking(AnalyticsEvent.StartupEvent.BootstrapResourcesStep)
        // Upgrade is matched by type, so every Upgrade value qualifies, while FreshInstall is
        // compared as a single value.
        if (type == VersionChange.FreshInstall || type is VersionChange.Upgrade) {
            fetchBootstrapResourcesUseCase(FetchBootstrapResourcesUseCase.Params(scheduleLabelsRetryOnFailure = true))
        } else {
            fetchBootstrapResourcesWorkScheduler.schedule()
        }
        // Finished is reported even when work was only scheduled; if the fetch throws, this line
        // is skipped and tracking is not stopped.
        metricTracker.stopTracking(AnalyticsEvent.StartupEvent.BootstrapResourcesStep, TrackingController.TrackingStatus.Finished)
    }
}
