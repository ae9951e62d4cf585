/*
 * Reads and writes LiveTileDto objects key by key, handing each value to a nested adapter obtained
 * from the Moshi instance. Reading fills nullable locals and then builds the object, raising
 * errors for required fields that are missing. Writing emits all five keys in a fixed order.
 */
package com.dortano.backend.atom.dto

import app.catalog2.ContentType2 as ResourceType
import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class LiveTileDtoJsonAdapter(moshi: Moshi) : JsonAdapter<LiveTileDto>() {
  /**
   * Positions here must match the branch numbers in fromJson: selectName returns 0 for "type"
   * through 4 for "relationships", and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "id", "links",
      "attributes", "relationships")

  private val typeAdapter: JsonAdapter<ResourceType> =
      moshi.adapter<ResourceType>(ResourceType::class.java, emptySet(), "type")

  /**
   * The only String field handled here is id, so this non-null adapter serves that field alone.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, emptySet(), "id")

  private val linksDtoAdapter: JsonAdapter<LinksDto?> =
      moshi.adapter<LinksDto?>(LinksDto::class.java, emptySet(), "links")

  private val attributesAdapter: JsonAdapter<LiveTileAttributesDto> =
      moshi.adapter<LiveTileAttributesDto>(LiveTileAttributesDto::class.java, emptySet(),
      "attributes")

  private val relationshipsAdapter: JsonAdapter<LiveTileRelationshipsDto?> =
      moshi.adapter<LiveTileRelationshipsDto?>(LiveTileRelationshipsDto::class.java, emptySet(),
      "relationships")

  /**
   * Every local starts as null so that after the loop a null value means the key never appeared;
   * if a key appears twice, the later value overwrites the earlier one.
   */
  public override fun fromJson(reader: JsonReader): LiveTileDto {
    reader.beginObject()
    var type: ResourceType? = null
    var id: String? = null
    var links: LinksDto? = null
    var attributes: LiveTileAttributesDto? = null
    var relationships: LiveTileRelationshipsDto? = null
    while (reader.hasNext()) {
      val _name = reader.selectName(options)
      when (_name) {
        // An explicit JSON null for a required field fails here with unexpectedNull, whereas a key
        // that never appears fails later with missingProperty.
        0 -> type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)
        1 -> id = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
        // Links and relationships accept an explicit null and keep it, unlike the three required
        // fields.
        2 -> links = linksDtoAdapter.fromJson(reader)
        3 -> attributes = attributesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("attributes",
            "attributes", reader)
        4 -> relationships = relationshipsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LiveTileDto(
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
        links = links,
        attributes = attributes ?: throw JsonUtil.missingProperty("attributes", "attributes", reader),
        relationships = relationships
    )
  }

  /**
   * Writes links and relationships even when they are null; whether those keys actually appear in
   * the output depends on the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value_: LiveTileDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("links")
    linksDtoAdapter.toJson(writer, value_.links)
    writer.name("attributes")
    attributesAdapter.toJson(writer, value_.attributes)
    writer.name("relationships")
    relationshipsAdapter.toJson(writer, value_.relationships)
    writer.endObject()
  }

  /**
   * A capacity of 33 fits exactly: "GeneratedJsonAdapter(" is 21 characters, "LiveTileDto" is 11,
   * and ")" is 1.
   */
  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("LiveTileDto").append(')')
  }
}
