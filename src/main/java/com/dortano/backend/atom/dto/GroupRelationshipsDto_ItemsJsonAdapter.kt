/*
 * Reads and writes the Items holder of GroupRelationshipsDto as a JSON object whose only
 * recognised key is "data", a list handled by a Moshi list adapter built once in the constructor.
 * fromJson skips every other key and requires "data" to be present and non-null; toJson writes
 * exactly that one key.
 */
package com.dortano.backend.atom.dto

import json.JsonUtil
import resource.Item as ResourceIdentifier
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class GroupRelationshipsDto_ItemsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GroupRelationshipsDto.Items>() {
  /**
   * The capacity 49 is the exact length of the result: 21 characters of prefix, 27 of the type
   * name and 1 closing parenthesis.
   */
  public override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(")
      append("GroupRelationshipsDto.Items")
      append(')')
    }

  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val listAdapter: JsonAdapter<List<ResourceIdentifier>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ResourceIdentifier::class.java), emptySet(), "data")

  public override fun fromJson(reader: JsonReader): GroupRelationshipsDto.Items {
    var data_: List<ResourceIdentifier>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // A repeated "data" key overwrites the earlier list, so the last one wins.
        0 -> data_ = listAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("data_", "data", reader)
      }
    }
    reader.endObject()
    return GroupRelationshipsDto.Items(
        data = data_ ?: throw JsonUtil.missingProperty("data_", "data", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: GroupRelationshipsDto.Items?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("data")
    listAdapter.toJson(writer, value.data)
    writer.endObject()
  }
}
