/*
 * Reads and writes Advisory as a JSON object of five optional keys, sharing one string adapter
 * between id and pictogram and one integer adapter between rank and group, while terms goes
 * through Moshi's adapter for a List of AdvisoryTerms. Because no key is required, an empty object
 * yields an Advisory with every field null.
 */
package com.galratec.core.unique

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class AdvisoryJsonAdapter(moshi: Moshi) : JsonAdapter<Advisory>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "terms", "pictogram", "rank",
      "group")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val termsAdapter: JsonAdapter<List<AdvisoryTerms>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AdvisoryTerms::class.java),
      emptySet(), "terms")

  /**
   * javaObjectType asks for the boxed Integer adapter, which matches the nullable Int? fields rank
   * and group.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "rank")

  override fun fromJson(reader: JsonReader): Advisory {
    var id: String? = null
    var terms: List<AdvisoryTerms>? = null
    var pictogram: String? = null
    var rank: Int? = null
    var group: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Indexes follow the order of names in options; an explicit null and a missing key both end
      // as null, and a repeated key keeps the last value.
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader)
        1 -> terms = termsAdapter.fromJson(reader)
        2 -> pictogram = stringAdapter.fromJson(reader)
        3 -> rank = integerAdapter.fromJson(reader)
        4 -> group = integerAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Advisory(
        id = id,
        terms = terms,
        pictogram = pictogram,
        rank = rank,
        group = group
    )
  }

  override fun toJson(writer: JsonWriter, value_: Advisory?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All five names are written even for null fields; whether a null pair appears in the output
    // depends on the writer's null-serialization setting.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("terms")
    termsAdapter.toJson(writer, value_.terms)
    writer.name("pictogram")
    stringAdapter.toJson(writer, value_.pictogram)
    writer.name("rank")
    integerAdapter.toJson(writer, value_.rank)
    writer.name("group")
    integerAdapter.toJson(writer, value_.group)
    writer.endObject()
  }

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Advisory").append(')') }
}
