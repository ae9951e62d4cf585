/*
 * Reads and writes SeasonRelationshipsDto.Items, whose single data key carries a list of episodes.
 * Moshi reaches this class by its Outer_Inner name when SeasonRelationshipsDtoJsonAdapter asks for
 * an Items adapter.
 */
package com.dortano.backend.atom.dto

import com.dortano.backend.atom.dto.SeasonRelationshipsDto.Items
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class SeasonRelationshipsDto_ItemsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Items>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  /**
   * Types.newParameterizedType describes List<EpisodeDto>, so Moshi supplies a list adapter that
   * decodes each element with the EpisodeDto adapter instead of returning an untyped list.
   */
  private val dataAdapter: JsonAdapter<List<EpisodeDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, EpisodeDto::class.java), emptySet(), "data")

  /**
   * A missing or null data key leaves data null, while an empty array gives an empty list, so
   * callers can tell the two apart.
   */
  public override fun fromJson(reader: JsonReader): Items {
    reader.beginObject()
    var data: List<EpisodeDto>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> data = dataAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return Items(
      data = data,
    )
  }

  public override fun toJson(writer: JsonWriter, value: Items?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value.data)
    writer.endObject()
  }

  /**
   * Capacity 50 fits exactly: 21 prefix characters, 28 for SeasonRelationshipsDto.Items and 1
   * parenthesis.
   */
  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("SeasonRelationshipsDto.Items").append(')') }
}
