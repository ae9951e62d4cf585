/*
 * Reads and writes BannerDto as a JSON object with ten fixed keys through Moshi's streaming API.
 * Five field adapters are created once from the Moshi passed to the constructor, and the non-null
 * String adapter is kept apart from the one shared by the optional strings. fromJson collects
 * values into nullable locals as it walks the object and checks the required ones only after
 * endObject. toJson emits every key in declaration order.
 */
package com.dortano.backend.sections.dto

import jsonutil.JsonUtil
import content.ContentType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class BannerDtoJsonAdapter(moshi: Moshi) : JsonAdapter<BannerDto>() {
  /**
   * selectName returns a name's index in this list, so reordering it without reordering the when
   * branches would put values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "type",
      "linkedContentId",
      "programmeUuid",
      "seriesUuid",
      "images",
      "alttext",
      "slug",
      "title",
      "trailers")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val typeAdapter: JsonAdapter<ContentType> = moshi.adapter(ContentType::class.java,
      emptySet(), "type")

  /**
   * This one instance serves six nullable fields: linkedContentId, programmeUuid, seriesUuid,
   * alttext, slug and title.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "linkedContentId")

  private val imageListAdapter: JsonAdapter<List<ImageDto>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      ImageDto::class.java), emptySet(), "images")

  private val shortFormListAdapter: JsonAdapter<List<ShortFormDto>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      ShortFormDto::class.java), emptySet(), "trailers")

  public override fun fromJson(reader: JsonReader): BannerDto {
    var id: String? = null
    var type: ContentType? = null
    var linkedContentId: String? = null
    var programmeUuid: String? = null
    var seriesUuid: String? = null
    var images: List<ImageDto>? = null
    var alttext: String? = null
    var slug: String? = null
    var title: String? = null
    var trailers: List<ShortFormDto>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for id, type or images fails at once with unexpectedNull, and a missing key
        // is caught later by missingProperty. A key that appears twice keeps its last value.
        0 -> id = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
        1 -> type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)
        2 -> linkedContentId = nullableStringAdapter.fromJson(reader)
        3 -> programmeUuid = nullableStringAdapter.fromJson(reader)
        4 -> seriesUuid = nullableStringAdapter.fromJson(reader)
        5 -> images = imageListAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("images", "images",
            reader)
        6 -> alttext = nullableStringAdapter.fromJson(reader)
        7 -> slug = nullableStringAdapter.fromJson(reader)
        8 -> title = nullableStringAdapter.fromJson(reader)
        9 -> trailers = shortFormListAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Required fields are checked in the order id, type, images. A body that lacks both type and
    // images therefore reports type.
    return BannerDto(
        id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        linkedContentId = linkedContentId,
        programmeUuid = programmeUuid,
        seriesUuid = seriesUuid,
        images = images ?: throw JsonUtil.missingProperty("images", "images", reader),
        alttext = alttext,
        slug = slug,
        title = title,
        trailers = trailers
    )
  }

  public override fun toJson(writer: JsonWriter, value_: BannerDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)

    writer.name("type")
    typeAdapter.toJson(writer, value_.type)

    // A null optional field goes to the writer as JSON null, and the writer's serializeNulls
    // setting decides whether the key appears.
    writer.name("linkedContentId")
    nullableStringAdapter.toJson(writer, value_.linkedContentId)

    writer.name("programmeUuid")
    nullableStringAdapter.toJson(writer, value_.programmeUuid)

    writer.name("seriesUuid")
    nullableStringAdapter.toJson(writer, value_.seriesUuid)

    writer.name("images")
    imageListAdapter.toJson(writer, value_.images)

    writer.name("alttext")
    nullableStringAdapter.toJson(writer, value_.alttext)

    writer.name("slug")
    nullableStringAdapter.toJson(writer, value_.slug)

    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)

    writer.name("trailers")
    shortFormListAdapter.toJson(writer, value_.trailers)

    writer.endObject()
  }

  /**
   * 31 is the exact result length: 21 characters of prefix, 9 of class name and the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("BannerDto").append(')')
    }
}
