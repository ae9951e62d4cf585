/*
 * Reads and writes PersonaColor, an object of three required strings "ambient", "dominant" and
 * "secondary", all handled by one String adapter. Unknown keys are skipped, while null values and
 * missing keys raise errors. There are no defaults, so the constructor is called directly without
 * a mask.
 */
package com.dortano.appsettings.configurations

import com.dortano.appsettings.configurations.Configurations.Colors.FallbackPersonasColors.PersonaColor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class Configurations_Colors_FallbackPersonasColors_PersonaColorJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PersonaColor>() {
  /**
   * selectName returns 0, 1 or 2 in this order, matching the branches below, or -1 for any other
   * key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ambient", "dominant",
      "secondary")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "ambient")

  public override fun fromJson(reader: JsonReader): PersonaColor {
    var ambient: String? = null
    var dominant: String? = null
    var secondary: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when(reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null throws unexpectedNull for the field; if a key repeats, the later value wins.
        0 -> ambient = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ambient",
            "ambient", reader)
        1 -> dominant = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dominant",
            "dominant", reader)
        2 -> secondary = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("secondary",
            "secondary", reader)
      }
    }
    reader.endObject()
    // For example, {"ambient":"a","dominant":"b"} gets through the loop but fails here with
    // missingProperty for secondary; the checks run in declaration order, so the first missing
    // field is the one reported.
    return PersonaColor(
        ambient = ambient ?: throw Util.missingProperty("ambient", "ambient", reader),
        dominant = dominant ?: throw Util.missingProperty("dominant", "dominant", reader),
        secondary = secondary ?: throw Util.missingProperty("secondary", "secondary", reader)
    )
  }

  /**
   * A null value throws rather than writing JSON null; callers that need nullable output must wrap
   * the adapter with nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value: PersonaColor?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ambient")
    stringAdapter.toJson(writer, value.ambient)
    writer.name("dominant")
    stringAdapter.toJson(writer, value.dominant)
    writer.name("secondary")
    stringAdapter.toJson(writer, value.secondary)
    writer.endObject()
  }

  public override fun toString(): String = buildString(79) {
      append("GeneratedJsonAdapter(").append("Configurations.Colors.FallbackPersonasColors.PersonaColor")
          .append(')') }
}
