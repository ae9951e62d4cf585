package com.dortano.appsettings.chromecastconfigurations

import flags.FeatureFlagValues
import app.resources.AppSettingsSource
import app.resources.BuildAppSettings
import app.features3.BuildFeature

/**
 * Feature flags source backed by the build-time [BuildAppSettings].
 *
 * The settings are read on first use and the resulting [FeatureFlagValues] are cached via a [lazy] delegate.
 */
class BuildConfigChromecastFeatureFlagsSource(
    buildAppSettingsReader: AppSettingsSource,
) : BuildFeature {

    /**
     * Settings are read once; later changes to the build settings are never seen.
     */
    private val featureFlags: FeatureFlagValues by lazy {
        buildAppSettingsReader.getSettings().toFeatureFlags()
    }

    override fun isEnabled(featureKey: String): Boolean? = featureFlags[featureKey]

    /**
     * Null settings or missing Chromecast features give empty flags, so every key returns null.
     */
    private fun BuildAppSettings?.toFeatureFlags(): FeatureFlagValues =
        this?.chromecastConfig?.features
            .orEmpty()
            .let(::FeatureFlagValues)
}
