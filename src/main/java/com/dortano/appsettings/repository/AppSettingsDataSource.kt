package com.dortano.appsettings.repository

import app.settings.AppSettings
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.i_2

@Instrumented
interface AppSettingsDataSource {
    /**
     * Returns whether the refresh succeeded.
     */
    suspend fun refresh(): Boolean

    /**
     * Returns whether the clear succeeded.
     */
    suspend fun clear(): Boolean

    fun get(): i_2<AppSettings>
}
