/*
 * Converts AllPersonasDto to and from a JSON object with Moshi. Child adapters for the list,
 * string, boolean and map fields are fetched from the Moshi instance once, at construction.
 * fromJson streams the object's names through a fixed option table into local variables, then
 * builds the DTO after checking that the required fields were seen. toJson writes all four names
 * in a fixed order.
 */
package com.dortano.backend.personas.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AllPersonasDtoJsonAdapter(moshi: Moshi) : JsonAdapter<AllPersonasDto>() {
  /**
   * The index order here must match the when branches in fromJson: 0 personas, 1 createdPersona, 2
   * isFirstTimeSetup, 3 links.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("personas", "createdPersona",
      "isFirstTimeSetup", "links")

  private val personasAdapter: JsonAdapter<List<PersonaDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PersonaDto::class.java),
      emptySet(), "personas")

  /**
   * The result type is nullable, so a JSON null for createdPersona is accepted and stored as null
   * without error.
   */
  private val createdPersonaIdAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "createdPersonaId")

  private val isFirstTimeSetupAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isFirstTimeSetup")

  private val linksAdapter: JsonAdapter<Map<String, AllPersonasDto.LinkDto>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      AllPersonasDto.LinkDto::class.java), emptySet(), "links")

  @Suppress("UnsafeCast")
  override fun fromJson(reader: JsonReader): AllPersonasDto {
    // Locals start null so that a required key that was never seen can be detected after the loop;
    // a repeated key overwrites the earlier value.
    var personas: List<PersonaDto>? = null
    var createdPersonaId: String? = null
    var isFirstTimeSetup: Boolean? = null
    var links: Map<String, AllPersonasDto.LinkDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // personas and isFirstTimeSetup must not be JSON null; a null result throws what
        // JsonUtil.unexpectedNull returns.
        0 -> personas = personasAdapter.fromJson(reader) ?: throw
            JsonUtil.unexpectedNull("personas", "personas", reader)
        1 -> createdPersonaId = createdPersonaIdAdapter.fromJson(reader)
        2 -> isFirstTimeSetup = isFirstTimeSetupAdapter.fromJson(reader) ?: throw
            JsonUtil.unexpectedNull("isFirstTimeSetup", "isFirstTimeSetup", reader)
        3 -> links = linksAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing required keys are only detected here, after the whole object is consumed. For
    // example, {"personas":[]} throws for isFirstTimeSetup, while an absent createdPersona or
    // links becomes null.
    return AllPersonasDto(
        personas = personas ?: throw JsonUtil.missingProperty("personas", "personas", reader),
        createdPersonaId = createdPersonaId,
        isFirstTimeSetup = isFirstTimeSetup ?: throw JsonUtil.missingProperty("isFirstTimeSetup",
            "isFirstTimeSetup", reader), links = links
    )
  }

  @Suppress("UnsafeCast")
  override fun toJson(writer: JsonWriter, value_: AllPersonasDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("personas")
    personasAdapter.toJson(writer, value_.personas)
    writer.name("createdPersona")
    createdPersonaIdAdapter.toJson(writer, value_.createdPersonaId)
    writer.name("isFirstTimeSetup")
    isFirstTimeSetupAdapter.toJson(writer, value_.isFirstTimeSetup)
    writer.name("links")
    linksAdapter.toJson(writer, value_.links)
    writer.endObject()
  }

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("AllPersonasDto").append(')')
  }
}
