/*
 * Declares a source of app settings that can be refreshed or cleared, each returning a Boolean,
 * and observed as a flow.
 */
package com.dortano.appsettings.repository

import app.settings.AppSettings
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow

@Instrumented
interface AppSettingsDataSource {
    suspend fun refresh(): Boolean

    suspend fun clear(): Boolean

    fun get(): Flow<AppSettings>
}
