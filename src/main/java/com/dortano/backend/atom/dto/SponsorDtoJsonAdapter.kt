/*
 * Reads and writes a SponsorDto as a JSON object with keys type, id, links and attributes. Each
 * value goes to an adapter that the supplied Moshi instance resolves once, at construction.
 * fromJson collects the keys into local variables and builds the DTO only after the closing brace,
 * so key order in the input does not matter. toJson writes the four keys in a fixed order. type,
 * id and attributes are required, while links may be absent or null.
 */
package com.dortano.backend.atom.dto

import app.catalog2.ContentType2 as ResourceType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import util.JsonUtil

class SponsorDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SponsorDto>() {
  /**
   * The position of each key here is the index that selectName returns, so the when branches in
   * fromJson must stay in step with this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "id", "links", "attributes")

  private val typeAdapter: JsonAdapter<ResourceType> = moshi.adapter(ResourceType::class.java, emptySet(), "type")

  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val linksAdapter: JsonAdapter<LinksDto?> = moshi.adapter(LinksDto::class.java, emptySet(), "links")

  private val attributesAdapter: JsonAdapter<SponsorAttributesDto> = moshi.adapter(SponsorAttributesDto::class.java,
      emptySet(), "attributes")

  override fun fromJson(reader: JsonReader): SponsorDto {
    var type: ResourceType? = null
    var id: String? = null
    var links: LinksDto? = null
    var attributes: SponsorAttributesDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required key fails at once, while a key that never appears
        // fails later, when the DTO is built. If a key repeats, the last value wins.
        0 -> type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)
        1 -> id = idAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
        2 -> links = linksAdapter.fromJson(reader)
        3 -> attributes = attributesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("attributes", "attributes",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SponsorDto(
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
        links = links,
        attributes = attributes ?: throw JsonUtil.missingProperty("attributes", "attributes", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SponsorDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("links")
    linksAdapter.toJson(writer, value_.links)
    writer.name("attributes")
    attributesAdapter.toJson(writer, value_.attributes)
    writer.endObject()
  }

  override fun toString(): String = buildString(32) {
    append("GeneratedJsonAdapter(").append("SponsorDto").append(')')
  }
}
