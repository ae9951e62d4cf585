/*
 * Turns the repository's settings stream into feature flags: each emitted AppSettings is mapped on
 * the IO dispatcher and held in a StateFlow that starts collecting as soon as the object is built
 * and holds null until the first settings arrive. Synchronous lookups read the latest flags, while
 * observers get a separate stream for each key.
 */
package com.dortano.appsettings.featureflags

import com.dortano.appsettings.repository.AppSettingsDataSource
import com.dortano.core.coroutines.DispatcherProvider
import j70.AppSettingsSource as AppSettingsFeatureFlagsSource
import j70.FeatureFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking
import app.settings.AppSettings

class AppSettingsFeatureFlagsSourceImpl(
    private val scope: CoroutineScope,
    dispatcherProvider: DispatcherProvider,
    appSettingsRepository: AppSettingsDataSource,
) : AppSettingsFeatureFlagsSource {
    private val featureFlagsFlow = appSettingsRepository
        .get()
        .map { it.toFeatureFlags() }
        .flowOn(dispatcherProvider.io())
        .stateIn(scope, SharingStarted.Eagerly, null)

    override fun isEnabled(featureKey: String): Boolean? {
        // Blocks until the first flags are loaded when none are available yet
        return (featureFlagsFlow.value ?: runBlocking { featureFlagsFlow.filterNotNull().first() })[featureKey] as Boolean?
    }

    override fun observeIsEnabled(featureKey: String): Flow<Boolean?> {
        // filterNotNull hides the initial null, and distinctUntilChanged drops emissions where new
        // settings leave this key's value unchanged, so true followed by true is emitted once.
        return featureFlagsFlow.filterNotNull().map {
            it[featureKey] as Boolean?
        }.distinctUntilChanged()
    }

    private fun AppSettings.toFeatureFlags(): FeatureFlags {
        return FeatureFlags(features)
    }
}
