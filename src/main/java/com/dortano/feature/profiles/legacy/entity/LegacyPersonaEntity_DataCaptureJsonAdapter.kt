package com.dortano.feature.profiles.legacy.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * @generated from [LegacyPersonaEntity.DataCapture]
 */
@Suppress(
  names = ["NO_REFLECTION_IN_CLASS_PATH", "CANNOT_INFER_PARAMETER_TYPE", "INFERRED_TYPE_VARIABLE_INTO_POSSIBLE_EMPTY_INTERSECTION"],
)
public class LegacyPersonaEntity_DataCaptureJsonAdapter(moshi: Moshi) :
    JsonAdapter<LegacyPersonaEntity.DataCapture>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
    "gender"
,       "birthyear"
,       "zipcode"
,       "enabled"
,       )

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "gender")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
      "enabled")

  public override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("LegacyPersonaEntity.DataCapture").append(')') }

  public override fun fromJson(reader: JsonReader): LegacyPersonaEntity.DataCapture {
    var gender: String? = null
    var birthYear: String? = null
    var zipCode: String? = null
    var enabled: Boolean? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // gender
          gender = stringAdapter.fromJson(reader)
        }
        1 -> {
          // birthYear
          birthYear = stringAdapter.fromJson(reader)
        }
        2 -> {
          // zipCode
          zipCode = stringAdapter.fromJson(reader)
        }
        3 -> {
          // enabled
          enabled = booleanAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LegacyPersonaEntity.DataCapture(
        gender = gender,
        birthYear = birthYear,
        zipCode = zipCode,
        enabled = enabled
    )
  }

  public override fun toJson(writer: JsonWriter, value_: LegacyPersonaEntity.DataCapture?): Unit {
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
