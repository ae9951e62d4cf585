/*
 * Serializable model of config.json. It holds a version block with a forceLoad flag, and config
 * and feature sections kept as raw JSON objects for both the app and Chromecast.
 */
package app.config5

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class ConfigDto(
    val configurationVersion: ConfigurationVersion,
    val config: JsonObject,
    val features: JsonObject,
    val chromecastConfig: ChromecastConfig,
) {

    @Serializable
    data class ConfigurationVersion(
        val forceLoad: Boolean,
        val version: Int,
    )

    @Serializable
    data class ChromecastConfig(
        val config: JsonObject,
        val features: JsonObject,
    )
}
