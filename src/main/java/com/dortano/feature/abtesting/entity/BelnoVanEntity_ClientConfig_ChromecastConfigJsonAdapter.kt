/*
 * Reads and writes BelnoVanEntity.ClientConfig.ChromecastConfig with the defaulted keys config and
 * features, each held as an untyped map. fromJson marks present keys in a two-bit mask. With both
 * keys present it calls the primary constructor; otherwise it calls a cached reflective
 * constructor that supplies defaults for the keys that were absent.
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
public class BelnoVanEntity_ClientConfig_ChromecastConfigJsonAdapter(moshi: Moshi) :
    JsonAdapter<BelnoVanEntity.ClientConfig.ChromecastConfig>() {
  private val options: JsonReader.Options = JsonReader.Options.of("config", "features")

  /**
   * Two separate adapters of the same map type. Nested JSON values come back as maps, lists,
   * strings, Doubles, booleans or null.
   */
  private val configAdapter: JsonAdapter<Map<String, Any?>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
      emptySet(), "config")

  private val featuresAdapter: JsonAdapter<Map<String, Any?>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
      emptySet(), "features")

  @Volatile
  private var constructorRef: Constructor<BelnoVanEntity.ClientConfig.ChromecastConfig>? = null


  override fun fromJson(reader: JsonReader): BelnoVanEntity.ClientConfig.ChromecastConfig {
    var config: Map<String, Any?>? = null
    var features: Map<String, Any?>? = null
    // Bit 0 tracks config and bit 1 tracks features. A bit that is still set after the loop means
    // its key was absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null is stored as null, and its bit is still cleared.
          config = configAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          features = featuresAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Example: both keys present gives -1 & ~3 = -4, which leads to the primary constructor. If
    // only config is present, mask0 is -2 and features gets its default through the reflective
    // constructor.
    reader.endObject()
    // All defaulted properties were present => use primary constructor
    // otherwise => use synthetic constructor that fills in the defaults
    return if (mask0 == -4) BelnoVanEntity.ClientConfig.ChromecastConfig(
        config = config,
        features = features
    ) else {
      // Cached after the first lookup. The mask and the marker type follow the two map parameters.
      val localConstructor = this.constructorRef ?: BelnoVanEntity.ClientConfig.ChromecastConfig::class.java.getDeclaredConstructor(Map::class.java, Map::class.java, Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      localConstructor.newInstance(
          config,
          features,
          mask0,
          null
      )
    }
  }


  /**
   * A null value throws. Both keys are always written in order.
   */
  override fun toJson(writer: JsonWriter, value: BelnoVanEntity.ClientConfig.ChromecastConfig?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("config")
    configAdapter.toJson(writer, value.config)
    writer.name("features")
    featuresAdapter.toJson(writer, value.features)
    writer.endObject()
  }

  override fun toString(): String = buildString(70) {
      append("GeneratedJsonAdapter(").append("BelnoVanEntity.ClientConfig.ChromecastConfig").append(')')
  }
}
