/*
 * Supplies the config of the settings held by the reader as a one-shot flow for ProfileMapSourceC.
 */
package com.dortano.appsettings.configuration

import app.resources.AppSettingsSource as AppSettingsReader
import app.state2.ProfileMapSourceC
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

@Instrumented
class AppSettingsProvider(
    private val buildAppSettingsReader: AppSettingsReader
): ProfileMapSourceC {

    /**
     * let is not a safe call, so a null from getSettings() still emits a single null value, after
     * which the flow completes.
     */
    override fun get(): Flow<Map<String, Any?>?> =
        buildAppSettingsReader
            .getSettings()
            ?.config.let {
                flowOf(it)
            }
}
