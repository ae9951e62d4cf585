/*
 * Converts RelationshipsDto to and from a JSON object with optional items and images keys, passing
 * each value to an adapter for its own type. fromJson never throws for a missing key, so an empty
 * object {} yields both fields null.
 */
package com.dortano.backend.menu.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class RelationshipsDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RelationshipsDto>() {
  /**
   * Index 0 is items and index 1 is images in the numbered branches of fromJson.
   */
  private val options: Options = Options.of("items", "images")

  private val itemsDtoAdapter: JsonAdapter<ItemsDto> = moshi.adapter(ItemsDto::class.java,
      emptySet(), "items")

  private val imagesDtoAdapter: JsonAdapter<ImagesDto> = moshi.adapter(ImagesDto::class.java,
      emptySet(), "images")

  /**
   * The capacity 38 is the exact length of the result: 21 + 16 + 1.
   */
  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("RelationshipsDto").append(')') }

  public override fun fromJson(reader: JsonReader): RelationshipsDto {
    var items: ItemsDto? = null
    var images: ImagesDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> items = itemsDtoAdapter.fromJson(reader)
        1 -> images = imagesDtoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RelationshipsDto(
        items = items,
        images = images,
    )
  }

  /**
   * Both names are always written, items before images, and null fields are passed on to the
   * nested adapters. A null RelationshipsDto itself throws.
   */
  public override fun toJson(writer: JsonWriter, value_: RelationshipsDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    itemsDtoAdapter.toJson(writer, value_.items)
    writer.name("images")
    imagesDtoAdapter.toJson(writer, value_.images)
    writer.endObject()
  }
}
