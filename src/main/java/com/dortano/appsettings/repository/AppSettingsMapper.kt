package com.dortano.appsettings.repository

import app.settings.AppSettings
import app.settings.Origin
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.appsettings.configuration.AppSettingsEntity
import common.Result
import api.ConfigurationResponse

/**
 * Maps between Configuration API response and domain AppSettings model
 */
@Instrumented
interface AppSettingsMapper {
    fun AppSettingsEntity.toAppSettings(): AppSettings

    /**
     * Converts a network result into an entity result, carrying failures through unchanged.
     */
    fun km0.d_2<ConfigurationResponse, out Throwable>.toConfigurationResult(): Result<AppSettingsEntity, Throwable>

    /**
     * The eTag may be null; the origin is stored on the resulting entity's version.
     */
    fun ConfigurationResponse.toConfiguration(
        eTag: String?,
        origin: Origin,
    ): AppSettingsEntity
}
