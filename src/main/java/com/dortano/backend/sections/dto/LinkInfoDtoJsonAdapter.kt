/*
 * Converts LinkInfoDto to and from a JSON object, sending all four keys through one shared String
 * delegate. No field is required, so fromJson never throws for a missing key. An empty object {}
 * yields a LinkInfoDto with every field null, and unknown keys are skipped.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class LinkInfoDtoJsonAdapter(moshi: Moshi) : JsonAdapter<LinkInfoDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("nodeId", "type", "groupId",
      "slug")

  /**
   * Shared by all four fields, since each one is a nullable String.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "nodeId")

  public override fun fromJson(reader: JsonReader): LinkInfoDto {
    reader.beginObject()
    var nodeId: String? = null
    var type: String? = null
    var groupId: String? = null
    var slug: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> nodeId = stringAdapter.fromJson(reader)
        1 -> type = stringAdapter.fromJson(reader)
        2 -> groupId = stringAdapter.fromJson(reader)
        3 -> slug = stringAdapter.fromJson(reader)
        else -> {
        }
      }
    }
    reader.endObject()
    // There are no post-loop checks here because no field is required.
    return LinkInfoDto(nodeId, type, groupId, slug)
  }

  public override fun toJson(writer: JsonWriter, value_: LinkInfoDto?) {
    val value_requireNotNull = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("nodeId")
    stringAdapter.toJson(writer, value_requireNotNull.nodeId)
    writer.name("type")
    stringAdapter.toJson(writer, value_requireNotNull.type)
    writer.name("groupId")
    stringAdapter.toJson(writer, value_requireNotNull.groupId)
    writer.name("slug")
    stringAdapter.toJson(writer, value_requireNotNull.slug)
    writer.endObject()
  }

  /**
   * 33 is the exact length: 21 for GeneratedJsonAdapter(, 11 for LinkInfoDto and 1 for the
   * parenthesis.
   */
  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("LinkInfoDto").append(')')
    }
}
