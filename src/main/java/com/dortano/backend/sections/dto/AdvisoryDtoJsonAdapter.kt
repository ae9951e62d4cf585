/*
 * Converts AdvisoryDto to and from a JSON object with keys id, terms, pictogram, rank and group.
 * Because every property is nullable, fromJson does not fail on a missing or null key: each local
 * starts as null and is replaced only when its key is read. toJson writes all five keys in a fixed
 * order.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AdvisoryDtoJsonAdapter(moshi: Moshi) : JsonAdapter<AdvisoryDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "terms", "pictogram",
      "rank", "group")

  /**
   * Shared by id and pictogram, which are both nullable strings.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val termsAdapter: JsonAdapter<List<AdvisoryTermsDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AdvisoryTermsDto::class.java),
      emptySet(), "terms")

  /**
   * Uses the boxed Integer type so that a JSON null can be read into rank or group.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "rank")

  override fun fromJson(reader: JsonReader): AdvisoryDto {
    var id: String? = null
    var terms: List<AdvisoryTermsDto>? = null
    var pictogram: String? = null
    var rank: Int? = null
    var group: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Branch numbers follow the order of names in options, so reordering one without the other
        // would store values in the wrong fields.
        0 -> id = stringAdapter.fromJson(reader)
        1 -> terms = termsAdapter.fromJson(reader)
        2 -> pictogram = stringAdapter.fromJson(reader)
        3 -> rank = nullableIntAdapter.fromJson(reader)
        4 -> group = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty object yields an AdvisoryDto whose five fields are all null.
    return AdvisoryDto(
        id = id,
        terms = terms,
        pictogram = pictogram,
        rank = rank,
        group = group
    )
  }

  override fun toJson(writer: JsonWriter, value: AdvisoryDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("terms")
    termsAdapter.toJson(writer, value.terms)
    writer.name("pictogram")
    stringAdapter.toJson(writer, value.pictogram)
    writer.name("rank")
    nullableIntAdapter.toJson(writer, value.rank)
    writer.name("group")
    nullableIntAdapter.toJson(writer, value.group)
    writer.endObject()
  }

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("AdvisoryDto").append(')')
  }
}
