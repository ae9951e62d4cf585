/*
 * Decides after each app settings fetch whether the app must restart, then records the outcome. It
 * reads a boolean from the previous settings' config to choose between a forced check request and
 * a compared one. It passes that request to the restart checker and reports the resulting flags to
 * the configuration tracker. A restart is requested only when the check says a restart is required
 * or the config has changed.
 */
package com.dortano.appsettings.configuration

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.configuration.tracker.ConfigurationTracker
import com.dortano.core.restart.RestartController
import app.features.FeatureFlag2
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import restartcheck.RestartCheckRequest
import restartcheck.RestartChecker
import restartcheck.hasChanged
import restartcheck.requiresRestart
import com.dortano.appsettings.configuration.AppSettingsEntity as AppSettings

/**
 * Captures config retrieved as a result of retrieving appSettings.
 * Checks whether app need to be restarted.
 */
@Instrumented
internal class AppSettingsAppRestartCheck(
    private val restartChecker: RestartChecker,
    private val restartState: RestartController,
    private val configurationTracking: ConfigurationTracker,
) {

    /**
     * Collects configuration [AppSettings] and triggers restart check.
     * It compares [newAppSettings] with [baseAppSettings] configurations
     * and updates app state with restart flag to inform listeners.
     */
    suspend fun checkRestart(newAppSettings: AppSettings, baseAppSettings: AppSettings?) {
        val isBadgingConfig = baseAppSettings?.config?.get(FeatureFlag2.ConfigurationEtagValidation.key)
        // A missing base, a missing key, a non-primitive value or non-boolean text all give false,
        // which selects the compared request.
        val etagMatch = (isBadgingConfig as? JsonPrimitive)?.booleanOrNull ?: false

        // When true, the whole new and base settings are passed as a forced request. Otherwise
        // only the new version and the chromecast config are compared against the base.
        val restartCheckIngredients = if (etagMatch) {
            RestartCheckRequest.Forced(
                currentInfoConfig = newAppSettings,
                baseInfoConfig = baseAppSettings,
            )
        } else {
            RestartCheckRequest.Compared(
                currentConfigVersion = newAppSettings.configurationVersion,
                currentConfigs = newAppSettings.chromecastConfig.config,
                baseInfoConfig = baseAppSettings,
            )
        }
        val restartCheck = restartChecker.check(ingredients = restartCheckIngredients)

        val requiresRestart = restartCheck.requiresRestart
        val hasChanged = restartCheck.hasChanged

        // The event is sent on every check, whether or not a restart follows. isNew carries the
        // same condition that gates the restart request below.
        configurationTracking.trackEvent(
            event = ConfigurationTracker.TrackerEvent.AppSettings(
                configVersion = newAppSettings.configurationVersion.fullVersion,
                eTag = newAppSettings.configurationVersion.eTag,
                isNew = hasChanged || requiresRestart,
            ),
        )

        // A change alone requests a non-immediate restart. Example: hasChanged true and
        // requiresRestart false gives requestRestart(immediate = false), and the trigger is
        // tracked with immediate false.
        if (requiresRestart || hasChanged) {
            restartState.requestRestart(immediate = restartCheck.requiresRestart)
            configurationTracking.trackTrigger(
                trigger = ConfigurationTracker.TrackerTrigger.AppSettings(
                    immediate = requiresRestart,
                    forceLoadEnabled = newAppSettings.configurationVersion.forceLoad,
                ),
            )
        }
    }
}
