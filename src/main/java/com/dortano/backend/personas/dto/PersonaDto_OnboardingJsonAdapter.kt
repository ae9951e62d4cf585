/*
 * Maps the onboarding flags between JSON and Kotlin with Moshi. The key eligible becomes
 * isEligible and onGoing becomes isOngoing; both are nullable and optional. Absent keys leave
 * null, and toJson writes both keys back under the same JSON names.
 */
package com.dortano.backend.personas.dto

import com.dortano.backend.personas.dto.PersonaDto.Onboarding
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Reads and writes Onboarding Data for PersonaDto
 */
public class PersonaDto_OnboardingJsonAdapter(moshi: Moshi) : JsonAdapter<Onboarding>() {
  /**
   * selectName matches names exactly, so the key must be onGoing with a capital G.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("eligible", "onGoing")

  /**
   * A boxed Boolean adapter, so null values pass through to the nullable properties.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isEligible")

  public override fun toString(): String =
      buildString(43) {
        append("GeneratedJsonAdapter(").append("PersonaDto.Onboarding").append(')')
      }

  public override fun fromJson(reader: JsonReader): Onboarding {
    var eligible: Boolean? = null
    var ongoing: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> eligible = booleanAdapter.fromJson(reader)
        // A repeated key overwrites the earlier value.
        1 -> ongoing = booleanAdapter.fromJson(reader)
        else -> { }
      }
    }
    reader.endObject()
    return Onboarding(
      isEligible = eligible,
      isOngoing = ongoing,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Onboarding?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("eligible")
    booleanAdapter.toJson(writer, value_.isEligible)
    writer.name("onGoing")
    booleanAdapter.toJson(writer, value_.isOngoing)
    writer.endObject()
  }
}
