package appconfig

import kotlinx.serialization.Serializable

/**
 * The app's configuration as decoded from the merged configuration sources. Sections missing from
 * the sources keep their defaults.
 */
@Serializable
data class AppConfig(
    val oneTrustConfig: OneTrustConfig = OneTrustConfig(),
    /** Label shown after the version name ("7.4.30-<suffix>"); blank when none is configured. */
    val versionSuffix: String = "",
)

/**
 * Keys the consent SDK is started with.
 */
@Serializable
data class OneTrustConfig(
    val apiKey: String = "",
    val domainId: String = "",
)
