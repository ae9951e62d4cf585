/*
 * Declares conversions from a configuration API result to an internal entity, and from that entity
 * to the domain AppSettings model.
 */
package com.dortano.appsettings.repository

import app.settings.AppSettings
import app.settings.Origin
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.appsettings.configuration.AppSettingsEntity
import result.Result
import app.config5.ConfigDto as ConfigurationResponse

/**
 * Maps between Configuration API response and domain AppSettings model
 */
@Instrumented
interface AppSettingsMapper {
    fun toAppSettings(entity: AppSettingsEntity): AppSettings

    fun toConfigurationResult(result: app.apiresult.Result<ConfigurationResponse, Throwable>): Result<AppSettingsEntity, Throwable>

    /**
     * Builds an entity from a response, stamping it with the given origin and a possibly null
     * ETag.
     */
    fun ConfigurationResponse.toConfiguration(
        eTag: String?,
        origin: Origin,
    ): AppSettingsEntity
}
