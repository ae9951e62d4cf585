package restartcheck

import com.dortano.appsettings.configuration.AppSettingsEntity
import kotlinx.serialization.json.JsonObject

/**
 * What a restart check compares: newly downloaded app settings against the settings in use
 * ([baseInfoConfig], null when none are in use yet).
 */
sealed interface RestartCheckRequest {
    val baseInfoConfig: AppSettingsEntity?

    /** eTag validation is on: the whole new settings are compared with the base by eTag. */
    data class Forced(
        val currentInfoConfig: AppSettingsEntity,
        override val baseInfoConfig: AppSettingsEntity?,
    ) : RestartCheckRequest

    /** The new version and chromecast config map are compared with the base's. */
    data class Compared(
        val currentConfigVersion: AppSettingsEntity.ConfigurationVersion,
        val currentConfigs: JsonObject,
        override val baseInfoConfig: AppSettingsEntity?,
    ) : RestartCheckRequest
}
