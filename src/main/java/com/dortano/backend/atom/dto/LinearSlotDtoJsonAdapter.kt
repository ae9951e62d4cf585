/*
 * Converts LinearSlotDto to and from a JSON object, delegating each field to an adapter fetched
 * from the Moshi instance once at construction. Reading accepts keys in any order into nullable
 * locals and checks required ones after the object closes; writing emits all four keys in fixed
 * order.
 */
package com.dortano.backend.atom.dto

import app.catalog2.ContentType2 as ResourceType
import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class LinearSlotDtoJsonAdapter(moshi: Moshi) : JsonAdapter<LinearSlotDto>() {
  /**
   * selectName yields a key's index in this list, so branches 0 to 3 below depend on this order;
   * unlisted keys yield -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "id", "links",
      "attributes")

  private val typeAdapter: JsonAdapter<ResourceType> = moshi.adapter(ResourceType::class.java,
      emptySet(), "type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val linksAdapter: JsonAdapter<LinksDto?> = moshi.adapter(LinksDto::class.java,
      emptySet(), "links")

  private val attributesAdapter: JsonAdapter<LinearSlotAttributesDto> =
      moshi.adapter(LinearSlotAttributesDto::class.java, emptySet(), "attributes")

  public override fun fromJson(reader: JsonReader): LinearSlotDto {
    var type: ResourceType? = null
    var id: String? = null
    var links: LinksDto? = null
    var attributes: LinearSlotAttributesDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A present but null type fails here at once, as do id and attributes below; an absent
          // one fails later through missingProperty. A repeated key keeps its last value.
          type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)
        }
        1 -> {
          id = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
        }
        // links is not checked, so a null value or a missing key both leave it null.
        2 -> links = linksAdapter.fromJson(reader)
        3 -> {
          attributes = attributesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("attributes",
              "attributes", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LinearSlotDto(
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
        links = links,
        attributes = attributes ?: throw JsonUtil.missingProperty("attributes", "attributes", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: LinearSlotDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("links")
    linksAdapter.toJson(writer, value_.links)
    writer.name("attributes")
    attributesAdapter.toJson(writer, value_.attributes)
    writer.endObject()
  }

  /**
   * Capacity 35 is the exact length: 21 for the prefix, 13 for the name, 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("LinearSlotDto").append(')')
  }
}
