/*
 * Reads and writes AvatarDto as a flat JSON object with seven known keys. fromJson keeps one local
 * per property, fills it as matching keys arrive in any order, and skips unknown keys. After the
 * closing brace it requires id and the three colour strings, and leaves links, franchise and
 * character null when absent. toJson always writes all seven keys in declaration order and hands
 * nullable values to their adapters unchanged. Nested links go to the adapter Moshi supplies for
 * AvatarLinksDto.
 */
package com.dortano.backend.personas.avatars.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Auto-generated JSON adapter for [AvatarDto].
 *
 * This adapter serializes and deserializes the [AvatarDto] object
 * to and from JSON.
 */
internal class AvatarDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AvatarDto>() {
  /**
   * Positions 0 to 6 here are the indices that selectName returns and that the when branches below
   * depend on; reordering this list means renumbering those branches to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "ambientColor",
      "dominantColor", "secondaryColor", "links", "franchise", "character")

  /**
   * This adapter is shared by all four required string fields; the "id" label is only the name
   * given at lookup.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val linksAdapter: JsonAdapter<AvatarLinksDto?> =
      moshi.adapter(AvatarLinksDto::class.java, emptySet(), "links")

  /**
   * This adapter also serves character, and its result is stored without a null check.
   */
  private val optionalStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "franchise")

  override fun fromJson(reader: JsonReader): AvatarDto {
    var id: String? = null
    var ambientColor: String? = null
    var dominantColor: String? = null
    var secondaryColor: String? = null
    var links: AvatarLinksDto? = null
    var franchise: String? = null
    var character: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id",
            reader)
        1 -> ambientColor = stringAdapter.fromJson(reader) ?:
            throw JsonUtil.unexpectedNull("ambientColor", "ambientColor", reader)
        2 -> dominantColor = stringAdapter.fromJson(reader) ?:
            throw JsonUtil.unexpectedNull("dominantColor", "dominantColor", reader)
        3 -> secondaryColor = stringAdapter.fromJson(reader) ?:
            throw JsonUtil.unexpectedNull("secondaryColor", "secondaryColor", reader)
        // These three take the adapter's result without a null check, and a key that never appears
        // leaves its local at null.
        4 -> links = linksAdapter.fromJson(reader)
        5 -> franchise = optionalStringAdapter.fromJson(reader)
        6 -> character = optionalStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"id":"a","ambientColor":"b","dominantColor":"c","secondaryColor":"d","x":1} skips
    // "x" and yields links, franchise and character as null, while dropping "id" throws
    // missingProperty here.
    return AvatarDto(
        id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
        ambientColor = ambientColor ?: throw JsonUtil.missingProperty("ambientColor", "ambientColor",
            reader),
        dominantColor = dominantColor ?: throw JsonUtil.missingProperty("dominantColor",
            "dominantColor", reader),
        secondaryColor = secondaryColor ?: throw JsonUtil.missingProperty("secondaryColor",
            "secondaryColor", reader),
        links = links,
        franchise = franchise,
        character = character
    )
  }

  override fun toJson(writer: JsonWriter, value_: AvatarDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("ambientColor")
    stringAdapter.toJson(writer, value_.ambientColor)
    writer.name("dominantColor")
    stringAdapter.toJson(writer, value_.dominantColor)
    writer.name("secondaryColor")
    stringAdapter.toJson(writer, value_.secondaryColor)
    writer.name("links")
    linksAdapter.toJson(writer, value_.links)
    writer.name("franchise")
    optionalStringAdapter.toJson(writer, value_.franchise)
    writer.name("character")
    optionalStringAdapter.toJson(writer, value_.character)
    writer.endObject()
  }

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("AvatarDto").append(')')
    }
}
