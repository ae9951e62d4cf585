/*
 * Reads and writes ChannelDto as a JSON object through per-field Moshi delegates created once in
 * the constructor. Every ChannelDto field is nullable, so fromJson makes no null checks and
 * reports no missing properties. Absent names stay null, so {} yields a ChannelDto with all five
 * fields null. Unknown names are skipped, and toJson always emits the five names in declaration
 * order.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * GeneratedJsonAdapter for [ChannelDto].
 */
class ChannelDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ChannelDto>() {
  /**
   * Positions 0 to 4 map to name, logos, logoStyle, advisory and ageRating in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "logos", "logoStyle",
      "advisory", "ageRating")

  /**
   * Despite its name, this delegate is nullable, and name and logoStyle both use it.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val listOfImageTemplateDtoAdapter: JsonAdapter<List<ImageTemplateDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ImageTemplateDto::class.java),
      emptySet(), "logos")

  private val listOfAdvisoryDtoAdapter: JsonAdapter<List<AdvisoryDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AdvisoryDto::class.java),
      emptySet(), "advisory")

  private val ageRatingDtoAdapter: JsonAdapter<AgeRatingDto?> = moshi.adapter(AgeRatingDto::class.java,
      emptySet(), "ageRating")

  /**
   * The capacity 32 equals the length of "GeneratedJsonAdapter(ChannelDto)": 21 + 10 + 1.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("ChannelDto").append(')')
  }

  override fun fromJson(reader: JsonReader): ChannelDto {
      var name: String? = null
      var logos: List<ImageTemplateDto>? = null
      var logoStyle: String? = null
      var advisory: List<AdvisoryDto>? = null
      var ageRating: AgeRatingDto? = null
      reader.beginObject()
      while (reader.hasNext()) {
          // For a repeated key the last value wins, and a JSON null sets that field back to null.
          when (reader.selectName(options)) {
              0 -> {
                  name = stringAdapter.fromJson(reader)
              }
              1 -> {
                  logos = listOfImageTemplateDtoAdapter.fromJson(reader)
              }
              2 -> {
                  logoStyle = stringAdapter.fromJson(reader)
              }
              3 -> {
                  advisory = listOfAdvisoryDtoAdapter.fromJson(reader)
              }
              4 -> {
                  ageRating = ageRatingDtoAdapter.fromJson(reader)
              }
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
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
          ageRating = ageRating,
      )
  }

  /**
   * A null ChannelDto is rejected. Null fields are handed to the delegates, and the writer's
   * serializeNulls setting decides whether those names appear.
   */
  override fun toJson(writer: JsonWriter, value_: ChannelDto?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("name")
      stringAdapter.toJson(writer, value_.name)
      writer.name("logos")
      listOfImageTemplateDtoAdapter.toJson(writer, value_.logos)
      writer.name("logoStyle")
      stringAdapter.toJson(writer, value_.logoStyle)
      writer.name("advisory")
      listOfAdvisoryDtoAdapter.toJson(writer, value_.advisory)
      writer.name("ageRating")
      ageRatingDtoAdapter.toJson(writer, value_.ageRating)
      writer.endObject()
  }
}
