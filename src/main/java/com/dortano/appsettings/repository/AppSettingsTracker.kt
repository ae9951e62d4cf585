/*
 * Forwards each AppSettings value it receives to two trackers. The configuration tracker learns
 * whether the settings are fresh and whether they are bundled. The user tracker receives the
 * version as an attribute. Both Providers are resolved on every call.
 */
package com.dortano.appsettings.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.usertracking.AnalyticsTracker
import com.dortano.configuration.tracker.ConfigurationTracker
import javax.inject.Provider
import app.settings.AppSettings
import app.settings.Origin

@Instrumented
internal class AppSettingsTracker(
    private val userTracking: Provider<AnalyticsTracker>,
    private val configurationTracking: Provider<ConfigurationTracker>
) : AppSettingsObserver {

    override fun onAppSettings(appSettings: AppSettings) {

        val metadata = appSettings.metadata
        // isBundled is true only for Origin.Bundled.
        configurationTracking.get().onConfigFetched(
            isFreshFromNetwork = metadata.isFresh,
            isBundled = metadata.origin == Origin.Bundled
        )
        userTracking.get().addAttributes(
            "currentConfigurationVersion" to appSettings.metadata.version.toString()
        )
    }
}
