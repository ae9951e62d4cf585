/*
 * Reads and writes AvatarLinksDto.LinkDto as a JSON object whose string members href and type are
 * both required and non-null. fromJson collects each known member into a local variable and skips
 * unknown ones, then builds the object only after endObject. toJson writes both members in a fixed
 * order. The options table and the single string adapter are built once in the constructor and
 * used for both reading and writing.
 */
package com.dortano.backend.personas.avatars.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

internal class AvatarLinksDto_LinkDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AvatarLinksDto.LinkDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("href", "type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "href")

  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("AvatarLinksDto.LinkDto").append(')') }

  public override fun fromJson(reader: JsonReader): AvatarLinksDto.LinkDto {
    var href: String? = null
    var type: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the matching index in options: 0 for href, 1 for type, or -1 for any
      // other name. A repeated key simply overwrites the earlier value, so the last one wins.
      when (reader.selectName(this.options)) {
        0 -> href = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("href", "href",
            reader)
        1 -> type = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AvatarLinksDto.LinkDto(
      href = href ?: throw Util.missingProperty("href", "href", reader),
      type = type ?: throw Util.missingProperty("type", "type", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AvatarLinksDto.LinkDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("href")
    this.stringAdapter.toJson(writer, value_.href)
    writer.name("type")
    this.stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
