/*
 * Converts LinkInfoDto to and from a JSON object using one String adapter for all four fields.
 * Reading accepts keys in any order, skips unknown ones and leaves absent ones null, so no field
 * is required; writing names every key in fixed order.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class LinkInfoDtoJsonAdapter(moshi: Moshi) : JsonAdapter<LinkInfoDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("groupId", "nodeId", "slug",
      "type")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "groupId")

  public override fun fromJson(reader: JsonReader): LinkInfoDto {
    var groupId: String? = null
    var nodeId: String? = null
    var slug: String? = null
    var type: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Each index matches the position in options, so a "slug" key returns 2 and fills slug; a
      // repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> groupId = stringAdapter.fromJson(reader)
        1 -> nodeId = stringAdapter.fromJson(reader)
        2 -> slug = stringAdapter.fromJson(reader)
        3 -> type = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LinkInfoDto(
        groupId = groupId,
        nodeId = nodeId,
        slug = slug,
        type = type
    )
  }

  /**
   * Null fields are still handed to the writer, which decides whether to emit them.
   */
  public override fun toJson(writer: JsonWriter, value_: LinkInfoDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("groupId")
    stringAdapter.toJson(writer, value_.groupId)
    writer.name("nodeId")
    stringAdapter.toJson(writer, value_.nodeId)
    writer.name("slug")
    stringAdapter.toJson(writer, value_.slug)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }

  /**
   * Capacity 33 fits the result exactly: 21 for the prefix, 11 for the name, 1 for the
   * parenthesis.
   */
  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("LinkInfoDto").append(')')
  }
}
