/*
 * Moshi adapter that converts AppSettingsEntity to and from a JSON object with four required
 * fields. fromJson reads names in any order and passes each value to a per-field adapter that
 * Moshi supplies at construction. It skips names it does not recognise. A field given as JSON null
 * fails at once with unexpectedNull, while a field never seen fails with missingProperty after the
 * object closes. toJson writes the same four names in a fixed order.
 */
package com.dortano.appsettings.configuration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class AppSettingsEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AppSettingsEntity>() {
  /**
   * The position of each name here is the branch number selectName returns in fromJson, so
   * reordering this list requires renumbering the when branches.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("configurationVersion", "config", "features", "chromecastConfig")

  private val configurationVersionAdapter: JsonAdapter<AppSettingsEntity.ConfigurationVersion> =
      moshi.adapter(AppSettingsEntity.ConfigurationVersion::class.java, emptySet(),
      "configurationVersion")

  /**
   * config and features share the Map<String, Any> type but get separate adapters, each created
   * with its own property name.
   */
  private val configAdapter: JsonAdapter<Map<String, Any>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
      emptySet(), "config")

  private val featuresAdapter: JsonAdapter<Map<String, Any>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
      emptySet(), "features")

  private val chromecastConfigAdapter: JsonAdapter<AppSettingsEntity.ChromecastConfig> =
      moshi.adapter(AppSettingsEntity.ChromecastConfig::class.java, emptySet(), "chromecastConfig")

  override fun fromJson(reader: JsonReader): AppSettingsEntity {
    var configurationVersion: AppSettingsEntity.ConfigurationVersion? = null
    var config: Map<String, Any>? = null
    var features: Map<String, Any>? = null
    var chromecastConfig: AppSettingsEntity.ChromecastConfig? = null
    reader.beginObject()
    // A repeated name overwrites the value read earlier, so the last occurrence wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          configurationVersion = configurationVersionAdapter.fromJson(reader)
          if (configurationVersion == null) {
            throw Util.unexpectedNull("configurationVersion", "configurationVersion",
                reader)
          }

        }
        1 -> {
          config = configAdapter.fromJson(reader)
          if (config == null) {
            throw Util.unexpectedNull("config", "config", reader)
          }

        }
        2 -> {
          features = featuresAdapter.fromJson(reader)
          if (features == null) {
            throw Util.unexpectedNull("features", "features", reader)
          }

        }
        3 -> {
          chromecastConfig = chromecastConfigAdapter.fromJson(reader)
          if (chromecastConfig == null) {
            throw Util.unexpectedNull("chromecastConfig", "chromecastConfig",
                reader)
          }

        }
        -1 -> {
          // Unknown keys are consumed together with their values so the reader stays positioned at
          // the next name.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // These checks run only after endObject, so an absent field is reported once the whole object
    // has been read.
    if (configurationVersion == null) {
      throw Util.missingProperty("configurationVersion", "configurationVersion", reader)
    }

    if (config == null) {
      throw Util.missingProperty("config", "config", reader)
    }

    if (features == null) {
      throw Util.missingProperty("features", "features", reader)
    }

    if (chromecastConfig == null) {
      throw Util.missingProperty("chromecastConfig", "chromecastConfig", reader)
    }

    return AppSettingsEntity(
        configurationVersion = configurationVersion,
        config = config,
        features = features,
        chromecastConfig = chromecastConfig
    )
  }

  override fun toJson(writer: JsonWriter, value_: AppSettingsEntity?) {
    // This adapter is not nullable: a null value throws here unless the adapter is wrapped with
    // nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("configurationVersion")
    configurationVersionAdapter.toJson(writer, value_.configurationVersion)
    writer.name("config")
    configAdapter.toJson(writer, value_.config)
    writer.name("features")
    featuresAdapter.toJson(writer, value_.features)
    writer.name("chromecastConfig")
    chromecastConfigAdapter.toJson(writer, value_.chromecastConfig)
    writer.endObject()
  }

  /**
   * Capacity 39 is the exact length: 21 characters for GeneratedJsonAdapter( plus 17 for
   * AppSettingsEntity plus 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("AppSettingsEntity").append(')')
    }
}
