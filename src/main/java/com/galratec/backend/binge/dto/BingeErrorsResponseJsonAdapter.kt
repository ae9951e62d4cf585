/*
 * Reads and writes BingeErrorsResponse as a JSON object with one errors key. The list contents are
 * handed to the List<ErrorDto> adapter that Moshi supplies. fromJson tolerates a missing or null
 * errors key. toJson always emits the key.
 */
package com.galratec.backend.binge.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class BingeErrorsResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BingeErrorsResponse>() {
  /**
   * selectName returns a name's index in this list, so 0 means errors and -1 means any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("errors")

  private val errorsAdapter: JsonAdapter<List<ErrorDto>> =
    moshi.adapter(Types.newParameterizedType(List::class.java, ErrorDto::class.java),
        emptySet(), "errors")

  override fun toString(): String = "GeneratedJsonAdapter(BingeErrorsResponse)"

  override fun fromJson(reader: JsonReader): BingeErrorsResponse {
    var errors: List<ErrorDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // There is no null check here, so a JSON null and an absent errors key both leave errors
        // as null.
        0 -> errors = errorsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName and skipValue must both run so the reader moves past the whole unknown entry
          // before the next hasNext.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BingeErrorsResponse(
        errors = errors
    )
  }

  override fun toJson(writer: JsonWriter, value_: BingeErrorsResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // The errors name is written even when the list is null; how null is rendered is left to
    // errorsAdapter.
    writer.name("errors")
    errorsAdapter.toJson(writer, value_.errors)
    writer.endObject()
  }
}
