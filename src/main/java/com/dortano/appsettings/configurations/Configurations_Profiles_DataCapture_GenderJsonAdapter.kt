/*
 * Maps a Gender entry to and from a JSON object with the string keys "label" and "value". Reading
 * tracks these two keys in a two-bit mask. When both keys were seen the constructor is called
 * directly; otherwise a cached reflective constructor supplies defaults for whatever is missing.
 */
package com.dortano.appsettings.configurations

import json.JsonUtil
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

public class Configurations_Profiles_DataCapture_GenderJsonAdapter(
  moshi: Moshi,
) : com.squareup.moshi.JsonAdapter<Configurations.Profiles.DataCapture.Gender>() {
  private val options: JsonReader.Options = JsonReader.Options.of("label", "value")

  /**
   * A single string adapter serves both label and value.
   */
  private val stringAdapter: com.squareup.moshi.JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "label")

  @Volatile
  private var constructorRef: Constructor<Configurations.Profiles.DataCapture.Gender>? = null

  override fun fromJson(reader: JsonReader): Configurations.Profiles.DataCapture.Gender? {
    var label0: String? = null
    var value_1: String? = null
    // Bit 0 stands for label and bit 1 for value. Both bits start set, and each is cleared once
    // its key has been read with a non-null value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          label0 = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("label", "label", reader)
          mask0 = mask0 and 0xfffffffeL.toInt()
        }
        1 -> {
          value_1 = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("value__", "value",
              reader)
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
    // With both bits cleared the mask is 0xfffffffc. If only label was read, the mask is
    // 0xfffffffd, so the reflective path runs with bit 1 set and value falls back to its default.
    if (mask0 == 0xfffffffcL.toInt()) {
      // All parameters with reflection-compatible Kotlin names are present
      return Configurations.Profiles.DataCapture.Gender(
        label = label0!!,
        value = value_1!!
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          Configurations.Profiles.DataCapture.Gender::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // The trailing null fills the marker parameter. The mask passed before it tells the
      // constructor which of the two strings to replace with defaults.
      return localConstructor.newInstance(label0, value_1, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: Configurations.Profiles.DataCapture.Gender?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("label")
    stringAdapter.toJson(writer, value.label)
    writer.name("value")
    stringAdapter.toJson(writer, value.value)
    writer.endObject()
  }

  public override fun toString(): String {
    // The capacity of 64 is 21 characters for the prefix, plus 42 for the type name, plus 1 for
    // the parenthesis.
    return buildString(64) {
      append("GeneratedJsonAdapter(").append("Configurations.Profiles.DataCapture.Gender").append(')') 
    }
  }
}
