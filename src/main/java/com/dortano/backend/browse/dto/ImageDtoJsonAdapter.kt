/*
 * Parses and writes ImageDto as a JSON object with Moshi, using typeAdapter for the required type
 * and one nullable String adapter shared by url, area and areaOption. Keys may come in any order,
 * unknown ones are skipped, and a repeated key keeps its last value. The result is built only
 * after endObject, so a missing or null type aborts the read.
 */
package com.dortano.backend.browse.dto

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ImageDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ImageDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "url", "area",
      "areaOption", "renderHint")

  private val typeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "url")

  private val renderHintAdapter: JsonAdapter<RenderHintDto?> =
      moshi.adapter(RenderHintDto::class.java, emptySet(), "renderHint")

  override fun fromJson(reader: JsonReader): ImageDto {
    var type: String? = null
    var url: String? = null
    var area: String? = null
    var areaOption: String? = null
    var renderHint: RenderHintDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Only type is required: a null here throws at once, while url, area, areaOption and
        // renderHint accept null.
        0 -> type = typeAdapter.fromJson(reader) ?:
            throw JsonUtil.unexpectedNull("type", "type", reader)
        1 -> url = nullableStringAdapter.fromJson(reader)
        2 -> area = nullableStringAdapter.fromJson(reader)
        3 -> areaOption = nullableStringAdapter.fromJson(reader)
        // The nested hint is read by its own adapter, which consumes the whole value under this
        // key.
        4 -> renderHint = renderHintAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ImageDto(
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        url = url,
        area = area,
        areaOption = areaOption,
        renderHint = renderHint
    )
  }

  override fun toJson(writer: JsonWriter, value_: ImageDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.name("area")
    nullableStringAdapter.toJson(writer, value_.area)
    writer.name("areaOption")
    nullableStringAdapter.toJson(writer, value_.areaOption)
    writer.name("renderHint")
    renderHintAdapter.toJson(writer, value_.renderHint)
    writer.endObject()
  }

  /**
   * Capacity 30 matches the label's length: 21 + 8 + 1 characters.
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("ImageDto").append(')')
  }
}
