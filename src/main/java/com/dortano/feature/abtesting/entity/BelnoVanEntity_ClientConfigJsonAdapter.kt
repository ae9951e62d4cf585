/*
 * Reads and writes BelnoVanEntity.ClientConfig with the keys chromecastConfig, config and
 * features. All three properties have defaults. fromJson records present keys in a bitmask and
 * uses the primary constructor only when all three appeared. Otherwise it uses a cached reflective
 * constructor that fills in the missing ones.
 */
package com.dortano.feature.abtesting.entity

import util.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

@Suppress("RedundantVisibilityModifier")
public class BelnoVanEntity_ClientConfigJsonAdapter(moshi: Moshi) :
    JsonAdapter<BelnoVanEntity.ClientConfig>() {
  private val options: JsonReader.Options = JsonReader.Options.of("chromecastConfig", "config",
      "features")

  private val chromecastConfigAdapter: JsonAdapter<BelnoVanEntity.ClientConfig.ChromecastConfig?> =
      moshi.adapter(BelnoVanEntity.ClientConfig.ChromecastConfig::class.java, emptySet(),
      "chromecastConfig")

  /**
   * config and features each get their own adapter of the same untyped map type. Values come back
   * as plain maps, lists, strings, Doubles, booleans or null.
   */
  private val configAdapter: JsonAdapter<Map<String, Any?>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
      emptySet(), "config")

  private val featuresAdapter: JsonAdapter<Map<String, Any?>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
      emptySet(), "features")

  @Volatile
  private var constructorRef: Constructor<BelnoVanEntity.ClientConfig>? = null


  override fun fromJson(reader: JsonReader): BelnoVanEntity.ClientConfig {
    var chromecastConfig: BelnoVanEntity.ClientConfig.ChromecastConfig? = null
    var config: Map<String, Any?>? = null
    var features: Map<String, Any?>? = null
    // Bits 0, 1 and 2 track chromecastConfig, config and features. Since each one is defaulted,
    // even an empty object parses.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null is kept as null and clears bit 0, so it takes the place of the
          // default.
          chromecastConfig = chromecastConfigAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          config = configAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          features = featuresAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Example: all three keys present gives -1 & ~7 = -8. An empty object leaves mask0 at -1, so
    // the reflective constructor applies all three defaults.
    reader.endObject()
    // All defaulted properties were present => use primary constructor
    // otherwise => use synthetic constructor that fills in the defaults
    return if (mask0 == -8) BelnoVanEntity.ClientConfig(
        chromecastConfig = chromecastConfig,
        config = config,
        features = features
    ) else {
      // Looked up on the first read that lacks a key, then reused. Its parameters are the three
      // properties, the int mask and the marker type.
      val localConstructor = this.constructorRef ?: BelnoVanEntity.ClientConfig::class.java.getDeclaredConstructor(BelnoVanEntity.ClientConfig.ChromecastConfig::class.java, Map::class.java, Map::class.java, Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      localConstructor.newInstance(
          chromecastConfig,
          config,
          features,
          mask0,
          null
      )
    }
  }


  /**
   * A null value throws. Otherwise all three keys are written in a fixed order whether or not
   * their values are null.
   */
  override fun toJson(writer: JsonWriter, value: BelnoVanEntity.ClientConfig?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("chromecastConfig")
    chromecastConfigAdapter.toJson(writer, value.chromecastConfig)
    writer.name("config")
    configAdapter.toJson(writer, value.config)
    writer.name("features")
    featuresAdapter.toJson(writer, value.features)
    writer.endObject()
  }

  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("BelnoVanEntity.ClientConfig").append(')')
  }
}
