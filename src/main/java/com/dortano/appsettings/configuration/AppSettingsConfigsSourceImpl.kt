/*
 * Exposes the config map from each app settings emission as a flow of maps.
 */
package com.dortano.appsettings.configuration

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.appsettings.repository.AppSettingsDataSource
import app.state2.ProfileMapSourceB
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Implementation of the [ProfileMapSourceB] which is responsible
 * for providing configurations from [AppSettingsDataSource].
 */
@Instrumented
internal class AppSettingsConfigsSourceImpl(private val appSettingsRepository: AppSettingsDataSource) : ProfileMapSourceB {
    /**
     * distinctUntilChanged drops consecutive maps that are equal by value, so repeated settings
     * with the same config do not re-notify collectors.
     */
    override fun get(): Flow<Map<String, Any?>> =
        appSettingsRepository.get().map { appSettings ->
            appSettings.config
        }.distinctUntilChanged()
}
