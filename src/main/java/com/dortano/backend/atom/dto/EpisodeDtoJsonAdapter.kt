/*
 * Converts EpisodeDto to and from a JSON object with six keys, each delegated to a Moshi adapter
 * created once per instance. fromJson maps each name through options to a local variable and skips
 * unknown names together with their values; the DTO is built only after endObject. The fields
 * type, id, childTypes and attributes are required: a JSON null fails while reading, and an absent
 * key fails at construction. links and relationships may be missing or null. toJson writes all six
 * keys in the same order as options.
 */
package com.dortano.backend.atom.dto

import jsonutil.JsonUtil
import app.catalog2.ContentType2 as ResourceType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress(
    "RedundantVisibilityModifier",
    "RedundantUnitReturnType",
    "SpacingAroundParens",
    "SpacingAroundCurly",
    "SpacingAroundMathOperators",
    "SpacingBetweenDeclarationsWithAnnotations",
    "SpacingAroundColon"
)
public class EpisodeDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EpisodeDto>() {
  /**
   * The index order here drives the when in fromJson, from type 0 through relationships 5, so
   * inserting a name shifts every later branch.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("type", "id", "childTypes", "attributes", "links", "relationships")

  private val typeAdapter: JsonAdapter<ResourceType> = moshi.adapter(ResourceType::class.java,
      emptySet(), "type")

  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val childTypesAdapter: JsonAdapter<ChildTypesDto> =
      moshi.adapter(ChildTypesDto::class.java, emptySet(), "childTypes")

  private val attributesAdapter: JsonAdapter<EpisodeAttributesDto> =
      moshi.adapter(EpisodeAttributesDto::class.java, emptySet(), "attributes")

  private val linksAdapter: JsonAdapter<LinksDto?> = moshi.adapter(LinksDto::class.java,
      emptySet(), "links")

  /**
   * The nullable type parameter matches the optional relationships property, so a null is stored
   * rather than rejected.
   */
  private val relationshipsAdapter: JsonAdapter<EpisodeRelationshipsDto?> =
      moshi.adapter(EpisodeRelationshipsDto::class.java, emptySet(), "relationships")

  public override fun fromJson(reader: JsonReader): EpisodeDto {
    var type: ResourceType? = null
    var id: String? = null
    var childTypes: ChildTypesDto? = null
    var attributes: EpisodeAttributesDto? = null
    var links: LinksDto? = null
    var relationships: EpisodeRelationshipsDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type",
              reader)
        }
        1 -> {
          id = idAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
        }
        2 -> {
          // A null childTypes throws unexpectedNull naming childTypes before any later key is
          // read.
          childTypes = childTypesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("childTypes",
              "childTypes", reader)
        }
        3 -> {
          attributes = attributesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("attributes",
              "attributes", reader)
        }
        4 -> links = linksAdapter.fromJson(reader)
        5 -> relationships = relationshipsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For an object with type, id and attributes but no childTypes, the loop ends normally and the
    // childTypes elvis then throws missingProperty; links and relationships become null.
    return EpisodeDto(
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
        childTypes = childTypes ?: throw JsonUtil.missingProperty("childTypes", "childTypes",
            reader),
        attributes = attributes ?: throw JsonUtil.missingProperty("attributes", "attributes",
            reader),
        links = links,
        relationships = relationships
    )
  }

  public override fun toJson(writer: JsonWriter, value_: EpisodeDto?) {
    // A null episode is refused here, so nullable callers must wrap this adapter with nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("childTypes")
    childTypesAdapter.toJson(writer, value_.childTypes)
    writer.name("attributes")
    attributesAdapter.toJson(writer, value_.attributes)
    // The links and relationships values are passed on even when null; whether a null appears in
    // the output is left to their adapters and the writer's null setting.
    writer.name("links")
    linksAdapter.toJson(writer, value_.links)
    writer.name("relationships")
    relationshipsAdapter.toJson(writer, value_.relationships)
    writer.endObject()
  }

  /**
   * 32 = 21 for the prefix, 10 for "EpisodeDto" and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("EpisodeDto").append(')') }
}
