/*
 * Reads and writes the nested CollectionData object, delegating its single rail field to the
 * Linkable adapter that Moshi resolves at construction. fromJson skips unknown names and throws
 * when rail is null or absent; toJson writes only rail.
 */
package com.dortano.backend.sections.dto.responses

import jsonutil.JsonUtil
import content.Linkable
import com.dortano.backend.sections.dto.responses.GetSectionResponse.CollectionData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class GetSectionResponse_CollectionDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CollectionData>() {
  /**
   * selectName returns 0 for rail and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("rail")

  private val railAdapter: JsonAdapter<Linkable> = moshi.adapter(Linkable::class.java, emptySet(),
      "rail")

  /**
   * rail stays null until it is seen, so after the loop a null means it was missing; a repeated
   * rail key keeps the last value.
   */
  public override fun fromJson(reader: JsonReader): CollectionData {
    var rail: Linkable? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          rail = railAdapter.fromJson(reader)
          if (rail == null) {
            // An explicit JSON null for rail is rejected at once, before the rest of the object is
            // read.
            throw JsonUtil.unexpectedNull("rail", "rail", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The unknown value is skipped so the reader is positioned at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The reader has consumed the whole object by this point, so a missing rail is reported only
    // once every name has been read.
    return CollectionData(
        rail = rail ?: throw JsonUtil.missingProperty("rail", "rail", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: CollectionData?) {
    // A null value is refused; nullSafe() wrapping handles null before this point.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("rail")
    railAdapter.toJson(writer, value.rail)
    writer.endObject()
  }

  /**
   * The capacity 55 is the exact result length: 21 for the prefix, 33 for the qualified type name
   * and 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("GetSectionResponse.CollectionData").append(')') }
}
