/*
 * Reads and writes HypermediaLinkDto with Moshi's streaming reader and writer, passing href to a
 * String adapter and type to an HttpMethods adapter. Both fields are required: fromJson throws if
 * either key is null or absent, and toJson rejects a null value.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import json.JsonUtil
import content.HttpMethods

/**
 * [JsonAdapter] for [HypermediaLinkDto].
 */
internal class HypermediaLinkDtoJsonAdapter(moshi: Moshi) : JsonAdapter<HypermediaLinkDto>() {
  /**
   * selectName returns the index in this list, so 0 is href and 1 is type; the when branches below
   * depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("href", "type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "href")

  private val typeAdapter: JsonAdapter<HttpMethods> = moshi.adapter(HttpMethods::class.java, emptySet(),
      "type")

  /**
   * Capacity 39 is the exact length of GeneratedJsonAdapter(HypermediaLinkDto): 21 + 17 + 1
   * characters.
   */
  public override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("HypermediaLinkDto").append(')')
      }

  public override fun fromJson(reader: JsonReader): HypermediaLinkDto {
    var href: String? = null
    var type: HttpMethods? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name: skip it and its value.
          reader.skipName()
          reader.skipValue()
        }
        // A repeated key overwrites the earlier value, so the last one wins.
        0 -> href = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("href", "href", reader)
        1 -> type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)
      }
    }
    reader.endObject()
    // A missing key is detected only here, after the whole object has been consumed.
    return HypermediaLinkDto(
        href = href ?: throw JsonUtil.missingProperty("href", "href", reader),
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: HypermediaLinkDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("href")
    stringAdapter.toJson(writer, value.href)
    writer.name("type")
    typeAdapter.toJson(writer, value.type)
    writer.endObject()
  }
}
