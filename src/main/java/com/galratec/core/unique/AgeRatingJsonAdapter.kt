/*
 * Reads and writes AgeRating as a JSON object of four optional string keys, all decoded and
 * encoded by a single string adapter from Moshi. fromJson gathers the values into locals in any
 * key order and builds the AgeRating only after the object closes, so an empty object gives a
 * rating whose fields are all null.
 */
package com.galratec.core.unique

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class AgeRatingJsonAdapter(moshi: Moshi) : JsonAdapter<AgeRating>() {
  private val options: JsonReader.Options = JsonReader.Options.of("display", "pictogram",
      "ratingSystemLogo", "ratingSystemDescription")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "display")

  override fun fromJson(reader: JsonReader): AgeRating {
    var display: String? = null
    var pictogram: String? = null
    var ratingSystemLogo: String? = null
    var ratingSystemDescription: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Indexes follow options: 0 display, 1 pictogram, 2 ratingSystemLogo, 3
      // ratingSystemDescription; -1 skips unknown keys, and a repeated key keeps the last value.
      when (reader.selectName(options)) {
        0 -> display = stringAdapter.fromJson(reader)
        1 -> pictogram = stringAdapter.fromJson(reader)
        2 -> ratingSystemLogo = stringAdapter.fromJson(reader)
        3 -> ratingSystemDescription = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AgeRating(
        display = display,
        pictogram = pictogram,
        ratingSystemLogo = ratingSystemLogo,
        ratingSystemDescription = ratingSystemDescription
    )
  }

  override fun toJson(writer: JsonWriter, value_: AgeRating?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Names are written in the same order as options, each one even when its value is null.
    writer.beginObject()
    writer.name("display")
    stringAdapter.toJson(writer, value_.display)
    writer.name("pictogram")
    stringAdapter.toJson(writer, value_.pictogram)
    writer.name("ratingSystemLogo")
    stringAdapter.toJson(writer, value_.ratingSystemLogo)
    writer.name("ratingSystemDescription")
    stringAdapter.toJson(writer, value_.ratingSystemDescription)
    writer.endObject()
  }

  /**
   * Capacity 31 fits exactly: a 21-character prefix, the 9-character type name and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("AgeRating").append(')') }
}
