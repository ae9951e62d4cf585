/*
 * Converts TalviTiaDto.Links to and from a JSON object whose key self holds a string. The value is
 * optional and goes to the links constructor argument, so an absent self and an explicit null both
 * yield links set to null.
 */
package com.dortano.backend.personas.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class TalviTiaDto_LinksJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TalviTiaDto.Links>() {
  private val options: JsonReader.Options = JsonReader.Options.of("self")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "links")

  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("TalviTiaDto.Links").append(')') }

  public override fun fromJson(reader: JsonReader): TalviTiaDto.Links {
    var self: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> self = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TalviTiaDto.Links(
        links = self
    )
  }

  public override fun toJson(writer: JsonWriter, value: TalviTiaDto.Links?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("self")
    // The links property is written under the key self, the same key fromJson reads, so a round
    // trip keeps the value in links.
    stringAdapter.toJson(writer, value.links)
    writer.endObject()
  }
}
