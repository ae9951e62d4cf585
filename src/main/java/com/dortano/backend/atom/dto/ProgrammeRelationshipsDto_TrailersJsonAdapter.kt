/*
 * Converts the trailers section to and from a JSON object whose data key holds a list of
 * ShortFormDto. Reading keeps the last data value seen and skips other keys; writing emits only
 * data.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class ProgrammeRelationshipsDto_TrailersJsonAdapter(moshi: Moshi) :
    JsonAdapter<ProgrammeRelationshipsDto.Trailers>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  /**
   * Its element type is the same as in the trailers recommendation adapter, but each adapter
   * requests its own instance from Moshi.
   */
  private val dataAdapter: JsonAdapter<List<ShortFormDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ShortFormDto::class.java), emptySet(),
      "data")

  override fun fromJson(reader: JsonReader): ProgrammeRelationshipsDto.Trailers {
    var data: List<ShortFormDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> data = dataAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skips the unknown value, whatever its nesting, so the loop resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ProgrammeRelationshipsDto.Trailers(
        data = data
        )
  }

  override fun toJson(writer: JsonWriter, value_: ProgrammeRelationshipsDto.Trailers?) {
    // A null value is rejected, and callers must use nullSafe to write null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  /**
   * 56 is 21 for the prefix, 34 for the type name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("ProgrammeRelationshipsDto.Trailers").append(')') }
}
