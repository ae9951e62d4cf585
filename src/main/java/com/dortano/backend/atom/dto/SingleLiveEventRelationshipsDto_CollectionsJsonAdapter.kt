/*
 * Reads and writes the Collections relationship as a JSON object with one known key, "data", which
 * holds a list of GroupDto or null. The list's own parsing and writing go to a Moshi
 * List<GroupDto> adapter that is looked up once, at construction. Both directions only handle the
 * surrounding object and that single name.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class SingleLiveEventRelationshipsDto_CollectionsJsonAdapter(moshi: Moshi) :
  JsonAdapter<SingleLiveEventRelationshipsDto.Collections>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  /**
   * emptySet() asks for the unqualified adapter; "data" is the field name Moshi reports if the
   * lookup fails.
   */
  private val nullableListOfGroupDtoAdapter: JsonAdapter<List<GroupDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GroupDto::class.java), emptySet(),
      "data")

  public override fun fromJson(reader: JsonReader): SingleLiveEventRelationshipsDto.Collections {
    var data: List<GroupDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> data = nullableListOfGroupDtoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SingleLiveEventRelationshipsDto.Collections(
        data = data
    )
  }

  public override fun toJson(writer: JsonWriter, value_: SingleLiveEventRelationshipsDto.Collections?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    nullableListOfGroupDtoAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  /**
   * 65 is the exact length: 21 characters for "GeneratedJsonAdapter(", 43 for the type name and 1
   * for ")".
   */
  public override fun toString(): String = buildString(65) {
      append("GeneratedJsonAdapter(").append("SingleLiveEventRelationshipsDto.Collections")
      .append(')')
    }
}
