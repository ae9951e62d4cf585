/*
 * Converts CtaSetDto to and from a JSON object holding one ctas array, handing the list to Moshi's
 * adapter for List of CtaDto. Reading fails when ctas is absent or null, and writing rejects a
 * null CtaSetDto.
 */
package com.galratec.backend.binge.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import json.JsonUtil

public class CtaSetDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CtaSetDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ctas")

  private val ctasAdapter: JsonAdapter<List<CtaDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CtaDto::class.java),
      emptySet(), "ctas")

  public override fun fromJson(reader: JsonReader): CtaSetDto {
    var ctas: List<CtaDto>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 without consuming an unmatched name, so that branch must skip the
      // name and then its value.
      when (reader.selectName(options)) {
        0 -> ctas = ctasAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("ctas", "ctas",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A repeated ctas key keeps its last list. If ctas never appeared, the error is raised only
    // here, after the whole object has been read.
    return CtaSetDto(
        ctas = ctas ?: throw JsonUtil.missingProperty("ctas", "ctas", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CtaSetDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ctas")
    ctasAdapter.toJson(writer, value_.ctas)
    writer.endObject()
  }

  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("CtaSetDto").append(')') }
}
