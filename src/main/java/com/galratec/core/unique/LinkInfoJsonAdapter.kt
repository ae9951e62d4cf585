/*
 * Converts LinkInfo objects to and from JSON with Moshi. fromJson reads the four known keys in any
 * order, skips unknown ones and builds the object. A key that is missing and a key holding null
 * both leave that property null, so no input object with valid strings fails for lack of a key.
 * toJson writes all four keys in a fixed order.
 */
package com.galratec.core.unique

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LinkInfoJsonAdapter(moshi: Moshi) : JsonAdapter<LinkInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("nodeId", "type", "groupId", "slug")

  /**
   * One nullable String adapter serves all four properties, since each is a plain optional string.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "nodeId")

  /**
   * The capacity of 30 is the exact length of the result: 21 characters for the prefix and open
   * bracket, 8 for LinkInfo and 1 for the closing bracket.
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("LinkInfo").append(')') }

  override fun fromJson(reader: JsonReader): LinkInfo {
    var nodeId: String? = null
    var type: String? = null
    var groupId: String? = null
    var slug: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // The branch indexes follow the key order in options; a repeated key keeps its last value.
      when (reader.selectName(options)) {
        0 -> nodeId = stringAdapter.fromJson(reader)
        1 -> type = stringAdapter.fromJson(reader)
        2 -> groupId = stringAdapter.fromJson(reader)
        3 -> slug = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the unknown key's entire value, nested structures included, which
          // keeps the reader aligned on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LinkInfo(
        nodeId = nodeId,
        type = type,
        groupId = groupId,
        slug = slug
    )
  }

  override fun toJson(writer: JsonWriter, value_: LinkInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null properties still get their key written here, and the writer's serializeNulls setting
    // decides whether they appear in the output.
    writer.beginObject()
    writer.name("nodeId")
    stringAdapter.toJson(writer, value_.nodeId)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("groupId")
    stringAdapter.toJson(writer, value_.groupId)
    writer.name("slug")
    stringAdapter.toJson(writer, value_.slug)
    writer.endObject()
  }
}
