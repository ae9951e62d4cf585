/*
 * Serves feature flags from the settings built into the app, asking the reader only on the first
 * flag lookup and reusing the resulting FeatureFlags for every later call.
 */
package com.dortano.appsettings.featureflags

import app.resources.BuildAppSettings
import app.resources.AppSettingsSource as BuildAppSettingsReader
import j70.BuildSource as BuildFeatureFlagsSource
import j70.FeatureFlags
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

internal class AppSettingsBuildFeatureFlagsSource(
    private val buildAppSettingsReader: BuildAppSettingsReader,
) : BuildFeatureFlagsSource {

    /**
     * lazy runs in its default synchronized mode, so concurrent first lookups read the settings
     * only once.
     */
    private val lazyFeatureFlags = lazy { buildAppSettingsReader.getSettings().toFeatureFlags() }

    override fun isEnabled(featureKey: String): Boolean? {
        return getFlags()[featureKey] as Boolean?
    }

    override fun observeIsEnabled(featureKey: String): Flow<Boolean?> {
        // Emits one value and completes, since these flags never change.
        return flowOf(isEnabled(featureKey))
    }

    private fun getFlags(): FeatureFlags = lazyFeatureFlags.value

    private fun BuildAppSettings?.toFeatureFlags(): FeatureFlags {
        val features = this?.features ?: emptyMap()
        return FeatureFlags(features)
    }
}
