/*
 * Models the app settings payload for kotlinx serialization: version metadata, raw config and
 * feature JSON objects, and a Chromecast pair of the same. Its four top-level properties have no
 * defaults, so input that lacks any of them fails to decode.
 */
package com.dortano.appsettings.configuration

import app.settings.Origin
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import semver2.SemVerExtended
import semver2.SemVerExtendedSerializer
import semver2.toSemVerExtended

@Serializable
@Instrumented
data class AppSettingsEntity(
    val configurationVersion: ConfigurationVersion,
    val config: JsonObject,
    val features: JsonObject,
    val chromecastConfig: ChromecastConfig
) {
    /**
     * Every field has a default, so a version object with missing keys decodes to Updated origin,
     * eTag "0", no forced load, version 0.0.0 and version 0.
     */
    @Serializable
    @Instrumented
    data class ConfigurationVersion(
        @Serializable(AppSettingsOriginSerializer::class)
        val origin: Origin = Origin.Updated,
        val eTag: String = "0",
        val forceLoad: Boolean = false,
        @Serializable(SemVerExtendedSerializer::class)
        val fullVersion: SemVerExtended = "0.0.0".toSemVerExtended(),
        val version: Int = 0
    )

    @Serializable
    @Instrumented
    data class ChromecastConfig(
        val config: JsonObject,
        val features: JsonObject
    )
}
