/*
 * Converts Configurations.EndpointConfigs to and from a JSON object with the keys
 * globalConfiguration and endpoints, passing each value to a nested adapter that the Moshi
 * instance supplies at construction. fromJson records in a bitmask which keys appeared. When both
 * appeared it calls the constructor directly; otherwise it calls the defaults-aware constructor
 * through reflection and keeps that constructor in constructorRef after the first lookup. toJson
 * writes both keys on every call.
 */
package com.dortano.appsettings.configurations

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

public class Configurations_EndpointConfigsJsonAdapter(moshi: Moshi) : JsonAdapter<Configurations.EndpointConfigs>() {
  /**
   * The order of names here sets the indexes that selectName returns: 0 for globalConfiguration, 1
   * for endpoints and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("globalConfiguration", "endpoints")

  private val globalConfigurationAdapter: JsonAdapter<Configurations.EndpointConfigs.GlobalConfiguration> = moshi.adapter(Configurations.EndpointConfigs.GlobalConfiguration::class.java, emptySet(),
      "globalConfiguration")

  private val endpointsAdapter: JsonAdapter<Map<String, Configurations.EndpointConfigs.EndpointConfiguration>> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Configurations.EndpointConfigs.EndpointConfiguration::class.java), emptySet(), "endpoints")

  /**
   * Set lazily by the first partial object; two threads racing here both find the same
   * constructor, so at worst the lookup repeats.
   */
  @Volatile
  private var constructorRef: Constructor<Configurations.EndpointConfigs>? = null

  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("Configurations.EndpointConfigs").append(')')
  }

  override fun fromJson(reader: JsonReader): Configurations.EndpointConfigs {
    var globalConfiguration: Configurations.EndpointConfigs.GlobalConfiguration? = null
    var endpoints: Map<String, Configurations.EndpointConfigs.EndpointConfiguration>? = null
    // All bits start set and each key seen clears its own bit, so a bit still set marks a
    // parameter the constructor must fill from its default; a repeated key overwrites the value
    // and leaves the mask as it was.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          globalConfiguration = globalConfigurationAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
              "globalConfiguration", "globalConfiguration", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          endpoints = endpointsAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("endpoints", "endpoints",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means bits 0 and 1 were both cleared; for example, JSON with only endpoints gives
    // 0xfffffffd, and bit 0 still asks for the globalConfiguration default.
    return if (mask0 == 0xfffffffc.toInt()) {
      Configurations.EndpointConfigs(
        globalConfiguration = globalConfiguration!!,
        endpoints = endpoints!!
      )
    } else {
      // Some properties were absent: the synthetic constructor applies their defaults
      val localConstructor = constructorRef ?:
          Configurations.EndpointConfigs::class.java.getDeclaredConstructor(Configurations.EndpointConfigs.GlobalConfiguration::class.java,
          Map::class.java, Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
          constructorRef = it
        }
      // The trailing null fills the marker parameter that sets this constructor apart from the
      // plain one.
      localConstructor.newInstance(globalConfiguration, endpoints, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: Configurations.EndpointConfigs?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("globalConfiguration")
    globalConfigurationAdapter.toJson(writer, value_.globalConfiguration)
    writer.name("endpoints")
    endpointsAdapter.toJson(writer, value_.endpoints)
    writer.endObject()
  }
}
