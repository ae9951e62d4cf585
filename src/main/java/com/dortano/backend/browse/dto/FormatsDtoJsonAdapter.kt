/*
 * Converts FormatsDto to and from a JSON object whose SD, HD and UNKNOWN keys each hold a
 * FormatDto. All three are handled by one shared FormatDto adapter.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FormatsDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FormatsDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("SD", "HD", "UNKNOWN")

  /**
   * Requested under the name sd but reused for hd and unknown, since all three fields share the
   * same type.
   */
  private val formatDtoAdapter: JsonAdapter<FormatDto?> = moshi.adapter(FormatDto::class.java,
      emptySet(), "sd")

  override fun fromJson(reader: JsonReader): FormatsDto {
    var sd: FormatDto? = null
    var hd: FormatDto? = null
    var unknown: FormatDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Names are matched exactly against the options. For example, a lowercase sd key returns -1
      // and is skipped.
      when (reader.selectName(options)) {
        0 -> sd = formatDtoAdapter.fromJson(reader)
        1 -> hd = formatDtoAdapter.fromJson(reader)
        2 -> unknown = formatDtoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FormatsDto(
        sd = sd,
        hd = hd,
        unknown = unknown
    )
  }

  override fun toJson(writer: JsonWriter, value_: FormatsDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("SD")
    formatDtoAdapter.toJson(writer, value_.sd)
    writer.name("HD")
    formatDtoAdapter.toJson(writer, value_.hd)
    writer.name("UNKNOWN")
    formatDtoAdapter.toJson(writer, value_.unknown)
    writer.endObject()
  }

  /**
   * Capacity 32 is 21 prefix characters, 10 for FormatsDto and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(32) {
    append("GeneratedJsonAdapter(").append("FormatsDto").append(')')
  }
}
