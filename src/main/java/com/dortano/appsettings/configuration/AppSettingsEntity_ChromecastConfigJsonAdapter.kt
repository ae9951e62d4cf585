/*
 * Moshi adapter for the nested AppSettingsEntity.ChromecastConfig object, whose config and
 * features fields are both required maps from string keys to arbitrary values. fromJson reads the
 * fields in any order and ignores unknown names. An explicit null raises unexpectedNull, and an
 * absent field raises missingProperty after the object ends. toJson writes config, then features.
 */
package com.dortano.appsettings.configuration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class AppSettingsEntity_ChromecastConfigJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AppSettingsEntity.ChromecastConfig>() {
  /**
   * Index 0 maps to config and index 1 to features in the when below; selectName returns -1 for
   * any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("config", "features")

  private val configAdapter: JsonAdapter<Map<String, Any>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
      emptySet(), "config")

  private val featuresAdapter: JsonAdapter<Map<String, Any>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
      emptySet(), "features")

  override fun fromJson(reader: JsonReader): AppSettingsEntity.ChromecastConfig {
    var config: Map<String, Any>? = null
    var features: Map<String, Any>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          config = configAdapter.fromJson(reader)
          if (config == null) {
            throw Util.unexpectedNull("config", "config", reader)
          }

        }
        1 -> {
          features = featuresAdapter.fromJson(reader)
          if (features == null) {
            throw Util.unexpectedNull("features", "features", reader)
          }

        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (config == null) {
      throw Util.missingProperty("config", "config", reader)
    }

    // For input {"config":{}} the loop ends with features still null, so this check throws
    // missingProperty for features.
    if (features == null) {
      throw Util.missingProperty("features", "features", reader)
    }

    return AppSettingsEntity.ChromecastConfig(
        config = config,
        features = features
    )
  }

  override fun toJson(writer: JsonWriter, value_: AppSettingsEntity.ChromecastConfig?) {
    // A null value throws here; callers that need nulls must wrap the adapter with nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("config")
    configAdapter.toJson(writer, value_.config)
    writer.name("features")
    featuresAdapter.toJson(writer, value_.features)
    writer.endObject()
  }

  override fun toString(): String {
    // 56 is 21 characters for GeneratedJsonAdapter( plus 34 for AppSettingsEntity.ChromecastConfig
    // plus 1 for the closing parenthesis.
    return buildString(56) {
      append("GeneratedJsonAdapter(").append("AppSettingsEntity.ChromecastConfig").append(')')
    }
  }
}
