package com.dortano.appsettings.featureflags

import j70.AppSettingsSource
import j70.BuildSource
import j70.DevToolsSource
import j70.FeatureFlagsSource
import j70.FeatureSource

/**
 * [FeatureSource]s factory class.
 */
public object FeatureSourcesFactory {
    /**
     * @return The list of [FeatureSource]s in the order they should be evaluated.
     */
    public fun createSources(
        devTools: DevToolsSource,
        build: BuildSource,
        ab: FeatureFlagsSource,
        appSettings: AppSettingsSource,
    ): List<FeatureSource> = listOf(devTools, build, ab, appSettings)
}
