/*
 * Reads and writes CtaSetDto as a JSON object whose code string is required and whose selected and
 * parentBehaviour flags are optional. fromJson gathers values by key index, ignores unknown keys,
 * and builds the object after endObject. toJson writes code, selected and parentBehaviour in that
 * order.
 */
package com.dortano.backend.lorberio.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import jsonutil.JsonUtil

public class CtaSetDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CtaSetDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "selected",
      "parentBehaviour")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  /**
   * Boolean::class.javaObjectType asks for a boxed Boolean, so this adapter can yield null; one
   * instance serves both flags.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "selected")

  public override fun fromJson(reader: JsonReader): CtaSetDto {
    var code: String? = null
    var selected: Boolean? = null
    var parentBehaviour: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // code must be present and non-null: a null in the JSON fails here, and a missing key
        // fails after the loop through JsonUtil.missingProperty.
        0 -> code = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("code", "code", reader)
        // A missing or null flag stays null rather than defaulting to false.
        1 -> selected = booleanAdapter.fromJson(reader)
        2 -> parentBehaviour = booleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CtaSetDto(
        code = code ?: throw JsonUtil.missingProperty("code", "code", reader),
        selected = selected,
        parentBehaviour = parentBehaviour
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CtaSetDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("selected")
    booleanAdapter.toJson(writer, value_.selected)
    writer.name("parentBehaviour")
    booleanAdapter.toJson(writer, value_.parentBehaviour)
    writer.endObject()
  }

  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("CtaSetDto").append(')')
  }
}
