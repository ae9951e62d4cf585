/*
 * Converts AuthJourneyWidgetDto to and from a JSON object with "portrait" and "landscape" keys,
 * using one Values adapter from the Moshi instance for both. fromJson tracks which keys appeared
 * in a bitmask. When both keys appear it calls the constructor directly; otherwise it uses a
 * cached reflective constructor that takes the mask. toJson writes both keys in that fixed order.
 */
package com.dortano.backend.widget.dto

import jsonsupport.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

internal class AuthJourneyWidgetDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<AuthJourneyWidgetDto>() {
  /**
   * The index order here must match the when branches in fromJson: selectName returns 0 for
   * portrait and 1 for landscape.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("portrait", "landscape")

  private val valuesAdapter: JsonAdapter<AuthJourneyWidgetDto.Values> =
      moshi.adapter<AuthJourneyWidgetDto.Values>(AuthJourneyWidgetDto.Values::class.java, emptySet(),
      "portrait")

  @Volatile
  private var constructorCache: Constructor<AuthJourneyWidgetDto>? = null

  /**
   * The capacity of 42 is the exact length of "GeneratedJsonAdapter(AuthJourneyWidgetDto)": 21 +
   * 20 + 1.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("AuthJourneyWidgetDto").append(')') }

  override fun fromJson(reader: JsonReader): AuthJourneyWidgetDto {
    var portrait: AuthJourneyWidgetDto.Values? = null
    var landscape: AuthJourneyWidgetDto.Values? = null
    // All bits start set. Bit 0 is cleared once portrait is read and bit 1 once landscape is read,
    // so a repeated key clears nothing new and its later value wins.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for either key throws instead of being stored, so a local whose bit is
          // cleared is never null.
          portrait = valuesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("portrait",
              "portrait", reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          landscape = valuesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("landscape",
              "landscape", reader)
          mask0 = mask0 and 0x2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With both keys, the mask is -1 & ~1 & ~2 = 0xfffffffc. If only portrait is present, the mask
    // stays -2 and the reflective branch runs with landscape still null.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AuthJourneyWidgetDto(
        portrait = portrait as AuthJourneyWidgetDto.Values,
        landscape = landscape as AuthJourneyWidgetDto.Values
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<AuthJourneyWidgetDto> = this.constructorCache ?:
          AuthJourneyWidgetDto::class.java.getDeclaredConstructor(
          AuthJourneyWidgetDto.Values::class.java, AuthJourneyWidgetDto.Values::class.java,
          Integer.TYPE, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorCache = it }
      // Each bit still set in mask0 makes Kotlin's default-argument constructor ignore the passed
      // null and use that parameter's default.
      return localConstructor.newInstance(
        portrait,
        landscape,
        mask0,
        /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: AuthJourneyWidgetDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("portrait")
    valuesAdapter.toJson(writer, value.portrait)
    writer.name("landscape")
    valuesAdapter.toJson(writer, value.landscape)
    writer.endObject()
  }
}
