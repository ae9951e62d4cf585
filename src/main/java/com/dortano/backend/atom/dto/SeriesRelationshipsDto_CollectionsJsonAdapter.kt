/*
 * Maps the collections relationship to a JSON object whose only known key, data, holds a list of
 * GroupDto. Reading looks for that key and delegates the list to a Moshi adapter for
 * List<GroupDto>, while writing always emits the same single key.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("DEPRECATION", "ClassName", "REDUNDANT_PROJECTION", "RedundantVisibilityModifier")
public class SeriesRelationshipsDto_CollectionsJsonAdapter(moshi: Moshi) :
    JsonAdapter<SeriesRelationshipsDto.Collections>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  /**
   * Building the type from List and GroupDto tells Moshi the element type, so each entry is
   * decoded with GroupDto's adapter.
   */
  private val listOfGroupDtoAdapter: JsonAdapter<List<GroupDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GroupDto::class.java), emptySet(),
      "data")

  public override fun fromJson(reader: JsonReader): SeriesRelationshipsDto.Collections {
    var data: List<GroupDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If data appears more than once, the last list read replaces any earlier one.
        0 -> data = listOfGroupDtoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped as name and value together, so {"x": 1, "data": []} still
          // reads the empty list.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SeriesRelationshipsDto.Collections(
        data = data
    )
  }

  public override fun toJson(writer: JsonWriter, value: SeriesRelationshipsDto.Collections?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    listOfGroupDtoAdapter.toJson(writer, value.data)
    writer.endObject()
  }

  /**
   * 56 counts 21 prefix characters, 34 for SeriesRelationshipsDto.Collections and the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("SeriesRelationshipsDto.Collections").append(')') }
}
