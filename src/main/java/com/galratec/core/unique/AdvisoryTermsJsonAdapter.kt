/*
 * Reads and writes AdvisoryTerms as a JSON object of two optional string keys, both handled by one
 * string adapter from Moshi; unrecognised keys are skipped.
 */
package com.galratec.core.unique

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class AdvisoryTermsJsonAdapter(moshi: Moshi) : JsonAdapter<AdvisoryTerms>() {
  private val options: JsonReader.Options = JsonReader.Options.of("abbreviation", "description")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "abbreviation")

  override fun fromJson(reader: JsonReader): AdvisoryTerms {
    var abbreviation: String? = null
    var description: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // 0 is "abbreviation" and 1 is "description"; missing keys and explicit nulls both leave
      // null, and a repeated key keeps its last value.
      when (reader.selectName(options)) {
        0 -> abbreviation = stringAdapter.fromJson(reader)
        1 -> description = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AdvisoryTerms(
        abbreviation = abbreviation,
        description = description
    )
  }

  override fun toJson(writer: JsonWriter, value_: AdvisoryTerms?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Both names are emitted every time, and the writer's null setting decides whether a null
    // value is written or dropped.
    writer.beginObject()
    writer.name("abbreviation")
    stringAdapter.toJson(writer, value_.abbreviation)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.endObject()
  }

  /**
   * Capacity 35 fits exactly: a 21-character prefix, the 13-character type name and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("AdvisoryTerms").append(')') }
}
