/*
 * Converts TalviTiaDto.ChildTypes to and from a JSON object whose single key, items, holds a
 * nested object handled by Moshi's adapter for TalviTiaDto.ChildTypes.Items. The key is optional:
 * fromJson passes null as the childTypes argument when items is absent or null, and ignores other
 * keys.
 */
package com.dortano.backend.personas.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class TalviTiaDto_ChildTypesJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TalviTiaDto.ChildTypes>() {
  private val options: JsonReader.Options = JsonReader.Options.of("items")

  private val itemsAdapter: JsonAdapter<TalviTiaDto.ChildTypes.Items> =
      moshi.adapter(TalviTiaDto.ChildTypes.Items::class.java, emptySet(), "childTypes")

  public override fun toString(): String = buildString(50) { append("GeneratedJsonAdapter(").append("TalviTiaDto.ChildTypes").append(')') }

  /**
   * Only index 0 exists in options, so any other key reaches the skip branch, and a repeated items
   * key keeps the last value.
   */
  public override fun fromJson(reader: JsonReader): TalviTiaDto.ChildTypes {
    var items: TalviTiaDto.ChildTypes.Items? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> items = itemsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TalviTiaDto.ChildTypes(
        childTypes = items
    )
  }

  public override fun toJson(writer: JsonWriter, value: TalviTiaDto.ChildTypes?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    // The childTypes property is written under the key items, matching what fromJson reads.
    itemsAdapter.toJson(writer, value.childTypes)
    writer.endObject()
  }
}
