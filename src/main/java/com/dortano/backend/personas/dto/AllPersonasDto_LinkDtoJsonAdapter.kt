/*
 * Converts AllPersonasDto.LinkDto to and from JSON while honoring the class's default for
 * pinProtected. fromJson records in a bit mask whether pinProtected was present. When it was, the
 * normal constructor is called. Otherwise a constructor that takes the mask is found by
 * reflection, cached in constructorRef and invoked, so the class supplies its own default. href
 * and type are both required.
 */
package com.dortano.backend.personas.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class AllPersonasDto_LinkDtoJsonAdapter(moshi: Moshi) : JsonAdapter<AllPersonasDto.LinkDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("href", "type", "pinProtected")

  /**
   * Shared by href and type, which are both non-null strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "href")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "pinProtected")

  /**
   * Cached after the first lookup; volatile so a stored reference is seen by other threads. Two
   * threads may both look it up before either stores it, which only repeats the reflection.
   */
  @Volatile
  private var constructorRef: Constructor<AllPersonasDto.LinkDto>? = null

  @Suppress("UnsafeCast")
  override fun fromJson(reader: JsonReader): AllPersonasDto.LinkDto {
    var href: String? = null
    var type: String? = null
    var pinProtected: Boolean? = false
    // Every bit starts set, meaning "use the default". Bit 2 (value 4) stands for pinProtected,
    // the third parameter. Example: with pinProtected present, -1 and 0xfffffffb gives 0xfffffffb;
    // without it the mask stays -1.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> href = stringAdapter.fromJson(reader) ?: throw
            JsonUtil.unexpectedNull("href", "href", reader)
        1 -> type = stringAdapter.fromJson(reader) ?: throw
            JsonUtil.unexpectedNull("type", "type", reader)
        2 -> {
          pinProtected = booleanAdapter.fromJson(reader) ?: throw
              JsonUtil.unexpectedNull("pinProtected", "pinProtected", reader)
          // Clears the default bit: pinProtected was present in the JSON.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only pinProtected has a default, so this equality means every field came from the JSON, and
    // the !! cannot fail.
    return if (mask0 == 0xfffffffb.toInt()) {
      AllPersonasDto.LinkDto(
        href = href ?: throw JsonUtil.missingProperty("href", "href", reader),
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        pinProtected = pinProtected!!
      )
    } else {
      // Uses the synthetic defaults constructor so missing values get their defaults.
      val localConstructor = this.constructorRef ?:
          AllPersonasDto.LinkDto::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the reflective signature: both strings, then the boolean (ignored while
      // its mask bit is set), then the mask, and null for the marker parameter.
      localConstructor.newInstance(
          href ?: throw JsonUtil.missingProperty("href", "href", reader),
          type ?: throw JsonUtil.missingProperty("type", "type", reader),
          pinProtected,
          mask0,
          null
      )
    }
  }

  @Suppress("UnsafeCast")
  override fun toJson(writer: JsonWriter, value_: AllPersonasDto.LinkDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("href")
    stringAdapter.toJson(writer, value_.href)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("pinProtected")
    booleanAdapter.toJson(writer, value_.pinProtected)
    writer.endObject()
  }

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("AllPersonasDto.LinkDto").append(')')
  }
}
