/*
 * Converts RenderHintDto to and from a JSON object with autoplay and ctaSet keys. autoplay is
 * nullable and has no default, so an absent key and a JSON null both yield null, and no
 * default-tracking mask is needed. ctaSet must be present and non-null.
 */
package com.galratec.backend.binge.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("UNCHECKED_CAST", "DEPRECATION", "unused")
class RenderHintDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RenderHintDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("autoplay", "ctaSet")

  /**
   * The boxed Boolean type is requested so this adapter can carry null; the primitive boolean
   * adapter is used for non-null fields.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "autoplay")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "ctaSet")

  override fun fromJson(reader: JsonReader): RenderHintDto {
    var autoplay: Boolean? = null
    var ctaSet: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> autoplay = nullableBooleanAdapter.fromJson(reader)
        1 -> ctaSet = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("ctaSet", "ctaSet", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RenderHintDto(
        autoplay = autoplay,
        ctaSet = ctaSet ?: throw Util.missingProperty("ctaSet", "ctaSet", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: RenderHintDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("autoplay")
    nullableBooleanAdapter.toJson(writer, value.autoplay)
    writer.name("ctaSet")
    stringAdapter.toJson(writer, value.ctaSet)
    writer.endObject()
  }

  /**
   * 35 is the exact length of the result: 21 characters for the prefix, 13 for RenderHintDto and 1
   * for the closing parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("RenderHintDto").append(')') }
}
