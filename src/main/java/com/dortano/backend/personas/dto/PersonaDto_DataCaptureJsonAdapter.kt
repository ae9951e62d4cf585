/*
 * Maps the data-capture object between JSON and Kotlin with Moshi. Every field is nullable and
 * none is required. fromJson leaves any absent key as null, so an empty object gives a DataCapture
 * with four nulls. The JSON keys birthyear and zipcode map to birthYear and zipCode, and toJson
 * writes them back under the same lowercase names.
 */
package com.dortano.backend.personas.dto

import com.dortano.backend.personas.dto.PersonaDto.DataCapture
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Reads and writes Data Capture Data for PersonaDto
 */
public class PersonaDto_DataCaptureJsonAdapter(moshi: Moshi) : JsonAdapter<DataCapture>() {
  /**
   * The when branches in fromJson match on the index order of this list, so keep the two in step.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("gender", "birthyear", "zipcode", "enabled")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "gender")

  /**
   * This is a boxed Boolean lookup, so enabled can come back as null.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "enabled")

  public override fun toString(): String =
      buildString(44) {
        append("GeneratedJsonAdapter(").append("PersonaDto.DataCapture").append(')')
      }

  public override fun fromJson(reader: JsonReader): DataCapture {
    var gender: String? = null
    var birthYear: String? = null
    var zipCode: String? = null
    var enabled: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // An unknown key has its name and value skipped.
          reader.skipName()
          reader.skipValue()
        }
        // A repeated key overwrites the earlier value. A null result is stored as it is, with no
        // check.
        0 -> gender = stringAdapter.fromJson(reader)
        1 -> birthYear = stringAdapter.fromJson(reader)
        2 -> zipCode = stringAdapter.fromJson(reader)
        3 -> enabled = booleanAdapter.fromJson(reader)
        else -> { }
      }
    }
    reader.endObject()
    return DataCapture(
      gender = gender,
      birthYear = birthYear,
      zipCode = zipCode,
      enabled = enabled,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: DataCapture?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("gender")
    stringAdapter.toJson(writer, value_.gender)
    writer.name("birthyear")
    stringAdapter.toJson(writer, value_.birthYear)
    writer.name("zipcode")
    stringAdapter.toJson(writer, value_.zipCode)
    writer.name("enabled")
    booleanAdapter.toJson(writer, value_.enabled)
    writer.endObject()
  }
}
