/*
 * Declares how app settings are tracked, how a configuration refresh is scheduled from them, and
 * how a store read request is built for them.
 */
package com.dortano.appsettings.repository

import app.settings.AppSettings
import com.newrelic.agent.android.instrumentation.Instrumented
import org.mobilenativefoundation.store.store5.StoreReadRequest

@Instrumented
interface AppSettingsRepository {
    fun trackAppSettings(appSettings: AppSettings)
    fun scheduleConfigurationRefresh(appSettings: AppSettings)
    fun observeAppSettingsStore(appSettings: AppSettings): StoreReadRequest<AppSettingsStoreInput>
}
