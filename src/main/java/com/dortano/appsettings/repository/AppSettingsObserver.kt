/*
 * Declares one callback that hands a new AppSettings value to whoever implements it.
 */
package com.dortano.appsettings.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import app.settings.AppSettings

/**
 * Callback for new [AppSettings].
 */
@Instrumented
interface AppSettingsObserver {
    fun onAppSettings(appSettings: AppSettings)
}
