/*
 * Reads and writes a FirstPartyDataCapture JSON object that holds a minimum and a maximum allowed
 * age. Each age that is read clears its bit in a mask. If both ages arrived, the primary
 * constructor is called directly; otherwise a reflective constructor, cached after its first
 * lookup, fills in defaults for the missing ages.
 */
package com.dortano.appsettings.configurations

import json.JsonUtil
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

public class Configurations_Profiles_FirstPartyDataCaptureJsonAdapter(
  moshi: Moshi,
) : com.squareup.moshi.JsonAdapter<Configurations.Profiles.FirstPartyDataCapture>() {
  private val options: JsonReader.Options = JsonReader.Options.of("minAllowedAge", "maxAllowedAge")

  /**
   * A single Int adapter reads and writes both ages.
   */
  private val intAdapter: com.squareup.moshi.JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
      emptySet(), "minAllowedAge")

  @Volatile
  private var constructorRef: Constructor<Configurations.Profiles.FirstPartyDataCapture>? = null

  override fun fromJson(reader: JsonReader): Configurations.Profiles.FirstPartyDataCapture? {
    // Zero is only a placeholder. If the key is absent, the mask bit stays set and the
    // default-applying constructor ignores this value.
    var minAllowedAge0: Int = 0
    var maxAllowedAge1: Int = 0
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          minAllowedAge0 = intAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("minAllowedAge",
              "minAllowedAge", reader)
          mask0 = mask0 and 0xfffffffeL.toInt()
        }
        1 -> {
          maxAllowedAge1 = intAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("maxAllowedAge",
              "maxAllowedAge", reader)
          mask0 = mask0 and 0xfffffffdL.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With both bits cleared the mask is 0xfffffffc. Example: if only minAllowedAge is present,
    // the mask is 0xfffffffd, so the else branch runs and maxAllowedAge takes its default.
    if (mask0 == 0xfffffffcL.toInt()) {
      // All parameters with reflection-compatible Kotlin names are present
      return Configurations.Profiles.FirstPartyDataCapture(
        minAllowedAge = minAllowedAge0,
        maxAllowedAge = maxAllowedAge1
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          Configurations.Profiles.FirstPartyDataCapture::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // The trailing null fills the marker parameter.
      return localConstructor.newInstance(minAllowedAge0, maxAllowedAge1, mask0, null)
    }
  }

  /**
   * A null value throws before the object is opened, so nothing is written.
   */
  override fun toJson(writer: JsonWriter, value: Configurations.Profiles.FirstPartyDataCapture?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("minAllowedAge")
    intAdapter.toJson(writer, value.minAllowedAge)
    writer.name("maxAllowedAge")
    intAdapter.toJson(writer, value.maxAllowedAge)
    writer.endObject()
  }

  public override fun toString(): String {
    // The capacity of 67 is 21 characters for the prefix, plus 45 for the type name, plus 1 for
    // the parenthesis.
    return buildString(67) {
      append("GeneratedJsonAdapter(").append("Configurations.Profiles.FirstPartyDataCapture").append(')')
       
    }
  }
}
