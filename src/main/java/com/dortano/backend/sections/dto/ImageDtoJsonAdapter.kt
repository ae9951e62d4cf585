/*
 * Reads and writes ImageDto with Moshi's streaming reader and writer. One String adapter is shared
 * by type, url and area, and a separate adapter handles the nested RenderHintDto. No field is
 * required, so a missing key leaves its property null.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * [JsonAdapter] for [ImageDto].
 */
internal class ImageDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ImageDto>() {
  /**
   * selectName returns 0 to 3 in this order, which must match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "url", "area", "renderHint")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

  /**
   * The last argument names the Kotlin property renderHintDto, although the JSON key is
   * renderHint.
   */
  private val renderHintDtoAdapter: JsonAdapter<RenderHintDto?> = moshi.adapter(RenderHintDto::class.java,
      emptySet(), "renderHintDto")

  /**
   * Capacity 30 matches GeneratedJsonAdapter(ImageDto): 21 + 8 + 1 characters.
   */
  public override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("ImageDto").append(')')
      }

  public override fun fromJson(reader: JsonReader): ImageDto {
    var type: String? = null
    var url: String? = null
    var area: String? = null
    var renderHintDto: RenderHintDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name: skip it and its value.
          reader.skipName()
          reader.skipValue()
        }
        // Results are stored without a null check, and a repeated key keeps the last value.
        0 -> type = stringAdapter.fromJson(reader)
        1 -> url = stringAdapter.fromJson(reader)
        2 -> area = stringAdapter.fromJson(reader)
        3 -> renderHintDto = renderHintDtoAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return ImageDto(
        type = type,
        url = url,
        area = area,
        renderHintDto = renderHintDto
    )
  }

  public override fun toJson(writer: JsonWriter, value: ImageDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Every key is written even when its value is null. Whether a null entry appears in the output
    // depends on the writer's serializeNulls setting.
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("area")
    stringAdapter.toJson(writer, value.area)
    writer.name("renderHint")
    renderHintDtoAdapter.toJson(writer, value.renderHintDto)
    writer.endObject()
  }
}
