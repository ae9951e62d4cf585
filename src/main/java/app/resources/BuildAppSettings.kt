/*
 * Serializable model of the build settings JSON. Every field defaults to null, so missing keys
 * decode without error, and each map value is read through AnySerializer.
 */
package app.resources

import kotlinx.serialization.Serializable
import serialization2.AnySerializer

/**
 * Class representation of BuildAppSettings for serialization/deserialization.
 *
 * Also holds chromecast specific overrides.
 */
@Serializable
data class BuildAppSettings(
    val config: Map<String, @Serializable(with = AnySerializer::class) Any?>? = null,
    val features: Map<String, @Serializable(with = AnySerializer::class) Any?>? = null,
    val chromecastConfig:
        ChromecastConfig? =
        null,
) {
  /**
   * Same optional config and features maps as the top level, read from the chromecastConfig key.
   */
  @Serializable
  data class ChromecastConfig(
      val config: Map<String, @Serializable(with = AnySerializer::class) Any?>? = null,
      val features: Map<String, @Serializable(with = AnySerializer::class) Any?>? = null,
  )
}
