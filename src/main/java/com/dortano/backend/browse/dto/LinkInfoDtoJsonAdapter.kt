/*
 * Moshi adapter mapping a JSON object to LinkInfoDto and back. All four keys are optional strings
 * handled by one shared nullable adapter, so fromJson never rejects missing or null values.
 * Unknown keys are skipped, repeated keys keep the last value, and toJson writes the four fields
 * in declaration order.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class LinkInfoDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LinkInfoDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("nodeId", "type", "groupId",
      "slug")

  /**
   * Reused for all four fields even though it is looked up under the name nodeId.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "nodeId")

  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("LinkInfoDto").append(')') }

  public override fun fromJson(reader: JsonReader): LinkInfoDto {
    var nodeId: String? = null
    var type: String? = null
    var groupId: String? = null
    var slug: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Branch numbers follow the options order: 0 nodeId, 1 type, 2 groupId, 3 slug.
      when (reader.selectName(options)) {
        0 -> nodeId = stringAdapter.fromJson(reader)
        1 -> type = stringAdapter.fromJson(reader)
        2 -> groupId = stringAdapter.fromJson(reader)
        3 -> slug = stringAdapter.fromJson(reader)
        -1 -> {
          // An unmatched name is still unread after selectName, so it is skipped before its value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LinkInfoDto(
        nodeId = nodeId,
        type = type,
        groupId = groupId,
        slug = slug,
    )
  }

  public override fun toJson(writer: JsonWriter, value: LinkInfoDto?) {
    // A null LinkInfoDto is rejected; use nullSafe() to write one.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("nodeId")
    stringAdapter.toJson(writer, value.nodeId)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("groupId")
    stringAdapter.toJson(writer, value.groupId)
    writer.name("slug")
    stringAdapter.toJson(writer, value.slug)
    writer.endObject()
  }
}
