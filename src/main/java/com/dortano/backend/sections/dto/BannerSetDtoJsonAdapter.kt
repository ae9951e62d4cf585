/*
 * Reads and writes BannerSetDto as a JSON object through Moshi's streaming reader and writer.
 * Field adapters come from the Moshi given to the constructor. fromJson fills nullable locals key
 * by key, skips unknown keys and builds the DTO after endObject, demanding only id and type.
 * toJson writes all eight keys in a fixed order, and nested banners go through the list adapter.
 */
package com.dortano.backend.sections.dto

import jsonutil.JsonUtil
import content.ContentType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class BannerSetDtoJsonAdapter(moshi: Moshi) : JsonAdapter<BannerSetDto>() {
  /**
   * selectName returns a name's position in this list, and the when branches in fromJson rely on
   * that order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "type",
      "sectionNavigation",
      "banners",
      "pinned",
      "slug",
      "title",
      "renderHint")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val typeAdapter: JsonAdapter<ContentType> = moshi.adapter(ContentType::class.java,
      emptySet(), "type")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "sectionNavigation")

  /**
   * Each BannerDto in the list is read and written by the adapter Moshi resolves for that type.
   */
  private val bannerListAdapter: JsonAdapter<List<BannerDto>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      BannerDto::class.java), emptySet(), "banners")

  /**
   * The boxed Boolean type yields an adapter that accepts JSON null, which the primitive boolean
   * adapter would reject.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "pinned")

  private val renderHintAdapter: JsonAdapter<RenderHintDto?> = moshi.adapter(RenderHintDto::class.java,
      emptySet(), "renderHint")

  public override fun fromJson(reader: JsonReader): BannerSetDto {
    var id: String? = null
    var type: ContentType? = null
    var sectionNavigation: String? = null
    var banners: List<BannerDto>? = null
    var pinned: Boolean? = null
    var slug: String? = null
    var title: String? = null
    var renderHint: RenderHintDto? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for id or type throws unexpectedNull here. Every other field accepts
        // null, and a repeated key keeps its last value.
        0 -> id = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
        1 -> type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)
        2 -> sectionNavigation = nullableStringAdapter.fromJson(reader)
        3 -> banners = bannerListAdapter.fromJson(reader)
        4 -> pinned = booleanAdapter.fromJson(reader)
        5 -> slug = nullableStringAdapter.fromJson(reader)
        6 -> title = nullableStringAdapter.fromJson(reader)
        7 -> renderHint = renderHintAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // A missing id is reported before a missing type.
    return BannerSetDto(
        id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        sectionNavigation = sectionNavigation,
        banners = banners,
        pinned = pinned,
        slug = slug,
        title = title,
        renderHint = renderHint
    )
  }

  public override fun toJson(writer: JsonWriter, value_: BannerSetDto?) {
    // Nullable values must go through nullSafe(), which writes JSON null instead of calling this
    // method.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)

    writer.name("type")
    typeAdapter.toJson(writer, value_.type)

    writer.name("sectionNavigation")
    nullableStringAdapter.toJson(writer, value_.sectionNavigation)

    writer.name("banners")
    bannerListAdapter.toJson(writer, value_.banners)

    writer.name("pinned")
    booleanAdapter.toJson(writer, value_.pinned)

    writer.name("slug")
    nullableStringAdapter.toJson(writer, value_.slug)

    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)

    writer.name("renderHint")
    renderHintAdapter.toJson(writer, value_.renderHint)

    writer.endObject()
  }

  /**
   * 34 is 21 for the prefix, 12 for BannerSetDto and 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("BannerSetDto").append(')')
    }
}
