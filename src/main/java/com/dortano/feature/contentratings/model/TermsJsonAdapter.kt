/*
 * Converts Terms to and from a JSON object with two required strings, abbreviation and
 * description. Each one fails on JSON null as soon as it is read. If a key is never seen, it fails
 * when the entity is built after endObject. Any other key is skipped.
 */
package com.dortano.feature.contentratings.model

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class TermsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Terms>() {
  /**
   * Index 0 is abbreviation and index 1 is description, matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("abbreviation", "description")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "abbreviation")

  public override fun fromJson(reader: JsonReader): Terms {
    var abbreviation: String? = null
    var description: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          abbreviation = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("abbreviation",
              "abbreviation", reader)
        }
        1 -> {
          description = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("description",
              "description", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Because abbreviation is checked first, an empty object {} reports abbreviation as missing,
    // not description.
    return Terms(
        abbreviation = abbreviation ?: throw JsonUtil.missingProperty("abbreviation", "abbreviation",
            reader),
        description = description ?: throw JsonUtil.missingProperty("description", "description", reader)
    )
  }

  /**
   * Writes both names in the same order as the options list.
   */
  public override fun toJson(writer: JsonWriter, value_: Terms?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("abbreviation")
    stringAdapter.toJson(writer, value_.abbreviation)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.endObject()
  }

  public override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Terms").append(')') }
}
