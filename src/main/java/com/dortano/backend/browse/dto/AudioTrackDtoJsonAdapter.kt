/*
 * Converts AudioTrackDto to and from a JSON object with an optional language string and an
 * optional list of strings under formats. fromJson reads the keys in any order and leaves missing
 * ones null. toJson writes both names in a fixed order and rejects a null DTO.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AudioTrackDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AudioTrackDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
    "language",
    "formats",
  )

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
    String::class.java,
    emptySet(),
    "language",
  )
  /**
   * A List<String> type built with Types lets Moshi supply a collection adapter for the formats
   * array.
   */
  private val stringListAdapter: JsonAdapter<List<String>?> = moshi.adapter(
    Types.newParameterizedType(List::class.java, String::class.java),
    emptySet(),
    "formats",
  )

  override fun fromJson(reader: JsonReader): AudioTrackDto {
    var language: String? = null
    var formats: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> language = stringAdapter.fromJson(reader)
        1 -> formats = stringListAdapter.fromJson(reader)
        -1 -> {
          // Unknown keys are skipped, so {"language":"en","codec":"x"} yields language en and
          // formats null.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AudioTrackDto(
      language = language,
      formats = formats,
    )
  }

  override fun toJson(
    writer: JsonWriter,
    value_: AudioTrackDto?,
  ) {
    // Writing a null DTO throws; wrap the adapter with nullSafe() to emit JSON null instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("language")
    stringAdapter.toJson(writer, value_.language)
    writer.name("formats")
    stringListAdapter.toJson(writer, value_.formats)
    writer.endObject()
  }

  override fun toString(): String = buildString(capacity = 35) {
    append("GeneratedJsonAdapter(").append("AudioTrackDto").append(')')
  }
}
