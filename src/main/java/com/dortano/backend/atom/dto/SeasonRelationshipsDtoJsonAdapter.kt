/*
 * Reads and writes SeasonRelationshipsDto as a JSON object whose only recognised key is items, and
 * hands the nested value to the adapter Moshi supplies for SeasonRelationshipsDto.Items.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class SeasonRelationshipsDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SeasonRelationshipsDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("items")

  private val itemsAdapter: JsonAdapter<SeasonRelationshipsDto.Items?> =
      moshi.adapter(SeasonRelationshipsDto.Items::class.java, emptySet(), "items")

  /**
   * Every key other than items is skipped, and an absent or null items leaves the result holding
   * null, so {} yields SeasonRelationshipsDto(items = null).
   */
  public override fun fromJson(reader: JsonReader): SeasonRelationshipsDto {
    reader.beginObject()
    var items: SeasonRelationshipsDto.Items? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> items = itemsAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return SeasonRelationshipsDto(
      items = items,
    )
  }

  public override fun toJson(writer: JsonWriter, value: SeasonRelationshipsDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    itemsAdapter.toJson(writer, value.items)
    writer.endObject()
  }

  /**
   * Capacity 44 is the exact length: 21 for the prefix, 22 for the class name and 1 for the
   * parenthesis.
   */
  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("SeasonRelationshipsDto").append(')') }
}
