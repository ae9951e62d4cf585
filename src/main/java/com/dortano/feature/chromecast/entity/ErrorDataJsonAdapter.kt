/*
 * Converts an ErrorData to and from a JSON object whose only known field is "errorType". The field
 * is optional: a missing key and a JSON null both leave errorType null, so fromJson never fails
 * for lack of it.
 */
package com.dortano.feature.chromecast.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ErrorDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ErrorData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("errorType")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "errorType")

  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("ErrorData").append(')') }

  public override fun fromJson(reader: JsonReader): ErrorData {
    var errorType_: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // There is no null check here, so a JSON null is stored as null.
          errorType_ = stringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ErrorData(
        errorType = errorType_
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ErrorData?) {
    // Only a null ErrorData is rejected; a null errorType inside it is still passed on to
    // stringAdapter.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("errorType")
    stringAdapter.toJson(writer, value_.errorType)
    writer.endObject()
  }
}
