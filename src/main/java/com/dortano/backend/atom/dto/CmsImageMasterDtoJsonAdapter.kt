/*
 * Converts CmsImageMasterDto to and from a JSON object with the keys type, id, attributes and
 * links. Each value is handed to its own Moshi adapter, built once in the constructor. Reading
 * collects each known key into a local variable and skips unknown keys, and only builds the DTO
 * after the closing brace, so a missing required field is reported at that point. Writing emits
 * the same four keys in a fixed order.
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
public class CmsImageMasterDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CmsImageMasterDto>() {
  /**
   * The position of each name here is the index selectName returns, so the when branches in
   * fromJson must follow this order: type 0, id 1, attributes 2, links 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "id", "attributes",
      "links")

  private val typeAdapter: JsonAdapter<ResourceType> = moshi.adapter(ResourceType::class.java,
      emptySet(), "type")

  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val attributesAdapter: JsonAdapter<CmsImageMasterAttributesDto> =
      moshi.adapter(CmsImageMasterAttributesDto::class.java, emptySet(), "attributes")

  /**
   * The type is nullable, so a JSON null or an absent links key leaves links null instead of
   * failing.
   */
  private val linksAdapter: JsonAdapter<LinksDto?> = moshi.adapter(LinksDto::class.java, emptySet(),
      "links")

  public override fun fromJson(reader: JsonReader): CmsImageMasterDto {
    var type: ResourceType? = null
    var id: String? = null
    var attributes: CmsImageMasterAttributesDto? = null
    var links: LinksDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null for a required field fails at once, naming the field. A repeated key
          // simply overwrites the earlier value, so the last occurrence wins.
          type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type",
              reader)
        }
        1 -> {
          id = idAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
        }
        2 -> {
          attributes = attributesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("attributes",
              "attributes", reader)
        }
        3 -> links = linksAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent required keys are caught here, after the whole object has been read. For example,
    // {"id":"a","attributes":{}} reads cleanly and then throws missingProperty for type.
    return CmsImageMasterDto(
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
        attributes = attributes ?: throw JsonUtil.missingProperty("attributes", "attributes",
            reader),
        links = links
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CmsImageMasterDto?) {
    // Nulls are refused here, so callers that may pass null need the nullSafe wrapper, which
    // handles null before this method runs.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("attributes")
    attributesAdapter.toJson(writer, value_.attributes)
    writer.name("links")
    linksAdapter.toJson(writer, value_.links)
    writer.endObject()
  }

  /**
   * The capacity 39 is the exact output length: 21 for "GeneratedJsonAdapter(", 17 for
   * "CmsImageMasterDto" and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("CmsImageMasterDto").append(')') }
}
