/*
 * Converts EditPersonaErrorDto to and from a JSON object with three optional string keys. One
 * shared string adapter handles every field. The order in options fixes the index selectName
 * returns for each key: 0 developerMessage, 1 errorCode, 2 businessErrorCode.
 */
package com.dortano.backend.personas.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class EditPersonaErrorDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EditPersonaErrorDto>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("developerMessage", "errorCode", "businessErrorCode")

  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(
          String::class.java,
          setOf(),
          "developerMessage",
      )

  /**
   * No key is required here: an absent key and an explicit null both leave the field null, and a
   * repeated key keeps its last value.
   */
  public override fun fromJson(reader: JsonReader): EditPersonaErrorDto {
    var developerMessage: String? = null
    var errorCode: String? = null
    var businessErrorCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          developerMessage = this.stringAdapter.fromJson(reader)
        }
        1 -> {
          errorCode = this.stringAdapter.fromJson(reader)
        }
        2 -> {
          businessErrorCode = this.stringAdapter.fromJson(reader)
        }
        -1 -> {
          // An unknown key is consumed name first, then value, so the loop stays aligned on the
          // next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return EditPersonaErrorDto(developerMessage, errorCode, businessErrorCode)
  }

  public override fun toJson(writer: JsonWriter, value_: EditPersonaErrorDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("developerMessage")
    stringAdapter.toJson(writer, value_.developerMessage)
    writer.name("errorCode")
    stringAdapter.toJson(writer, value_.errorCode)
    writer.name("businessErrorCode")
    stringAdapter.toJson(writer, value_.businessErrorCode)
    writer.endObject()
  }

  /**
   * Capacity 41 is exactly the length of GeneratedJsonAdapter(EditPersonaErrorDto).
   */
  public override fun toString(): String =
      buildString(41) { append("GeneratedJsonAdapter(").append("EditPersonaErrorDto").append(')') }
}
