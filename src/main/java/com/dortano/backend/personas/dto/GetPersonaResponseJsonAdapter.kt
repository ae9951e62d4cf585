/*
 * Converts GetPersonaResponse to and from a JSON object whose one required key, persona, is handed
 * to the PersonaDto adapter obtained from moshi. fromJson rejects an explicit null as soon as it
 * is read and a missing key after endObject, so a response is built only when a persona is
 * present.
 */
package com.dortano.backend.personas.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class GetPersonaResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetPersonaResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("persona")

  private val personaAdapter: JsonAdapter<PersonaDto> =
      moshi.adapter(
          PersonaDto::class.java,
          setOf(),
          "persona",
      )

  public override fun fromJson(reader: JsonReader): GetPersonaResponse {
    var persona: PersonaDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Decoding the nested object is left to personaAdapter; a repeated persona key replaces
          // the earlier result.
          persona = this.personaAdapter.fromJson(reader)
          if (persona == null) {
            throw JsonUtil.unexpectedNull("persona", "persona", reader)
          }
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetPersonaResponse(
      persona =
        persona ?: throw JsonUtil.missingProperty("persona", "persona", reader)
    )

  }

  public override fun toJson(writer: JsonWriter, value_: GetPersonaResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("persona")
    this.personaAdapter.toJson(writer, value_.persona)
    writer.endObject()
  }

  /**
   * Capacity 40 is the exact length of GeneratedJsonAdapter(GetPersonaResponse).
   */
  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("GetPersonaResponse").append(')') }
}
