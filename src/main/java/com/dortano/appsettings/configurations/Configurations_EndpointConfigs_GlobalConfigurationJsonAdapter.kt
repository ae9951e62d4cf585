/*
 * Reads and writes GlobalConfiguration, where timeOutMillis is a list of longs that must not be
 * null and backoffMillis is a list that may be null. fromJson uses a bitmask to track which keys
 * were present. When a key is missing it builds the object through a reflected defaults-aware
 * constructor cached in constructorRef. toJson writes both keys.
 */
package com.dortano.appsettings.configurations

import jsonutil.JsonUtil
import com.dortano.appsettings.configurations.Configurations.EndpointConfigs.GlobalConfiguration
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

public class Configurations_EndpointConfigs_GlobalConfigurationJsonAdapter(moshi: Moshi) : JsonAdapter<GlobalConfiguration>() {
  private val options: JsonReader.Options = JsonReader.Options.of("timeOutMillis", "backoffMillis")

  private val timeOutMillisAdapter: JsonAdapter<List<Long>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Long::class.javaObjectType), emptySet(), "timeOutMillis")

  /**
   * This differs from timeOutMillisAdapter only in its nullable declared type; both convert the
   * same list type.
   */
  private val backoffMillisAdapter: JsonAdapter<List<Long>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Long::class.javaObjectType), emptySet(), "backoffMillis")

  @Volatile
  private var constructorRef: Constructor<GlobalConfiguration>? = null

  override fun toString(): String = buildString(72) {
      append("GeneratedJsonAdapter(").append("Configurations.EndpointConfigs.GlobalConfiguration").append(')')
  }

  override fun fromJson(reader: JsonReader): GlobalConfiguration {
    var timeOutMillis: List<Long>? = null
    var mask0 = -1
    var backoffMillis: List<Long>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          timeOutMillis = timeOutMillisAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("timeOutMillis",
              "timeOutMillis", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // An explicit null still clears bit 1: {"timeOutMillis":[100],"backoffMillis":null}
          // gives 0xfffffffc and a direct construction with backoffMillis null, while leaving out
          // backoffMillis gives 0xfffffffe and lets its default apply.
          backoffMillis = backoffMillisAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    return if (mask0 == 0xfffffffc.toInt()) {
      GlobalConfiguration(
        timeOutMillis = timeOutMillis!!,
        backoffMillis = backoffMillis
      )
    } else {
      // Some properties were absent: the synthetic constructor applies their defaults
      val localConstructor = constructorRef ?:
          GlobalConfiguration::class.java.getDeclaredConstructor(MutableList::class.java,
          MutableList::class.java, Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
          constructorRef = it
        }
      // When timeOutMillis was absent its slot holds null, and bit 0 tells the constructor to use
      // the default instead.
      localConstructor.newInstance(timeOutMillis, backoffMillis, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: GlobalConfiguration?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("timeOutMillis")
    timeOutMillisAdapter.toJson(writer, value_.timeOutMillis)
    writer.name("backoffMillis")
    backoffMillisAdapter.toJson(writer, value_.backoffMillis)
    writer.endObject()
  }
}
