/*
 * Serves Chromecast feature flags taken from the app settings repository. The settings flow is
 * mapped to a flag map on the IO dispatcher and kept in a StateFlow that holds null until the
 * first settings value arrives.
 */
package com.dortano.appsettings.chromecastconfigurations

import com.dortano.appsettings.repository.AppSettingsDataSource
import com.dortano.core.coroutines.DispatcherProvider
import flags.FeatureFlagValues
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking
import app.settings.AppSettings
import app.features3.ConfigFeature

internal class AppSettingsChromecastFeatureFlagsSourceImpl(
    private val scope: CoroutineScope,
    dispatcherProvider: DispatcherProvider,
    appSettingsRepository: AppSettingsDataSource
) : ConfigFeature {

    /**
     * Eagerly starts collecting in the given scope as soon as the object is built, so later
     * settings values replace the cached flags.
     */
    private val flagsFlow: StateFlow<FeatureFlagValues?> = appSettingsRepository.get()
        .map { toFeatureFlags(it) }
        .flowOn(dispatcherProvider.io())
        .stateIn(scope, SharingStarted.Eagerly, null)

    private fun toFeatureFlags(settings: AppSettings): FeatureFlagValues = FeatureFlagValues(
        settings.chromecastConfig.features
    )

    override fun isEnabled(featureKey: String): Boolean? {
        val value = flagsFlow.value
        // Before the first settings value arrives, this blocks the calling thread until the flow
        // holds a non-null value.
        val flags = value ?: runBlocking { flagsFlow.filterNotNull().first() }
        return flags[featureKey]
    }
}
