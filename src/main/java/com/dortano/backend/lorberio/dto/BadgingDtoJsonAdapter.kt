/*
 * Converts BadgingDto to and from a JSON object whose single known key, upsellBadging, is handled
 * by an adapter obtained from the supplied Moshi instance. Reading skips unknown keys and leaves
 * the field null when the key is absent. Writing names the key every time, even when its value is
 * null, and rejects a null BadgingDto.
 */
package com.dortano.backend.lorberio.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class BadgingDtoJsonAdapter(moshi: Moshi) : JsonAdapter<BadgingDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("upsellBadging")

  private val upsellBadgingDtoAdapter: JsonAdapter<UpsellBadgingDto?> = moshi.adapter(UpsellBadgingDto::class.java, emptySet(), "upsellBadging")

  /**
   * 32 is the exact length: 21 prefix characters, 10 for the type name and one closing
   * parenthesis.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("BadgingDto").append(')')
  }

  override fun fromJson(reader: JsonReader): BadgingDto {
    var upsellBadging: UpsellBadgingDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> upsellBadging = upsellBadgingDtoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BadgingDto(
        upsellBadging = upsellBadging
    )
  }

  override fun toJson(writer: JsonWriter, value: BadgingDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("upsellBadging")
    upsellBadgingDtoAdapter.toJson(writer, value.upsellBadging)
    writer.endObject()
  }
}
