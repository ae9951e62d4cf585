/*
 * Reads and writes LinkDto as a JSON object through Moshi's streaming API. Keys are matched by
 * index against a name table, values go to delegate adapters made once at construction, and the
 * DTO is built after the object closes. Only id and type are required; every other field may be
 * absent or null. toJson writes all eight keys in table order.
 */
package com.dortano.backend.sections.dto

import json.JsonUtil
import content.ContentType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class LinkDtoJsonAdapter(moshi: Moshi) : JsonAdapter<LinkDto>() {
  /**
   * Positions 0 to 7 here match the branch numbers in fromJson, so reordering the names means
   * renumbering the branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "title",
      "slug", "image", "imageTemplate", "sectionNavigation", "renderHint")

  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val typeAdapter: JsonAdapter<ContentType> =
      moshi.adapter(ContentType::class.java, emptySet(), "type")

  /**
   * One nullable String delegate serves title, slug and sectionNavigation.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val imageAdapter: JsonAdapter<ImageDto?> = moshi.adapter(ImageDto::class.java,
      emptySet(), "image")

  private val imageTemplateAdapter: JsonAdapter<ImageTemplateDto?> =
      moshi.adapter(ImageTemplateDto::class.java, emptySet(), "imageTemplate")

  private val renderHintAdapter: JsonAdapter<RenderHintDto?> =
      moshi.adapter(RenderHintDto::class.java, emptySet(), "renderHint")

  public override fun fromJson(reader: JsonReader): LinkDto {
    reader.beginObject()
    var id: String? = null
    var type: ContentType? = null
    var title: String? = null
    var slug: String? = null
    var image: ImageDto? = null
    var imageTemplate: ImageTemplateDto? = null
    var sectionNavigation: String? = null
    var renderHint: RenderHintDto? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // A key outside the table comes back as -1 without being consumed, so its name and then
          // its value are skipped.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit null for id or type throws unexpectedNull at once; an absent key stays null
        // and is caught after endObject by missingProperty.
        0 -> {
          id = idAdapter.fromJson(reader)
          if (id == null) {
            throw JsonUtil.unexpectedNull("id", "id", reader)
          }
        }
        1 -> {
          type = typeAdapter.fromJson(reader)
          if (type == null) {
            throw JsonUtil.unexpectedNull("type", "type", reader)
          }
        }
        // Optional fields are assigned as they are read, so if a key repeats, a later null
        // overwrites an earlier value.
        2 -> title = stringAdapter.fromJson(reader)
        3 -> slug = stringAdapter.fromJson(reader)
        4 -> image = imageAdapter.fromJson(reader)
        5 -> imageTemplate = imageTemplateAdapter.fromJson(reader)
        6 -> sectionNavigation = stringAdapter.fromJson(reader)
        7 -> renderHint = renderHintAdapter.fromJson(reader)
        else -> {
        }
      }
    }
    reader.endObject()
    if (id == null) {
      throw JsonUtil.missingProperty("id", "id", reader)
    }
    if (type == null) {
      throw JsonUtil.missingProperty("type", "type", reader)
    }
    // By this point id and type have passed the null checks, so Kotlin smart-casts them to the
    // non-null constructor parameters.
    return LinkDto(
        id, type, title, slug, image,
        imageTemplate, sectionNavigation, renderHint
    )
  }

  public override fun toJson(writer: JsonWriter, value_: LinkDto?) {
    val value_requireNotNull = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_requireNotNull.id)
    writer.name("type")
    typeAdapter.toJson(writer, value_requireNotNull.type)
    writer.name("title")
    stringAdapter.toJson(writer, value_requireNotNull.title)
    writer.name("slug")
    stringAdapter.toJson(writer, value_requireNotNull.slug)
    writer.name("image")
    imageAdapter.toJson(writer, value_requireNotNull.image)
    writer.name("imageTemplate")
    imageTemplateAdapter.toJson(writer, value_requireNotNull.imageTemplate)
    writer.name("sectionNavigation")
    stringAdapter.toJson(writer, value_requireNotNull.sectionNavigation)
    writer.name("renderHint")
    renderHintAdapter.toJson(writer, value_requireNotNull.renderHint)
    writer.endObject()
  }

  /**
   * 29 is the exact length: 21 for GeneratedJsonAdapter(, 7 for LinkDto and 1 for the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("LinkDto").append(')')
    }
}
