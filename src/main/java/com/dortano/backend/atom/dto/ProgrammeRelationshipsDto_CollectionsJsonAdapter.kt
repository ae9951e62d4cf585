/*
 * Converts the collections section to and from a JSON object with a single recognised key, data,
 * holding a list of GroupDto. Reading fills data if present and skips every other key; writing
 * emits just that key.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class ProgrammeRelationshipsDto_CollectionsJsonAdapter(moshi: Moshi) :
    JsonAdapter<ProgrammeRelationshipsDto.Collections>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val dataAdapter: JsonAdapter<List<GroupDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GroupDto::class.java), emptySet(),
      "data")

  override fun fromJson(reader: JsonReader): ProgrammeRelationshipsDto.Collections {
    var data: List<GroupDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // With no data key the result holds null, and if data is repeated the last list wins.
        0 -> data = dataAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Without skipping the value as well, the reader would treat it as the next name and
          // fail.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ProgrammeRelationshipsDto.Collections(
        data = data
        )
  }

  override fun toJson(writer: JsonWriter, value_: ProgrammeRelationshipsDto.Collections?) {
    // A null argument throws, so nullable values need the nullSafe wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  /**
   * 59 is 21 for the prefix, 37 for the type name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(59) {
      append("GeneratedJsonAdapter(").append("ProgrammeRelationshipsDto.Collections").append(')') }
}
