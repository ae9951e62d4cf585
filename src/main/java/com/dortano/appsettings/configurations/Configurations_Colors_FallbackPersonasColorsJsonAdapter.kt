/*
 * Reads and writes FallbackPersonasColors, whose "adult" and "kids" entries are both PersonaColor
 * objects handled by one adapter obtained from Moshi. Neither field has a default: a missing key
 * or a JSON null fails the read, so no bit mask or defaults constructor is needed. Writing emits
 * "adult" and then "kids".
 */
package com.dortano.appsettings.configurations

import com.dortano.appsettings.configurations.Configurations.Colors.FallbackPersonasColors
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class Configurations_Colors_FallbackPersonasColorsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FallbackPersonasColors>() {
  private val options: JsonReader.Options = JsonReader.Options.of("adult", "kids")

  /**
   * One adapter instance serves both fields because they share the PersonaColor type.
   */
  private val personaColorAdapter: JsonAdapter<FallbackPersonasColors.PersonaColor> =
      moshi.adapter(FallbackPersonasColors.PersonaColor::class.java, emptySet(), "adult")

  public override fun fromJson(reader: JsonReader): FallbackPersonasColors {
    var adult: FallbackPersonasColors.PersonaColor? = null
    var kids: FallbackPersonasColors.PersonaColor? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when(reader.selectName(options)) {
        -1 -> {
          // Unknown keys are discarded together with their values, so extra JSON fields are
          // tolerated.
          reader.skipName()
          reader.skipValue()
        }
        // A null value throws at once; a repeated key overwrites the earlier value.
        0 -> adult = personaColorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adult",
            "adult", reader)
        1 -> kids = personaColorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("kids",
            "kids", reader)
      }
    }
    reader.endObject()
    // Missing keys are checked only after endObject, so the whole object is consumed first; adult
    // is checked before kids, so when both are absent the error names adult.
    return FallbackPersonasColors(
        adult = adult ?: throw Util.missingProperty("adult", "adult", reader),
        kids = kids ?: throw Util.missingProperty("kids", "kids", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: FallbackPersonasColors?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adult")
    personaColorAdapter.toJson(writer, value.adult)
    writer.name("kids")
    personaColorAdapter.toJson(writer, value.kids)
    writer.endObject()
  }

  public override fun toString(): String = buildString(66) {
      append("GeneratedJsonAdapter(").append("Configurations.Colors.FallbackPersonasColors")
          .append(')') }
}
