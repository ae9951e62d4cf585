/*
 * Starts the startup Launch metric with the Browse landing page on the main dispatcher, but only
 * when the network is connected and the launch is not a deeplink.
 */
package com.dortano.feature.startup.analytics

import app.analytics.AnalyticsEvent
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.network.usecase.IsNetworkConnectedUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import tracking2.TrackingController

class TrackBrowseStartupStartImpl(
    private val dispatcherProvider: DispatcherProvider,
    private val metricTracker: TrackingController,
    private val isNetworkConnectedUseCase: IsNetworkConnectedUseCase
) : TrackBrowseStartup {

    override suspend operator fun invoke(isDeeplink: Boolean) = withContext(dispatcherProvider.main()) {
        // first() reads only the first connectivity value the flow emits; when offline or on a
        // deeplink launch, nothing is started.
        if (isNetworkConnectedUseCase().first() && !isDeeplink) {
            metricTracker.startTracking(
                AnalyticsEvent.StartupEvent.Launch(
                    AnalyticsEvent.StartupEvent.Launch.LandingPage.Browse
                )
            )
        }
    }
}
