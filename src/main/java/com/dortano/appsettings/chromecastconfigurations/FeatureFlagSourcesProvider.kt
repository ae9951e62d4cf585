package com.dortano.appsettings.chromecastconfigurations

import com.newrelic.agent.android.instrumentation.Instrumented
import featureflags.AbFeatureFlags
import featureflags.AppSettingsFeatureFlags
import featureflags.BuildFeatureFlags
import featureflags.DevToolsFeatureFlagProvider
import featureflags.FeatureFlagSource

/**
 * Utility class for storing [FeatureFlagProvider] priorities order
 */
@Instrumented
object FeatureFlagSourcesProvider {

    /**
     * Creates a list of sources for [FeatureFlagProvider] in the following order
     * (descending priority):
     *  - [devToolsFeatureFlagProvider]
     *  - [buildFeatureFlagProvider]
     *  - [abFeatureFlagProvider]
     *  - [appSettingsFeatureFlagProvider]
     */
    fun createSources(
        devToolsFeatureFlagProvider: DevToolsFeatureFlagProvider,
        buildFeatureFlagProvider: BuildFeatureFlags,
        abFeatureFlagProvider: AbFeatureFlags,
        appSettingsFeatureFlagProvider: AppSettingsFeatureFlags,
    ): List<FeatureFlagSource> {
        // List order is the priority order: the first entry answers first, so reordering changes
        // which source overrides the others.
        return listOf(
            devToolsFeatureFlagProvider,
            buildFeatureFlagProvider,
            abFeatureFlagProvider,
            appSettingsFeatureFlagProvider,
        )
    }
}
