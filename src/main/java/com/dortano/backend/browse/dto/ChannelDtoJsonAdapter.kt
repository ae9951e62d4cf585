/*
 * Converts ChannelDto to and from JSON. The constructor resolves the delegate adapters once.
 * fromJson maps each matched key into a local and builds the DTO after the object closes, and
 * toJson writes the five keys back in the same order. Every property is optional, so a missing key
 * or a JSON null simply leaves that property null.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class ChannelDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ChannelDto>() {
  /**
   * selectName returns the index of the matched key in this list, and the when branches in
   * fromJson rely on that order: 0 is "name" and 4 is "ageRating".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "logos", "logoStyle", "advisory", "ageRating")

  /**
   * Nullable string adapter shared by name and logoStyle.
   */
  private val nameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

  private val logosAdapter: JsonAdapter<List<ImageTemplateDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ImageTemplateDto::class.java),
      emptySet(), "logos")

  private val advisoryAdapter: JsonAdapter<List<AdvisoryDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AdvisoryDto::class.java), emptySet(),
      "advisory")

  private val ageRatingAdapter: JsonAdapter<AgeRatingDto?> =
      moshi.adapter(AgeRatingDto::class.java, emptySet(), "ageRating")

  /**
   * The capacity 32 is the result's exact length: 21 for "GeneratedJsonAdapter(", 10 for
   * "ChannelDto" and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("ChannelDto").append(')')
  }

  /**
   * There are no required fields, so an empty object {} yields a ChannelDto whose five properties
   * are all null. A repeated key keeps its last value.
   */
  override fun fromJson(reader: JsonReader): ChannelDto {
    var name: String? = null
    var logos: List<ImageTemplateDto>? = null
    var logoStyle: String? = null
    var advisory: List<AdvisoryDto>? = null
    var ageRating: AgeRatingDto? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = nameAdapter.fromJson(reader)
        1 -> logos = logosAdapter.fromJson(reader)
        2 -> logoStyle = nameAdapter.fromJson(reader)
        3 -> advisory = advisoryAdapter.fromJson(reader)
        4 -> ageRating = ageRatingAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Consumes the unknown key's whole value, nested content included, so reading resumes at
          // the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ChannelDto(
        name = name,
        logos = logos,
        logoStyle = logoStyle,
        advisory = advisory,
        ageRating = ageRating
    )
  }

  /**
   * Throws on a null DTO, so callers writing an optional ChannelDto need nullSafe(). Null
   * properties are handed to the delegate adapters unchanged.
   */
  override fun toJson(writer: JsonWriter, value_: ChannelDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nameAdapter.toJson(writer, value_.name)
    writer.name("logos")
    logosAdapter.toJson(writer, value_.logos)
    writer.name("logoStyle")
    nameAdapter.toJson(writer, value_.logoStyle)
    writer.name("advisory")
    advisoryAdapter.toJson(writer, value_.advisory)
    writer.name("ageRating")
    ageRatingAdapter.toJson(writer, value_.ageRating)
    writer.endObject()
  }
}
